/*
 * Declares typed references to the nine views of the alert edit dialog layout and the inflate
 * entry points that create a binding for it. Concrete subclasses find the views and pass them to
 * the protected constructor, whose parameter order differs from the field order, so each argument
 * must be matched by name. The three-argument inflate supplies the default binding component; the
 * deprecated four-argument overload inflates the layout into the given parent, attaching it only
 * when attachToRoot is true.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.caltavia.net_empregos.R;

public abstract class FragmentAlertaEditarDialogBinding extends ViewDataBinding {
  public final MaterialButton autoLocationButton;

  public final RecyclerView categories;

  public final TextView info;

  public final MaterialAutoCompleteTextView locations;

  public final TextInputLayout locationsContainer;

  public final MaterialButton saveButton;

  public final TextInputEditText searchKey;

  public final TextInputLayout searchKeyContainer;

  public final ConstraintLayout rootLayout;

  /**
   * Takes categories first and rootLayout last; a subclass that swaps two arguments of the same
   * type, such as the two MaterialButtons or the two TextInputLayouts, still compiles but binds
   * the wrong views.
   */
  protected FragmentAlertaEditarDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView categories, MaterialButton autoLocationButton,
      TextView info, MaterialAutoCompleteTextView locations, TextInputLayout locationsContainer,
      MaterialButton saveButton, TextInputEditText searchKey, TextInputLayout searchKeyContainer,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categories = categories;
    this.autoLocationButton = autoLocationButton;
    this.info = info;
    this.locations = locations;
    this.locationsContainer = locationsContainer;
    this.saveButton = saveButton;
    this.searchKey = searchKey;
    this.searchKeyContainer = searchKeyContainer;
    this.rootLayout = rootLayout;
  }

  public static FragmentAlertaEditarDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertaEditarDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentAlertaEditarDialogBinding>inflateInternal(inflater, R.layout.fragment_alerta_editar_dialog, root, attachToRoot, component);
  }
}
