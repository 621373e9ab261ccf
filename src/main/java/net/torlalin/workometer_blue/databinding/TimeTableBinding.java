/*
 * Holds the views of the time_table layout as final fields and the now variable, and creates the
 * binding through its static methods. Both inflate paths and bind pass R.layout.time_table to the
 * ViewDataBinding helpers. Those helpers build the concrete subclass, whose constructor supplies
 * every view to the constructor here. The overloads without a component use DataBindingUtil's
 * default component. setNow is left to the subclass, while getNow reads the mNow field kept in
 * this class.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;

import org.threeten.bp.OffsetDateTime;

/**
 * Binding for the time_table layout: the bar the bookings are painted on, seven guidelines with a
 * line each, and four hour labels. The now variable is only stored; TimeTableView writes the
 * labels itself.
 */
public abstract class TimeTableBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final View line7;

  @NonNull
  public final View reservationView;

  @NonNull
  public final TextView textHour1;

  @NonNull
  public final TextView textHour2;

  @NonNull
  public final TextView textHour3;

  @NonNull
  public final TextView textHour4;

  /**
   * Shared by getNow and the subclass's setNow; it starts null until a value is set.
   */
  @Bindable
  protected OffsetDateTime mNow;

  /**
   * The subclass passes the views it mapped in exactly this order; since many parameters share a
   * type, swapping two would compile and still bind the wrong view.
   */
  protected TimeTableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideline1, Guideline guideline2, Guideline guideline3, Guideline guideline4,
      Guideline guideline5, Guideline guideline6, Guideline guideline7, View line1, View line2,
      View line3, View line4, View line5, View line6, View line7, View reservationView,
      TextView textHour1, TextView textHour2, TextView textHour3, TextView textHour4) {
    // _localFieldCount sizes the base class's table of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.line7 = line7;
    this.reservationView = reservationView;
    this.textHour1 = textHour1;
    this.textHour2 = textHour2;
    this.textHour3 = textHour3;
    this.textHour4 = textHour4;
  }

  /**
   * Implemented by the subclass; the value may be null.
   */
  public abstract void setNow(@Nullable OffsetDateTime now);

  @Nullable
  public OffsetDateTime getNow() {
    // Returns whatever was last stored in mNow, or null before the first setNow.
    return mNow;
  }

  @NonNull
  public static TimeTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with DataBindingUtil.getDefaultComponent(), which is null unless a default
    // component was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the view is not added to it.
    return ViewDataBinding.<TimeTableBinding>inflateInternal(inflater, R.layout.time_table, root, attachToRoot, component);
  }

  @NonNull
  public static TimeTableBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent path: the view is inflated detached, with no layout params from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TimeTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned root view is not attached to anything.
    return ViewDataBinding.<TimeTableBinding>inflateInternal(inflater, R.layout.time_table, null, false, component);
  }

  public static TimeTableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TimeTableBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed by R.layout.time_table, and the cast relies on it giving a
    // TimeTableBinding.
    return (TimeTableBinding)bind(component, view, R.layout.time_table);
  }
}
