/*
 * Fills the job search binding from a layout with twelve slots. This layout adds the left, right
 * and outer locations containers that the other variant leaves null. Like that variant, it has no
 * variables or observed data, so invalidateAll, hasPendingBindings and executeBindings only set
 * and clear a single dirty bit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.caltavia.net_empregos.R;

public class MainJobSearchLandBindingImpl extends MainJobSearchBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers differ from the other variant (the logo is 2 here and 1 there), so each
        // variant's constructor casts must follow its own table.
        sViewsWithIds.put(R.id.job_search_left_container, 1);
        sViewsWithIds.put(R.id.job_search_logo, 2);
        sViewsWithIds.put(R.id.job_search_search_key_container, 3);
        sViewsWithIds.put(R.id.job_search_search_key, 4);
        sViewsWithIds.put(R.id.job_search_locations_outer_container, 5);
        sViewsWithIds.put(R.id.job_search_locations_container, 6);
        sViewsWithIds.put(R.id.job_search_locations, 7);
        sViewsWithIds.put(R.id.job_search_get_auto_location, 8);
        sViewsWithIds.put(R.id.job_search_action, 9);
        sViewsWithIds.put(R.id.job_search_right_container, 10);
        sViewsWithIds.put(R.id.job_search_categories_view, 11);
    }
    private long mDirtyFlags = -1L;

    public MainJobSearchLandBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots. Index 0 is the view exposed as dividerView, and 1 to 11 are the ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MainJobSearchLandBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two input layouts are named for their inputs: locationsLayout is
        // job_search_locations_container, and searchKeyLayout is
        // job_search_search_key_container.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.caltavia.net_empregos.ui.job_search.CategoriesView) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[7]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (android.view.View) bindings[0]
            );
        // Only slot 0 has its tag cleared. setRootTag links this binding to the root, and
        // invalidateAll queues one pass that writes no views.
        this.dividerView.setTag(null);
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the bit so hasPendingBindings returns false; nothing else happens.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
