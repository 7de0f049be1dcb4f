/*
 * Holds typed references to the four views of the training detail layout and inflates that layout.
 * The single-argument inflate passes the default binding component to the deprecated overload,
 * which inflates the layout with no parent and without attaching it, so the caller must add the
 * returned root view to a container or window itself. Subclasses hand the found views to the
 * protected constructor, which stores them in the final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.caltavia.net_empregos.R;

public abstract class ActivityTrainingDetailBinding extends ViewDataBinding {
  public final FrameLayout adContainer;

  public final View adDivider;

  public final FrameLayout container;

  public final ConstraintLayout rootLayout;

  protected ActivityTrainingDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adContainer, View adDivider, FrameLayout container, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adContainer = adContainer;
    this.adDivider = adDivider;
    this.container = container;
    this.rootLayout = rootLayout;
  }

  public static ActivityTrainingDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTrainingDetailBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<ActivityTrainingDetailBinding>inflateInternal(inflater, R.layout.activity_training_detail, null, false, component);
  }
}
