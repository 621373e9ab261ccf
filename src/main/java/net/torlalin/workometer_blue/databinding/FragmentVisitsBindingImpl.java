/*
 * Drives the visits screen from a Status and a visits view model. When the status is LOADING, the
 * progress bar shows and the add button and list are hidden; any other status, null included,
 * gives the reverse. Setters set dirty bits and request a rebind, and executeBindings reads and
 * clears the bits to decide which views to touch. A click on the add button goes through callback
 * id 1 to the view model's onClickAddVisitButton.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentVisitsBindingImpl extends FragmentVisitsBinding implements net.torlalin.workometer_blue.generated.callback.OnClickListener.Listener {

  @Nullable private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Both are null because the layout has no includes and no id-only views; every slot comes from
    // a tagged view.
    sIncludes = null;
    sViewsWithIds = null;
  }

  // listeners
  private final View.OnClickListener mCallback2;

  public FragmentVisitsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 4 slots hold the container (0), progress bar (1), visit list (2) and add button (3), in
    // the order the superclass constructor receives them.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentVisitsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed local fields, which is why onFieldChange has no cases.
    super(bindingComponent, root, 0
      , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      , (android.widget.ProgressBar) bindings[1]
      , (androidx.recyclerview.widget.RecyclerView) bindings[2]
      );
    this.addVisit.setTag(null);
    this.containerFr.setTag(null);
    this.progressbar.setTag(null);
    this.visitList.setTag(null);
    setRootTag(root);
    // listeners
    mCallback2 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 matches both the listener mask 0x4 and the visibility mask 0x5, so the first
        // pass attaches the listener and sets all three visibilities.
        mDirtyFlags = 0x4L;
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
    // Id 16 maps to status and id 18 to the view model; any other id returns false.
    if (16 == variableId) {
      setStatus((net.torlalin.workometer_blue.data.Status) variable);
    }
    else if (18 == variableId) {
      setViewmodel((net.torlalin.workometer_blue.ui.visits.VisitsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setStatus(@Nullable net.torlalin.workometer_blue.data.Status Status) {
    this.mStatus = Status;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }
  @Override
  public void setViewmodel(@Nullable net.torlalin.workometer_blue.ui.visits.VisitsViewModel Viewmodel) {
    this.mViewmodel = Viewmodel;
    synchronized(this) {
      // Bit 0x2 matches no mask in executeBindings, so setting the view model updates no view; the
      // click handler reads mViewmodel only when a click happens.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing under the lock keeps bits set by concurrent setters for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    net.torlalin.workometer_blue.data.Status status = mStatus;
    net.torlalin.workometer_blue.ui.visits.VisitsViewModel viewmodel = mViewmodel;
    boolean statusLOADING = false;
    int progressbarVISIBLEProgressbarVISIBLEProgressbarGONE = 0;
    int progressbarVISIBLEProgressbarVISIBLEProgressbarGONE2 = 0;

    if ((dirtyFlags & 0x5L) != 0) {
      // read status == net.torlalin.workometer_blue.data.Status.LOADING
      statusLOADING = (status) == (net.torlalin.workometer_blue.data.Status.LOADING);
      if ((dirtyFlags & 0x5L) != 0) {
        if(statusLOADING) {
          dirtyFlags |= 0x10L;
          dirtyFlags |= 0x40L;
        } else {
          dirtyFlags |= 0x8L;
          dirtyFlags |= 0x20L;
        }
      }


      // read status == net.torlalin.workometer_blue.data.Status.LOADING ? View.VISIBLE : View.GONE
      progressbarVISIBLEProgressbarVISIBLEProgressbarGONE2 = ((statusLOADING) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      // read status == net.torlalin.workometer_blue.data.Status.LOADING ? View.GONE : View.VISIBLE
      progressbarVISIBLEProgressbarVISIBLEProgressbarGONE = ((statusLOADING) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x4L) != 0) {
      this.addVisit.setOnClickListener(mCallback2);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      // The add button and the list share the inverse of the progress bar's visibility, so they
      // always show or hide together.
      this.addVisit.setVisibility(progressbarVISIBLEProgressbarVISIBLEProgressbarGONE);
      this.progressbar.setVisibility(progressbarVISIBLEProgressbarVISIBLEProgressbarGONE2);
      this.visitList.setVisibility(progressbarVISIBLEProgressbarVISIBLEProgressbarGONE);
    }
  }

  // --------------------------------------------------------------
    // UI Events Handler
  // --------------------------------------------------------------
  // LISTENERS HANDLERS
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // viewmodel != null
    // viewmodel
    net.torlalin.workometer_blue.ui.visits.VisitsViewModel viewmodel = mViewmodel;
    boolean viewmodelJavaLangObjectNull = false;

    viewmodelJavaLangObjectNull = (viewmodel) != (null);
    // A click that arrives before a view model is set is dropped.
    if (viewmodelJavaLangObjectNull) {
        viewmodel.onClickAddVisitButton();
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): status
      flag 1 (0x2L): viewmodel
      flag 2 (0x4L): null
      flag 3 (0x8L): status == Status.LOADING ? View.VISIBLE : View.GONE
      flag 4 (0x10L): status == Status.LOADING ? View.VISIBLE : View.GONE
      flag 5 (0x20L): status == Status.LOADING ? View.GONE : View.VISIBLE
      flag 6 (0x40L): status == Status.LOADING ? View.GONE : View.VISIBLE
    flag mapping end*/
}
