/*
 * Binds a visit and a location to the views of the visit detail screen. The constructor collects
 * the views from the layout tree. invalidateAll then marks everything dirty and asks for a rebind,
 * and the visit and location setters each raise their own dirty bit and ask again. executeBindings
 * later takes and clears the pending bits under the object's lock. It recomputes only the values
 * whose source bits are set and pushes text and visibility into the views. Views with an id but no
 * binding expression are reached only through the index table.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.torlalin.workometer_blue.R;

public class ActivityDetailVisitBindingImpl extends ActivityDetailVisitBinding  {

    /**
     * No included layouts are bound here, so mapBindings receives null for includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.visit_view, 17);
        sViewsWithIds.put(R.id.title_divider, 18);
        sViewsWithIds.put(R.id.time_iv, 19);
        sViewsWithIds.put(R.id.time_divider, 20);
        sViewsWithIds.put(R.id.visitor_iv, 21);
        sViewsWithIds.put(R.id.visitor_divider, 22);
    }
    /**
     * The root ConstraintLayout, taken from slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Public entry point: mapBindings walks the layout tree into an array of 23 views, which the
     * private constructor then unpacks.
     */
    public ActivityDetailVisitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityDetailVisitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the casts must match the superclass constructor's parameter order, and each
        // index names the slot mapBindings filled; the 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.view.View) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[20]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[18]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[22]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        // Tags are cleared on the bound views once the array is built, so the marker tags that
        // mapBindings read no longer stay on the views.
        this.addressTv.setTag(null);
        this.dateTv.setTag(null);
        this.floorTv.setTag(null);
        this.locationDivider.setTag(null);
        this.locationIv.setTag(null);
        this.locationTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.notesDivider.setTag(null);
        this.notesIv.setTag(null);
        this.roomTv.setTag(null);
        this.timeTv.setTag(null);
        this.visitNotesTv.setTag(null);
        this.visitTitle.setTag(null);
        this.visitorCompanyTv.setTag(null);
        this.visitorEmailTv.setTag(null);
        this.visitorNameTv.setTag(null);
        this.visitorPhoneTv.setTag(null);
        // setRootTag links the root view back to this binding, and invalidateAll schedules the
        // first full bind, so every view gets its values even if no setter is ever called.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x8, the rebind-everything bit, which both the 0x9 and the
     * 0xa mask in executeBindings match.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Any nonzero bit means a change has not yet reached the views.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches a numeric variable id to its typed setter; the cast throws ClassCastException for
     * an object of another type. Returns false for ids this layout does not handle, so a caller
     * can tell the variable was ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setVisit((net.torlalin.workometer_blue.data.entity.Visit) variable);
        }
        else if (8 == variableId) {
            setLocation((net.torlalin.workometer_blue.models.Location) variable);
        }
        else if (18 == variableId) {
            setViewmodel((net.torlalin.workometer_blue.ui.visitdetail.DetailVisitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the visit and raises bit 0x1 under the lock, so a concurrent executeBindings either
     * sees the bit or leaves it for the next pass. Then notifies listeners of property 19 and
     * schedules a rebind.
     */
    @Override
    public void setVisit(@Nullable net.torlalin.workometer_blue.data.entity.Visit Visit) {
        this.mVisit = Visit;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Works like setVisit but for the location, raising bit 0x2 and notifying property 8.
     */
    @Override
    public void setLocation(@Nullable net.torlalin.workometer_blue.models.Location Location) {
        this.mLocation = Location;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Only stores the reference: no dirty bit is raised and no rebind is requested, and
     * executeBindings never reads this field.
     */
    @Override
    public void setViewmodel(@Nullable net.torlalin.workometer_blue.ui.visitdetail.DetailVisitViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
    }

    /**
     * No observable fields are registered with this binding, so there is no field change to react
     * to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and clears them in one locked step. A setter that runs while the
        // views are being updated sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at null, false or 0 and keep those values for any block whose bits are not
        // set. The view updates at the end check the same masks, so these defaults never reach a
        // view.
        java.lang.String visitCompany = null;
        boolean roleGetPhoneEmpty = false;
        net.torlalin.workometer_blue.data.entity.Visit visit = mVisit;
        java.lang.String visitPhone = null;
        java.lang.String visitName = null;
        boolean isLocationNullLocation = false;
        int locationTvVISIBLEGONE = 0;
        java.lang.String locationZipCode = null;
        java.lang.String locationName = null;
        java.lang.String locationHouseNumber = null;
        java.lang.String visitNotes = null;
        boolean visitNotesEmpty = false;
        int visitNotesGONEVISIBLE = 0;
        java.lang.String visitEmail = null;
        java.lang.String addressTvCityStreetHouseNumberRoleGetHouseNumberExtraStringBuilderToString = null;
        net.torlalin.workometer_blue.data.entity.WorkplaceR roleGetWorkplaceVisitsR = null;
        java.lang.String visitWorkplaceName = null;
        java.lang.String visitPlannedStart = null;
        boolean visitCompanyEmpty = false;
        int visitCompanyVISIBLEGONE = 0;
        java.lang.String addressTvRoleGetHouseNumberExtra = null;
        java.lang.String addressTvRoleGetHouseNumberSpace = null;
        boolean roleGetHouseNumberExtraEmpty = false;
        java.lang.String addressTvStreet = null;
        java.lang.String addressTvComma = null;
        java.lang.String addressTvCitySpace = null;
        java.lang.String addressTvRoleGetHouseNumberExtraStringBuilder = null;
        java.lang.String locationCity = null;
        net.torlalin.workometer_blue.models.Location location = mLocation;
        java.lang.String visitTitle = null;
        java.lang.String locationHouseNumberExtra = null;
        boolean isLocationNull = false;
        java.lang.String addressTvStreet_space = null;
        java.lang.String locationStreet = null;
        int roleGetPhoneEmptyVISIBLEGONE = 0;

        // 0x9 combines the visit bit with the rebind-everything bit.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null visit every string stays null; TextUtils.isEmpty treats null as
                // empty, so the notes, phone and company views are then hidden.
                if (visit != null) {
                    // read Visit.plannedStart
                    visitPlannedStart = visit.getPlannedStart();
                    // read Visit.email
                    visitEmail = visit.getEmail();
                    // read Visit.title
                    visitTitle = visit.getTitle();
                    // read Visit.notes
                    visitNotes = visit.getNotes();
                    // read Visit.phone
                    visitPhone = visit.getPhone();
                    // read Visit.name
                    visitName = visit.getName();
                    // read Visit.workplace
                    roleGetWorkplaceVisitsR = visit.getWorkplace();
                    // read Visit.company
                    visitCompany = visit.getCompany();
                }


                // read TextUtils.isEmpty(Visit.notes)
                visitNotesEmpty = android.text.TextUtils.isEmpty(visitNotes);
                // read TextUtils.isEmpty(Visit.phone)
                roleGetPhoneEmpty = android.text.TextUtils.isEmpty(visitPhone);
                // read TextUtils.isEmpty(Visit.company)
                visitCompanyEmpty = android.text.TextUtils.isEmpty(visitCompany);
            // The present/empty bits are added only to the local copy of the flags and never
            // written back to mDirtyFlags.
            if((dirtyFlags & 0x9L) != 0) {
                if(visitNotesEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(roleGetPhoneEmpty) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(visitCompanyEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // A visit without a workplace leaves the room text null.
                if (roleGetWorkplaceVisitsR != null) {
                    // read Visit.workplace.name
                    visitWorkplaceName = roleGetWorkplaceVisitsR.getName();
                }


                // read (visitNotesEmpty) ? (GONE) : (VISIBLE)
                visitNotesGONEVISIBLE = ((visitNotesEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (roleGetPhoneEmpty) ? (GONE) : (VISIBLE)
                roleGetPhoneEmptyVISIBLEGONE = ((roleGetPhoneEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (visitCompanyEmpty) ? (GONE) : (VISIBLE)
                visitCompanyVISIBLEGONE = ((visitCompanyEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0xa combines the location bit with the rebind-everything bit.
        if ((dirtyFlags & 0xaL) != 0) {



                // A null location leaves every address part null and hides the whole location
                // group through a single GONE value.
                if (location != null) {
                    // read Location.city
                    locationCity = location.getCity();
                    // read Location.houseNumberExtra
                    locationHouseNumberExtra = location.getHouseNumberExtra();
                    // read Location.zipCode
                    locationZipCode = location.getZipCode();
                    // read Location.name
                    locationName = location.getName();
                    // read Location.street
                    locationStreet = location.getStreet();
                    // read Location.houseNumber
                    locationHouseNumber = location.getHouseNumber();
                }


                // read Location == null
                isLocationNull = (location) == (null);
                // read TextUtils.isEmpty(Location.houseNumberExtra)
                roleGetHouseNumberExtraEmpty = android.text.TextUtils.isEmpty(locationHouseNumberExtra);
                // read TextUtils.isEmpty(Location.houseNumber)
                isLocationNullLocation = android.text.TextUtils.isEmpty(locationHouseNumber);
                // read (Location == null) ? (GONE) : (VISIBLE)
                locationTvVISIBLEGONE = ((isLocationNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            if((dirtyFlags & 0xaL) != 0) {
                if(isLocationNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(roleGetHouseNumberExtraEmpty) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // Bits 0x10 (house number present) and 0x4000 (extra present) decide below whether the
            // space-prefixed pieces are built.
            if((dirtyFlags & 0xaL) != 0) {
                if(isLocationNullLocation) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }

            // Built only when the house number is non-empty, so an empty number adds no stray
            // space.
            if ((dirtyFlags & 0x10L) != 0) {

                    // read " " + Location.houseNumber
                    addressTvRoleGetHouseNumberSpace = " " + locationHouseNumber;
            }
            // The same rule applies to the house number extra, gated by bit 0x4000.
            if ((dirtyFlags & 0x4000L) != 0) {

                    // read " " + Location.houseNumberExtra
                    addressTvCitySpace = " " + locationHouseNumberExtra;
            }

        // Joins the street, an optional number, an optional extra, a comma, the zip code and the
        // city. Example: street Main, number 12, empty extra, zip 1234 and city Town give "Main
        // 12, 1234 Town"; with extra B the result is "Main 12 B, 1234 Town".
        if ((dirtyFlags & 0xaL) != 0) {

                    // read (Location.street) + (((TextUtils.isEmpty(Location.houseNumber))) ? ("") : ((" " + Location.houseNumber)))
                    addressTvStreet_space = (locationStreet) + (((isLocationNullLocation)) ? ("") : (addressTvRoleGetHouseNumberSpace));
                    // read (Location.street) + (((TextUtils.isEmpty(Location.houseNumber))) ? ("") : ((" " + Location.houseNumber))) + (((TextUtils.isEmpty(Location.houseNumberExtra))) ? ("") : ((" " + Location.houseNumberExtra)))
                    addressTvStreet = (addressTvStreet_space) + (((roleGetHouseNumberExtraEmpty)) ? ("") : (addressTvCitySpace));
                    // read (Location.street) + (((TextUtils.isEmpty(Location.houseNumber))) ? ("") : ((" " + Location.houseNumber))) + (((TextUtils.isEmpty(Location.houseNumberExtra))) ? ("") : ((" " + Location.houseNumberExtra))) + (", ")
                    addressTvComma = (addressTvStreet) + (", ");
                    // read ((Location.street) + (((TextUtils.isEmpty(Location.houseNumber))) ? ("") : ((" " + Location.houseNumber))) + (((TextUtils.isEmpty(Location.houseNumberExtra))) ? ("") : ((" " + Location.houseNumberExtra)))) + (", ") + (Location.zipCode)
                    addressTvRoleGetHouseNumberExtraStringBuilder = (addressTvComma) + (locationZipCode);
                    // read (((Location.street) + (((TextUtils.isEmpty(Location.houseNumber))) ? ("") : ((" " + Location.houseNumber))) + (((TextUtils.isEmpty(Location.houseNumberExtra))) ? ("") : ((" " + Location.houseNumberExtra)))) + (", ") + (Location.zipCode)) + (" ")
                    addressTvRoleGetHouseNumberExtra = (addressTvRoleGetHouseNumberExtraStringBuilder) + (" ");
                    // read ((((Location.street) + (((TextUtils.isEmpty(Location.houseNumber))) ? ("") : ((" " + Location.houseNumber)))) + (((TextUtils.isEmpty(Location.houseNumberExtra))) ? ("") : ((" " + Location.houseNumberExtra)))) + (", ") + (Location.zipCode)) + (" ") + (Location.city)
                    addressTvCityStreetHouseNumberRoleGetHouseNumberExtraStringBuilderToString = (addressTvRoleGetHouseNumberExtra) + (locationCity);
            }
        // Location-driven updates: the address, floor, room, icon, divider and name views all
        // share one visibility value.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressTv, addressTvCityStreetHouseNumberRoleGetHouseNumberExtraStringBuilderToString);
            this.addressTv.setVisibility(locationTvVISIBLEGONE);
            this.floorTv.setVisibility(locationTvVISIBLEGONE);
            this.locationDivider.setVisibility(locationTvVISIBLEGONE);
            this.locationIv.setVisibility(locationTvVISIBLEGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.locationTv, locationName);
            this.locationTv.setVisibility(locationTvVISIBLEGONE);
            this.roomTv.setVisibility(locationTvVISIBLEGONE);
        }
        // Visit-driven updates, run when the visit changed or everything was invalidated.
        if ((dirtyFlags & 0x9L) != 0) {

            // The raw plannedStart string goes to a project binding adapter, which fills dateTv
            // from it.
            net.torlalin.workometer_blue.ui.visits.BindingUtilsKt.setStringDateFormatted(this.dateTv, visitPlannedStart);
            this.notesDivider.setVisibility(visitNotesGONEVISIBLE);
            this.notesIv.setVisibility(visitNotesGONEVISIBLE);
            // roomTv gets its text from the visit's workplace here but its visibility from the
            // location in the block above, so both blocks write to it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.roomTv, visitWorkplaceName);
            // timeTv's adapter receives the whole visit object rather than a single field.
            net.torlalin.workometer_blue.ui.visits.BindingUtilsKt.setTimeStartEndFormatted(this.timeTv, visit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitNotesTv, visitNotes);
            this.visitNotesTv.setVisibility(visitNotesGONEVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitTitle, visitTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitorCompanyTv, visitCompany);
            this.visitorCompanyTv.setVisibility(visitCompanyVISIBLEGONE);
            // Unlike phone and company, the email view has no visibility rule here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitorEmailTv, visitEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitorNameTv, visitName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitorPhoneTv, visitPhone);
            this.visitorPhoneTv.setVisibility(roleGetPhoneEmptyVISIBLEGONE);
        }
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll then overwrites it with 0x8.
     * The setters and invalidateAll write only bits 0x1, 0x2 and 0x8; the higher bits are set only
     * in the local copy inside executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* dirty flags
        0x1L: visit
        0x2L: location
        0x4L: viewmodel
        0x8L: rebind everything
        0x10L / 0x20L: location.houseNumber present / empty
        0x40L / 0x80L: visit.notes present / empty
        0x100L / 0x200L: visit.company present / empty
        0x400L / 0x800L: visit.phone present / empty
        0x1000L / 0x2000L: location set / null
        0x4000L / 0x8000L: location.houseNumberExtra present / empty
    */
}
