/*
 * Holds typed references to every view in the activity_filter layout that carries an id, along
 * with static factories that either inflate that layout or attach to a view tree that is already
 * inflated. A subclass constructor fills the final fields with views it has already found, so
 * callers reach the search bar, lists, progress bar and retry text through these fields rather
 * than looking them up. Each factory that takes no component argument passes DataBindingUtil's
 * default component to the deprecated overload.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.torlalin.workometer_blue.R;

public abstract class ActivityFilterBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeFilterButton;

  @NonNull
  public final RecyclerView filtersRecyclerview;

  @NonNull
  public final ConstraintLayout full;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView resultRecyclerview;

  @NonNull
  public final EditText searchBar;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final TextView tryAgain;

  /**
   * Each view is stored once in a final field, so the set of views is fixed for the life of the
   * binding, and _localFieldCount passes straight to ViewDataBinding.
   */
  protected ActivityFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeFilterButton, RecyclerView filtersRecyclerview, ConstraintLayout full,
      ProgressBar progressBar, RecyclerView resultRecyclerview, EditText searchBar,
      FrameLayout searchContainer, TextView tryAgain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeFilterButton = closeFilterButton;
    this.filtersRecyclerview = filtersRecyclerview;
    this.full = full;
    this.progressBar = progressBar;
    this.resultRecyclerview = resultRecyclerview;
    this.searchBar = searchBar;
    this.searchContainer = searchContainer;
    this.tryAgain = tryAgain;
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root. When root is null, nothing
    // is attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_filter and returns the binding created for it,
    // cast to this type.
    return ViewDataBinding.<ActivityFilterBinding>inflateInternal(inflater, R.layout.activity_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the inflated tree stays detached and the
    // caller must add it to a parent.
    return ViewDataBinding.<ActivityFilterBinding>inflateInternal(inflater, R.layout.activity_filter, null, false, component);
  }

  public static ActivityFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding found for R.layout.activity_filter being an
    // ActivityFilterBinding, so view should be the root of that layout.
    return (ActivityFilterBinding)bind(component, view, R.layout.activity_filter);
  }
}
