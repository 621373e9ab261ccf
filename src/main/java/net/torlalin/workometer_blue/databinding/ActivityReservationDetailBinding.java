/*
 * Exposes typed references to the views of the activity_reservation_detail layout together with
 * one bindable Location variable. A subclass constructor supplies the views, which are stored in
 * final fields. setLocation is left abstract, while getLocation returns the stored value. The
 * static factories inflate the layout or bind an existing view, and those without a component
 * argument delegate with DataBindingUtil's default component. Unlike the editing screen, every
 * text field here, title included, is a TextView, and the actions are exposed as five buttons.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.Location;

public abstract class ActivityReservationDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressTv;

  @NonNull
  public final View attendantsDivider;

  @NonNull
  public final ImageView attendantsIv;

  @NonNull
  public final TextView attendantsTv;

  /**
   * cancelBtn, checkinBtn, checkoutBtn, editBtn and stopBtn are the five MaterialButton fields,
   * and this class sets neither their listeners nor their visibility.
   */
  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final MaterialButton checkinBtn;

  @NonNull
  public final MaterialButton checkoutBtn;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final MaterialButton editBtn;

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

  /**
   * Both pricePerHourTv and priceTv are exposed, and this class does not decide what text goes
   * into either one.
   */
  @NonNull
  public final TextView pricePerHourTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * The title here is a TextView, so the field type gives no input handling, unlike the EditText
   * title in the reservation binding.
   */
  @NonNull
  public final TextView reservationTitle;

  @NonNull
  public final ConstraintLayout reservationView;

  @NonNull
  public final TextView roomTv;

  @NonNull
  public final MaterialButton stopBtn;

  @NonNull
  public final View timeDivider;

  @NonNull
  public final ImageView timeIv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final View warningDivider;

  @NonNull
  public final ImageView warningIv;

  @NonNull
  public final TextView warningTv;

  @Bindable
  protected Location mLocation;

  /**
   * Views are matched to fields by argument position, so the subclass must pass them in exactly
   * this order.
   */
  protected ActivityReservationDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView addressTv, View attendantsDivider, ImageView attendantsIv,
      TextView attendantsTv, MaterialButton cancelBtn, MaterialButton checkinBtn,
      MaterialButton checkoutBtn, TextView dateTv, MaterialButton editBtn, TextView floorTv,
      View locationDivider, ImageView locationIv, TextView locationTv, View priceDivider,
      ImageView priceIv, TextView pricePerHourTv, TextView priceTv, ProgressBar progressbar,
      TextView reservationTitle, ConstraintLayout reservationView, TextView roomTv,
      MaterialButton stopBtn, View timeDivider, ImageView timeIv, TextView timeTv,
      View titleDivider, View warningDivider, ImageView warningIv, TextView warningTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressTv = addressTv;
    this.attendantsDivider = attendantsDivider;
    this.attendantsIv = attendantsIv;
    this.attendantsTv = attendantsTv;
    this.cancelBtn = cancelBtn;
    this.checkinBtn = checkinBtn;
    this.checkoutBtn = checkoutBtn;
    this.dateTv = dateTv;
    this.editBtn = editBtn;
    this.floorTv = floorTv;
    this.locationDivider = locationDivider;
    this.locationIv = locationIv;
    this.locationTv = locationTv;
    this.priceDivider = priceDivider;
    this.priceIv = priceIv;
    this.pricePerHourTv = pricePerHourTv;
    this.priceTv = priceTv;
    this.progressbar = progressbar;
    this.reservationTitle = reservationTitle;
    this.reservationView = reservationView;
    this.roomTv = roomTv;
    this.stopBtn = stopBtn;
    this.timeDivider = timeDivider;
    this.timeIv = timeIv;
    this.timeTv = timeTv;
    this.titleDivider = titleDivider;
    this.warningDivider = warningDivider;
    this.warningIv = warningIv;
    this.warningTv = warningTv;
  }

  /**
   * Implementations are expected to store the location and schedule a rebind for any view derived
   * from it.
   */
  public abstract void setLocation(@Nullable Location location);

  @Nullable
  public Location getLocation() {
    // Returns the last value given to setLocation, or null if none was given.
    return mLocation;
  }

  @NonNull
  public static ActivityReservationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root. A null root leaves it
    // detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReservationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_reservation_detail through inflateInternal and casts the result
    // to this type.
    return ViewDataBinding.<ActivityReservationDetailBinding>inflateInternal(inflater, R.layout.activity_reservation_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReservationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityReservationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root is not attached to any parent.
    return ViewDataBinding.<ActivityReservationDetailBinding>inflateInternal(inflater, R.layout.activity_reservation_detail, null, false, component);
  }

  public static ActivityReservationDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityReservationDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of an activity_reservation_detail layout.
    return (ActivityReservationDetailBinding)bind(component, view, R.layout.activity_reservation_detail);
  }
}
