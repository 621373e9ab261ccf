/*
 * Holds the single text view of the dialog_denied_permission_info layout and offers static
 * factories that either inflate that layout or wrap a view already inflated from it. The binding
 * has no variables, so callers set the text on permissionInfoTv themselves after getting an
 * instance.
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

public abstract class DialogDeniedPermissionInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView permissionInfoTv;

  /**
   * Receives the text view from its concrete subclass; zero observable fields are expected,
   * because the layout binds no data.
   */
  protected DialogDeniedPermissionInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView permissionInfoTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.permissionInfoTv = permissionInfoTv;
  }

  /**
   * Inflates with no parent and no attach, so the caller is responsible for placing the root, for
   * example as a dialog's content.
   */
  @NonNull
  public static DialogDeniedPermissionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static DialogDeniedPermissionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<DialogDeniedPermissionInfoBinding>inflateInternal(inflater, 
      R.layout.dialog_denied_permission_info, null, false, bindingComponent);
  }

  @NonNull
  public static DialogDeniedPermissionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static DialogDeniedPermissionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<DialogDeniedPermissionInfoBinding>inflateInternal(inflater, R.layout.dialog_denied_permission_info, root, attachToRoot, bindingComponent);
  }

  /**
   * Expects the root view of dialog_denied_permission_info and returns the binding for it without
   * inflating anything.
   */
  @NonNull
  public static DialogDeniedPermissionInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #bind(View)}
   */
  @NonNull
  @Deprecated
  public static DialogDeniedPermissionInfoBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (DialogDeniedPermissionInfoBinding)bind(bindingComponent, view, R.layout.dialog_denied_permission_info);
  }
}
