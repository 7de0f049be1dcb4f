/*
 * Binds three inputs to the visibility of the state views of an included layout: a LoadState, a
 * loading Boolean and a showEmpty Boolean. Each setter stores its value, ORs its own bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears the flags under the
 * lock, recomputes only the groups whose bits are set, and writes the results. Bit 0x8 is the
 * full-rebind bit, and every group mask (0x9, 0xa, 0xc) includes it, so the first pass refreshes
 * all views. The status drives four views, loading drives the back button and showEmpty drives the
 * retry button.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.caltavia.net_empregos.R;

import ui.LoadState;

public class IncludeStatesBindingImpl extends IncludeStatesBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only state_messages is found by ID; it lands in slot 7 of the array, which the private
        // constructor casts to the FrameLayout.
        sViewsWithIds.put(R.id.state_messages, 7);
    }

    public IncludeStatesBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 8 is the slot count for mapBindings; the private constructor reads indices 0 to 7
        // from the returned array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private IncludeStatesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched, which matches onFieldChange returning
        // false for every call.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (MaterialButton) bindings[6]
            , (TextView) bindings[3]
            , (ProgressBar) bindings[4]
            , (FrameLayout) bindings[7]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (MaterialButton) bindings[5]
            );
        // Clears the tags that mapBindings used to find each view, so the views keep no leftover
        // tag.
        this.contentContainer.setTag(null);
        this.retryButton.setTag(null);
        this.failedText.setTag(null);
        this.progressBar.setTag(null);
        this.noNetworkText.setTag(null);
        this.noResultsText.setTag(null);
        this.backButton.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first pass writes every view before any setter has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: any pending bits are replaced by 0x8 alone, and that bit
                // matches all three group masks in executeBindings.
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
    public void setViewModel(LoadState ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 combined with the full bit 0x8 forms mask 0xc, the status group that drives
            // the four status views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setLoading(Boolean Loading) {
        // Bit 0x1 feeds the backButton branch (mask 0x9).
        this.loading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
            // Copying and clearing under the lock means a setter that runs during this pass sets
            // fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean loading = this.loading;
        Boolean showEmpty = this.showEmpty;
        LoadState.SearchStatus status = null;
        LoadState viewModel = this.viewModel;
        int loadingVisibility = 0;
        int showEmptyVisibility = 0;
        int runningVisibility = 0;
        int noResultsVisibility = 0;
        int noNetworkVisibility = 0;
        int failedVisibility = 0;

        if ((dirtyFlags & 0x9L) != 0) {
                // read loading
                boolean isLoading = ViewDataBinding.safeUnbox(loading);
            if ((dirtyFlags & 0x9L) != 0) {
                if (isLoading) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                // safeUnbox turns a null Boolean into false. For example, loading = true gives
                // VISIBLE, and loading = null gives GONE.
                loadingVisibility = isLoading ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xaL) != 0) {
                // read showEmpty
                boolean isShowEmpty = ViewDataBinding.safeUnbox(showEmpty);
            if ((dirtyFlags & 0xaL) != 0) {
                if (isShowEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
                showEmptyVisibility = isShowEmpty ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getStatus()
                    status = viewModel.getStatus();
                }
                // A null view model leaves status null, so all four comparisons are false and
                // every status view becomes GONE.
                boolean running = status == LoadState.SearchStatus.RUNNING;
                boolean noResults = status == LoadState.SearchStatus.NO_RESULTS;
                boolean noNetwork = status == LoadState.SearchStatus.NO_NETWORK;
                boolean failed = status == LoadState.SearchStatus.FAILED;
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= running ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= noResults ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= noNetwork ? 0x8000L : 0x4000L;
            }
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= failed ? 0x20L : 0x10L;
            }
                // Status holds one enum value, so at most one of these four is VISIBLE; a status
                // outside them, such as SUCCESS, hides all four.
                runningVisibility = running ? View.VISIBLE : View.GONE;
                noResultsVisibility = noResults ? View.VISIBLE : View.GONE;
                noNetworkVisibility = noNetwork ? View.VISIBLE : View.GONE;
                failedVisibility = failed ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // The retry button follows showEmpty (mask 0xa), not the FAILED status.
            this.retryButton.setVisibility(showEmptyVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.failedText.setVisibility(failedVisibility);
            this.progressBar.setVisibility(runningVisibility);
            this.noNetworkText.setVisibility(noNetworkVisibility);
            this.noResultsText.setVisibility(noResultsVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.backButton.setVisibility(loadingVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
