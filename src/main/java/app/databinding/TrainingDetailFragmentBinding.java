/*
 * Declares the views and the view-model slot for the training detail screen, plus the static
 * inflate methods that create its concrete binding. The constructor only stores the views handed
 * in by the subclass. The nested includeStates binding covers the load-state views, and
 * setViewModel is left to the subclass.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.caltavia.net_empregos.R;

import app.training.TrainingDetailViewModel;

public abstract class TrainingDetailFragmentBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final FrameLayout container;

  public final MaterialButton openWebButton;

  public final IncludeStatesBinding includeStates;

  public final Toolbar includeToolbar;

  public final RecyclerView list;

  /**
   * Protected so the subclass's setViewModel can store the model; it stays null until then.
   */
  protected TrainingDetailViewModel mViewModel;

  /**
   * Parameter order differs from field order: openWebButton comes last. Calls from
   * subclasses must pass it in that last position.
   */
  protected TrainingDetailFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar,
      FrameLayout container, IncludeStatesBinding includeStates, Toolbar includeToolbar,
      RecyclerView list, MaterialButton openWebButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.openWebButton = openWebButton;
    this.includeStates = includeStates;
    this.includeToolbar = includeToolbar;
    this.list = list;
  }

  public abstract void setViewModel(TrainingDetailViewModel viewModel);

  public static TrainingDetailFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal has a generic return type, so the result is inferred as this class and no cast
   * is written.
   */
  @Deprecated
  public static TrainingDetailFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The result is of this class only if training_detail_fragment is a data binding layout mapped
    // to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.training_detail_fragment, root, attachToRoot, component);
  }
}
