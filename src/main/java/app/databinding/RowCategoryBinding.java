/*
 * Declares one category row's views, its three variables (listener, category and selected flag)
 * and the static inflate methods that build the concrete binding. The constructor only stores the
 * two views handed in by the subclass. The abstract setters are implemented by the subclass, which
 * stores each value and requests a rebind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.caltavia.net_empregos.R;
import com.caltavia.net_empregos.data.model.JobCategory;

import app.categories.CategoriesAdapter;

public abstract class RowCategoryBinding extends ViewDataBinding {
  public final CheckedTextView categoryName;

  public final ImageView categoryIcon;

  protected CategoriesAdapter.CategoryListener mListener;

  /**
   * The category whose name and icon the row shows; the subclass passes it to the listener on a
   * click.
   */
  protected JobCategory mJobCategory;

  /**
   * Boxed, so it may be null; the subclass unboxes null to false.
   */
  protected Boolean mSelected;

  protected RowCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckedTextView categoryName, ImageView categoryIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryName = categoryName;
    this.categoryIcon = categoryIcon;
  }

  public abstract void setJobCategory(JobCategory jobCategory);

  public abstract void setListener(CategoriesAdapter.CategoryListener listener);

  public abstract void setSelected(Boolean selected);

  public static RowCategoryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, but uses the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowCategoryBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates row_category and returns the binding the library maps to that
    // layout. The cast relies on that binding extending this class.
    return (RowCategoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_category, root, attachToRoot, component);
  }
}
