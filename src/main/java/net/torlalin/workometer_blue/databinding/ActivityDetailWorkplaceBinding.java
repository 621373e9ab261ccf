/*
 * Declares the binding for the workplace detail layout. It holds final references to three
 * included layout bindings and a MotionLayout, plus seven bindable variables. A concrete subclass
 * implements the variable setters, and the getters return the stored fields. The static inflate
 * and bind methods all resolve to the same layout resource, either inflating it through
 * inflateInternal or attaching to an already inflated view. The overloads without a component fill
 * in DataBindingUtil's default component.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.Resource;
import net.torlalin.workometer_blue.data.entity.CategoryR;
import net.torlalin.workometer_blue.data.entity.LocationR;
import net.torlalin.workometer_blue.data.entity.WorkplaceR;
import net.torlalin.workometer_blue.data.entity.WorkspaceR;
import net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceViewModel;

public abstract class ActivityDetailWorkplaceBinding extends ViewDataBinding {
  /**
   * Bindings of included layouts, passed in by the subclass constructor and fixed for the
   * binding's lifetime.
   */
  @NonNull
  public final ButtonLayoutBinding buttonBottom;

  @NonNull
  public final LoadingStateBinding loadingLayout;

  @NonNull
  public final MotionLayout scrollScene;

  @NonNull
  public final ContentScrollingBinding scrollable;

  /**
   * Backing fields for the bindable variables; only the subclass setters write them, and the
   * getters below simply read them.
   */
  @Bindable
  protected Resource mResource;

  @Bindable
  protected WorkplaceR mWorkplace;

  @Bindable
  protected CategoryR mCategory;

  @Bindable
  protected WorkspaceR mWorkspace;

  @Bindable
  protected LocationR mLocation;

  @Bindable
  protected DetailWorkplaceViewModel mViewModel;

  /**
   * A boxed Boolean, so null is a possible value distinct from false.
   */
  @Bindable
  protected Boolean mHasActiveSession;

  /**
   * Passes the local field count on to ViewDataBinding and stores the four view references.
   */
  protected ActivityDetailWorkplaceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ButtonLayoutBinding buttonBottom, LoadingStateBinding loadingLayout,
      MotionLayout scrollScene, ContentScrollingBinding scrollable) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBottom = buttonBottom;
    this.loadingLayout = loadingLayout;
    this.scrollScene = scrollScene;
    this.scrollable = scrollable;
  }

  public abstract void setResource(@Nullable Resource resource);

  @Nullable
  public Resource getResource() {
    return mResource;
  }

  public abstract void setWorkplace(@Nullable WorkplaceR workplace);

  @Nullable
  public WorkplaceR getWorkplace() {
    return mWorkplace;
  }

  public abstract void setCategory(@Nullable CategoryR category);

  @Nullable
  public CategoryR getCategory() {
    return mCategory;
  }

  public abstract void setWorkspace(@Nullable WorkspaceR workspace);

  @Nullable
  public WorkspaceR getWorkspace() {
    return mWorkspace;
  }

  public abstract void setLocation(@Nullable LocationR location);

  @Nullable
  public LocationR getLocation() {
    return mLocation;
  }

  public abstract void setViewModel(@Nullable DetailWorkplaceViewModel viewModel);

  @Nullable
  public DetailWorkplaceViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setHasActiveSession(@Nullable Boolean hasActiveSession);

  @Nullable
  public Boolean getHasActiveSession() {
    return mHasActiveSession;
  }

  /**
   * Inflates into the given parent, attaching only when attachToRoot is true.
   */
  @NonNull
  public static ActivityDetailWorkplaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDetailWorkplaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDetailWorkplaceBinding>inflateInternal(inflater, R.layout.activity_detail_workplace, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDetailWorkplaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and never attaches.
   */
  @NonNull
  @Deprecated
  public static ActivityDetailWorkplaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityDetailWorkplaceBinding>inflateInternal(inflater, R.layout.activity_detail_workplace, null, false, component);
  }

  @NonNull
  public static ActivityDetailWorkplaceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding that ViewDataBinding finds or creates for a view laid out from this layout
   * resource.
   */
  @NonNull
  @Deprecated
  public static ActivityDetailWorkplaceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityDetailWorkplaceBinding)bind(component, view, R.layout.activity_detail_workplace);
  }
}
