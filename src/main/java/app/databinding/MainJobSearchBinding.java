/*
 * Abstract holder for the job search screen's views: action and auto-location buttons, the
 * categories view, search key and locations inputs with their layouts, a logo and three
 * containers. Each layout-specific subclass fills these fields from its own slot array. The static
 * inflate methods pass fragment_main_procura_emprego to inflateInternal, which returns the binding
 * for the layout variant in use, so callers must treat the variant-only containers as possibly
 * null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.caltavia.net_empregos.ui.job_search.CategoriesView;

/**
 * Shared base for MainJobSearchBindingImpl and MainJobSearchLandBindingImpl. It binds no variables
 * and only exposes views. A field missing from a variant's layout is null: leftContainer,
 * locationsOuterContainer and rightContainer are null in MainJobSearchBindingImpl, so check
 * them before use.
 */
public abstract class MainJobSearchBinding extends ViewDataBinding {
    public final MaterialButton actionButton;
    public final CategoriesView categoriesView;
    public final MaterialButton autoLocationButton;
    /**
     * Set in the land variant only. In both variants, the view with id
     * job_search_locations_container is locationsLayout.
     */
    public final ConstraintLayout leftContainer;
    public final MaterialAutoCompleteTextView locationsInput;
    public final TextInputLayout locationsLayout;
    public final ConstraintLayout locationsOuterContainer;
    public final ImageView logoView;
    public final ConstraintLayout rightContainer;
    public final TextInputEditText searchKeyInput;
    public final TextInputLayout searchKeyLayout;
    /**
     * In both variants this holds slot 0, the root view of the layout.
     */
    public final View dividerView;
    /**
     * Stores each view as given. The variant decides which arguments are null, and no field
     * changes afterwards.
     */
    protected MainJobSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton actionButton, CategoriesView categoriesView, MaterialButton autoLocationButton, ConstraintLayout leftContainer, MaterialAutoCompleteTextView locationsInput, TextInputLayout locationsLayout, ConstraintLayout locationsOuterContainer, ImageView logoView, ConstraintLayout rightContainer, TextInputEditText searchKeyInput, TextInputLayout searchKeyLayout, View dividerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.categoriesView = categoriesView;
        this.autoLocationButton = autoLocationButton;
        this.leftContainer = leftContainer;
        this.locationsInput = locationsInput;
        this.locationsLayout = locationsLayout;
        this.locationsOuterContainer = locationsOuterContainer;
        this.logoView = logoView;
        this.rightContainer = rightContainer;
        this.searchKeyInput = searchKeyInput;
        this.searchKeyLayout = searchKeyLayout;
        this.dividerView = dividerView;
    }

    public static MainJobSearchBinding inflate(LayoutInflater inflater,
                                               ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component. attachToRoot keeps LayoutInflater's meaning:
        // when true, the inflated tree is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainJobSearchBinding inflate(LayoutInflater inflater,
                                               ViewGroup root, boolean attachToRoot, Object component) {
        // The component is passed to inflateInternal unchanged. The returned object is whichever
        // subclass matches the inflated variant of the layout.
        return ViewDataBinding.<MainJobSearchBinding>inflateInternal(inflater, com.caltavia.net_empregos.R.layout.fragment_main_procura_emprego, root, attachToRoot, component);
    }
}
