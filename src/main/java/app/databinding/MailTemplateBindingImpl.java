/*
 * Binds a mail template form to a MailTemplateViewModel. The subject and body inputs stay in
 * two-way sync with the view model's subject and body LiveData, and the CV views show the
 * attachment path, the CV's last-modified text and its formatted size. A LiveData change only sets
 * a bit in mDirtyFlags through onFieldChange. Later, executeBindings reads and clears those bits
 * in one synchronized step and refreshes just the views tied to them. Until setViewModel supplies
 * a model, every LiveData read is skipped, the texts are set to null and hasCv counts as false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos_common.model.FileCvInfo;

import adapters.TextBindingUtil;

public class MailTemplateBindingImpl extends FragmentMailTemplateBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout ids to slots 8 to 16 of the bindings array. Slots 0 to 7 hold the root and
        // the views whose tags the constructor clears, and the constructor's casts depend on these
        // indices.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mail_template_subject_container, 8);
        sViewsWithIds.put(R.id.mail_template_placeholders, 9);
        sViewsWithIds.put(R.id.mail_template_placeholder_title, 10);
        sViewsWithIds.put(R.id.mail_template_placeholder_ref, 11);
        sViewsWithIds.put(R.id.mail_template_placeholder_date, 12);
        sViewsWithIds.put(R.id.mail_template_body_container, 13);
        sViewsWithIds.put(R.id.mail_template_attachment_container, 14);
        sViewsWithIds.put(R.id.mail_template_attachment_divider, 15);
        sViewsWithIds.put(R.id.mail_template_attachment_add_file, 16);
    }
    /**
     * Slot 0, the root. It is held privately and used only to clear its tag in the constructor.
     */
    private final androidx.core.widget.NestedScrollView scrollView;
    // Two-way binding: writes the body input's text back into viewModel.body
    private InverseBindingListener bodyAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // mViewModel is read at each change rather than captured, so swapping the view model
            // sends later edits to the new model without attaching the watcher again.
            String bodynewValue = TextBindingUtil.getTextString(bodyInput);
            app.mailtemplate.MailTemplateViewModel viewModel = MailTemplateBindingImpl.this.mViewModel;
            // A null viewModel or a null getBody() result drops the edit, and nothing retries it.
            if ((viewModel != null ? 1 : 0) != 0) {
                MutableLiveData<String> body = viewModel.getBody();


                // Once slot 1 is registered, the new value returns through onChangeBody, and the
                // rebind passes the same string back to bodyInput through setTextIfChanged.
                if ((body == null ? 0 : 1 ) != 0) body.setValue(bodynewValue);
            }
        }
    };
    // Two-way binding: writes the subject input's text back into viewModel.subject
    private InverseBindingListener subjectAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on every text change of subjectInput. A null viewModel or getSubject() result
            // drops the text.
            String subjectnewValue = TextBindingUtil.getTextString(subjectInput);
            app.mailtemplate.MailTemplateViewModel viewModel = MailTemplateBindingImpl.this.mViewModel;
            if ((viewModel != null ? 1 : 0) != 0) {
                MutableLiveData<String> subject = viewModel.getSubject();


                // As with the body, the value returns through slot 3 and onChangeSubject, and the
                // rebind passes the same string to setTextIfChanged on subjectInput.
                if ((subject == null ? 0 : 1 ) != 0) subject.setValue(subjectnewValue);
            }
        }
    };
    /**
     * Bit set of pending updates, mapped in the closing flag comment. It starts as all ones, but
     * the constructor's invalidateAll replaces it with 0x40L before any pass runs. Every read and
     * write holds the lock on this.
     */
    private long mDirtyFlags = -1L;

    public MailTemplateBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 17-slot array, indices 0 to 16, from the root's view tree, and the
        // private constructor casts each slot to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private MailTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 5 provides the five LiveData registration slots that executeBindings
        // and onFieldChange use. Each cast must match the view type at that index, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 5
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (com.google.android.material.card.MaterialCardView) bindings[14]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[13]
            , (com.google.android.material.chip.Chip) bindings[12]
            , (com.google.android.material.chip.Chip) bindings[11]
            , (com.google.android.material.chip.Chip) bindings[10]
            , (com.google.android.material.chip.ChipGroup) bindings[9]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            );
        // Clears the tags that let mapBindings find these views. setRootTag then ties this binding
        // to the root, and invalidateAll schedules the first pass.
        this.imageView.setTag(null);
        this.titleView.setTag(null);
        this.summaryView.setTag(null);
        this.detailView.setTag(null);
        this.footerView.setTag(null);
        this.bodyInput.setTag(null);
        this.subjectInput.setTag(null);
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only the initial bit. Every field mask in executeBindings includes 0x40L, so this
        // one bit makes the next pass read all five LiveData values and attach both text watchers.
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again whenever a
            // LiveData change or setViewModel leaves a bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(app.mailtemplate.MailTemplateViewModel ViewModel) {
        // The field is written before the dirty bit so that the pass queued by requestRebind sees
        // the new model. Because 0x20L is in every field mask, all five LiveData are read again
        // and registered against the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Reports the change to this binding's listeners with property id 7 before the rebind is
        // scheduled.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 getAttachmentPath(), 1
        // getBody(), 2 getCvInfo(), 3 getSubject(), 4 getHasCv().
        // Any other slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeAttachmentPath((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeBody((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeCvInfo((MutableLiveData<FileCvInfo>) object, fieldId);
            case 3 :
                return onChangeSubject((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeHasCv((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData observer reports fieldId 0, meaning the whole value changed. Any other id is
     * ignored and returns false.
     */
    private boolean onChangeAttachmentPath(MutableLiveData<String> ViewModelAttachmentPath, int fieldId) {

        if (fieldId == 0) {
            synchronized(this) {
                // Marks only the attachment-path view. A true return lets the caller schedule the
                // rebind.
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBody(MutableLiveData<String> ViewModelBody, int fieldId) {

        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCvInfo(MutableLiveData<FileCvInfo> ViewModelCvInfo, int fieldId) {

        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubject(MutableLiveData<String> ViewModelSubject, int fieldId) {

        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHasCv(MutableLiveData<Boolean> ViewModelHasCv, int fieldId) {

        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under one lock means a change that arrives while the
        // views are being set keeps its bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals start as null, false and 0. A section skipped below leaves its values
        // unused, and a null viewModel yields null texts and a false hasCv.
        int viewModelHasCvBooleanViewVISIBLEViewGONE = 0;
        java.lang.String viewModelAttachmentPathJavaLangString = null;
        java.lang.String viewModelCvInfoGetLastModified = null;
        app.mailtemplate.MailTemplateViewModel viewModel = this.mViewModel;
        java.lang.String viewModelCvInfoToFormattedFileSize = null;
        int viewModelHasCvBooleanViewGONEViewVISIBLE = 0;
        java.lang.String viewModelBody = null;
        java.lang.String viewModelSubject = null;
        java.lang.Boolean viewModelHasCv = null;
        boolean viewModelHasCvBoolean = false;
        com.caltavia.net_empregos_common.model.FileCvInfo viewModelCvInfo = null;
        LiveData<String> viewModelAttachmentPathData = null;
        LiveData<String> viewModelBodyData = null;
        LiveData<FileCvInfo> viewModelCvInfoData = null;
        LiveData<String> viewModelSubjectData = null;
        LiveData<Boolean> viewModelHasCvData = null;

        // 0x7fL covers bits 0 to 6: the five LiveData, the viewModel and the initial pass.
        if ((dirtyFlags & 0x7fL) != 0) {


                // Each mask joins one LiveData bit with 0x20L and 0x40L. For example, a body
                // change alone gives dirtyFlags 0x2L, so only the 0x62L block runs and only
                // bodyInput is set.
                if ((dirtyFlags & 0x61L) != 0) {
                        if (viewModel != null) {
                            viewModelAttachmentPathData = viewModel.getAttachmentPath();
                        }
                        // This is called even with null, so the slot stops observing a LiveData
                        // from an earlier model. A non-null LiveData is observed under slot 0, and
                        // its changes reach onChangeAttachmentPath.
                        updateLiveDataRegistration(0, viewModelAttachmentPathData);
                        if (viewModelAttachmentPathData != null) {
                            viewModelAttachmentPathJavaLangString = viewModelAttachmentPathData.getValue();
                        }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                        if (viewModel != null) {
                            viewModelBodyData = viewModel.getBody();
                        }
                        updateLiveDataRegistration(1, viewModelBodyData);
                        if (viewModelBodyData != null) {
                            viewModelBody = viewModelBodyData.getValue();
                        }
                }
                if ((dirtyFlags & 0x64L) != 0) {
                        if (viewModel != null) {
                            viewModelCvInfoData = viewModel.getCvInfo();
                        }
                        updateLiveDataRegistration(2, viewModelCvInfoData);
                        if (viewModelCvInfoData != null) {
                            viewModelCvInfo = viewModelCvInfoData.getValue();
                        }


                        // When cvInfo holds no value, both CV strings stay null and null is passed
                        // to titleView and detailView below.
                        if (viewModelCvInfo != null) {
                            viewModelCvInfoGetLastModified = viewModelCvInfo.getLastModified();
                            viewModelCvInfoToFormattedFileSize = viewModelCvInfo.toFormattedFileSize();
                        }
                }
                if ((dirtyFlags & 0x68L) != 0) {
                        if (viewModel != null) {
                            viewModelSubjectData = viewModel.getSubject();
                        }
                        updateLiveDataRegistration(3, viewModelSubjectData);
                        if (viewModelSubjectData != null) {
                            viewModelSubject = viewModelSubjectData.getValue();
                        }
                }
                if ((dirtyFlags & 0x70L) != 0) {
                        if (viewModel != null) {
                            viewModelHasCvData = viewModel.getHasCv();
                        }
                        updateLiveDataRegistration(4, viewModelHasCvData);
                        if (viewModelHasCvData != null) {
                            viewModelHasCv = viewModelHasCvData.getValue();
                        }


                        // safeUnbox turns a null Boolean into false, so a missing hasCv value is
                        // shown the same as false.
                        viewModelHasCvBoolean = ViewDataBinding.safeUnbox(viewModelHasCv);
                    if((dirtyFlags & 0x70L) != 0) {
                        if(viewModelHasCvBoolean) {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x200L;
                        }
                    }


                        // With hasCv true, the four CV views are VISIBLE and footerView is GONE.
                        // With false or null, the four are GONE and footerView is VISIBLE, so only
                        // one group shows at a time.
                        viewModelHasCvBooleanViewVISIBLEViewGONE = ((viewModelHasCvBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        viewModelHasCvBooleanViewGONEViewVISIBLE = ((viewModelHasCvBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
        }
        // 0x70L is 0x10L | 0x20L | 0x40L, so visibility changes only when hasCv, the viewModel or
        // the initial bit is dirty.
        if ((dirtyFlags & 0x70L) != 0) {

            this.imageView.setVisibility(viewModelHasCvBooleanViewVISIBLEViewGONE);
            this.titleView.setVisibility(viewModelHasCvBooleanViewVISIBLEViewGONE);
            this.summaryView.setVisibility(viewModelHasCvBooleanViewVISIBLEViewGONE);
            this.detailView.setVisibility(viewModelHasCvBooleanViewVISIBLEViewGONE);
            this.footerView.setVisibility(viewModelHasCvBooleanViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // titleView shows the CV's last-modified string and detailView its formatted file
            // size.
            TextBindingUtil.setTextIfChanged(this.titleView, viewModelCvInfoGetLastModified);
            TextBindingUtil.setTextIfChanged(this.detailView, viewModelCvInfoToFormattedFileSize);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // summaryView shows the attachment path, not a CV field.
            TextBindingUtil.setTextIfChanged(this.summaryView, viewModelAttachmentPathJavaLangString);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextBindingUtil.setTextIfChanged(this.bodyInput, viewModelBody);
        }
        // Watchers are attached only on a pass with the initial bit, which invalidateAll sets.
        // setViewModel alone does not attach them again; they don't need it because they read
        // mViewModel at each change.
        if ((dirtyFlags & 0x40L) != 0) {

            TextBindingUtil.setTextWatcher(this.bodyInput, null, null, null, bodyAttrChanged);
            TextBindingUtil.setTextWatcher(this.subjectInput, null, null, null, subjectAttrChanged);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            TextBindingUtil.setTextIfChanged(this.subjectInput, viewModelSubject);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.attachmentPath
        flag 1 (0x2L): viewModel.body
        flag 2 (0x4L): viewModel.cvInfo
        flag 3 (0x8L): viewModel.subject
        flag 4 (0x10L): viewModel.hasCv
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): initial binding (text watchers)
        flags 7-10 (0x80L-0x400L): branches taken on viewModel.hasCv
    flag mapping end*/
}
