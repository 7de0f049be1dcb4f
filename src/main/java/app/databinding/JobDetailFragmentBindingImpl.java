/*
 * Keeps the job detail screen in step with its view model and with a nested binding for the
 * load-state views. When executeBindings reads a LiveData, it also registers it under a local
 * field ID. When that LiveData emits, onFieldChange sets the matching dirty bit and returns true,
 * and the library schedules another pass. The nested includeStates binding gets its values from
 * this pass and runs its own pass at the end through executeBindingsOn. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each forward to the nested binding, so both refresh and
 * observe together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.data.model.JobOfferDetail;

import adapters.TextBindingUtil;
import app.jobdetail.JobDetailViewModel;
import ui.FieldBindingAdapters;
import ui.LoadState;

/**
 * Binds three LiveData values of JobDetailViewModel (state, jobDetail, error) to the detail
 * texts, the scroll view and the nested state binding.
 */
public class JobDetailFragmentBindingImpl extends JobDetailFragmentBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The array has 18 slots: 0 to 10 hold views with expressions, 11 holds the include and 12
        // to 17 hold views found only by ID.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // The include_states layout sits inside view 1, the CoordinatorLayout, and its binding is
        // stored in slot 11.
        sIncludes.setIncludes(1, 
            new String[] {"include_states"},
            new int[] {11},
            new int[] {R.layout.include_states});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 12);
        sViewsWithIds.put(R.id.collapsingToolbar, 13);
        sViewsWithIds.put(R.id.toolbarImage, 14);
        sViewsWithIds.put(R.id.toolbar, 15);
        sViewsWithIds.put(R.id.contacts_list, 16);
        sViewsWithIds.put(R.id.job_detail_open_web, 17);
    }
    // views
    private final CoordinatorLayout mboundView1;
    /**
     * mboundView3 to mboundView10 receive the job detail texts; each number is the view's slot
     * index in the bindings array.
     */
    private final TextView mboundView10;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView6;
    private final TextView mboundView7;
    private final TextView mboundView8;
    private final TextView mboundView9;
    /**
     * The scroll view is shown only while the state status is SUCCESS.
     */
    private final NestedScrollView mboundView2;

    public JobDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private JobDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed local fields: state (0), includeStates (1), jobDetail (2) and error (3).
        // These match the cases in onFieldChange.
        super(bindingComponent, root, 4
            , (AppBarLayout) bindings[12]
            , (CollapsingToolbarLayout) bindings[13]
            , (RecyclerView) bindings[16]
            , (FrameLayout) bindings[0]
            , (MaterialButton) bindings[17]
            , (IncludeStatesBinding) bindings[11]
            , (Toolbar) bindings[15]
            , (ImageView) bindings[14]
            );
        this.container.setTag(null);
        this.mboundView1 = (CoordinatorLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView2 = (NestedScrollView) bindings[2];
        this.mboundView2.setTag(null);
        // Makes the nested binding forward its rebind requests to this binding. Values set on
        // includeStates are then applied during this binding's pass.
        setContainedBinding(this.includeStates);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-rebind bit, and every mask in executeBindings (0x31, 0x34,
                // 0x38) includes it.
                mDirtyFlags = 0x20L;
        }
        // Invalidates the nested binding too, so a full refresh also recomputes the state views.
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
        // Pending work in the nested binding counts as pending here.
        if (includeStates.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(JobDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in all three masks. A new view model therefore re-reads state, jobDetail and
            // error and moves each LiveData registration to the new model's objects.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the nested binding so both bindings share one lifecycle.
        includeStates.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeState((androidx.lifecycle.MutableLiveData<LoadState>) object, fieldId);
            case 1 :
                return onChangeIncludeStates((IncludeStatesBinding) object, fieldId);
            case 2 :
                return onChangeJobDetail((androidx.lifecycle.MutableLiveData<JobOfferDetail>) object, fieldId);
            case 3 :
                return onChangeError((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        // Any other ID is not a field of this binding and reports no change.
        return false;
    }
    private boolean onChangeState(androidx.lifecycle.MutableLiveData<LoadState> State, int fieldId) {
        // Only fieldId 0, which the LiveData listener passes, sets bit 0x1. Returning true tells
        // the library to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeStates(IncludeStatesBinding IncludeStates, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeJobDetail(androidx.lifecycle.MutableLiveData<JobOfferDetail> JobDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x4 selects the jobDetail group, mask 0x34.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeError(androidx.lifecycle.MutableLiveData<Boolean> Error, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so a change that arrives during this pass keeps its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        JobDetailViewModel viewModel = this.mViewModel;
        String viewModelJobDetailCompany = null;
        String viewModelJobDetailLocation = null;
        int viewModelStateSuccessVisibility = 0;
        String viewModelJobDetailRef = null;
        String viewModelJobDetailType = null;
        Boolean viewModelErrorValue = null;
        String viewModelJobDetailDate = null;
        LiveData<Boolean> viewModelError = null;
        LiveData<JobOfferDetail> viewModelJobDetail = null;
        LoadState viewModelStateValue = null;
        String viewModelJobDetailCategory = null;
        JobOfferDetail viewModelJobDetailValue = null;
        String viewModelJobDetailTitle = null;
        String viewModelJobDetailBody = null;
        LiveData<LoadState> viewModelState = null;

        // Mask 0x31 covers a state emission (0x1), a new view model (0x10) or a full rebind
        // (0x20).
        if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.state
                    viewModelState = viewModel.getState();
                }
                // This call runs even when viewModelState is null, so dropping the model also
                // removes the observer held on field 0.
                updateLiveDataRegistration(0, viewModelState);

                if (viewModelState != null) {
                    // read viewModel.state.getValue()
                    viewModelStateValue = viewModelState.getValue();
                }

                // read viewModel.state.getValue().getStatus() == LoadState.SearchStatus.SUCCESS
                boolean viewModelStateSuccess = (viewModelStateValue != null ? viewModelStateValue.getStatus() : null) == LoadState.SearchStatus.SUCCESS;
            if((dirtyFlags & 0x31L) != 0) {
                if(viewModelStateSuccess) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // For example, status SUCCESS gives VISIBLE. A null state value yields a null
                // status, which is not SUCCESS, so the scroll view is GONE.
                viewModelStateSuccessVisibility = viewModelStateSuccess ? View.VISIBLE : View.GONE;
        }
        // Mask 0x34 covers a jobDetail emission, a new view model or a full rebind.
        if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.jobDetail
                    viewModelJobDetail = viewModel.getJobDetail();
                }
                updateLiveDataRegistration(2, viewModelJobDetail);

                if (viewModelJobDetail != null) {
                    // read viewModel.jobDetail.getValue()
                    viewModelJobDetailValue = viewModelJobDetail.getValue();
                }

                // With no detail value, all eight strings stay null and the adapters below receive
                // nulls.
                if (viewModelJobDetailValue != null) {
                    viewModelJobDetailCompany = viewModelJobDetailValue.getCompany();
                    viewModelJobDetailLocation = viewModelJobDetailValue.getLocation();
                    viewModelJobDetailBody = viewModelJobDetailValue.getBody();
                    viewModelJobDetailRef = viewModelJobDetailValue.getRef();
                    viewModelJobDetailType = viewModelJobDetailValue.getType();
                    viewModelJobDetailTitle = viewModelJobDetailValue.getTitle();
                    viewModelJobDetailCategory = viewModelJobDetailValue.getCategory();
                    viewModelJobDetailDate = viewModelJobDetailValue.getDate();
                }
        }
        // 0x38 is an error change (0x8), the view model or a full rebind. A null view model or
        // LiveData leaves the value null.
        if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.error
                    viewModelError = viewModel.getError();
                }
                updateLiveDataRegistration(3, viewModelError);

                if (viewModelError != null) {
                    // read viewModel.error.getValue()
                    viewModelErrorValue = viewModelError.getValue();
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Each setLabeledText call gets the field value together with a string resource ID;
            // the body and the title go through their own adapters.
            FieldBindingAdapters.setBodyText(this.mboundView10, viewModelJobDetailBody);
            TextBindingUtil.setText(this.mboundView3, viewModelJobDetailTitle);
            FieldBindingAdapters.setLabeledText(this.mboundView4, viewModelJobDetailCompany, R.string.job_detail_company);
            FieldBindingAdapters.setLabeledText(this.mboundView5, viewModelJobDetailRef, R.string.job_detail_ref);
            FieldBindingAdapters.setLabeledText(this.mboundView6, viewModelJobDetailDate, R.string.job_detail_date);
            FieldBindingAdapters.setLabeledText(this.mboundView7, viewModelJobDetailLocation, R.string.job_detail_location);
            FieldBindingAdapters.setLabeledText(this.mboundView8, viewModelJobDetailCategory, R.string.job_detail_category);
            FieldBindingAdapters.setLabeledText(this.mboundView9, viewModelJobDetailType, R.string.job_detail_type);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.mboundView2.setVisibility(viewModelStateSuccessVisibility);
            // The nested binding records the new state in its own dirty flags; executeBindingsOn
            // below applies it in this same pass.
            this.includeStates.setViewModel(viewModelStateValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The error value goes to setLoading, which in the nested binding drives the back
            // button.
            this.includeStates.setLoading(viewModelErrorValue);
        }
        // Runs on every pass, but the nested binding does work only when it has pending bindings.
        executeBindingsOn(includeStates);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
