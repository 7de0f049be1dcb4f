package app.gerir;

/**
 * Implemented by the activity that shows GerirAlertasFragment.
 */
public interface GerirAlertasHost {
    void setToolbarTitle(String title);

    /**
     * True while the activity is stopping, when no dialog may be shown.
     */
    boolean isNavigationLocked();
}
