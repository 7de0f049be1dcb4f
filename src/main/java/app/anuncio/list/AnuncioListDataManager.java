/*
 * Declares loading, cached replay, cancelling and cache clearing of result pages by search key.
 */
package app.anuncio.list;

public interface AnuncioListDataManager {

    void invalidateCache();

    void loadPage(SearchKey searchKey, int animationDirection);

    void cancelTask(SearchKey searchKey);

    boolean loadCached(SearchKey searchKey, int animationDirection);
}
