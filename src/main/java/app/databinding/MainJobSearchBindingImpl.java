/*
 * Fills the job search binding from a layout with nine mapped slots: slot 0 and eight views found
 * by id. There are no variables or observed data, so the dirty-flag cycle of invalidateAll,
 * hasPendingBindings and executeBindings only sets and clears one bit and never writes to a view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.caltavia.net_empregos.R;

/**
 * Variant that passes null for leftContainer, locationsOuterContainer and rightContainer. It
 * declares no variables and has a local field count of 0, so there is never anything to bind.
 */
public class MainJobSearchBindingImpl extends MainJobSearchBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to slots 1 to 8. The constructor's casts depend on these indices, so renumbering
        // one here must be matched there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.job_search_logo, 1);
        sViewsWithIds.put(R.id.job_search_search_key_container, 2);
        sViewsWithIds.put(R.id.job_search_search_key, 3);
        sViewsWithIds.put(R.id.job_search_locations_container, 4);
        sViewsWithIds.put(R.id.job_search_locations, 5);
        sViewsWithIds.put(R.id.job_search_get_auto_location, 6);
        sViewsWithIds.put(R.id.job_search_action, 7);
        sViewsWithIds.put(R.id.job_search_categories_view, 8);
    }
    private long mDirtyFlags = -1L;

    public MainJobSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots. Index 0 is the view later exposed as dividerView, and 1 to 8 are the ids
        // above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MainJobSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.caltavia.net_empregos.ui.job_search.CategoriesView) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , null
            , (com.google.android.material.textfield.MaterialAutoCompleteTextView) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , null
            , (android.widget.ImageView) bindings[1]
            , null
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (android.view.View) bindings[0]
            );
        // Clears slot 0's tag before setRootTag stores this binding on the root. invalidateAll
        // then sets 0x1L, so hasPendingBindings reports true until the first pass.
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
        // Nothing is ever registered, so there is no field change to act on and no rebind is
        // requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bit is the whole pass; no view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
