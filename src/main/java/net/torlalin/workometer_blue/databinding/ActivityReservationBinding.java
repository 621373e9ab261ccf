/*
 * Exposes typed references to the views of the activity_reservation layout together with one
 * bindable Location variable. A subclass constructor supplies the views, each stored in a final
 * field. setLocation is abstract, so the subclass decides how storing a location refreshes the
 * views, while getLocation here simply returns the stored value. The static factories inflate the
 * layout or bind an existing view, and those without a component argument pass DataBindingUtil's
 * default component.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.shawnlin.numberpicker.NumberPicker;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.Location;

public abstract class ActivityReservationBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressTv;

  /**
   * The dividers are typed as plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View attendantsDivider;

  @NonNull
  public final ImageView attendantsIv;

  @NonNull
  public final MaterialButton dismissButton;

  @NonNull
  public final TextView floorTv;

  @NonNull
  public final View locationDivider;

  @NonNull
  public final ImageView locationIv;

  @NonNull
  public final TextView locationTv;

  @NonNull
  public final View priceDivider;

  @NonNull
  public final ImageView priceIv;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView reservationAttendantsText;

  /**
   * This is the NumberPicker from the com.shawnlin library, not android.widget.NumberPicker, so
   * its methods follow that library's API.
   */
  @NonNull
  public final NumberPicker reservationAttendantsValue;

  @NonNull
  public final TextView reservationEndDate;

  @NonNull
  public final TextView reservationEndTime;

  @NonNull
  public final TextView reservationPriceText;

  @NonNull
  public final TextView reservationPriceValue;

  @NonNull
  public final TextView reservationRoomName;

  @NonNull
  public final TextView reservationStartDate;

  @NonNull
  public final TextView reservationStartTime;

  /**
   * The title is an EditText, so the user can edit it on this screen, unlike the TextView title in
   * the detail binding.
   */
  @NonNull
  public final EditText reservationTitle;

  @NonNull
  public final ConstraintLayout reservationView;

  /**
   * reserveButton, saveButton and dismissButton are all MaterialButton, and nothing in this class
   * sets their listeners or visibility.
   */
  @NonNull
  public final MaterialButton reserveButton;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final View timeDivider;

  @NonNull
  public final ImageView timeIv;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final View warningDivider;

  @NonNull
  public final ImageView warningIcon;

  @NonNull
  public final TextView warningText;

  @Bindable
  protected Location mLocation;

  /**
   * The parameter order must match the order the subclass passes its array slots in, because the
   * views are matched by position, not by name.
   */
  protected ActivityReservationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addressTv, View attendantsDivider, ImageView attendantsIv, MaterialButton dismissButton,
      TextView floorTv, View locationDivider, ImageView locationIv, TextView locationTv,
      View priceDivider, ImageView priceIv, ProgressBar progressbar,
      TextView reservationAttendantsText, NumberPicker reservationAttendantsValue,
      TextView reservationEndDate, TextView reservationEndTime, TextView reservationPriceText,
      TextView reservationPriceValue, TextView reservationRoomName, TextView reservationStartDate,
      TextView reservationStartTime, EditText reservationTitle, ConstraintLayout reservationView,
      MaterialButton reserveButton, MaterialButton saveButton, View timeDivider, ImageView timeIv,
      View titleDivider, View warningDivider, ImageView warningIcon, TextView warningText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressTv = addressTv;
    this.attendantsDivider = attendantsDivider;
    this.attendantsIv = attendantsIv;
    this.dismissButton = dismissButton;
    this.floorTv = floorTv;
    this.locationDivider = locationDivider;
    this.locationIv = locationIv;
    this.locationTv = locationTv;
    this.priceDivider = priceDivider;
    this.priceIv = priceIv;
    this.progressbar = progressbar;
    this.reservationAttendantsText = reservationAttendantsText;
    this.reservationAttendantsValue = reservationAttendantsValue;
    this.reservationEndDate = reservationEndDate;
    this.reservationEndTime = reservationEndTime;
    this.reservationPriceText = reservationPriceText;
    this.reservationPriceValue = reservationPriceValue;
    this.reservationRoomName = reservationRoomName;
    this.reservationStartDate = reservationStartDate;
    this.reservationStartTime = reservationStartTime;
    this.reservationTitle = reservationTitle;
    this.reservationView = reservationView;
    this.reserveButton = reserveButton;
    this.saveButton = saveButton;
    this.timeDivider = timeDivider;
    this.timeIv = timeIv;
    this.titleDivider = titleDivider;
    this.warningDivider = warningDivider;
    this.warningIcon = warningIcon;
    this.warningText = warningText;
  }

  /**
   * Implementations are expected to store the location and schedule a rebind so that views derived
   * from it are refreshed.
   */
  public abstract void setLocation(@Nullable Location location);

  @Nullable
  public Location getLocation() {
    // Returns the value last passed to setLocation, or null if it was never set.
    return mLocation;
  }

  @NonNull
  public static ActivityReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root. A null root leaves it
    // detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_reservation through inflateInternal and returns the binding cast
    // to this type.
    return ViewDataBinding.<ActivityReservationBinding>inflateInternal(inflater, R.layout.activity_reservation, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReservationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the caller must attach the returned root view.
    return ViewDataBinding.<ActivityReservationBinding>inflateInternal(inflater, R.layout.activity_reservation, null, false, component);
  }

  public static ActivityReservationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReservationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an activity_reservation layout, so that the binding
    // found for it has this type.
    return (ActivityReservationBinding)bind(component, view, R.layout.activity_reservation);
  }
}
