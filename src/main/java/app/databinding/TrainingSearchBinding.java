/*
 * Abstract holder for the training search screen's views: logo, title label, search key and
 * locations inputs with their layouts, a months RecyclerView, the search button and up to three
 * layout containers. Subclasses pass each view in from their own slot array. inflate returns the
 * binding for whichever variant of fragment_procurar_formacao is inflated.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Shared base for TrainingSearchBindingImpl and TrainingSearchLandBindingImpl; it binds no
 * variables. Null fields depend on the variant: rootLayout and containerLayout are null in
 * the land implementation, and landLeftContainer is null in TrainingSearchBindingImpl.
 */
public abstract class TrainingSearchBinding extends ViewDataBinding {
    /**
     * The root view of the layout in TrainingSearchBindingImpl.
     */
    public final RelativeLayout rootLayout;
    /**
     * Set from relativeLayout2 in TrainingSearchBindingImpl; null in the land variant.
     */
    public final ConstraintLayout containerLayout;
    public final TextView titleLabel;
    /**
     * Set only in the land variant, from training_land_left_container.
     */
    public final ConstraintLayout landLeftContainer;
    public final MaterialAutoCompleteTextView locationsInput;
    public final TextInputLayout locationsLayout;
    public final ImageView logoView;
    /**
     * Filled from training_months_list in both variants, at slot 8 in one and slot 9 in the other.
     */
    public final RecyclerView monthsList;
    public final MaterialButton searchButton;
    public final TextInputEditText searchKeyInput;
    public final TextInputLayout searchKeyLayout;
    /**
     * Fields are final and set once, so a null argument stays null.
     */
    protected TrainingSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rootLayout, ConstraintLayout containerLayout, TextView titleLabel, ConstraintLayout landLeftContainer, MaterialAutoCompleteTextView locationsInput, TextInputLayout locationsLayout, ImageView logoView, RecyclerView monthsList, MaterialButton searchButton, TextInputEditText searchKeyInput, TextInputLayout searchKeyLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
        this.titleLabel = titleLabel;
        this.landLeftContainer = landLeftContainer;
        this.locationsInput = locationsInput;
        this.locationsLayout = locationsLayout;
        this.logoView = logoView;
        this.monthsList = monthsList;
        this.searchButton = searchButton;
        this.searchKeyInput = searchKeyInput;
        this.searchKeyLayout = searchKeyLayout;
    }

    public static TrainingSearchBinding inflate(LayoutInflater inflater,
                                                ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrainingSearchBinding inflate(LayoutInflater inflater,
                                                ViewGroup root, boolean attachToRoot, Object component) {
        // The component argument goes to inflateInternal unchanged, along with the
        // fragment_procurar_formacao layout id.
        return ViewDataBinding.<TrainingSearchBinding>inflateInternal(inflater, com.caltavia.net_empregos.R.layout.fragment_procurar_formacao, root, attachToRoot, component);
    }
}
