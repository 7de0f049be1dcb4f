/*
 * Builds the training search binding for the land layout from a ten-slot array and keeps the root
 * LinearLayout in a private field. It then runs the same cycle as the other variant: invalidateAll
 * sets one dirty bit, and executeBindings clears it without writing to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.caltavia.net_empregos.R;

/**
 * Variant whose root LinearLayout is held privately, so rootLayout and containerLayout are
 * null. landLeftContainer holds training_land_left_container, and training_search_key_container
 * is searchKeyLayout.
 */
public class TrainingSearchLandBindingImpl extends TrainingSearchBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The search button and months list sit at slots 8 and 9 here, the reverse of the other
        // variant, and the constructor casts follow this order.
        sViewsWithIds.put(R.id.training_land_left_container, 1);
        sViewsWithIds.put(R.id.training_logo, 2);
        sViewsWithIds.put(R.id.training_label, 3);
        sViewsWithIds.put(R.id.training_search_key_container, 4);
        sViewsWithIds.put(R.id.training_search_key, 5);
        sViewsWithIds.put(R.id.training_locations_container, 6);
        sViewsWithIds.put(R.id.training_locations, 7);
        sViewsWithIds.put(R.id.training_search, 8);
        sViewsWithIds.put(R.id.training_months_list, 9);
    }
    /**
     * Slot 0, the root. It is kept here because the base class has no LinearLayout field, and both
     * root-related base fields receive null.
     */
    private final android.widget.LinearLayout landRootLayout;
    private long mDirtyFlags = -1L;

    public TrainingSearchLandBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root at index 0 and the nine ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TrainingSearchLandBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first two arguments, rootLayout and containerLayout, are null in this variant.
        super(bindingComponent, root, 0
            , null
            , null
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            );
        this.landRootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it.
        this.landRootLayout.setTag(null);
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
        // Returns true for any variableId and value; nothing is stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the bit is the whole pass; no view is written.
            mDirtyFlags = 0;
        }
    }
}
