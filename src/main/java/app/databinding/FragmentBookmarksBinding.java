/*
 * Declares the bookmarks screen's views, a recycler list, its frame container and the included
 * loading-state binding, plus the BookmarksViewModel variable the layout reads. A subclass's
 * setViewModel writes mViewModel, and getViewModel returns it, null until a model is set. The
 * inflate overloads create a binding for fragment_bookmarks inside the given parent; the
 * three-argument form supplies the default binding component, and the view is attached only when
 * attachToRoot is true.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.bookmarks.BookmarksViewModel;

import com.caltavia.net_empregos.R;

public abstract class FragmentBookmarksBinding extends ViewDataBinding {
  public final RecyclerView bookmarksList;

  public final FrameLayout container;

  public final IncludeStatesBinding includeStates;

  protected BookmarksViewModel mViewModel;

  protected FragmentBookmarksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView bookmarksList, FrameLayout container, IncludeStatesBinding includeStates) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookmarksList = bookmarksList;
    this.container = container;
    this.includeStates = includeStates;
  }

  public BookmarksViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(BookmarksViewModel viewModel);

  public static FragmentBookmarksBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBookmarksBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<FragmentBookmarksBinding>inflateInternal(inflater, R.layout.fragment_bookmarks, root, attachToRoot, component);
  }
}
