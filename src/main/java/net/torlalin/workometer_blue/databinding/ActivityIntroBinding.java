/*
 * Binding base class for the intro screen: it exposes the pager, the dots row and the three
 * buttons of activity_intro as typed fields, and its static inflate and bind methods turn the
 * layout or an inflated view into the concrete binding.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import net.torlalin.workometer_blue.R;

/**
 * Holds the views of R.layout.activity_intro. The layout declares no variables; the three buttons
 * reach IntroActivity through android:onClick.
 */
public abstract class ActivityIntroBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout dotsLl;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button permissionButton;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Views arrive positionally in alphabetical field order, which ActivityIntroBindingImpl matches
   * by picking the right slot for each.
   */
  protected ActivityIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout dotsLl, Button nextButton, Button permissionButton, Button previousButton,
      ViewPager viewPager) {
    // Zero observable fields, since the layout binds no variables.
    super(_bindingComponent, _root, _localFieldCount);
    this.dotsLl = dotsLl;
    this.nextButton = nextButton;
    this.permissionButton = permissionButton;
    this.previousButton = previousButton;
    this.viewPager = viewPager;
  }

  /**
   * Like the other overloads, this defaults the component and ends in inflateInternal with the
   * activity_intro layout id.
   */
  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityIntroBinding>inflateInternal(inflater, R.layout.activity_intro, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, for a caller that adds the root view itself.
   */
  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIntroBinding>inflateInternal(inflater, R.layout.activity_intro, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_intro layout, or the cast in the overload
   * below cannot hold.
   */
  public static ActivityIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIntroBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityIntroBinding)bind(component, view, R.layout.activity_intro);
  }
}
