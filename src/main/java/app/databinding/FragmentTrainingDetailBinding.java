/*
 * Binds the training detail screen to a TrainingDetailViewModel. Three LiveData values from the
 * view model (load state, training detail and a loading flag) are observed through local slots,
 * and each change sets a dirty bit and schedules a rebind. executeBindings() then snapshots the
 * bits and re-reads only the LiveData whose masks match. It writes the detail fields into the text
 * views, shows the scroll view only when the state's status is SUCCESS, and pushes state and
 * loading into the included states binding. The included binding follows this one: it is
 * invalidated, given the lifecycle owner and executed together with it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.caltavia.net_empregos.data.model.TrainingDetail;

import adapters.TextBindingUtil;
import app.training.TrainingDetailViewModel;
import ui.FieldBindingAdapters;
import ui.LoadState;

public class FragmentTrainingDetailBinding extends TrainingDetailFragmentBinding {

    /**
     * Layout slot 1, the coordinator, holds the include_states layout, whose binding lands in slot
     * 11 of the 17-entry bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(1, new String[]{"include_states"}, new int[]{11}, new int[]{R.layout.include_states});
        // These views are found by id rather than by binding tag and mapped to slots 12 to 16;
        // slots 0 to 10 are the tagged views cast in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 12);
        sViewsWithIds.put(R.id.collapsingToolbar, 13);
        sViewsWithIds.put(R.id.toolbar, 14);
        sViewsWithIds.put(R.id.training_contacts_list, 15);
        sViewsWithIds.put(R.id.training_detail_open_web, 16);
    }

    // views
    @NonNull
    private final CoordinatorLayout coordinator;
    @NonNull
    private final TextView description;
    @NonNull
    private final NestedScrollView scrollView;
    @NonNull
    private final TextView title;

    @NonNull
    private final TextView company;

    @NonNull
    private final TextView dates;

    @NonNull
    private final TextView location;

    @NonNull
    private final TextView duration;

    @NonNull
    private final TextView schedule;

    @NonNull
    private final TextView price;

    /**
     * Dirty bits are 0x1 state, 0x2 detail, 0x4 included layout, 0x8 loading, 0x10 view model and
     * 0x20 everything. It starts at -1 so every bit stays set until invalidateAll() runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentTrainingDetailBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view once and fills the 17 slots that the private constructor
        // then casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private FragmentTrainingDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of local observable slots, ids 0 to 3, matching the cases in
        // onFieldChange().
        super(bindingComponent, root, 4
                , (AppBarLayout) bindings[12] // app_bar
                , (CollapsingToolbarLayout) bindings[13] // collapsingToolbar
                , (FrameLayout) bindings[0] // container
                , (IncludeStatesBinding) bindings[11] // include_states
                , (Toolbar) bindings[14] // toolbar
                , (RecyclerView) bindings[15] // training_contacts_list
                , (MaterialButton) bindings[16] // training_detail_open_web
        );
        // Each tagged view's tag is cleared once it has been mapped, so the views carry no binding
        // marker afterwards.
        this.container.setTag(null);
        this.coordinator = (CoordinatorLayout) bindings[1];
        this.coordinator.setTag(null);
        this.description = (TextView) bindings[10];
        this.description.setTag(null);
        this.scrollView = (NestedScrollView) bindings[2];
        this.scrollView.setTag(null);
        this.title = (TextView) bindings[3];
        this.title.setTag(null);

        this.company = (TextView) bindings[4];
        this.company.setTag(null);

        this.dates = (TextView) bindings[5];
        this.dates.setTag(null);

        this.location = (TextView) bindings[6];
        this.location.setTag(null);

        this.duration = (TextView) bindings[7];
        this.duration.setTag(null);

        this.schedule = (TextView) bindings[8];
        this.schedule.setTag(null);

        this.price = (TextView) bindings[9];
        this.price.setTag(null);

        // Registering the included binding as contained makes its rebind requests go through this
        // binding.
        setContainedBinding(includeStates);
        setRootTag(root);
        // invalidateAll() resets the flags to 0x20, which every mask in executeBindings()
        // includes, so the first pass binds all views.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if any bit of this binding is set or the included binding has work of its own;
        // the lock is the same one every writer of mDirtyFlags takes.
        synchronized (this) {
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        // The included binding is invalidated too, so a full rebind refreshes both layouts;
        // requestRebind() then schedules executeBindings().
        includeStates.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets the included binding's own LiveData observers follow the same
        // lifecycle.
        includeStates.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateLiveDataRegistration slots in executeBindings(): 0 is state,
        // 1 is detail and 3 is loading. Id 2 is the included binding.
        switch(localFieldId) {
            case 0 :
                return onChangeResourceStatus((androidx.lifecycle.MutableLiveData<LoadState>) object, fieldId);
            case 1 :
                return onChangeTrainingDetail((androidx.lifecycle.MutableLiveData<TrainingDetail>) object, fieldId);
            case 2 :
                return onChangeIncludeStates((IncludeStatesBinding) object, fieldId);
            case 3 :
                return onChangeLoading((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeResourceStatus(androidx.lifecycle.MutableLiveData<LoadState> ResourceStatus, int fieldId) {
        // LiveData changes arrive with fieldId 0. Returning true marks the change as handled so
        // the binding requests a rebind, while any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTrainingDetail(androidx.lifecycle.MutableLiveData<TrainingDetail> TrainingDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeStates(IncludeStatesBinding IncludeStates, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x4 is in none of the masks read in executeBindings(). This bit only keeps
                // hasPendingBindings() reporting pending until the next pass clears it.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoading(androidx.lifecycle.MutableLiveData<Boolean> Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that lands during this pass
            // sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        int viewModelDetailVisibility = 0;
        Boolean viewModelLoading = null;
        LiveData<LoadState> viewModelState = null;
        LoadState stateValue = null;
        String detailCompany = null;
        TrainingDetailViewModel viewModel = this.mViewModel;
        String detailSchedule = null;
        String detailLocation = null;
        String detailDuration = null;
        TrainingDetail viewModelDetail = null;
        String viewModelDetailTitle = null;
        boolean viewModelStateSuccess = false;
        String detailDates = null;
        String detailPrice = null;
        String detailDescription = null;
        // 0x3b is 0x20, 0x10, 0x8, 0x2 and 0x1 together, which is every bit but 0x4, so a change
        // that only touched the included binding reads nothing here.
        if ((dirtyFlags & 0x3bL) != 0L) {

            // read viewModel.state
            if ((dirtyFlags & 0x31L) != 0L) {
                // 0x31 selects a state change, a new view model or a full rebind. For example,
                // after setViewModel() only 0x10 is set, and 0x31, 0x32 and 0x38 all match it, so
                // all three LiveData are read from the new view model.
                viewModelState = null;
                if (viewModel != null) {
                    viewModelState = viewModel.getState();
                }
                // Slot 0 is re-pointed at whatever the current view model returns, so an observer
                // on a previous view model's state no longer feeds this binding; with no view
                // model, null is registered.
                updateLiveDataRegistration(0, viewModelState);

                if (viewModelState != null) {
                    stateValue = viewModelState.getValue();
                }
                // A missing LiveData, a null value or any status other than SUCCESS leaves this
                // false, so the scroll view stays GONE until a SUCCESS state arrives.
                viewModelStateSuccess = (stateValue != null ? stateValue.getStatus() : null) == LoadState.SearchStatus.SUCCESS;
                if ((dirtyFlags & 0x31L) != 0) {
                    if (viewModelStateSuccess) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                viewModelDetailVisibility = viewModelStateSuccess ? View.VISIBLE : View.GONE;
            }

            // Worked case: a new detail value sets only 0x2, which 0x32 matches but 0x31 and 0x38
            // do not, so only the text views are rewritten and visibility and loading stay as they
            // were.
            if ((dirtyFlags & 0x32L) != 0L) {
                LiveData<TrainingDetail> detailLiveData = null;
                if (viewModel != null) {
                    detailLiveData = viewModel.getDetail();
                }
                updateLiveDataRegistration(1, detailLiveData);
                // With no detail value, every text field stays null and is passed on as null
                // below.
                viewModelDetail = detailLiveData != null ? detailLiveData.getValue() : null;
                if (viewModelDetail != null) {
                    detailPrice = viewModelDetail.getPrice();
                    detailDescription = viewModelDetail.getDescription();
                    detailCompany = viewModelDetail.getCompany();
                    viewModelDetailTitle = viewModelDetail.getTitle();
                    detailSchedule = viewModelDetail.getSchedule();
                    detailLocation = viewModelDetail.getLocation();
                    detailDuration = viewModelDetail.getDuration();
                    detailDates = viewModelDetail.getDates();
                }
            }

            if ((dirtyFlags & 0x38L) != 0L) {
                LiveData<Boolean> loadingLiveData = null;
                if (viewModel != null) {
                    loadingLiveData = viewModel.getLoading();
                }
                // Slot 3 follows the same re-pointing rule as slots 0 and 1.
                updateLiveDataRegistration(3, loadingLiveData);
                viewModelLoading = loadingLiveData != null ? loadingLiveData.getValue() : null;
            }
        }

        // This is the same mask as the read above, so the text views are written exactly when the
        // detail was re-read.
        if ((dirtyFlags & 0x32L) != 0L) {
            FieldBindingAdapters.setText(this.description, detailDescription);
            TextBindingUtil.setText(this.title, viewModelDetailTitle);
            // Each labelled field gets its value together with a string resource for its label;
            // how the two are combined is left to FieldBindingAdapters.setLabelText.
            FieldBindingAdapters.setLabelText(this.company, detailCompany, com.caltavia.net_empregos.R.string.training_detail_company);
            FieldBindingAdapters.setLabelText(this.dates, detailDates, com.caltavia.net_empregos.R.string.training_detail_date);
            FieldBindingAdapters.setLabelText(this.location, detailLocation, com.caltavia.net_empregos.R.string.training_detail_location);
            FieldBindingAdapters.setLabelText(this.duration, detailDuration, com.caltavia.net_empregos.R.string.training_detail_duration);
            FieldBindingAdapters.setLabelText(this.schedule, detailSchedule, com.caltavia.net_empregos.R.string.training_detail_schedule);
            FieldBindingAdapters.setLabelText(this.price, detailPrice, R.string.training_detail_price);
        }
        if ((dirtyFlags & 0x31L) != 0L) {
            this.scrollView.setVisibility(viewModelDetailVisibility);
            // The included binding receives the raw LoadState, which may be null, at the same time
            // as the visibility change.
            this.includeStates.setViewModel(stateValue);
        }
        if ((dirtyFlags & 0x38L) != 0L) {
            this.includeStates.setLoading(viewModelLoading);
        }
        // Runs the included binding's pending pass right after this one, so both layouts update in
        // the same pass.
        executeBindingsOn(this.includeStates);
    }
    @Override
    public void setViewModel(@Nullable TrainingDetailViewModel ViewModel) {
        // mViewModel is held by the parent binding class; bit 0x10 makes the next pass re-read all
        // three LiveData from it.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        // Listeners on this binding hear of the property change, then requestRebind() schedules
        // the pass that picks up the new view model.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
}
