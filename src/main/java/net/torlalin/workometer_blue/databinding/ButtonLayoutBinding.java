/*
 * Declares the binding for the button_layout layout: a bottom ConstraintLayout, a reserve
 * MaterialButton, and two bindable variables whose setters a subclass supplies. The static inflate
 * and bind methods inflate or attach to that layout through ViewDataBinding. They return the
 * binding typed as this class.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.Resource;
import net.torlalin.workometer_blue.data.entity.WorkplaceR;

public abstract class ButtonLayoutBinding extends ViewDataBinding {
  /**
   * Protected so the implementing subclass can read it while binding; the getter returns it as
   * last set.
   */
  @Bindable protected Resource mResourceLoading;

  @Bindable protected WorkplaceR mWorkplaceButton;

  @NonNull
  public final ConstraintLayout buttonBottom;

  @NonNull
  public final MaterialButton reserveButton;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks.
   */
  protected ButtonLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout buttonBottom, MaterialButton reserveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBottom = buttonBottom;
    this.reserveButton = reserveButton;
  }

  public abstract void setResourceLoading(@Nullable Resource resourceLoading);

  @Nullable
  public Resource getResourceLoading() {
    return mResourceLoading;
  }

  public abstract void setWorkplaceButton(@Nullable WorkplaceR workplaceButton);

  @Nullable
  public WorkplaceR getWorkplaceButton() {
    return mWorkplaceButton;
  }

  @NonNull
  public static ButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent set through DataBindingUtil, which is null when none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.button_layout under root and builds the binding for the
    // inflated view.
    return ViewDataBinding.<ButtonLayoutBinding>inflateInternal(inflater, R.layout.button_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<ButtonLayoutBinding>inflateInternal(inflater, R.layout.button_layout, null, false, component);
  }

  public static ButtonLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ButtonLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view as the button_layout layout and casts it to this type.
    return (ButtonLayoutBinding)bind(component, view, R.layout.button_layout);
  }
}
