/*
 * Binds the alert edit dialog layout to the view fields declared by
 * FragmentAlertaEditarDialogBinding, with no variables or expressions to evaluate. The static id
 * table gives each view a slot, mapBindings fills a nine-element array from the inflated root, and
 * the private constructor casts each slot into the argument position the base constructor expects.
 * A dirty flag records whether a rebind is pending, and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.caltavia.net_empregos.R;

public class FragmentAlertaEditarDialogAltBindingImpl extends FragmentAlertaEditarDialogBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Puts the categories list in slot 1 and the save button in slot 8; the private constructor
   * reads the slots by index, so changing a number here means changing the matching cast below,
   * and every slot must stay below the count of 9 given to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.edit_alert_categories, 1);
    sViewsWithIds.put(R.id.edit_alert_search_key_container, 2);
    sViewsWithIds.put(R.id.edit_alert_search_key, 3);
    sViewsWithIds.put(R.id.edit_alert_info, 4);
    sViewsWithIds.put(R.id.edit_alert_locations_container, 5);
    sViewsWithIds.put(R.id.edit_alert_locations, 6);
    sViewsWithIds.put(R.id.edit_alert_get_auto_location, 7);
    sViewsWithIds.put(R.id.edit_alert_save, 8);
  }

  private long mDirtyFlags = -1L;

  public FragmentAlertaEditarDialogAltBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentAlertaEditarDialogAltBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.recyclerview.widget.RecyclerView) bindings[1]
      , (com.google.android.material.button.MaterialButton) bindings[7]
      , (android.widget.TextView) bindings[4]
      , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[6]
      , (com.google.android.material.textfield.TextInputLayout) bindings[5]
      , (com.google.android.material.button.MaterialButton) bindings[8]
      , (com.google.android.material.textfield.TextInputEditText) bindings[3]
      , (com.google.android.material.textfield.TextInputLayout) bindings[2]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      );
    // Clears the layout tag that mapBindings used to find the root, before setRootTag attaches
    // this binding to the root view.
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
      return true;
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
