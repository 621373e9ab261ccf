/*
 * Holds typed references to the views of the content_scrolling layout and six bindable variables
 * that describe one workplace, its category, workspace and location, whether a session is active,
 * and a view model. The setters are abstract; ContentScrollingBindingImpl implements them so that
 * each change is recorded and the views are refreshed on a later pass. The getters return the
 * stored fields. Callers get an instance from inflate or bind, then set the variables; until then
 * the views show no workplace data.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.entity.CategoryR;
import net.torlalin.workometer_blue.data.entity.LocationR;
import net.torlalin.workometer_blue.data.entity.WorkplaceR;
import net.torlalin.workometer_blue.data.entity.WorkspaceR;
import net.torlalin.workometer_blue.ui.components.CustomNestedScrollView;
import net.torlalin.workometer_blue.ui.components.TimeTableView;
import net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceViewModel;

public abstract class ContentScrollingBinding extends ViewDataBinding {
  @NonNull
  public final TextView categoryTv;

  @NonNull
  public final Button checkinButton;

  @NonNull
  public final Button checkoutButton;

  @NonNull
  public final ConstraintLayout contentConstraintL;

  @NonNull
  public final TextView descriptionTv;

  @NonNull
  public final TextView floorTv;

  @NonNull
  public final Guideline guideline36;

  @NonNull
  public final Guideline guideline36End;

  @NonNull
  public final Guideline guideline64;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final TextView locationAddressTv;

  @NonNull
  public final ImageView locationIv;

  @NonNull
  public final TextView locationNameTv;

  @NonNull
  public final ImageView mapView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView noticeTv;

  @NonNull
  public final CustomNestedScrollView scrollable;

  @NonNull
  public final ImageView seatIv;

  @NonNull
  public final TextView seatsTv;

  @NonNull
  public final TextView tagCodeTv;

  @NonNull
  public final TimeTableView timeline;

  /**
   * Each variable should be assigned through its setter, which flags the change and schedules a
   * rebind; writing the protected field directly changes nothing on screen until another change
   * triggers a rebind.
   */
  @Bindable
  protected WorkplaceR mWorkplaceScroll;

  @Bindable
  protected CategoryR mCategoryScroll;

  @Bindable
  protected WorkspaceR mWorkspaceScroll;

  @Bindable
  protected LocationR mLocationScroll;

  /**
   * Boxed so it can be null; the binding pass unboxes null as false, which shows the check-in
   * button rather than check-out.
   */
  @Bindable
  protected Boolean mHasActiveSession;

  @Bindable
  protected DetailWorkplaceViewModel mViewModel;

  /**
   * The subclass supplies the views from its mapped bindings array; _localFieldCount is how many
   * observable fields the binding watches, and ContentScrollingBindingImpl passes zero.
   */
  protected ContentScrollingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView categoryTv, Button checkinButton, Button checkoutButton,
      ConstraintLayout contentConstraintL, TextView descriptionTv, TextView floorTv,
      Guideline guideline36, Guideline guideline36End, Guideline guideline64,
      Guideline guidelineEnd, TextView locationAddressTv, ImageView locationIv,
      TextView locationNameTv, ImageView mapView, TextView nameTv, TextView noticeTv,
      CustomNestedScrollView scrollable, ImageView seatIv, TextView seatsTv, TextView tagCodeTv,
      TimeTableView timeline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.categoryTv = categoryTv;
    this.checkinButton = checkinButton;
    this.checkoutButton = checkoutButton;
    this.contentConstraintL = contentConstraintL;
    this.descriptionTv = descriptionTv;
    this.floorTv = floorTv;
    this.guideline36 = guideline36;
    this.guideline36End = guideline36End;
    this.guideline64 = guideline64;
    this.guidelineEnd = guidelineEnd;
    this.locationAddressTv = locationAddressTv;
    this.locationIv = locationIv;
    this.locationNameTv = locationNameTv;
    this.mapView = mapView;
    this.nameTv = nameTv;
    this.noticeTv = noticeTv;
    this.scrollable = scrollable;
    this.seatIv = seatIv;
    this.seatsTv = seatsTv;
    this.tagCodeTv = tagCodeTv;
    this.timeline = timeline;
  }

  /**
   * Every setter is implemented in ContentScrollingBindingImpl, which stores the value, sets that
   * variable's dirty bit, notifies listeners and requests a rebind.
   */
  public abstract void setWorkplaceScroll(@Nullable WorkplaceR WorkplaceScroll);

  @Nullable
  public WorkplaceR getWorkplaceScroll() {
    return mWorkplaceScroll;
  }

  public abstract void setCategoryScroll(@Nullable CategoryR CategoryScroll);

  @Nullable
  public CategoryR getCategoryScroll() {
    return mCategoryScroll;
  }

  public abstract void setWorkspaceScroll(@Nullable WorkspaceR WorkspaceScroll);

  @Nullable
  public WorkspaceR getWorkspaceScroll() {
    return mWorkspaceScroll;
  }

  public abstract void setLocationScroll(@Nullable LocationR LocationScroll);

  @Nullable
  public LocationR getLocationScroll() {
    return mLocationScroll;
  }

  public abstract void setHasActiveSession(@Nullable Boolean HasActiveSession);

  @Nullable
  public Boolean getHasActiveSession() {
    return mHasActiveSession;
  }

  public abstract void setViewModel(@Nullable DetailWorkplaceViewModel ViewModel);

  @Nullable
  public DetailWorkplaceViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with no parent and no attach, so layout parameters from a parent container are not
   * applied to the root.
   */
  @NonNull
  public static ContentScrollingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static ContentScrollingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // inflateInternal inflates R.layout.content_scrolling and returns the binding tied to its root
    // view.
    return ViewDataBinding.<ContentScrollingBinding>inflateInternal(inflater, 
      R.layout.content_scrolling, null, false, bindingComponent);
  }

  /**
   * Passing a root lets the inflater apply that parent's layout parameters; attachToRoot decides
   * whether the new view is also added to it.
   */
  @NonNull
  public static ContentScrollingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @NonNull
  @Deprecated
  public static ContentScrollingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ContentScrollingBinding>inflateInternal(inflater, R.layout.content_scrolling, root, attachToRoot, bindingComponent);
  }

  /**
   * Wraps a view that already exists instead of inflating one; the view is expected to be the root
   * of the content_scrolling layout.
   */
  @NonNull
  public static ContentScrollingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated use {@link #bind(View)}
   */
  @NonNull
  @Deprecated
  public static ContentScrollingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds because the layout id selects the ContentScrollingBinding type.
    return (ContentScrollingBinding)bind(bindingComponent, view, R.layout.content_scrolling);
  }
}
