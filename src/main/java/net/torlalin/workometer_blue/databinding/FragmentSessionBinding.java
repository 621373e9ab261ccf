/*
 * Exposes the views of the running-session layout and three bindable variables: a session, a
 * workplace and the CheckinViewModel type that the check-in screen also uses. One field,
 * sessionItem, is a nested SessionItemBinding, so its views are reached through that object and
 * not directly. The setters are abstract and left to a subclass, while the getters here return
 * what those setters stored. The static factories load or bind R.layout.fragment_session through
 * ViewDataBinding.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.entity.WorkplaceR;
import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR;
import net.torlalin.workometer_blue.ui.checkin.CheckinViewModel;

public abstract class FragmentSessionBinding extends ViewDataBinding {
  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final Guideline guideline36;

  @NonNull
  public final Guideline guideline36End;

  /**
   * This is a separate binding object, not a view, and this class passes none of its own variables
   * into it.
   */
  @NonNull
  public final SessionItemBinding sessionItem;

  @NonNull
  public final MaterialButton showOnMapButton;

  @NonNull
  public final MaterialButton stopButton;

  @NonNull
  public final TextView textview;

  /**
   * Session and workplace are separate variables, and neither is derived from the other here, so a
   * caller that needs both must set both.
   */
  @Bindable
  protected WorkplaceSessionR mSession;

  @Bindable
  protected WorkplaceR mWorkplace;

  @Bindable
  protected CheckinViewModel mViewmodel;

  /**
   * Receives the views and the nested binding already located by the subclass; every field is
   * final.
   */
  protected FragmentSessionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Chronometer chronometer, Guideline guideline36, Guideline guideline36End,
      SessionItemBinding sessionItem, MaterialButton showOnMapButton, MaterialButton stopButton,
      TextView textview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chronometer = chronometer;
    this.guideline36 = guideline36;
    this.guideline36End = guideline36End;
    this.sessionItem = sessionItem;
    this.showOnMapButton = showOnMapButton;
    this.stopButton = stopButton;
    this.textview = textview;
  }

  /**
   * Abstract: the subclass stores the value and triggers a rebind, and getSession returns null
   * until a session is set.
   */
  public abstract void setSession(@Nullable WorkplaceSessionR Session);

  @Nullable
  public WorkplaceSessionR getSession() {
    return mSession;
  }

  public abstract void setWorkplace(@Nullable WorkplaceR Workplace);

  @Nullable
  public WorkplaceR getWorkplace() {
    return mWorkplace;
  }

  public abstract void setViewmodel(@Nullable CheckinViewModel Viewmodel);

  @Nullable
  public CheckinViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FragmentSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller adds the view
    // itself.
    return ViewDataBinding.<FragmentSessionBinding>inflateInternal(inflater, R.layout.fragment_session, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the inflated view is not attached to any parent.
    return ViewDataBinding.<FragmentSessionBinding>inflateInternal(inflater, R.layout.fragment_session, null, false, component);
  }

  @NonNull
  public static FragmentSessionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSessionBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts to FragmentSessionBinding, so the view is expected to come from
    // R.layout.fragment_session.
    return (FragmentSessionBinding)bind(component, view, R.layout.fragment_session);
  }
}
