/*
 * Declares the binding for component_location_item. It exposes eight views as final fields, plus a
 * LocationR to show and a LocationClickListener to call on taps, with the setters left to a
 * subclass. The static inflate and bind methods create or attach the binding for that layout
 * through ViewDataBinding. They use the default DataBindingComponent unless one is passed.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.adapters.LocationClickListener;
import net.torlalin.workometer_blue.data.entity.LocationR;

public abstract class ComponentLocationItemBinding extends ViewDataBinding {
  /**
   * Protected so the subclass's bind and click code can read it; getLocation returns it as last
   * set.
   */
  @Bindable protected LocationR mLocation;

  /**
   * Held here and read by the subclass at click time, not during a bind pass.
   */
  @Bindable protected LocationClickListener mClicklistener;

  @NonNull
  public final TextView city;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView occupancy;

  @NonNull
  public final ImageView occupancyView;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView street;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Each view field is assigned once here from the views the subclass found in the inflated
   * layout.
   */
  protected ComponentLocationItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView city, TextView distance, TextView name, TextView occupancy,
      ImageView occupancyView, TextView price, TextView street, ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.city = city;
    this.distance = distance;
    this.name = name;
    this.occupancy = occupancy;
    this.occupancyView = occupancyView;
    this.price = price;
    this.street = street;
    this.thumbnail = thumbnail;
  }

  public abstract void setLocation(@Nullable LocationR location);

  @Nullable
  public LocationR getLocation() {
    return mLocation;
  }

  public abstract void setClicklistener(@Nullable LocationClickListener clicklistener);

  @Nullable
  public LocationClickListener getClicklistener() {
    return mClicklistener;
  }

  @NonNull
  public static ComponentLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent set through DataBindingUtil, which is null when none
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComponentLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.component_location_item under root, attaching only when attachToRoot is
    // true.
    return ViewDataBinding.<ComponentLocationItemBinding>inflateInternal(inflater, R.layout.component_location_item, root, attachToRoot, component);
  }

  @NonNull
  public static ComponentLocationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ComponentLocationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the root view where it
    // needs it.
    return ViewDataBinding.<ComponentLocationItemBinding>inflateInternal(inflater, R.layout.component_location_item, null, false, component);
  }

  public static ComponentLocationItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ComponentLocationItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for view as component_location_item and casts it to this type.
    return (ComponentLocationItemBinding)bind(component, view, R.layout.component_location_item);
  }
}
