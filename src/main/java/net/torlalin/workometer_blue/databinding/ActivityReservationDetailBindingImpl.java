/*
 * Binds the reservation detail screen's views to one Location value, and only addressTv is written
 * from data; the other views are found by id and exposed as fields. setLocation and invalidateAll
 * set a bit in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits
 * under the object lock, then rebuilds the address text. Bits 0x4 to 0x20 record which
 * house-number branches apply within one pass, and they are set only on the local copy, never on
 * mDirtyFlags.
 */
package net.torlalin.workometer_blue.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.models.Location;

public class ActivityReservationDetailBindingImpl extends ActivityReservationDetailBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id that has no binding expression to its slot in the bindings array. Slot
        // 0 (the root) and slot 1 (addressTv) are found by their binding tags instead, so the ids
        // start at slot 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progressbar, 2);
        sViewsWithIds.put(R.id.reservation_view, 3);
        sViewsWithIds.put(R.id.reservation_title, 4);
        sViewsWithIds.put(R.id.title_divider, 5);
        sViewsWithIds.put(R.id.time_iv, 6);
        sViewsWithIds.put(R.id.date_tv, 7);
        sViewsWithIds.put(R.id.time_tv, 8);
        sViewsWithIds.put(R.id.time_divider, 9);
        sViewsWithIds.put(R.id.location_iv, 10);
        sViewsWithIds.put(R.id.room_tv, 11);
        sViewsWithIds.put(R.id.location_tv, 12);
        sViewsWithIds.put(R.id.floor_tv, 13);
        sViewsWithIds.put(R.id.location_divider, 14);
        sViewsWithIds.put(R.id.price_iv, 15);
        sViewsWithIds.put(R.id.price_per_hour_tv, 16);
        sViewsWithIds.put(R.id.price_tv, 17);
        sViewsWithIds.put(R.id.price_divider, 18);
        sViewsWithIds.put(R.id.attendants_iv, 19);
        sViewsWithIds.put(R.id.attendants_tv, 20);
        sViewsWithIds.put(R.id.attendants_divider, 21);
        sViewsWithIds.put(R.id.warning_iv, 22);
        sViewsWithIds.put(R.id.warning_tv, 23);
        sViewsWithIds.put(R.id.warning_divider, 24);
        sViewsWithIds.put(R.id.edit_btn, 25);
        sViewsWithIds.put(R.id.cancel_btn, 26);
        sViewsWithIds.put(R.id.stop_btn, 27);
        sViewsWithIds.put(R.id.checkin_btn, 28);
        sViewsWithIds.put(R.id.checkout_btn, 29);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityReservationDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 is the size of the bindings array: one slot for each view, from 0 (the root) through
        // 29 (checkout_btn).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivityReservationDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which is why onFieldChange never reacts.
        // The view arguments follow the parent constructor's parameter order, not slot order, so
        // each cast must match the view type held at that slot.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[21]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (com.google.android.material.button.MaterialButton) bindings[26]
            , (com.google.android.material.button.MaterialButton) bindings[28]
            , (com.google.android.material.button.MaterialButton) bindings[29]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[25]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[18]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[27]
            , (android.view.View) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[24]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[23]
            );
        // Clears the binding tag on each view found by tag, so the view keeps no leftover tag.
        this.addressTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding, so a later lookup on the same root view can return it.
        setRootTag(root);
        // Starts with the full-refresh bit, so the first pass writes addressTv even before any
        // location is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x2 is the full-refresh bit and covers everything 0x1
                // would, because every binding here tests the combined mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a change that executeBindings has not yet applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 8 is the same id that setLocation notifies with. Any other id leaves the binding
        // untouched and returns false, so the caller knows this layout has no such variable.
        if (8 == variableId) {
            setLocation((Location) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLocation(@Nullable Location Location) {
        // The field is written before the dirty bit is set under the lock. A pass that then sees
        // bit 0x1 also reads this value.
        this.mLocation = Location;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners with id 8 before scheduling the rebind.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable local fields are registered and so no field change
        // triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the pending bits and clears them in one locked step. A setter that runs during
        // this pass then sets bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String locationCity = null;
        java.lang.String locationHouseNumberExtra = null;
        java.lang.String locationHouseNumber = null;
        java.lang.String locationZipCode = null;
        java.lang.String locationStreet = null;
        boolean locationHouseNumberExtraEmpty = false;
        boolean locationHouseNumberEmpty = false;
        java.lang.String locationHouseNumberWhitespace = null;
        java.lang.String locationHouseNumberExtraWhitespace = null;
        java.lang.String locationHouseNumberPart = null;
        java.lang.String locationHouseNumberExtraPart = null;
        java.lang.String locationStreetHouseNumber = null;
        java.lang.String locationStreetHouseNumberExtra = null;
        java.lang.String locationStreetComma = null;
        java.lang.String locationStreetZipCode = null;
        java.lang.String locationStreetZipCodeWhitespace = null;
        java.lang.String locationCityWhitespace = null;
        // Reads the field once, so the whole pass works on one Location even if setLocation runs
        // meanwhile.
        Location location = mLocation;

        // Either bit 0x1 (a new location) or bit 0x2 (a full refresh) recomputes the address. With
        // no location, every getter value stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (location != null) {
                    // read location.city
                    locationCity = location.getCity();
                    // read location.houseNumberExtra
                    locationHouseNumberExtra = location.getHouseNumberExtra();
                    // read location.zipCode
                    locationZipCode = location.getZipCode();
                    // read location.street
                    locationStreet = location.getStreet();
                    // read location.houseNumber
                    locationHouseNumber = location.getHouseNumber();
                }


                // read TextUtils.isEmpty(location.houseNumberExtra)
                locationHouseNumberExtraEmpty = TextUtils.isEmpty(locationHouseNumberExtra);
                // read TextUtils.isEmpty(location.houseNumber)
                locationHouseNumberEmpty = TextUtils.isEmpty(locationHouseNumber);
            // Records the branch in the local copy only: 0x10 when a house number extra is
            // present, 0x20 when it is null or empty. TextUtils.isEmpty treats null and empty
            // alike.
            if((dirtyFlags & 0x3L) != 0) {
                if(locationHouseNumberExtraEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Does the same for the house number: 0x4 when present, 0x8 when null or empty.
            if((dirtyFlags & 0x3L) != 0) {
                if(locationHouseNumberEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

        }

        // Builds the space-prefixed house number only when it is non-empty, so an empty value
        // never leaves a stray space.
        if ((dirtyFlags & 0x4L) != 0) {
                // read " " + location.houseNumber
                locationHouseNumberWhitespace = " " + locationHouseNumber;
        }
        if ((dirtyFlags & 0x10L) != 0) {
                // read " " + location.houseNumberExtra
                locationHouseNumberExtraWhitespace = " " + locationHouseNumberExtra;
        }

        // Assembles the street, the optional house number, the optional extra, a comma, the zip
        // code and the city. For street Main, house number 12, no extra, zip 1000 and city Town,
        // this gives "Main 12, 1000 Town". Street, zip and city get no empty check, so Java
        // concatenation renders a null one as the text null. With no location at all, the result
        // is "null, null null".
        if ((dirtyFlags & 0x3L) != 0) {

                if (locationHouseNumberExtraEmpty) {
                        // read TextUtils.isEmpty(location.houseNumberExtra) ? ""
                        locationHouseNumberExtraPart = "";
                }
                else {
                        // read TextUtils.isEmpty(location.houseNumberExtra) ? "" : " " + location.houseNumberExtra
                        locationHouseNumberExtraPart = locationHouseNumberExtraWhitespace;
                }
                if (locationHouseNumberEmpty) {
                        // read TextUtils.isEmpty(location.houseNumber) ? ""
                        locationHouseNumberPart = "";
                }
                else {
                        // read TextUtils.isEmpty(location.houseNumber) ? "" : " " + location.houseNumber
                        locationHouseNumberPart = locationHouseNumberWhitespace;
                }
                // read location.street + house number part
                locationStreetHouseNumber = locationStreet + (locationHouseNumberPart);
                // read location.street + house number part + house number extra part
                locationStreetHouseNumberExtra = locationStreetHouseNumber + (locationHouseNumberExtraPart);
                // ... + ", "
                locationStreetComma = locationStreetHouseNumberExtra + (", ");
                // ... + location.zipCode
                locationStreetZipCode = locationStreetComma + (locationZipCode);
                // ... + " "
                locationStreetZipCodeWhitespace = locationStreetZipCode + (" ");
                // ... + location.city
                locationCityWhitespace = locationStreetZipCodeWhitespace + (locationCity);
        }
        // Writes the text only in a pass that recomputed it. TextViewBindingAdapter.setText also
        // skips the write when the text is unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressTv, locationCityWhitespace);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
