/*
 * Fills a favorite-workplace row from a WorkplaceR and routes clicks on its root ConstraintLayout
 * to a FavoriteWorkplaceClickListener. Each setter stores its value, sets a dirty bit (0x1
 * listener, 0x2 workplace, 0x4 full refresh) and requests a rebind. executeBindings copies and
 * clears the bits under the lock and updates only what the bits call for. The click callback reads
 * the listener and workplace at click time, so changing the listener never needs the views
 * rebound.
 */
package net.torlalin.workometer_blue.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.data.entity.WorkplaceR;
import net.torlalin.workometer_blue.ui.checkin.FavoriteWorkplaceClickListener;

public class SessionFavoriteItemBindingImpl extends SessionFavoriteItemBinding implements net.torlalin.workometer_blue.generated.callback.OnClickListener.Listener {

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
  private final android.view.View.OnClickListener mCallback3;

  public SessionFavoriteItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three views are mapped: index 0 is the root ConstraintLayout, 1 sessionTitle and 2
    // sessionWorkplace.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private SessionFavoriteItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.sessionTitle.setTag(null);
    this.sessionWorkplace.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the full-refresh bit, and it is the only bit that reinstalls the root's click
        // listener.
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
    // Id 5 maps to the listener and 20 to the workplace; other ids return false.
    if (5 == variableId) {
      setClicklistener((FavoriteWorkplaceClickListener) variable);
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
  public void setClicklistener(@Nullable FavoriteWorkplaceClickListener clicklistener) {
    this.mClicklistener = clicklistener;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public void setWorkplace(@Nullable WorkplaceR workplace) {
    this.mWorkplace = workplace;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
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
    // workplace.getDescription2()
    java.lang.String workplaceDescription2 = null;
    // workplace
    net.torlalin.workometer_blue.data.entity.WorkplaceR workplace = mWorkplace;
    // workplace.getDescription1()
    java.lang.String workplaceDescription1 = null;
    // clicklistener
    net.torlalin.workometer_blue.ui.checkin.FavoriteWorkplaceClickListener clicklistener = mClicklistener;

    // Mask 0x6 is workplace or full refresh; a listener-only change (dirty 0x1) skips the text
    // reads, since the listener is looked up on click.
    if ((dirtyFlags & 0x6L) != 0) {
        if (workplace != null) {
            // read workplace.getDescription1()
            workplaceDescription1 = workplace.getDescription1();
            // read workplace.getDescription2()
            workplaceDescription2 = workplace.getDescription2();
        }
    }
    if ((dirtyFlags & 0x4L) != 0) {
        // The callback object never changes, so it needs installing only on a full refresh.
        this.mboundView0.setOnClickListener(mCallback3);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // Description1 goes to the title view and description2 to the workplace view; a null
        // workplace leaves both strings null.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sessionTitle, workplaceDescription1);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sessionWorkplace, workplaceDescription2);
    }
  }

  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // clicklistener
    net.torlalin.workometer_blue.ui.checkin.FavoriteWorkplaceClickListener clicklistener = mClicklistener;
    // workplace
    net.torlalin.workometer_blue.data.entity.WorkplaceR workplace = mWorkplace;
    // clicklistener != null
    boolean clicklistenerJavaLangObjectNull = false;

    // Without a listener the click is dropped; with one, onClick receives the current workplace,
    // which may itself be null.
    clicklistenerJavaLangObjectNull = (clicklistener) != (null);
    if (clicklistenerJavaLangObjectNull) {

        clicklistener.onClick(workplace);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
