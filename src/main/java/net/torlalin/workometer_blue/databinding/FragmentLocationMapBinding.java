/*
 * Gives typed access to the single MapView in the location map layout and has no bindable
 * variables. The static inflate and bind methods all load or bind R.layout.fragment_location_map
 * through ViewDataBinding. The overloads without a component argument pass DataBindingUtil's
 * default component on to the deprecated ones.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;

import net.torlalin.workometer_blue.R;

/**
 * The class is abstract and its constructor protected, so instances come from the static factory
 * methods.
 */
public abstract class FragmentLocationMapBinding extends ViewDataBinding {
  @NonNull
  public final MapView mapView;

  protected FragmentLocationMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MapView mapView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Only the reference is held here; this class forwards none of the host lifecycle calls that a
    // MapView relies on.
    this.mapView = mapView;
  }

  @NonNull
  public static FragmentLocationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLocationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLocationMapBinding>inflateInternal(inflater, R.layout.fragment_location_map, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLocationMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLocationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must place the returned root
    // view.
    return ViewDataBinding.<FragmentLocationMapBinding>inflateInternal(inflater, R.layout.fragment_location_map, null, false, component);
  }

  @NonNull
  public static FragmentLocationMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLocationMapBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view inflated from R.layout.fragment_location_map.
    return (FragmentLocationMapBinding)bind(component, view, R.layout.fragment_location_map);
  }
}
