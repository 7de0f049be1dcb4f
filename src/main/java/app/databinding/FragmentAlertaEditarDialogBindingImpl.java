/*
 * Binds the alert edit dialog layout to the view fields declared by
 * FragmentAlertaEditarDialogBinding; the layout carries no variables, so there is nothing to
 * evaluate. mapBindings fills a nine-element array from the id table below, with the root in slot
 * 0, and the private constructor casts the slots into the base constructor. invalidateAll then
 * schedules a first rebind, which executeBindings answers by clearing the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.caltavia.net_empregos.R;

public class FragmentAlertaEditarDialogBindingImpl extends FragmentAlertaEditarDialogBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Puts the search key container in slot 1 and the save button in slot 8; the private constructor
   * reads the categories list from slot 7 and the auto location button from slot 6, so both lists
   * must change together, and every slot must stay below the count of 9 given to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.edit_alert_search_key_container, 1);
    sViewsWithIds.put(R.id.edit_alert_search_key, 2);
    sViewsWithIds.put(R.id.edit_alert_info, 3);
    sViewsWithIds.put(R.id.edit_alert_locations_container, 4);
    sViewsWithIds.put(R.id.edit_alert_locations, 5);
    sViewsWithIds.put(R.id.edit_alert_get_auto_location, 6);
    sViewsWithIds.put(R.id.edit_alert_categories, 7);
    sViewsWithIds.put(R.id.edit_alert_save, 8);
  }

  /**
   * All bits are set until the first executeBindings, so hasPendingBindings reports true right
   * after construction.
   */
  private long mDirtyFlags = -1L;

  public FragmentAlertaEditarDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragmentAlertaEditarDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.recyclerview.widget.RecyclerView) bindings[7]
      , (com.google.android.material.button.MaterialButton) bindings[6]
      , (android.widget.TextView) bindings[3]
      , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[5]
      , (com.google.android.material.textfield.TextInputLayout) bindings[4]
      , (com.google.android.material.button.MaterialButton) bindings[8]
      , (com.google.android.material.textfield.TextInputEditText) bindings[2]
      , (com.google.android.material.textfield.TextInputLayout) bindings[1]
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
