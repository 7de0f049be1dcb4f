/*
 * Abstract holder for the views of a loading layout: a content container, title, subtitle and
 * message labels, a progress bar, a frame container, and retry and action buttons. The constructor
 * sets each one once. Subclasses implement setViewModel and setLoading and keep the bound values
 * in the protected viewModel, loading and showEmpty fields.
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

public abstract class LoadingBinding extends ViewDataBinding {
    protected LoadState viewModel;
    protected Boolean loading;
    protected Boolean showEmpty;
    public final ConstraintLayout contentContainer;
    public final MaterialButton retryButton;
    public final TextView messageLabel;
    public final ProgressBar progressBar;
    public final FrameLayout frameContainer;
    public final TextView titleLabel;
    public final TextView subtitleLabel;
    public final MaterialButton actionButton;
    /**
     * Passes the binding component, root and local field count to ViewDataBinding. Each view
     * argument is stored as given, so a null argument leaves that final field null for the life of
     * the binding.
     */
    protected LoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout contentContainer, MaterialButton retryButton, TextView messageLabel, ProgressBar progressBar, FrameLayout frameContainer, TextView titleLabel, TextView subtitleLabel, MaterialButton actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentContainer = contentContainer;
        this.retryButton = retryButton;
        this.messageLabel = messageLabel;
        this.progressBar = progressBar;
        this.frameContainer = frameContainer;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.actionButton = actionButton;
    }

    public abstract void setViewModel(LoadState viewModel);

    public abstract void setLoading(Boolean loading);
}
