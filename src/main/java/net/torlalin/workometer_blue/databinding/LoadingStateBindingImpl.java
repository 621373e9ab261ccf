/*
 * Connects one Resource to the visibility of the loading_state views. The setter stores the
 * Resource, sets a dirty bit and requests a rebind. executeBindings later takes and clears the
 * bits under the lock, derives three visibilities from the Resource's data and status, and applies
 * them when the Resource bit or the full-refresh bit is set. mDirtyFlags is read and written only
 * inside synchronized(this) blocks.
 */
package net.torlalin.workometer_blue.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.data.Resource;
import net.torlalin.workometer_blue.data.Status;

public class LoadingStateBindingImpl extends LoadingStateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public LoadingStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings gathers the layout's seven views into an array by index; with no includes and no
    // extra id map, the array order decides which view each field receives.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private LoadingStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Index 0 is loadingLayout, 1 containerProgressBar, 2 progressBar, 3 tryAgainBtn, 4 oopsTv, 5
    // smthWrongTv and 6 pleaseTv; the zero means no observable fields are tracked, which is why
    // onFieldChange has nothing to do.
    super(bindingComponent, root, 0
        , (net.torlalin.workometer_blue.ui.components.NoTouchRelativeLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.ProgressBar) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.Button) bindings[3]
        );
    // Clearing each tag removes the marker mapBindings used to find the view.
    this.containerProgressBar.setTag(null);
    this.loadingLayout.setTag(null);
    this.oopsTv.setTag(null);
    this.pleaseTv.setTag(null);
    this.progressBar.setTag(null);
    this.smthWrongTv.setTag(null);
    this.tryAgainBtn.setTag(null);
    // Stores this binding on the root view so a later lookup of the root's binding returns this
    // object.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs: 0x2 is the full-refresh bit, and it also passes the 0x3 test in
        // executeBindings.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 13 is recognised; any other id returns false so the caller knows the value
    // went unused.
    if (13 == variableId) {
      setResourceLoading((Resource) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setResourceLoading(@Nullable Resource ResourceLoading) {
    this.mResourceLoading = ResourceLoading;
    synchronized(this) {
        // Bit 0x1 marks the Resource as changed, and notifyPropertyChanged then tells observers of
        // property 13.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the flags in one locked step means a setter that runs during this pass
      // sets fresh bits and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // resourceLoading
    Resource resourceLoading = mResourceLoading;

    Object resourceLoadingData = null;
    Status resourceLoadingStatus = null;
    boolean resourceLoadingDataNull = false;
    boolean resourceLoadingStatusError = false;
    boolean resourceLoadingStatusLoading = false;
    int resourceLoadingDataVisibility = 0;
    int resourceLoadingStatusLoadingVisibility = 0;
    int errorVisibility = 0;

    // Worked cases: a null Resource leaves data and status null, so the container and layout are
    // VISIBLE and the progress bar GONE; LOADING with null data shows both the container and the
    // progress bar; non-null data hides the container and layout whatever the status.
    if ((dirtyFlags & 0x3L) != 0) {
            if (resourceLoading != null) {
                // read resourceLoading.data
                resourceLoadingData = resourceLoading.data;
                // read resourceLoading.status
                resourceLoadingStatus = resourceLoading.status;
            }

            // read resourceLoading.data == null
            resourceLoadingDataNull = resourceLoadingData == null;
            // read resourceLoading.status == Status.ERROR
            resourceLoadingStatusError = resourceLoadingStatus == Status.ERROR;
            // read resourceLoading.status == Status.LOADING
            resourceLoadingStatusLoading = resourceLoadingStatus == Status.LOADING;

            if (resourceLoadingDataNull) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
            if (resourceLoadingStatusError) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
            if (resourceLoadingStatusLoading) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }

            // read resourceLoading.data == null ? View.VISIBLE : View.GONE
            resourceLoadingDataVisibility = resourceLoadingDataNull ? View.VISIBLE : View.GONE;
            // read resourceLoading.status == Status.LOADING ? View.VISIBLE : View.GONE
            resourceLoadingStatusLoadingVisibility = resourceLoadingStatusLoading ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x3L) != 0) {
            // error views are shown only for an error without data
            boolean errorWithoutData = resourceLoadingStatusError && resourceLoadingDataNull;
            if (errorWithoutData) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
            errorVisibility = errorWithoutData ? View.VISIBLE : View.GONE;
    }
        if ((dirtyFlags & 0x3L) != 0) {
            this.containerProgressBar.setVisibility(resourceLoadingDataVisibility);
            this.loadingLayout.setVisibility(resourceLoadingDataVisibility);
            this.oopsTv.setVisibility(errorVisibility);
            this.pleaseTv.setVisibility(errorVisibility);
            this.progressBar.setVisibility(resourceLoadingStatusLoadingVisibility);
            this.smthWrongTv.setVisibility(errorVisibility);
            this.tryAgainBtn.setVisibility(errorVisibility);
        }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
