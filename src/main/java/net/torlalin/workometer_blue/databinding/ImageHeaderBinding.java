/*
 * Declares the typed view handles and one bindable workplace for the image_header layout, whose
 * root is a MotionLayout. It exposes the back and favorite icons, the background image, the
 * gradient view and the title as final fields. The static inflate and bind overloads all end in
 * ViewDataBinding with the image_header layout id, using DataBindingUtil's default component when
 * none is passed.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.entity.WorkplaceR;

public abstract class ImageHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView backgroundIv;

  @NonNull
  public final MotionLayout containerMl;

  @NonNull
  public final ImageView favoriteIv;

  @NonNull
  public final View gradient;

  @NonNull
  public final TextView titleTv;

  /**
   * Holds the workplace shown in the header; it is null until setWorkplaceHeader runs, and
   * ImageHeaderBindingImpl reads it to fill the views.
   */
  @Bindable
  protected WorkplaceR mWorkplaceHeader;

  /**
   * The view arguments must come in the same order as the fields; ImageHeaderBindingImpl casts
   * each one from its mapped slot.
   */
  protected ImageHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIv, ImageView backgroundIv, MotionLayout containerMl, ImageView favoriteIv,
      View gradient, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIv = backIv;
    this.backgroundIv = backgroundIv;
    this.containerMl = containerMl;
    this.favoriteIv = favoriteIv;
    this.gradient = gradient;
    this.titleTv = titleTv;
  }

  public abstract void setWorkplaceHeader(@Nullable WorkplaceR workplaceHeader);

  @Nullable
  public WorkplaceR getWorkplaceHeader() {
    return mWorkplaceHeader;
  }

  @NonNull
  public static ImageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated header is added to root or only sized by it.
    return ViewDataBinding.<ImageHeaderBinding>inflateInternal(inflater, R.layout.image_header, root, attachToRoot, component);
  }

  @NonNull
  public static ImageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ImageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must place the returned root
    // view.
    return ViewDataBinding.<ImageHeaderBinding>inflateInternal(inflater, R.layout.image_header, null, false, component);
  }

  public static ImageHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ImageHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree that was already inflated from image_header.
    return (ImageHeaderBinding)bind(component, view, R.layout.image_header);
  }
}
