/*
 * Binds button_layout so that the reserve button's label and visibility follow a WorkplaceR value.
 * setWorkplaceButton sets bit 0x2 and requests a rebind, and invalidateAll sets 0x4.
 * executeBindings snapshots and clears those bits under the lock. It then picks the go_to_calendar
 * or book string from the workplace's unavailable flag, and hands the button and the workplace to
 * setVisibilityByStage. The resource loading variable is stored by its setter but is not read by a
 * bind pass.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.Resource;
import net.torlalin.workometer_blue.data.entity.WorkplaceR;
import net.torlalin.workometer_blue.ui.visits.BindingUtilsKt;

public class ButtonLayoutBindingImpl extends ButtonLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both views are found by their binding tags, so no id map is needed.
        sViewsWithIds = null;
    }

    public ButtonLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root ConstraintLayout and 1 is the reserve button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ButtonLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            );
        this.buttonBottom.setTag(null);
        this.reserveButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. executeBindings tests it together with 0x2 through
                // the mask 0x6.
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
        // Id 13 goes to setResourceLoading and id 21 to setWorkplaceButton, the id that setter
        // notifies with. Any other id returns false.
        if (13 == variableId) {
            setResourceLoading((Resource) variable);
        }
        else if (21 == variableId) {
            setWorkplaceButton((WorkplaceR) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResourceLoading(@Nullable Resource ResourceLoading) {
        // Only stores the value: it sets no dirty bit, notifies nothing and requests no rebind.
        this.mResourceLoading = ResourceLoading;
    }
    @Override
    public void setWorkplaceButton(@Nullable WorkplaceR WorkplaceButton) {
        this.mWorkplaceButton = WorkplaceButton;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies with id 21 before scheduling the rebind.
        notifyPropertyChanged(21);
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
            // Snapshots and clears the bits in one locked step, so a setter running meanwhile is
            // picked up by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String workplaceButtonUnavailableReserveButtonAndroidStringGoToCalendarReserveButtonAndroidStringBook = null;
        java.lang.Boolean workplaceButtonUnavailable = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxWorkplaceButtonUnavailable = false;
        // Reads the field once, so the pass uses one value throughout.
        WorkplaceR workplaceButton = mWorkplaceButton;

        // Runs for a new workplace (0x2) or a full refresh (0x4).
        if ((dirtyFlags & 0x6L) != 0) {



                // With no workplace the flag stays null, and safeUnbox below then turns it into
                // false, as it does for a null unavailable value.
                if (workplaceButton != null) {
                    // read workplaceButton.unavailable
                    workplaceButtonUnavailable = workplaceButton.getUnavailable();
                }
                // read workplaceButton.unavailable == null ? false : workplaceButton.unavailable
                androidxDatabindingViewDataBindingSafeUnboxWorkplaceButtonUnavailable = androidx.databinding.ViewDataBinding.safeUnbox(workplaceButtonUnavailable);
            // Records the chosen branch in the local copy only: 0x10 for unavailable, 0x8
            // otherwise.
            if((dirtyFlags & 0x6L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxWorkplaceButtonUnavailable) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // An unavailable workplace shows the go_to_calendar string. Anything else,
                // including a null workplace, shows the book string. Both strings are read from
                // the button's own resources.
                if (androidxDatabindingViewDataBindingSafeUnboxWorkplaceButtonUnavailable) {
                    // read @string/go_to_calendar
                    workplaceButtonUnavailableReserveButtonAndroidStringGoToCalendarReserveButtonAndroidStringBook = reserveButton.getResources().getString(R.string.go_to_calendar);
                }
                else {
                    // read @string/book
                    workplaceButtonUnavailableReserveButtonAndroidStringGoToCalendarReserveButtonAndroidStringBook = reserveButton.getResources().getString(R.string.book);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Sets the label first, then lets setVisibilityByStage decide visibility from the
            // workplace, which may be null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.reserveButton, workplaceButtonUnavailableReserveButtonAndroidStringGoToCalendarReserveButtonAndroidStringBook);
            BindingUtilsKt.setVisibilityByStage(this.reserveButton, workplaceButton);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
