package app.action;

/**
 * A host that can run its action again, e.g. the Retry button of BaseFragment's no-data view.
 */
public interface RetryHandler {
    void retry();
}
