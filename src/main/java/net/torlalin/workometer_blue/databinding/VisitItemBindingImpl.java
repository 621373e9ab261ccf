/*
 * Binds a Visit and a click listener to one visit list item. Each setter stores its value, sets a
 * dirty bit and requests a rebind; executeBindings later takes and clears the bits under the lock
 * and updates only the views whose inputs changed. Bit 0x1 marks the visit, 0x2 the listener and
 * 0x4 a full refresh. The click handler reads the current listener and visit when the click
 * happens.
 */
package net.torlalin.workometer_blue.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;

@SuppressWarnings("unchecked") @SuppressLint("UseSparseArrays")
public class VisitItemBindingImpl extends VisitItemBinding implements net.torlalin.workometer_blue.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @SuppressLint("UseSparseArrays")
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the title label is located by id, at slot 5; slots 0 to 4 hold the root and the
        // four labels whose tags the constructor clears after mapping.
        sViewsWithIds.put(R.id.visit_title_tv, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;

    public VisitItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private VisitItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.initials.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.visitDateTv.setTag(null);
        this.visitTimeTv.setTag(null);
        this.visitorNameTv.setTag(null);
        setRootTag(root);
        // The callback is built once, with this binding as its listener and id 1, and
        // executeBindings attaches it to the root only on a full refresh.
        mCallback1 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (19 == variableId) {
            setVisit((net.torlalin.workometer_blue.data.entity.Visit) variable);
        }
        else if (4 == variableId) {
            setClickListener((net.torlalin.workometer_blue.ui.visits.VisitClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisit(@Nullable net.torlalin.workometer_blue.data.entity.Visit Visit) {
        this.mVisit = Visit;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable net.torlalin.workometer_blue.ui.visits.VisitClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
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
            // Copies and clears the flags in one locked step, so a setter that runs during the
            // bind sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        net.torlalin.workometer_blue.data.entity.Visit visit = mVisit;
        net.torlalin.workometer_blue.ui.visits.VisitClickListener clickListener = mClickListener;
        String visitVisitorName = null;

        // Mask 0x5 covers the visit bit and the refresh bit. After construction the flags are 0x4,
        // and setVisit makes them 0x5, so 0x5 & 0x5 is nonzero and all four labels are rebuilt
        // from the visit, even when it is null.
        if ((dirtyFlags & 0x5L) != 0) {



                if (visit != null) {
                    // read visit.name
                    visitVisitorName = visit.getName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            net.torlalin.workometer_blue.ui.visits.BindingUtilsKt.setAvatarLetter(this.initials, visit);
            net.torlalin.workometer_blue.ui.visits.BindingUtilsKt.setDateFormatted(this.visitDateTv, visit);
            net.torlalin.workometer_blue.ui.visits.BindingUtilsKt.setTimeStartEndFormatted(this.visitTimeTv, visit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitorNameTv, visitVisitorName);
        }
        // A listener change alone leaves 0x2, which matches neither 0x5 nor 0x4, so nothing is
        // rebound; the new listener still takes effect because the click handler reads
        // mClickListener at click time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        net.torlalin.workometer_blue.ui.visits.VisitClickListener clickListener = mClickListener;
        // visit
        net.torlalin.workometer_blue.data.entity.Visit visit = mVisit;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        // With no listener set, the click is ignored; the visit is passed on as it is, even when
        // null, and sourceId is not read.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {


            clickListener.onClick(visit);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): visit
        flag 1 (0x2L): clickListener
    */
}
