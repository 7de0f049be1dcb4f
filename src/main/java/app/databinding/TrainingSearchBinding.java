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
 * variables. Null fields depend on the variant: landLeftContainer and containerLayout are null in
 * the land implementation, and searchKeyContainer is null in TrainingSearchBindingImpl.
 */
public abstract class TrainingSearchBinding extends ViewDataBinding {
    /**
     * In TrainingSearchBindingImpl this is the root view of the layout, not a container inside it.
     */
    public final RelativeLayout landLeftContainer;
    public final ConstraintLayout containerLayout;
    public final TextView titleLabel;
    public final ConstraintLayout searchKeyContainer;
    public final MaterialAutoCompleteTextView locationsInput;
    public final TextInputLayout locationsLayout;
    public final ImageView logoView;
    public final RecyclerView monthsList;
    public final MaterialButton searchButton;
    public final TextInputEditText searchKeyInput;
    public final TextInputLayout searchKeyLayout;
    protected TrainingSearchBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout landLeftContainer, ConstraintLayout containerLayout, TextView titleLabel, ConstraintLayout searchKeyContainer, MaterialAutoCompleteTextView locationsInput, TextInputLayout locationsLayout, ImageView logoView, RecyclerView monthsList, MaterialButton searchButton, TextInputEditText searchKeyInput, TextInputLayout searchKeyLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.landLeftContainer = landLeftContainer;
        this.containerLayout = containerLayout;
        this.titleLabel = titleLabel;
        this.searchKeyContainer = searchKeyContainer;
        this.locationsInput = locationsInput;
        this.locationsLayout = locationsLayout;
        this.logoView = logoView;
        this.monthsList = monthsList;
        this.searchButton = searchButton;
        this.searchKeyInput = searchKeyInput;
        this.searchKeyLayout = searchKeyLayout;
    }

    /**
     * Uses the default DataBindingComponent. The result may be either implementation, depending on
     * the inflated layout variant.
     */
    public static TrainingSearchBinding inflate(LayoutInflater inflater,
                                                ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TrainingSearchBinding inflate(LayoutInflater inflater,
                                                ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<TrainingSearchBinding>inflateInternal(inflater, com.caltavia.net_empregos.R.layout.fragment_procurar_formacao, root, attachToRoot, component);
    }
}
