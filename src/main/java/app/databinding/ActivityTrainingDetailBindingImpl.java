/*
 * Binds the training detail layout, which has no variables or expressions, so the binding only
 * tracks whether a rebind is pending. The constructor maps the inflated views into four slots and
 * passes them to the base class, then invalidateAll marks the binding dirty; executeBindings
 * answers by clearing the mark without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.caltavia.net_empregos.R;

public class ActivityTrainingDetailBindingImpl extends ActivityTrainingDetailBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers for the views found by id; slot 0 is the root layout, which mapBindings locates
   * through its tag rather than through this table.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.adDivider, 2);
    sViewsWithIds.put(R.id.adContainer, 3);
  }

  /**
   * Starts with every bit set, so hasPendingBindings reports true until the first executeBindings
   * run.
   */
  private long mDirtyFlags = -1L;

  public ActivityTrainingDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ActivityTrainingDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.FrameLayout) bindings[3]
      , (android.view.View) bindings[2]
      , (android.widget.FrameLayout) bindings[1]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
