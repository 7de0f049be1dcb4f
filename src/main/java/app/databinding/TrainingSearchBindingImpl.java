/*
 * Builds the training search binding from a ten-slot view array and runs a binding cycle that
 * writes no views. invalidateAll sets one dirty bit, hasPendingBindings reports it, and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.caltavia.net_empregos.R;

/**
 * Variant whose root RelativeLayout is exposed as rootLayout, with relativeLayout2 as
 * containerLayout. landLeftContainer is null, and the view with id training_search_key_container
 * is searchKeyLayout.
 */
public class TrainingSearchBindingImpl extends TrainingSearchBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 1 to 9. Slot 0 is the root, which is taken as rootLayout.
        sViewsWithIds.put(R.id.relativeLayout2, 1);
        sViewsWithIds.put(R.id.training_logo, 2);
        sViewsWithIds.put(R.id.training_label, 3);
        sViewsWithIds.put(R.id.training_search_key_container, 4);
        sViewsWithIds.put(R.id.training_search_key, 5);
        sViewsWithIds.put(R.id.training_locations_container, 6);
        sViewsWithIds.put(R.id.training_locations, 7);
        sViewsWithIds.put(R.id.training_months_list, 8);
        sViewsWithIds.put(R.id.training_search, 9);
    }
    private long mDirtyFlags = -1L;

    public TrainingSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root at index 0 and the nine ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TrainingSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , null
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            );
        // Clears the root's tag before setRootTag stores this binding there. invalidateAll then
        // queues the first pass.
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
        // The layout declares no variables.
        boolean variableSet = true;
        // Reports true for any variableId and value, though nothing is stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the bit is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
