/*
 * Declares typed references to the mail template screen's views, along with the
 * MailTemplateViewModel variable the layout binds. The views are a card with an image, text views
 * and a divider; subject and body inputs with their layouts; a chip group with three chips; and an
 * add-file button. A concrete subclass supplies the views through the protected constructor and
 * implements setViewModel. No getter is declared, so the model is reachable only through
 * mViewModel inside subclasses and this package.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.caltavia.net_empregos.R;

import app.mailtemplate.MailTemplateViewModel;

public abstract class FragmentMailTemplateBinding extends ViewDataBinding {
  public final TextInputEditText bodyInput;

  public final TextInputLayout bodyLayout;

  public final MaterialCardView cardView;

  public final ChipGroup chipGroup;

  public final View divider;

  public final TextView footerView;

  public final Chip dateChip;

  public final TextView detailView;

  public final ImageView imageView;

  public final MaterialButton addFileButton;

  public final Chip refChip;

  public final TextInputEditText subjectInput;

  public final TextInputLayout subjectLayout;

  public final TextView summaryView;

  public final Chip titleChip;

  public final TextView titleView;

  /**
   * Holds the bound view model; it stays null until assigned.
   */
  protected MailTemplateViewModel mViewModel;

  /**
   * The parameter order differs from the field order, starting with the add-file button and ending
   * with the subject layout. The three Chip arguments, the two TextInputEditText arguments and the
   * two TextInputLayout arguments share types, so a swap between them compiles but binds the wrong
   * view.
   */
  protected FragmentMailTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton addFileButton, MaterialCardView cardView, ImageView imageView, View divider,
      TextView titleView, TextView summaryView, TextView detailView, TextView footerView,
      TextInputEditText bodyInput, TextInputLayout bodyLayout, Chip dateChip, Chip refChip,
      Chip titleChip, ChipGroup chipGroup, TextInputEditText subjectInput,
      TextInputLayout subjectLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addFileButton = addFileButton;
    this.cardView = cardView;
    this.imageView = imageView;
    this.divider = divider;
    this.titleView = titleView;
    this.summaryView = summaryView;
    this.detailView = detailView;
    this.footerView = footerView;
    this.bodyInput = bodyInput;
    this.bodyLayout = bodyLayout;
    this.dateChip = dateChip;
    this.refChip = refChip;
    this.titleChip = titleChip;
    this.chipGroup = chipGroup;
    this.subjectInput = subjectInput;
    this.subjectLayout = subjectLayout;
  }

  public abstract void setViewModel(MailTemplateViewModel viewModel);

  /**
   * The deprecated overload inflates fragment_mail_template into root, attaching it only when
   * attachToRoot is true; this form passes the default binding component.
   */
  public static FragmentMailTemplateBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMailTemplateBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentMailTemplateBinding>inflateInternal(inflater, R.layout.fragment_mail_template, root, attachToRoot, component);
  }
}
