/*
 * Exposes the check-in screen layout as a data-binding class: the layout's views are final fields,
 * and it keeps five bindable variables, four load statuses and a CheckinViewModel. The setters are
 * abstract, so a concrete subclass decides how a new value reaches the views; the getters here
 * only return what those setters stored. Every static inflate and bind method routes to
 * ViewDataBinding with R.layout.fragment_checkin, so any instance obtained through them is tied to
 * that one layout.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.Status;
import net.torlalin.workometer_blue.ui.checkin.CheckinViewModel;

/**
 * The class is abstract and its constructor protected, so callers get instances from the static
 * inflate or bind methods.
 */
public abstract class FragmentCheckinBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout checkinConstraint;

  @NonNull
  public final ConstraintLayout checkinLayout;

  @NonNull
  public final ProgressBar checkinProgressBar;

  @NonNull
  public final ScrollView checkinScrollView;

  @NonNull
  public final RecyclerView favoriteList;

  @NonNull
  public final RecyclerView locationList;

  @NonNull
  public final MaterialButton scanBtn;

  @NonNull
  public final RecyclerView sessionList;

  @NonNull
  public final MaterialButton startBtn;

  @NonNull
  public final EditText tagCodeTv;

  @Bindable
  protected Status mCheckinStatus;

  @Bindable
  protected Status mSessionStatus;

  @Bindable
  protected Status mFavoriteStatus;

  @Bindable
  protected Status mLocationStatus;

  /**
   * The view model sits beside the statuses; the subclass reads it when a button is clicked.
   */
  @Bindable
  protected CheckinViewModel mViewmodel;

  /**
   * Receives each view already located by the subclass and stores it once; the fields are final,
   * so a binding never switches to another view later.
   */
  protected FragmentCheckinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout checkinConstraint, ConstraintLayout checkinLayout,
      ProgressBar checkinProgressBar, ScrollView checkinScrollView, RecyclerView favoriteList,
      RecyclerView locationList, MaterialButton scanBtn, RecyclerView sessionList,
      MaterialButton startBtn, EditText tagCodeTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkinConstraint = checkinConstraint;
    this.checkinLayout = checkinLayout;
    this.checkinProgressBar = checkinProgressBar;
    this.checkinScrollView = checkinScrollView;
    this.favoriteList = favoriteList;
    this.locationList = locationList;
    this.scanBtn = scanBtn;
    this.sessionList = sessionList;
    this.startBtn = startBtn;
    this.tagCodeTv = tagCodeTv;
  }

  /**
   * Abstract: the subclass stores the status, marks it dirty and asks for a rebind.
   */
  public abstract void setCheckinStatus(@Nullable Status CheckinStatus);

  /**
   * Returns the last stored status, or null if none has been set yet.
   */
  @Nullable
  public Status getCheckinStatus() {
    return mCheckinStatus;
  }

  public abstract void setSessionStatus(@Nullable Status SessionStatus);

  @Nullable
  public Status getSessionStatus() {
    return mSessionStatus;
  }

  public abstract void setFavoriteStatus(@Nullable Status FavoriteStatus);

  @Nullable
  public Status getFavoriteStatus() {
    return mFavoriteStatus;
  }

  public abstract void setLocationStatus(@Nullable Status LocationStatus);

  @Nullable
  public Status getLocationStatus() {
    return mLocationStatus;
  }

  public abstract void setViewmodel(@Nullable CheckinViewModel Viewmodel);

  @Nullable
  public CheckinViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Supplies DataBindingUtil's default component and delegates to the four-argument form.
   */
  @NonNull
  public static FragmentCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the caller must add the
    // returned view itself.
    return ViewDataBinding.<FragmentCheckinBinding>inflateInternal(inflater, R.layout.fragment_checkin, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attachToRoot false, so the returned root view is not placed in any
    // parent.
    return ViewDataBinding.<FragmentCheckinBinding>inflateInternal(inflater, R.layout.fragment_checkin, null, false, component);
  }

  @NonNull
  public static FragmentCheckinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCheckinBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects a view that was inflated from R.layout.fragment_checkin.
    return (FragmentCheckinBinding)bind(component, view, R.layout.fragment_checkin);
  }
}
