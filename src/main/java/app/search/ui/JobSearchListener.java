package app.search.ui;

/**
 * Marker for the search fragments that register with their JobSearchHost.
 */
public interface JobSearchListener {
}
