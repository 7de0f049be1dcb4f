package ui;

/**
 * The state of a screen's load. The view models set the named constants; the bindings read
 * getStatus(). Names that mean the same state are the same object: SUCCESS, LOADED and CONTENT all
 * show the content.
 */
public final class LoadState {

    public enum SearchStatus { RUNNING, SUCCESS, NO_RESULTS, NO_NETWORK, FAILED }

    public static final LoadState LOADING = new LoadState(SearchStatus.RUNNING);
    public static final LoadState SUCCESS = new LoadState(SearchStatus.SUCCESS);
    public static final LoadState LOADED = SUCCESS;
    public static final LoadState CONTENT = SUCCESS;
    public static final LoadState EMPTY = new LoadState(SearchStatus.NO_RESULTS);
    public static final LoadState NO_CONNECTION = new LoadState(SearchStatus.NO_NETWORK);
    public static final LoadState ERROR = new LoadState(SearchStatus.FAILED);

    private final SearchStatus status;

    private LoadState(SearchStatus status) {
        this.status = status;
    }

    public SearchStatus getStatus() {
        return status;
    }
}
