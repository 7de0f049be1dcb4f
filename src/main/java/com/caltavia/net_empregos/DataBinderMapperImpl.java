/*
 * Maps layout resource ids to the binding class that wraps an inflated view of that layout. A
 * static table turns each supported layout id into a small local code. getDataBinder switches on
 * that code, then checks the root view's tag, which names the layout folder and file, to pick the
 * portrait or landscape binding. Layouts not in the table yield null, and collectDependencies adds
 * the data binding library's own mapper so its layouts resolve too.
 */
package com.caltavia.net_empregos;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActivityTrainingDetailBindingImpl;
import app.databinding.FragmentAlertaEditarDialogAltBindingImpl;
import app.databinding.FragmentAlertaEditarDialogBindingImpl;
import app.databinding.FragmentAlertsListBindingImpl;
import app.databinding.FragmentBookmarksBindingImpl;
import app.databinding.FragmentTrainingDetailBinding;
import app.databinding.IncludeStatesBindingImpl;
import app.databinding.JobDetailFragmentBindingImpl;
import app.databinding.MailTemplateBindingImpl;
import app.databinding.MainJobSearchBindingImpl;
import app.databinding.MainJobSearchLandBindingImpl;
import app.databinding.RowCategoryBindingImpl;
import app.databinding.TrainingSearchBindingImpl;
import app.databinding.TrainingSearchLandBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local codes run from 1 to 11; 0 is left free because SparseIntArray.get returns 0 for an id
     * that is not in the table, which getDataBinder reads as not handled.
     */
    private static final int LAYOUT_ACTIVITYTRAININGDETAIL = 1;

    private static final int LAYOUT_FRAGMENTALERTAEDITARDIALOG = 2;

    private static final int LAYOUT_FRAGMENTALERTSLIST = 3;

    private static final int LAYOUT_FRAGMENTBOOKMARKS = 4;

    private static final int LAYOUT_FRAGMENTMAILTEMPLATE = 5;

    private static final int LAYOUT_FRAGMENTMAINPROCURAEMPREGO = 6;

    private static final int LAYOUT_FRAGMENTPROCURARFORMACAO = 7;

    private static final int LAYOUT_INCLUDESTATES = 8;

    private static final int LAYOUT_JOBDETAILFRAGMENT = 9;

    private static final int LAYOUT_ROWCATEGORY = 10;

    private static final int LAYOUT_TRAININGDETAILFRAGMENT = 11;

    /**
     * Sized for the eleven entries filled in below; each layout id maps to exactly one local code.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

    static {
        // Every layout the switch handles must be entered here; a layout missing from this block
        // falls through to null even if a case exists for its code.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.caltavia.net_empregos.R.layout.activity_training_detail, LAYOUT_ACTIVITYTRAININGDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.caltavia.net_empregos.R.layout.fragment_alerta_editar_dialog, LAYOUT_FRAGMENTALERTAEDITARDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.caltavia.net_empregos.R.layout.fragment_alerts_list, LAYOUT_FRAGMENTALERTSLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.caltavia.net_empregos.R.layout.fragment_bookmarks, LAYOUT_FRAGMENTBOOKMARKS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.caltavia.net_empregos.R.layout.fragment_mail_template, LAYOUT_FRAGMENTMAILTEMPLATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.caltavia.net_empregos.R.layout.fragment_main_procura_emprego, LAYOUT_FRAGMENTMAINPROCURAEMPREGO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.caltavia.net_empregos.R.layout.fragment_procurar_formacao, LAYOUT_FRAGMENTPROCURARFORMACAO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.caltavia.net_empregos.R.layout.include_states, LAYOUT_INCLUDESTATES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.caltavia.net_empregos.R.layout.job_detail_fragment, LAYOUT_JOBDETAILFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.caltavia.net_empregos.R.layout.row_category, LAYOUT_ROWCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.caltavia.net_empregos.R.layout.training_detail_fragment, LAYOUT_TRAININGDETAILFRAGMENT);
    }

    /**
     * Resolves one inflated root view. Unknown layout ids give null, a known id with a null tag
     * throws RuntimeException, and a tag matching none of that layout's expected strings throws
     * IllegalArgumentException. For example R.layout.row_category maps to 10, and a view tagged
     * layout/row_category_0 gets a RowCategoryBindingImpl.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A miss returns null without reading the tag, so untagged views of other layouts do not
        // throw.
        if(localizedLayoutId > 0) {
            // The tag carries the folder and file name of the layout variant that was inflated,
            // with the suffix shown in each case, and is compared as a plain string below.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYTRAININGDETAIL: {
                    if("layout/activity_training_detail_0".equals(tag)) {
                        return new ActivityTrainingDetailBindingImpl(component, view);
                    }
                    // Single-variant layouts accept exactly one tag; anything else, such as a
                    // landscape tag for a layout with no landscape binding, throws.
                    throw new IllegalArgumentException("The tag for activity_training_detail is invalid. Received: " + tag);
                }
                // This layout has two variants: a tag starting with layout-land/ selects the Alt
                // binding, and one starting with layout/ selects the default binding.
                case  LAYOUT_FRAGMENTALERTAEDITARDIALOG: {
                    if("layout-land/fragment_alerta_editar_dialog_0".equals(tag)) {
                        return new FragmentAlertaEditarDialogAltBindingImpl(component, view);
                    }
                    if("layout/fragment_alerta_editar_dialog_0".equals(tag)) {
                        return new FragmentAlertaEditarDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_alerta_editar_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTALERTSLIST: {
                    if("layout/fragment_alerts_list_0".equals(tag)) {
                        return new FragmentAlertsListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_alerts_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBOOKMARKS: {
                    if("layout/fragment_bookmarks_0".equals(tag)) {
                        return new FragmentBookmarksBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bookmarks is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMAILTEMPLATE: {
                    if("layout/fragment_mail_template_0".equals(tag)) {
                        return new MailTemplateBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mail_template is invalid. Received: " + tag);
                }
                // Same pattern with the checks in the other order; the order does not matter,
                // since a tag can equal at most one of the strings.
                case  LAYOUT_FRAGMENTMAINPROCURAEMPREGO: {
                    if("layout/fragment_main_procura_emprego_0".equals(tag)) {
                        return new MainJobSearchBindingImpl(component, view);
                    }
                    if("layout-land/fragment_main_procura_emprego_0".equals(tag)) {
                        return new MainJobSearchLandBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_main_procura_emprego is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPROCURARFORMACAO: {
                    if("layout-land/fragment_procurar_formacao_0".equals(tag)) {
                        return new TrainingSearchLandBindingImpl(component, view);
                    }
                    if("layout/fragment_procurar_formacao_0".equals(tag)) {
                        return new TrainingSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_procurar_formacao is invalid. Received: " + tag);
                }
                case  LAYOUT_INCLUDESTATES: {
                    if("layout/include_states_0".equals(tag)) {
                        return new IncludeStatesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_states is invalid. Received: " + tag);
                }
                case  LAYOUT_JOBDETAILFRAGMENT: {
                    if("layout/job_detail_fragment_0".equals(tag)) {
                        return new JobDetailFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for job_detail_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWCATEGORY: {
                    if("layout/row_category_0".equals(tag)) {
                        return new RowCategoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_category is invalid. Received: " + tag);
                }
                case  LAYOUT_TRAININGDETAILFRAGMENT: {
                    if("layout/training_detail_fragment_0".equals(tag)) {
                        return new FragmentTrainingDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for training_detail_fragment is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Array form for layouts whose root is several views. Only the first view's tag is checked:
     * for a known layout id a null tag throws, and otherwise the method returns null for every
     * input, including a null or empty array.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        if(view == null || view.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Returns one extra mapper, the base adapters one from the data binding library, so its
     * layouts are resolved alongside these; the list is sized for that single entry.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
