/*
 * Gives direct access to the views of the include_states layout through public final fields. It
 * also keeps the values a concrete binding applies to them: a LoadState view model, a loading flag
 * and a showEmpty flag. The constructor passes the root and the local field count to
 * ViewDataBinding and stores each view. The value setters are left for the concrete class to
 * implement.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ui.LoadState;

/**
 * Abstract binding for include_states, the loading / no results / no network / failed views that
 * the list and detail screens include. An implementation keeps the bound values in the protected
 * fields.
 */
public abstract class IncludeStatesBinding extends ViewDataBinding {
    public final ConstraintLayout contentContainer;
    public final MaterialButton retryButton;
    public final TextView failedText;
    public final ProgressBar progressBar;
    public final FrameLayout stateMessages;
    public final TextView noNetworkText;
    public final TextView noResultsText;
    public final MaterialButton backButton;
    /**
     * Kept protected so the concrete class can read them when it applies bindings. showEmpty has
     * no setter declared here.
     */
    protected LoadState viewModel;
    protected Boolean loading;
    protected Boolean showEmpty;

    protected IncludeStatesBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout contentContainer, MaterialButton retryButton, TextView failedText,
            ProgressBar progressBar, FrameLayout stateMessages, TextView noNetworkText,
            TextView noResultsText, MaterialButton backButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentContainer = contentContainer;
        this.retryButton = retryButton;
        this.failedText = failedText;
        this.progressBar = progressBar;
        this.stateMessages = stateMessages;
        this.noNetworkText = noNetworkText;
        this.noResultsText = noResultsText;
        this.backButton = backButton;
    }

    public abstract void setViewModel(LoadState viewModel);

    public abstract void setLoading(Boolean loading);
}
