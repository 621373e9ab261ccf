/*
 * Declares the binding for a session_favorite_item row: two text views plus two bindable
 * variables, a WorkplaceR whose text fills the row and a FavoriteWorkplaceClickListener that
 * receives it on click. The static inflate and bind factories pass R.layout.session_favorite_item
 * to the base ViewDataBinding. They use DataBindingUtil's default component unless a deprecated
 * overload is given one. The setters are abstract so a subclass can record the change and request
 * a rebind, and the getters return the stored values.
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
import net.torlalin.workometer_blue.ui.checkin.FavoriteWorkplaceClickListener;

public abstract class SessionFavoriteItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView sessionTitle;

  @NonNull
  public final TextView sessionWorkplace;

  /**
   * Workplace shown by the row, null until setWorkplace is called.
   */
  @Bindable
  protected WorkplaceR mWorkplace;

  /**
   * Receives row clicks; null until set.
   */
  @Bindable
  protected FavoriteWorkplaceClickListener mClicklistener;

  protected SessionFavoriteItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView sessionTitle, TextView sessionWorkplace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sessionTitle = sessionTitle;
    this.sessionWorkplace = sessionWorkplace;
  }

  public abstract void setWorkplace(@Nullable WorkplaceR workplace);

  @Nullable
  public WorkplaceR getWorkplace() {
    return mWorkplace;
  }

  public abstract void setClicklistener(@Nullable FavoriteWorkplaceClickListener clicklistener);

  @Nullable
  public FavoriteWorkplaceClickListener getClicklistener() {
    return mClicklistener;
  }

  /**
   * Uses root for layout params and adds the view to root only when attachToRoot is true.
   */
  @NonNull
  public static SessionFavoriteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SessionFavoriteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SessionFavoriteItemBinding>inflateInternal(inflater, R.layout.session_favorite_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static SessionFavoriteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SessionFavoriteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SessionFavoriteItemBinding>inflateInternal(inflater, R.layout.session_favorite_item, null, false, component);
  }

  /**
   * Wraps an existing view inflated from session_favorite_item.
   */
  public static SessionFavoriteItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SessionFavoriteItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (SessionFavoriteItemBinding)bind(component, view, R.layout.session_favorite_item);
  }
}
