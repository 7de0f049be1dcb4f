/*
 * Binds one category row. The category's name and icon go into the CheckedTextView and ImageView,
 * the selected flag sets the check mark, and a click on the row reports the category to the
 * listener. Setters OR in their dirty bits (0x1 listener, 0x2 category, 0x4 selected), and
 * executeBindings writes only the groups those bits select, with 0x8 as the full-rebind bit. The
 * click listener is attached on a full rebind. It reads the current listener and category at click
 * time, so later setter calls need no new click wiring.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.caltavia.net_empregos.data.model.JobCategory;

import adapters.TextBindingUtil;
import callback.ClickCallback;
import app.categories.CategoriesAdapter;
import ui.FieldBindingAdapters;

public class RowCategoryBindingImpl extends RowCategoryBinding implements ClickCallback.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no includes and no ID-only views, so the 3 slots come from the tagged views
        // alone.
        sViewsWithIds = null;
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * A single listener is created in the constructor. The ID 1 it carries comes back as
     * callbackId in onCallbackClick.
     */
    private final View.OnClickListener mCallback1;

    public RowCategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckedTextView) bindings[2]
            , (ImageView) bindings[1]
            );
        this.categoryName.setTag(null);
        this.categoryIcon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
    public void setJobCategory(JobCategory JobCategory) {
        this.mJobCategory = JobCategory;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setListener(CategoriesAdapter.CategoryListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x1 is in no mask of executeBindings, so a new listener writes no view; the
            // click handler reads mListener directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setSelected(Boolean Selected) {
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean selectedValue = false;
        JobCategory jobCategory = this.mJobCategory;
        String jobCategoryCategory = null;
        Boolean selected = this.mSelected;
        String jobCategoryIcon = null;

        // Mask 0xa covers a new category or a full rebind. A null category leaves both name and
        // icon null for the adapters.
        if ((dirtyFlags & 0xaL) != 0) {

                if (jobCategory != null) {
                    // read jobCategory.icon
                    jobCategoryIcon = jobCategory.getIcon();
                    // read jobCategory.category
                    jobCategoryCategory = jobCategory.getCategory();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                // safeUnbox maps null to false, so an unset selected flag shows the row unchecked.
                selectedValue = ViewDataBinding.safeUnbox(selected);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.categoryName.setChecked(selectedValue);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextBindingUtil.setText(this.categoryName, jobCategoryCategory);
            FieldBindingAdapters.setIcon(this.categoryIcon, jobCategoryIcon);
        }
        // Only the full-rebind bit attaches the listener; the constructor's invalidateAll makes
        // that happen on the first pass.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void onCallbackClick(int callbackId, View callbackArg_0) {
        // localize variables for thread safety
        // listener
        CategoriesAdapter.CategoryListener listener = this.mListener;
        // jobCategory
        JobCategory jobCategory = this.mJobCategory;

        // Without a listener the click is ignored; a null category is passed on as it is.
        if ((listener) != null) {
            listener.onCategoryClick(jobCategory);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
