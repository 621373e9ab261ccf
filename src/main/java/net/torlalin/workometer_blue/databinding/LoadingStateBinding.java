/*
 * Declares the binding for the loading_state layout: final references to its seven views plus the
 * bindable Resource that drives their visibility. Callers get an instance through the static
 * inflate or bind factories, which all pass R.layout.loading_state to the base ViewDataBinding.
 * The overloads without a component use DataBindingUtil's default component. Setting the Resource
 * is abstract so that a subclass can record the change and schedule the view update, while the
 * getter only reads back the stored value.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.Resource;
import net.torlalin.workometer_blue.ui.components.NoTouchRelativeLayout;

public abstract class LoadingStateBinding extends ViewDataBinding {
  @NonNull
  public final NoTouchRelativeLayout containerProgressBar;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final TextView oopsTv;

  @NonNull
  public final TextView pleaseTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView smthWrongTv;

  @NonNull
  public final Button tryAgainBtn;

  /**
   * Last Resource passed to setResourceLoading; it stays null until a caller sets one, and null is
   * a legal value.
   */
  @Bindable
  protected Resource mResourceLoading;

  protected LoadingStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NoTouchRelativeLayout containerProgressBar, RelativeLayout loadingLayout, TextView oopsTv,
      TextView pleaseTv, ProgressBar progressBar, TextView smthWrongTv, Button tryAgainBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerProgressBar = containerProgressBar;
    this.loadingLayout = loadingLayout;
    this.oopsTv = oopsTv;
    this.pleaseTv = pleaseTv;
    this.progressBar = progressBar;
    this.smthWrongTv = smthWrongTv;
    this.tryAgainBtn = tryAgainBtn;
  }

  public abstract void setResourceLoading(@Nullable Resource resourceLoading);

  @Nullable
  public Resource getResourceLoading() {
    return mResourceLoading;
  }

  /**
   * Uses root for layout params and adds the inflated view to root only when attachToRoot is true.
   */
  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoadingStateBinding>inflateInternal(inflater, R.layout.loading_state, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the view is neither attached nor given parent layout params.
   */
  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LoadingStateBinding>inflateInternal(inflater, R.layout.loading_state, null, false, component);
  }

  /**
   * Wraps a view already inflated from loading_state rather than inflating a new one.
   */
  public static LoadingStateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoadingStateBinding bind(@NonNull View view, @Nullable Object component) {
    return (LoadingStateBinding)bind(component, view, R.layout.loading_state);
  }
}
