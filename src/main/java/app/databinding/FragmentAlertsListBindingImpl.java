/*
 * Binds the alerts list layout to an AlertsListViewModel, showing the list only while the view
 * model's state LiveData holds a SUCCESS status and passing the current state to the included
 * states binding. setViewModel, invalidateAll and onFieldChange each set bits in mDirtyFlags;
 * executeBindings takes and clears those bits under the lock and updates views only when a
 * relevant bit is set. The lifecycle owner is forwarded to the included binding, since LiveData is
 * observed only once an owner is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.caltavia.net_empregos.R;

public class FragmentAlertsListBindingImpl extends FragmentAlertsListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  static {
    // Three slots: the root at slot 0 includes include_states, whose binding fills slot 2, which
    // leaves slot 1 for the list.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, 
        new String[] {"include_states"},
        new int[] {2},
        new int[] {R.layout.include_states});
  }

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = null;
  }

  private long mDirtyFlags = -1L;

  public FragmentAlertsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentAlertsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two observed local fields: 0 is the included states binding and 1 is the state LiveData,
    // matching the cases in onFieldChange.
    super(bindingComponent, root, 2
      , (androidx.recyclerview.widget.RecyclerView) bindings[1]
      , (android.widget.FrameLayout) bindings[0]
      , (IncludeStatesBinding) bindings[2]
      );
    this.alertsList.setTag(null);
    this.container.setTag(null);
    setContainedBinding(this.includeStates);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 lies inside the 0xe mask, so the next pass recomputes everything; the included
        // binding keeps its own flags and is invalidated separately.
        mDirtyFlags = 0x8L;
    }
    includeStates.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (includeStates.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 7 is the BR id of the viewModel variable
    if (7 == variableId) {
      setViewModel((alerts.AlertsListViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(alerts.AlertsListViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Also inside the 0xe mask, so passing the same view model or a null one still forces a
      // recompute.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    includeStates.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIncludeStates((IncludeStatesBinding) object, fieldId);
      case 1 :
        return onChangeViewModelResource((androidx.lifecycle.MutableLiveData<ui.LoadState>) object, fieldId);
    }
    return false;
  }
  // field id 0 stands for any property of the observed object
  private boolean onChangeIncludeStates(IncludeStatesBinding IncludeStates, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelResource(androidx.lifecycle.MutableLiveData<ui.LoadState> ViewModelResource, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing in one locked step keeps a change flagged during the view updates for
    // the next pass instead of losing it.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    alerts.AlertsListViewModel viewModel = mViewModel;
    int viewModelResourceGetValueStatusEnumSuccessViewVISIBLEViewGONE = 0;
    ui.LoadState viewModelResourceGetValue = null;
    // A change flagged only by the included binding (0x1) skips this block and just runs the
    // child's pending bindings at the end.
    if ((dirtyFlags & 0xeL) != 0) {
      androidx.lifecycle.LiveData<ui.LoadState> viewModelResource = null;
      ui.LoadState.SearchStatus viewModelResourceGetValueStatus = null;
      if (viewModel != null) {
        viewModelResource = viewModel.getStateLiveData();
      }
      updateLiveDataRegistration(1, viewModelResource);

      if (viewModelResource != null) {
        viewModelResourceGetValue = viewModelResource.getValue();
      }

      if (viewModelResourceGetValue != null) {
        viewModelResourceGetValueStatus = viewModelResourceGetValue.getStatus();
      }
      // A missing link counts as not SUCCESS: a null view model gives a null LiveData, value and
      // status, so the list is GONE and the included binding gets null.
      boolean viewModelResourceGetValueStatusEnumSuccess = viewModelResourceGetValueStatus == ui.LoadState.SearchStatus.SUCCESS;
      if ((dirtyFlags & 0xeL) != 0) {
        dirtyFlags |= viewModelResourceGetValueStatusEnumSuccess ? 0x20L : 0x10L;
      }
      // the list is shown only on SUCCESS
      if (!viewModelResourceGetValueStatusEnumSuccess) {
        // Otherwise the value stays 0, which is View.VISIBLE.
        viewModelResourceGetValueStatusEnumSuccessViewVISIBLEViewGONE = android.view.View.GONE;
      }
    }
    if ((dirtyFlags & 0xeL) != 0) {
      this.alertsList.setVisibility(viewModelResourceGetValueStatusEnumSuccessViewVISIBLEViewGONE);
      this.includeStates.setViewModel(viewModelResourceGetValue);
    }
    executeBindingsOn(includeStates);
  }
  /* flag mapping
      flag 0 (0x1L): includeStates
      flag 1 (0x2L): viewModel.state
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
      flag 4 (0x10L): status != SUCCESS
      flag 5 (0x20L): status == SUCCESS
    flag mapping end*/
}
