package app.anuncio.list;

/**
 * Loads result pages per SearchKey. When loadCached returns false, the presenter searches again.
 */
public interface PageLoader {

    void stop();

    void loadPage(SearchKey searchKey, int animationDirection);

    void unregisterListener(SearchKey searchKey);

    boolean loadCached(SearchKey searchKey, int animationDirection);
}
