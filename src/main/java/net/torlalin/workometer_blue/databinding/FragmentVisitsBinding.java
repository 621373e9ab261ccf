/*
 * Declares the typed view handles and bindable values for the fragment_visits layout: the
 * add-visit button, container, progress bar and visit list as final fields, plus a view model and
 * a status whose setters a subclass supplies. Every static inflate and bind overload ends in
 * ViewDataBinding with the fragment_visits layout id. The overloads that take no component use
 * DataBindingUtil's default component.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.Status;
import net.torlalin.workometer_blue.ui.visits.VisitsViewModel;

public abstract class FragmentVisitsBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton addVisit;

  @NonNull
  public final ConstraintLayout containerFr;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final RecyclerView visitList;

  /**
   * Returned as-is by getViewmodel, so it is null until setViewmodel runs.
   */
  @Bindable
  protected VisitsViewModel mViewmodel;

  @Bindable
  protected Status mStatus;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks;
   * FragmentVisitsBindingImpl passes 0.
   */
  protected FragmentVisitsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton addVisit, ConstraintLayout containerFr, ProgressBar progressbar,
      RecyclerView visitList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addVisit = addVisit;
    this.containerFr = containerFr;
    this.progressbar = progressbar;
    this.visitList = visitList;
  }

  public abstract void setViewmodel(@Nullable VisitsViewModel viewmodel);

  @Nullable
  public VisitsViewModel getViewmodel() {
    return mViewmodel;
  }

  public abstract void setStatus(@Nullable Status status);

  @Nullable
  public Status getStatus() {
    return mStatus;
  }

  @NonNull
  public static FragmentVisitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVisitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVisitsBinding>inflateInternal(inflater, R.layout.fragment_visits, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVisitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVisitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add the root view to a
    // container.
    return ViewDataBinding.<FragmentVisitsBinding>inflateInternal(inflater, R.layout.fragment_visits, null, false, component);
  }

  public static FragmentVisitsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVisitsBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view tree that was already inflated from fragment_visits instead of inflating a new
    // one.
    return (FragmentVisitsBinding)bind(component, view, R.layout.fragment_visits);
  }
}
