package app.bookmarks;

/**
 * Implemented by the host activity, which shows the given title in its toolbar.
 */
public interface TitleListener {
    void setToolbarTitle(String title);
}
