/*
 * Declares the alerts list screen's views, a recycler list, its frame container and the included
 * loading-state binding, along with the AlertsListViewModel variable the layout reads. A
 * subclass's setViewModel stores the model in mViewModel, and getViewModel returns that field,
 * null until a model is set. The inflate overloads create the binding for fragment_alerts_list
 * inside the given parent; the shorter one supplies the default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import alerts.AlertsListViewModel;

import com.caltavia.net_empregos.R;

public abstract class FragmentAlertsListBinding extends ViewDataBinding {
  public final RecyclerView alertsList;

  public final FrameLayout container;

  public final IncludeStatesBinding includeStates;

  protected AlertsListViewModel mViewModel;

  protected FragmentAlertsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView alertsList, FrameLayout container, IncludeStatesBinding includeStates) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertsList = alertsList;
    this.container = container;
    this.includeStates = includeStates;
  }

  public AlertsListViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(AlertsListViewModel viewModel);

  public static FragmentAlertsListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertsListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentAlertsListBinding>inflateInternal(inflater, R.layout.fragment_alerts_list, root, attachToRoot, component);
  }
}
