/*
 * Binds the bookmarks layout to a BookmarksViewModel: the list is shown only while the view
 * model's load-state LiveData holds a SUCCESS status, and the current load state is handed to the
 * included states binding. setViewModel, invalidateAll and the onFieldChange handlers record
 * changes as bits in mDirtyFlags. executeBindings reads and clears those bits under the lock, then
 * refreshes views only for bits in the 0xe mask, and setLifecycleOwner forwards the owner to the
 * included binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.caltavia.net_empregos.R;

public class FragmentBookmarksBindingImpl extends FragmentBookmarksBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  static {
    // The include_states binding takes slot 2 of three and hangs off the root at slot 0; the list
    // is found by tag, since no id table exists, and takes slot 1.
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

  public FragmentBookmarksBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentBookmarksBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field 0 observes the included binding and field 1 observes the load-state LiveData;
    // onFieldChange dispatches on these indices.
    super(bindingComponent, root, 2
      , (androidx.recyclerview.widget.RecyclerView) bindings[1]
      , (android.widget.FrameLayout) bindings[0]
      , (IncludeStatesBinding) bindings[2]
      );
    this.bookmarksList.setTag(null);
    this.container.setTag(null);
    setContainedBinding(this.includeStates);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 falls in the 0xe mask, so the next pass recomputes visibility and state; the child
        // binding has its own flags and is invalidated as well.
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
      setViewModel((app.bookmarks.BookmarksViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(app.bookmarks.BookmarksViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // 0x4 is inside the 0xe mask, so even a null or unchanged view model forces a recompute.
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
        return onChangeViewModelLoadState((androidx.lifecycle.MutableLiveData<ui.LoadState>) object, fieldId);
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
  private boolean onChangeViewModelLoadState(androidx.lifecycle.MutableLiveData<ui.LoadState> ViewModelLoadState, int fieldId) {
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
    // Taking and zeroing the flags together under the lock keeps any bit set during the view
    // updates for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    app.bookmarks.BookmarksViewModel viewModel = mViewModel;
    int viewModelLoadStateGetValueStatusEnumSuccessViewVISIBLEViewGONE = 0;
    ui.LoadState viewModelLoadStateGetValue = null;
    if ((dirtyFlags & 0xeL) != 0) {
      androidx.lifecycle.LiveData<ui.LoadState> viewModelLoadState = null;
      ui.LoadState.SearchStatus viewModelLoadStateGetValueStatus = null;
      if (viewModel != null) {
        viewModelLoadState = viewModel.getLoadState();
      }
      // Observes the current view model's LiveData in place of any earlier one; a null argument
      // drops the observation.
      updateLiveDataRegistration(1, viewModelLoadState);

      if (viewModelLoadState != null) {
        viewModelLoadStateGetValue = viewModelLoadState.getValue();
      }

      if (viewModelLoadStateGetValue != null) {
        viewModelLoadStateGetValueStatus = viewModelLoadStateGetValue.getStatus();
      }
      // Trace for a null view model: the LiveData, value and status all stay null, the comparison
      // is false, the list becomes GONE and the included binding receives null.
      boolean viewModelLoadStateGetValueStatusEnumSuccess = viewModelLoadStateGetValueStatus == ui.LoadState.SearchStatus.SUCCESS;
      if ((dirtyFlags & 0xeL) != 0) {
        dirtyFlags |= viewModelLoadStateGetValueStatusEnumSuccess ? 0x20L : 0x10L;
      }
      // the list is shown only on SUCCESS
      if (!viewModelLoadStateGetValueStatusEnumSuccess) {
        viewModelLoadStateGetValueStatusEnumSuccessViewVISIBLEViewGONE = android.view.View.GONE;
      }
    }
    // A bit set only by the included binding gives 0x1 & 0xe == 0, so these updates are skipped;
    // the child still runs its own pending bindings below.
    if ((dirtyFlags & 0xeL) != 0) {
      this.bookmarksList.setVisibility(viewModelLoadStateGetValueStatusEnumSuccessViewVISIBLEViewGONE);
      this.includeStates.setViewModel(viewModelLoadStateGetValue);
    }
    executeBindingsOn(includeStates);
  }
  /* flag mapping
      flag 0 (0x1L): includeStates
      flag 1 (0x2L): viewModel.loadState
      flag 2 (0x4L): viewModel
      flag 3 (0x8L): null
      flag 4 (0x10L): status != SUCCESS
      flag 5 (0x20L): status == SUCCESS
    flag mapping end*/
}
