/*
 * Connects the check-in screen's views to its four load statuses and its view model. Each setter
 * stores its value, sets one bit in mDirtyFlags and requests a rebind. executeBindings then copies
 * and clears those bits under the object lock and updates only the views whose masks match. A
 * status equal to Status.LOADING hides the related content, and for the check-in status it also
 * shows the progress bar. The scan and start buttons share _internalCallbackOnClick, which tells
 * them apart by a numeric source id and forwards to the view model as it is at click time.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.Status;

/**
 * Implementing Listener lets both OnClickListener objects call back into _internalCallbackOnClick.
 */
public class FragmentCheckinBindingImpl extends FragmentCheckinBinding implements net.torlalin.workometer_blue.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These two views are located by resource id; the values are their slots in the bindings
        // array, 8 and 9, after the eight views cleared with setTag(null) in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.checkin_constraint, 8);
        sViewsWithIds.put(R.id.tag_code_tv, 9);
    }
    // click listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Both listeners are created once in the constructor and attached in executeBindings;
     * mCallback7 carries source id 1 for the scan button and mCallback8 source id 2 for the start
     * button.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback7;

    public FragmentCheckinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-slot array from the root, and the private constructor casts each
        // slot to its view type, so every slot index must match the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentCheckinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.ScrollView) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.EditText) bindings[9]
            );
        // Clears the tags on the eight views that were not found by id; checkinConstraint and
        // tagCodeTv come from sViewsWithIds and are left untouched.
        this.checkinLayout.setTag(null);
        this.checkinProgressBar.setTag(null);
        this.checkinScrollView.setTag(null);
        this.favoriteList.setTag(null);
        this.locationList.setTag(null);
        this.scanBtn.setTag(null);
        this.sessionList.setTag(null);
        this.startBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 2);
        mCallback7 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty before the first pass, so the first executeBindings sets every
        // visibility and attaches both click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x20 instead of OR-ing it in, because 0x20 is part of every mask tested
                // in executeBindings and already makes each block run.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit counts as pending, including one set by a setter after the last
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids: 3 checkinStatus, 15 sessionStatus, 6 favoriteStatus, 10 locationStatus, 18 viewmodel
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 3, 15, 6, 10 and 18 match the property ids the setters pass to
        // notifyPropertyChanged. An unknown id returns false and changes nothing, and a value of
        // the wrong type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (3 == variableId) {
            setCheckinStatus((net.torlalin.workometer_blue.data.Status) variable);
        }
        else if (15 == variableId) {
            setSessionStatus((net.torlalin.workometer_blue.data.Status) variable);
        }
        else if (6 == variableId) {
            setFavoriteStatus((net.torlalin.workometer_blue.data.Status) variable);
        }
        else if (10 == variableId) {
            setLocationStatus((net.torlalin.workometer_blue.data.Status) variable);
        }
        else if (18 == variableId) {
            setViewmodel((net.torlalin.workometer_blue.ui.checkin.CheckinViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Example: passing Status.LOADING sets bit 0x1, so the next pass matches mask 0x21, hides
     * checkinLayout and shows checkinProgressBar, while the lists and buttons are left as they
     * are.
     */
    public void setCheckinStatus(@Nullable net.torlalin.workometer_blue.data.Status CheckinStatus) {
        this.mCheckinStatus = CheckinStatus;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setSessionStatus(@Nullable net.torlalin.workometer_blue.data.Status SessionStatus) {
        this.mSessionStatus = SessionStatus;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setFavoriteStatus(@Nullable net.torlalin.workometer_blue.data.Status FavoriteStatus) {
        this.mFavoriteStatus = FavoriteStatus;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setLocationStatus(@Nullable net.torlalin.workometer_blue.data.Status LocationStatus) {
        this.mLocationStatus = LocationStatus;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    /**
     * Bit 0x10 appears in no mask in executeBindings, so a new view model changes no view; clicks
     * still reach it because the callback reads mViewmodel when a button is pressed.
     */
    public void setViewmodel(@Nullable net.torlalin.workometer_blue.ui.checkin.CheckinViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with no observable field registered, no field change can mark this binding
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs while views are being
            // updated sets its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        net.torlalin.workometer_blue.data.Status checkinStatus = mCheckinStatus;
        int checkinStatusLoadingGoneVisible = 0;
        int checkinStatusLoadingVisibleGone = 0;
        net.torlalin.workometer_blue.data.Status sessionStatus = mSessionStatus;
        int sessionStatusLoadingGoneVisible = 0;
        net.torlalin.workometer_blue.data.Status favoriteStatus = mFavoriteStatus;
        int favoriteStatusLoadingGoneVisible = 0;
        net.torlalin.workometer_blue.data.Status locationStatus = mLocationStatus;
        int locationStatusLoadingGoneVisible = 0;
        net.torlalin.workometer_blue.ui.checkin.CheckinViewModel viewmodel = mViewmodel;
        boolean checkinStatusLoading = false;
        boolean sessionStatusLoading = false;
        boolean favoriteStatusLoading = false;
        boolean locationStatusLoading = false;

        // Mask 0x21 is the check-in bit plus the full-invalidation bit. A null status is not
        // LOADING, so it shows checkinLayout and hides the progress bar.
        if ((dirtyFlags & 0x21L) != 0) {
                    // read Status.LOADING == checkinStatus
                    checkinStatusLoading = (Status.LOADING) == (checkinStatus);
                if((dirtyFlags & 0x21L) != 0) {
                    if(checkinStatusLoading) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }

                    // read Status.LOADING == checkinStatus ? View.GONE : View.VISIBLE
                    checkinStatusLoadingGoneVisible = ((checkinStatusLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read Status.LOADING == checkinStatus ? View.VISIBLE : View.GONE
                    checkinStatusLoadingVisibleGone = ((checkinStatusLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The session block follows the same pattern with mask 0x22: LOADING gives GONE, and any
        // other value, including null, gives VISIBLE.
        if ((dirtyFlags & 0x22L) != 0) {
                    // read Status.LOADING == sessionStatus
                    sessionStatusLoading = (Status.LOADING) == (sessionStatus);
                if((dirtyFlags & 0x22L) != 0) {
                    if(sessionStatusLoading) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                    // read Status.LOADING == sessionStatus ? View.GONE : View.VISIBLE
                    sessionStatusLoadingGoneVisible = ((sessionStatusLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Mask 0x24 covers the favorite status, and 0x28 in the next block covers the location
        // status; both map only LOADING to GONE.
        if ((dirtyFlags & 0x24L) != 0) {
                    // read Status.LOADING == favoriteStatus
                    favoriteStatusLoading = (Status.LOADING) == (favoriteStatus);
                if((dirtyFlags & 0x24L) != 0) {
                    if(favoriteStatusLoading) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                    // read Status.LOADING == favoriteStatus ? View.GONE : View.VISIBLE
                    favoriteStatusLoadingGoneVisible = ((favoriteStatusLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x28L) != 0) {
                    // read Status.LOADING == locationStatus
                    locationStatusLoading = (Status.LOADING) == (locationStatus);
                if((dirtyFlags & 0x28L) != 0) {
                    if(locationStatusLoading) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                    // read Status.LOADING == locationStatus ? View.GONE : View.VISIBLE
                    locationStatusLoadingGoneVisible = ((locationStatusLoading) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // A view is touched only when its mask matched above; otherwise the local int keeps its
        // default of 0, which is never applied.
        if ((dirtyFlags & 0x21L) != 0) {
            this.checkinLayout.setVisibility(checkinStatusLoadingGoneVisible);
            this.checkinProgressBar.setVisibility(checkinStatusLoadingVisibleGone);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.favoriteList.setVisibility(favoriteStatusLoadingGoneVisible);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.locationList.setVisibility(locationStatusLoadingGoneVisible);
        }
        // Listeners are attached only on a full invalidation, which the constructor triggers once
        // and which happens again only if invalidateAll is called.
        if ((dirtyFlags & 0x20L) != 0) {
            this.scanBtn.setOnClickListener(mCallback7);
            this.startBtn.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.sessionList.setVisibility(sessionStatusLoadingGoneVisible);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel
        net.torlalin.workometer_blue.ui.checkin.CheckinViewModel viewmodel = mViewmodel;

        // Id 1 calls onClickScanButton and id 2 calls onClickStartButton. A click while the view
        // model is null does nothing, and any other id is ignored.
        switch(sourceId) {
            case 1: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {
                    viewmodel.onClickScanButton();
                }
                break;
            }
            case 2: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {
                    viewmodel.onClickStartButton();
                }
                break;
            }
        }
    }
    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
}
