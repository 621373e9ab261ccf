/*
 * Fills the workplace detail views from the bound variables, doing each update on a deferred pass.
 * Every setter stores its value, sets one bit in mDirtyFlags, notifies listeners and asks for a
 * rebind. executeBindings then takes the bits and rewrites only the views that depend on the
 * changed variables. It sets the texts for name, description, notice, seats, tag code, floor,
 * category and address, and hides empty description and notice fields. It shows either the
 * check-in or the check-out button. Through DetailWorkplaceActivity.setMapUrl it updates the map
 * image. Bit 0x40, set by invalidateAll, forces every group of views to be rewritten.
 */
package net.torlalin.workometer_blue.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;

public class ContentScrollingBindingImpl extends ContentScrollingBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression get slots 13 to 20 of the bindings array;
        // slots 0 to 12 hold the views that carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_constraint_l, 13);
        sViewsWithIds.put(R.id.guidelineEnd, 14);
        sViewsWithIds.put(R.id.guideline36, 15);
        sViewsWithIds.put(R.id.guideline64, 16);
        sViewsWithIds.put(R.id.guideline36_end, 17);
        sViewsWithIds.put(R.id.seat_iv, 18);
        sViewsWithIds.put(R.id.timeline, 19);
        sViewsWithIds.put(R.id.location_iv, 20);
    }

    /**
     * mapBindings walks the root's view tree and fills a 21-slot array, one slot for each view
     * referenced by this binding.
     */
    public ContentScrollingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ContentScrollingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the constructor parameter order in ContentScrollingBinding;
        // slot 0 is the CustomNestedScrollView root.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[17]
            , (androidx.constraintlayout.widget.Guideline) bindings[16]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (net.torlalin.workometer_blue.ui.components.CustomNestedScrollView) bindings[0]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (net.torlalin.workometer_blue.ui.components.TimeTableView) bindings[19]
            );
        // The tags served only to find the views while mapping; clearing them leaves setTag free
        // for other uses on these views.
        this.categoryTv.setTag(null);
        this.checkinButton.setTag(null);
        this.checkoutButton.setTag(null);
        this.descriptionTv.setTag(null);
        this.floorTv.setTag(null);
        this.locationAddressTv.setTag(null);
        this.locationNameTv.setTag(null);
        this.mapView.setTag(null);
        this.nameTv.setTag(null);
        this.noticeTv.setTag(null);
        this.scrollable.setTag(null);
        this.seatsTv.setTag(null);
        this.tagCodeTv.setTag(null);
        // Attaches this binding to the root view so that a later lookup from that view finds the
        // binding.
        setRootTag(root);
        // Forces a complete first bind so every view is written once, even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x40 alone is enough, because every mask tested in
                // executeBindings includes it.
                mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings to run on a later frame instead of binding at once, so several
        // setter calls can be merged into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a setter or invalidateAll has run since the last executeBindings.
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
        // Routes a variable id to its typed setter, such as 23 to setWorkplaceScroll and 17 to
        // setViewModel; an unknown id returns false, and a value of the wrong type fails in the
        // cast.
        if (23 == variableId) {
            setWorkplaceScroll((net.torlalin.workometer_blue.data.entity.WorkplaceR) variable);
        }
        else if (25 == variableId) {
            setWorkspaceScroll((net.torlalin.workometer_blue.data.entity.WorkspaceR) variable);
        }
        else if (9 == variableId) {
            setLocationScroll((net.torlalin.workometer_blue.data.entity.LocationR) variable);
        }
        else if (7 == variableId) {
            setHasActiveSession((java.lang.Boolean) variable);
        }
        else if (2 == variableId) {
            setCategoryScroll((net.torlalin.workometer_blue.data.entity.CategoryR) variable);
        }
        else if (17 == variableId) {
            setViewModel((net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWorkplaceScroll(@Nullable net.torlalin.workometer_blue.data.entity.WorkplaceR WorkplaceScroll) {
        // Dirty bits by variable: workplace 0x1, workspace 0x2, location 0x4, active session 0x8,
        // category 0x10, view model 0x20.
        this.mWorkplaceScroll = WorkplaceScroll;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setWorkspaceScroll(@Nullable net.torlalin.workometer_blue.data.entity.WorkspaceR WorkspaceScroll) {
        this.mWorkspaceScroll = WorkspaceScroll;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setLocationScroll(@Nullable net.torlalin.workometer_blue.data.entity.LocationR LocationScroll) {
        this.mLocationScroll = LocationScroll;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setHasActiveSession(@Nullable java.lang.Boolean HasActiveSession) {
        this.mHasActiveSession = HasActiveSession;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setCategoryScroll(@Nullable net.torlalin.workometer_blue.data.entity.CategoryR CategoryScroll) {
        this.mCategoryScroll = CategoryScroll;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing the flags under the lock means a setter that runs during this pass
        // sets a fresh bit and triggers another pass, so no change is lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        net.torlalin.workometer_blue.data.entity.WorkplaceR workplaceScroll = mWorkplaceScroll;
        net.torlalin.workometer_blue.data.entity.WorkspaceR workspaceScroll = mWorkspaceScroll;
        net.torlalin.workometer_blue.data.entity.LocationR locationScroll = mLocationScroll;
        java.lang.Boolean hasActiveSession = mHasActiveSession;
        net.torlalin.workometer_blue.data.entity.CategoryR categoryScroll = mCategoryScroll;
        net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceViewModel viewModel = mViewModel;

        java.lang.String locationAddress = null;
        java.lang.String workplaceScrollDescription = null;
        java.lang.String workplaceScrollNotice = null;
        java.lang.String workplaceScrollFullTagCode = null;
        java.lang.String workplaceScrollName = null;
        java.lang.String stringInt0WorkplaceScrollSeats = null;
        int workplaceScrollDescriptionIsEmptyViewGONEViewVISIBLE = 0;
        int workplaceScrollNoticeIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String workspaceName = null;
        boolean hasActiveSession1 = false;
        int hasActiveSessionViewINVISIBLEViewVISIBLE = 0;
        int hasActiveSessionViewVISIBLEViewINVISIBLE = 0;
        java.lang.String categoryScrollName = null;

        // 0x7b is every variable bit except location 0x4, plus 0x40; the location values are
        // worked out in a separate block below.
        if ((dirtyFlags & 0x7bL) != 0) {
            // Workplace changed or everything invalidated.
            if ((dirtyFlags & 0x41L) != 0) {
                // Stays 0 when the workplace is null, so the seats text then uses the plural form
                // for zero.
                int workplaceScrollSeats = 0;
                if (workplaceScroll != null) {
                    workplaceScrollDescription = workplaceScroll.getDescription();
                    workplaceScrollNotice = workplaceScroll.getNotice();
                    workplaceScrollFullTagCode = workplaceScroll.getFullTagCode();
                    workplaceScrollSeats = workplaceScroll.getSeats();
                    workplaceScrollName = workplaceScroll.getName();
                }
                boolean workplaceScrollDescriptionIsEmpty = TextUtils.isEmpty(workplaceScrollDescription);
                boolean workplaceScrollNoticeIsEmpty = TextUtils.isEmpty(workplaceScrollNotice);
                this.seatsTv.getResources().getQuantityString(R.plurals.seat, workplaceScrollSeats, java.lang.Integer.valueOf(workplaceScrollSeats));
                // getQuantityString picks the plural form by count and formats the count into it;
                // for 3 seats it uses the resource's form for 3 and inserts 3.
                stringInt0WorkplaceScrollSeats = this.seatsTv.getResources().getQuantityString(R.plurals.seat, workplaceScrollSeats, java.lang.Integer.valueOf(workplaceScrollSeats));
                // Bits 0x80 to 0x400 only record which branch was taken; nothing below tests them.
                if ((dirtyFlags & 0x41L) != 0) {
                    if (workplaceScrollDescriptionIsEmpty) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x41L) != 0) {
                    if (workplaceScrollNoticeIsEmpty) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // TextUtils.isEmpty is true for both null and "", so a missing description or
                // notice is GONE and takes no layout space.
                workplaceScrollDescriptionIsEmptyViewGONEViewVISIBLE = ((workplaceScrollDescriptionIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                workplaceScrollNoticeIsEmptyViewGONEViewVISIBLE = ((workplaceScrollNoticeIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x42L) != 0) {
                if (workspaceScroll != null) {
                    workspaceName = workspaceScroll.getName();
                }
            }
            // safeUnbox turns null into false, so an unset session state is treated as no active
            // session.
            hasActiveSession1 = ViewDataBinding.safeUnbox(hasActiveSession);
            if ((dirtyFlags & 0x48L) != 0) {
                if (hasActiveSession1) {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x40000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x20000L;
                }
                // with an active session only check-out is shown, otherwise only check-in
                hasActiveSessionViewINVISIBLEViewVISIBLE = ((hasActiveSession1) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // INVISIBLE rather than GONE keeps the hidden button's space, so the layout around
                // the buttons does not move when the state flips.
                hasActiveSessionViewVISIBLEViewINVISIBLE = ((hasActiveSession1) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x50L) != 0) {
                if (categoryScroll != null) {
                    categoryScrollName = categoryScroll.getName();
                }
            }
        }

        java.lang.String locationHouseNumber = null;
        java.lang.String locationScrollName = null;
        java.lang.String locationScrollStreet = null;
        java.lang.String locationScrollZipCode = null;
        java.lang.String locationHouseNumberExtra = null;
        java.lang.String locationScrollCity = null;
        boolean locationHouseNumberIsEmpty = false;
        boolean locationHouseNumberExtraIsEmpty = false;
        // Location changed or everything invalidated; with a null location every part stays null.
        if ((dirtyFlags & 0x44L) != 0) {
            if (locationScroll != null) {
                locationHouseNumber = locationScroll.getHouseNumber();
                locationScrollName = locationScroll.getName();
                locationScrollStreet = locationScroll.getStreet();
                locationScrollZipCode = locationScroll.getZipCode();
                locationHouseNumberExtra = locationScroll.getHouseNumberExtra();
                locationScrollCity = locationScroll.getCity();
            }
            locationHouseNumberIsEmpty = TextUtils.isEmpty(locationHouseNumber);
            locationHouseNumberExtraIsEmpty = TextUtils.isEmpty(locationHouseNumberExtra);
            if ((dirtyFlags & 0x44L) != 0) {
                // Bits 0x8000 and 0x2000 are set only for non-empty parts and are read just below
                // to build the space-prefixed fragments.
                if (locationHouseNumberIsEmpty) {
                    dirtyFlags |= 0x10000L;
                }
                else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x44L) != 0) {
                if (locationHouseNumberExtraIsEmpty) {
                    dirtyFlags |= 0x4000L;
                }
                else {
                    dirtyFlags |= 0x2000L;
                }
            }
        }
        // The leading space separates the part from the text before it; it is added only when the
        // part is non-empty, so no double spaces appear.
        java.lang.String stringLocationHouseNumber = null;
        if ((dirtyFlags & 0x8000L) != 0) {
            stringLocationHouseNumber = " " + locationHouseNumber;
        }
        java.lang.String stringLocationHouseNumberExtra = null;
        if ((dirtyFlags & 0x2000L) != 0) {
            stringLocationHouseNumberExtra = " " + locationHouseNumberExtra;
        }
        // Example: street "Main St", house number "5", extra "b", zip "10115", city "Berlin" gives
        // "Main St 5 b, 10115 Berlin"; with the extra empty the result is "Main St 5, 10115
        // Berlin".
        if ((dirtyFlags & 0x44L) != 0) {
            // "street [houseNumber] [houseNumberExtra], zipCode city"
            locationAddress = locationScrollStreet + (locationHouseNumberIsEmpty ? "" : stringLocationHouseNumber)
                    + (locationHouseNumberExtraIsEmpty ? "" : stringLocationHouseNumberExtra)
                    + ", " + locationScrollZipCode + " " + locationScrollCity;
        }

        // Each block writes only the views whose source variable changed, or all of them after
        // invalidateAll.
        if ((dirtyFlags & 0x50L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryTv, categoryScrollName);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.checkinButton.setVisibility(hasActiveSessionViewINVISIBLEViewVISIBLE);
            this.checkoutButton.setVisibility(hasActiveSessionViewVISIBLEViewINVISIBLE);
        }
        // Name, description, notice, seats and tag code all come from the workplace, so they are
        // refreshed together.
        if ((dirtyFlags & 0x41L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionTv, workplaceScrollDescription);
            this.descriptionTv.setVisibility(workplaceScrollDescriptionIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTv, workplaceScrollName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noticeTv, workplaceScrollNotice);
            this.noticeTv.setVisibility(workplaceScrollNoticeIsEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seatsTv, stringInt0WorkplaceScrollSeats);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagCodeTv, workplaceScrollFullTagCode);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.floorTv, workspaceName);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationAddressTv, locationAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationNameTv, locationScrollName);
        }
        // The map depends on the workplace, category, workspace, view model and session state, so
        // a change to any of them calls setMapUrl with the current values; a location change alone
        // does not.
        if ((dirtyFlags & 0x7bL) != 0) {
            net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceActivity.setMapUrl(this.mapView, workplaceScroll, categoryScroll, workspaceScroll, viewModel, hasActiveSession1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
