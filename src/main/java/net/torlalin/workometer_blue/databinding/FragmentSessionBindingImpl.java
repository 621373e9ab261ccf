/*
 * Connects the session fragment layout to a session, a workplace and a check-in view model. Each
 * setter stores its value, sets a dirty bit and requests a rebind. Later, executeBindings reads
 * and clears those bits and updates only the views whose inputs changed. The nested session item
 * binding gets the same session, workplace and lifecycle owner, and its pending work counts as
 * pending here too. The show-on-map and stop buttons send clicks through callback ids 1 and 2 into
 * _internalCallbackOnClick, which passes the current session to the view model.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.torlalin.workometer_blue.R;

public class FragmentSessionBindingImpl extends FragmentSessionBinding
    implements net.torlalin.workometer_blue.generated.callback.OnClickListener.Listener {

  @Nullable private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Sized to match the 8-slot bindings array: the root at index 0 includes the session_item
    // layout, whose binding is placed in slot 4.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(0, new String[] { "session_item" }, new int[] { 4 }, new int[] { R.layout.session_item});
    // Views that have ids but no binding expressions get fixed slots 5 to 7, so the constructor
    // can pass the guidelines and chronometer to the superclass.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.guideline36, 5);
    sViewsWithIds.put(R.id.guideline36_end, 6);
    sViewsWithIds.put(R.id.chronometer, 7);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // Also handing the owner to the included binding lets any lifecycle-aware values it observes
    // follow the same owner as this binding.
    super.setLifecycleOwner(lifecycleOwner);
    this.sessionItem.setLifecycleOwner(lifecycleOwner);
  }

  // listeners
  private final View.OnClickListener mCallback5;
  /**
   * mCallback4 reports source id 1 (show on map) and mCallback5 reports source id 2 (stop); both
   * are attached once, on the full-invalidation pass of executeBindings.
   */
  private final View.OnClickListener mCallback4;

  public FragmentSessionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree once and fills an 8-entry array, indexed by the views'
    // tags plus the include and id tables above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentSessionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The count 1 is the one observed local field: the included sessionItem, whose changes arrive
    // in onFieldChange as local id 0.
    super(bindingComponent, root, 1
      , (android.widget.Chronometer) bindings[7]
      , (androidx.constraintlayout.widget.Guideline) bindings[5]
      , (androidx.constraintlayout.widget.Guideline) bindings[6]
      , (net.torlalin.workometer_blue.databinding.SessionItemBinding) bindings[4]
      , (com.google.android.material.button.MaterialButton) bindings[2]
      , (com.google.android.material.button.MaterialButton) bindings[3]
      , (android.widget.TextView) bindings[1]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Registers the included binding as a child so its change notifications reach onFieldChange.
    setContainedBinding(this.sessionItem);
    this.showOnMapButton.setTag(null);
    this.stopButton.setTag(null);
    this.textview.setTag(null);
    setRootTag(root);
    // listeners
    mCallback5 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 2);
    mCallback4 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 1);
    // Runs last, after all fields and listeners exist, so the first executeBindings pass updates
    // every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x10 matches every mask tested in executeBindings (0x12, 0x14 and 0x10), so a full
        // invalidation rewrites all views and reattaches both click listeners.
        mDirtyFlags = 0x10L;
    }
    sessionItem.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Bindings pending inside the included layout also make this binding report pending work.
    if (sessionItem.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only ids 14, 20 and 18 are accepted; any other id leaves every field unchanged and returns
    // false.
    if (14 == variableId) {
      setSession((net.torlalin.workometer_blue.data.entity.WorkplaceSessionR) variable);
    }
    else if (20 == variableId) {
      setWorkplace((net.torlalin.workometer_blue.data.entity.WorkplaceR) variable);
    }
    else if (18 == variableId) {
      setViewmodel((net.torlalin.workometer_blue.ui.checkin.CheckinViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSession(@Nullable net.torlalin.workometer_blue.data.entity.WorkplaceSessionR Session) {
    this.mSession = Session;
    synchronized(this) {
      // Bit 0x2 falls under mask 0x12, so only visibility and the session item's session are
      // refreshed. For example, flags 0x2 give 0x2 & 0x14 = 0, which leaves the workplace text
      // alone.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }
  @Override
  public void setWorkplace(@Nullable net.torlalin.workometer_blue.data.entity.WorkplaceR Workplace) {
    this.mWorkplace = Workplace;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }
  @Override
  public void setViewmodel(@Nullable net.torlalin.workometer_blue.ui.checkin.CheckinViewModel Viewmodel) {
    this.mViewmodel = Viewmodel;
    synchronized(this) {
      // Bit 0x8 matches no mask in executeBindings, so a new view model changes no view; the click
      // handlers read mViewmodel at click time instead.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(18);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeSessionItem((net.torlalin.workometer_blue.databinding.SessionItemBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSessionItem(net.torlalin.workometer_blue.databinding.SessionItemBinding SessionItem, int fieldId) {
    // Only field id 0 marks this binding dirty; any other field id from the included binding is
    // ignored and returns false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing under the lock means a setter that runs during this pass sets fresh
      // bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    net.torlalin.workometer_blue.data.entity.WorkplaceSessionR session = mSession;
    java.lang.String workplaceDescription1 = null;
    net.torlalin.workometer_blue.data.entity.WorkplaceR workplace = mWorkplace;
    int sessionViewVISIBLEViewGONE = 0;
    net.torlalin.workometer_blue.ui.checkin.CheckinViewModel viewmodel = mViewmodel;

    if ((dirtyFlags & 0x12L) != 0) {
              // A single value drives the session item root, the stop button and the text view:
              // VISIBLE when a session is set and GONE when it is null. The show-on-map button's
              // visibility is not bound here.
              sessionViewVISIBLEViewGONE = session != null ? View.VISIBLE : View.GONE;

        // read session != null ? View.VISIBLE : View.GONE
        if ((dirtyFlags & 0x12L) != 0) {
          if(session != null) {
            // read session != null ? View.VISIBLE : View.GONE
            dirtyFlags |= 0x20L;
          } else {
            // read session != null ? View.VISIBLE : View.GONE
            dirtyFlags |= 0x40L;
          }
        }
    }
    if ((dirtyFlags & 0x14L) != 0) {
      // With no workplace, the description stays null and the text view is cleared below.
      if (workplace != null) {
        // read workplace.description1
        workplaceDescription1 = workplace.getDescription1();
      }
    }


    if ((dirtyFlags & 0x12L) != 0) {
      this.sessionItem.getRoot().setVisibility(sessionViewVISIBLEViewGONE);
      this.sessionItem.setSession(session);
      this.stopButton.setVisibility(sessionViewVISIBLEViewGONE);
      this.textview.setVisibility(sessionViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x14L) != 0) {
      this.sessionItem.setWorkplace(workplace);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textview, workplaceDescription1);
    }
    // Only the full-invalidation bit reattaches the listeners; ordinary variable changes leave
    // them in place.
    if ((dirtyFlags & 0x10L) != 0) {
      this.showOnMapButton.setOnClickListener(mCallback4);
      this.stopButton.setOnClickListener(mCallback5);
    }
    // Flushes the included binding after its setters above, so its views reflect this pass right
    // away.
    executeBindingsOn(sessionItem);
  }

  // --------------------------------------------------------------
    // UI Events Handler
  // --------------------------------------------------------------
  // LISTENERS HANDLERS
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    switch(sourceId) {
      case 1:
        {
          // session
          net.torlalin.workometer_blue.data.entity.WorkplaceSessionR session = mSession;
          // viewmodel
          net.torlalin.workometer_blue.ui.checkin.CheckinViewModel viewmodel = mViewmodel;
          // viewmodel != null
          boolean viewmodelJavaLangObjectNull = false;



          // Without a view model the click does nothing; the session passed on may be null.
          viewmodelJavaLangObjectNull = (viewmodel) != (null);
          if (viewmodelJavaLangObjectNull) {




            viewmodel.onClickShowMapButton(session);
          }
          break;
        }
      case 2:
        {
          // session
          net.torlalin.workometer_blue.data.entity.WorkplaceSessionR session = mSession;
          // viewmodel
          net.torlalin.workometer_blue.ui.checkin.CheckinViewModel viewmodel = mViewmodel;
          // viewmodel != null
          boolean viewmodelJavaLangObjectNull = false;



          viewmodelJavaLangObjectNull = (viewmodel) != (null);
          if (viewmodelJavaLangObjectNull) {




            viewmodel.onClickStopButton(session);
          }
          break;
        }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): sessionItem
      flag 1 (0x2L): session
      flag 2 (0x4L): workplace
      flag 3 (0x8L): viewmodel
      flag 4 (0x10L): null
      flag 5 (0x20L): session != null ? View.VISIBLE : View.GONE
      flag 6 (0x40L): session != null ? View.VISIBLE : View.GONE
    flag mapping end*/
}
