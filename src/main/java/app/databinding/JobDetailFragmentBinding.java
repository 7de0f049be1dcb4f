package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.caltavia.net_empregos.R;

import app.jobdetail.JobDetailViewModel;

/**
 * Abstract binding for job_detail_fragment. Views with ids are public final fields, and the
 * included state layout is exposed as its own binding.
 */
public abstract class JobDetailFragmentBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final RecyclerView contactsList;

  public final FrameLayout container;

  public final MaterialButton jobDetailOpenWeb;

  /**
   * Exposed as a nested binding rather than a view, so its setters can be called from here.
   */
  public final IncludeStatesBinding includeStates;

  public final Toolbar toolbar;

  public final ImageView toolbarImage;

  /**
   * Set it through setViewModel so that a rebind is requested. Writing the field directly triggers
   * nothing.
   */
  protected JobDetailViewModel mViewModel;

  protected JobDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar,
      RecyclerView contactsList, FrameLayout container, MaterialButton jobDetailOpenWeb,
      IncludeStatesBinding includeStates, Toolbar toolbar, ImageView toolbarImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.contactsList = contactsList;
    this.container = container;
    this.jobDetailOpenWeb = jobDetailOpenWeb;
    this.includeStates = includeStates;
    this.toolbar = toolbar;
    this.toolbarImage = toolbarImage;
  }

  public JobDetailViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(JobDetailViewModel viewModel);

  public static JobDetailFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static JobDetailFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast holds only if job_detail_fragment is a data binding layout mapped to this class.
    return (JobDetailFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.job_detail_fragment, root, attachToRoot, component);
  }
}
