/*
 * Declares the typed view handle for the list_header layout: a single header title text view and
 * no bindable variables. The static inflate and bind overloads all end in ViewDataBinding with the
 * list_header layout id. When no component is passed, they use DataBindingUtil's default
 * component.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;

public abstract class ListHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerTitle;

  /**
   * A subclass supplies the observed-field count and the title view found in the inflated layout.
   */
  protected ListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerTitle = headerTitle;
  }

  @NonNull
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the header is added to root; with false, root only provides layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListHeaderBinding>inflateInternal(inflater, R.layout.list_header, root, attachToRoot, component);
  }

  @NonNull
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach; the caller adds the header where it is needed.
    return ViewDataBinding.<ListHeaderBinding>inflateInternal(inflater, R.layout.list_header, null, false, component);
  }

  public static ListHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree that was inflated from list_header.
    return (ListHeaderBinding)bind(component, view, R.layout.list_header);
  }
}
