package callback;

import android.view.View;

/**
 * A click listener that reports the click to its Listener with the id it was made with.
 */
public final class ClickCallback implements View.OnClickListener {
    private final Listener listener;
    private final int sourceId;

    public ClickCallback(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onCallbackClick(sourceId, view);
    }

    public interface Listener {
        void onCallbackClick(int sourceId, View view);
    }
}
