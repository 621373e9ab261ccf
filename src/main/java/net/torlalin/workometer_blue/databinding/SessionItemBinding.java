/*
 * Declares the binding for a session_item row with three text views and three bindable variables:
 * a WorkplaceSessionR, its WorkplaceR and a SessionClickListener. The static inflate and bind
 * factories pass R.layout.session_item to the base ViewDataBinding. They use DataBindingUtil's
 * default component unless a deprecated overload is given one. The abstract setters let a subclass
 * record which variable changed and request a rebind, and the getters return whatever was last
 * stored.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.entity.WorkplaceR;
import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR;
import net.torlalin.workometer_blue.ui.checkin.SessionClickListener;

public abstract class SessionItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView sessionLocation;

  @NonNull
  public final TextView sessionTitle;

  @NonNull
  public final TextView sessionWorkplace;

  /**
   * Each bindable field stays null until its setter runs.
   */
  @Bindable
  protected WorkplaceSessionR mSession;

  @Bindable
  protected WorkplaceR mWorkplace;

  @Bindable
  protected SessionClickListener mClicklistener;

  /**
   * Parameter order is location, title, workplace; a subclass must pass the views in this order.
   */
  protected SessionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView sessionLocation, TextView sessionTitle, TextView sessionWorkplace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sessionLocation = sessionLocation;
    this.sessionTitle = sessionTitle;
    this.sessionWorkplace = sessionWorkplace;
  }

  public abstract void setSession(@Nullable WorkplaceSessionR session);

  @Nullable
  public WorkplaceSessionR getSession() {
    return mSession;
  }

  public abstract void setWorkplace(@Nullable WorkplaceR workplace);

  @Nullable
  public WorkplaceR getWorkplace() {
    return mWorkplace;
  }

  public abstract void setClicklistener(@Nullable SessionClickListener clicklistener);

  @Nullable
  public SessionClickListener getClicklistener() {
    return mClicklistener;
  }

  /**
   * Uses root for layout params and adds the row to it only when attachToRoot is true.
   */
  @NonNull
  public static SessionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SessionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SessionItemBinding>inflateInternal(inflater, R.layout.session_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no parent layout params apply.
   */
  @NonNull
  public static SessionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SessionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SessionItemBinding>inflateInternal(inflater, R.layout.session_item, null, false, component);
  }

  /**
   * Binds a view already inflated from session_item.
   */
  public static SessionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SessionItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SessionItemBinding)bind(component, view, R.layout.session_item);
  }
}
