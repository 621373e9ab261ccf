/*
 * Fills a session row from a WorkplaceSessionR and a WorkplaceR and sends clicks on its root
 * ConstraintLayout to a SessionClickListener. Each setter stores its value, sets its own dirty bit
 * (0x1 listener, 0x2 session, 0x4 workplace, 0x8 full refresh) and requests a rebind.
 * executeBindings takes and clears the bits under the lock and touches a view only when a bit it
 * depends on is set. Clicks read the listener and session at click time.
 */
package net.torlalin.workometer_blue.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.data.entity.WorkplaceR;
import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR;
import net.torlalin.workometer_blue.ui.checkin.SessionClickListener;

public class SessionItemBindingImpl extends SessionItemBinding implements net.torlalin.workometer_blue.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @Nullable
  private final android.view.View.OnClickListener mCallback6;

  public SessionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four views are mapped: 0 root, 1 sessionTitle, 2 sessionWorkplace, 3 sessionLocation; the
    // constructor below passes 3, 1, 2 to match the base order location, title, workplace.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private SessionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.sessionLocation.setTag(null);
    this.sessionTitle.setTag(null);
    this.sessionWorkplace.setTag(null);
    setRootTag(root);
    // listeners
    mCallback6 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-refresh bit and passes both the 0xa and 0xc tests, so every view is
        // refreshed and the click listener is installed.
        mDirtyFlags = 0x8L;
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
    // Ids 5, 14 and 20 select listener, session and workplace; an unknown id returns false.
    if (5 == variableId) {
      setClicklistener((SessionClickListener) variable);
    }
    else if (14 == variableId) {
      setSession((WorkplaceSessionR) variable);
    }
    else if (20 == variableId) {
      setWorkplace((WorkplaceR) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setClicklistener(@Nullable SessionClickListener clicklistener) {
    this.mClicklistener = clicklistener;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public void setSession(@Nullable WorkplaceSessionR session) {
    this.mSession = session;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }
  @Override
  public void setWorkplace(@Nullable WorkplaceR workplace) {
    this.mWorkplace = workplace;
    synchronized(this) {
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(20);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // session.getStart()
    java.lang.String sessionStart = null;
    // workplace.getDescription2()
    java.lang.String workplaceDescription2 = null;
    // workplace
    net.torlalin.workometer_blue.data.entity.WorkplaceR workplace = mWorkplace;
    // session
    net.torlalin.workometer_blue.data.entity.WorkplaceSessionR session = mSession;
    // clicklistener
    net.torlalin.workometer_blue.ui.checkin.SessionClickListener clicklistener = mClicklistener;
    // workplace.getDescription1()
    java.lang.String workplaceDescription1 = null;

    // 0xa is session or full refresh. For example, setSession alone leaves dirty 0x2: 0x2 & 0xa is
    // nonzero so the start time is re-read, while 0x2 & 0xc is zero so the workplace texts stay as
    // they were.
    if ((dirtyFlags & 0xaL) != 0) {
        if (session != null) {
            // read session.getStart()
            sessionStart = session.getStart();
        }
    }
    // 0xc is workplace or full refresh; a null workplace leaves both descriptions null.
    if ((dirtyFlags & 0xcL) != 0) {
        if (workplace != null) {
            // read workplace.getDescription1()
            workplaceDescription1 = workplace.getDescription1();
            // read workplace.getDescription2()
            workplaceDescription2 = workplace.getDescription2();
        }
    }
    if ((dirtyFlags & 0x8L) != 0) {
        this.mboundView0.setOnClickListener(mCallback6);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        // The fields cross over: description2 fills sessionLocation and description1 fills
        // sessionWorkplace.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sessionLocation, workplaceDescription2);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sessionWorkplace, workplaceDescription1);
    }
    if ((dirtyFlags & 0xaL) != 0) {
        // The title shows the session start, passed as a string to setSessionTimeFormatted; a null
        // session passes null.
        net.torlalin.workometer_blue.ui.visits.BindingUtilsKt.setSessionTimeFormatted(this.sessionTitle, sessionStart);
    }
  }

  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // clicklistener
    net.torlalin.workometer_blue.ui.checkin.SessionClickListener clicklistener = mClicklistener;
    // session
    net.torlalin.workometer_blue.data.entity.WorkplaceSessionR session = mSession;
    // clicklistener != null
    boolean clicklistenerJavaLangObjectNull = false;

    // A null listener drops the click; otherwise onClick gets the current session, which may be
    // null, and the workplace is not passed.
    clicklistenerJavaLangObjectNull = (clicklistener) != (null);
    if (clicklistenerJavaLangObjectNull) {

        clicklistener.onClick(session);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
