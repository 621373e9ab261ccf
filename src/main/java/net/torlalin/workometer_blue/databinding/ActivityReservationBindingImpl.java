/*
 * Implements the reservation binding, which maps view ids into a 31-slot array and uses one
 * binding expression: the address text built from the Location variable. Dirty flag bit 0x1 marks
 * a changed location and 0x2 marks a full invalidation. executeBindings copies and clears the
 * flags under the lock, then derives bits 0x4 to 0x20 that decide whether the house number and its
 * extra are appended. The result is written to addressTv only when bit 0x1 or 0x2 was set.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.torlalin.workometer_blue.R;

public class ActivityReservationBindingImpl extends ActivityReservationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Covers slots 2 to 30. Slots 0 and 1 hold the root and addressTv, the two views whose
        // tags the constructor clears because they take part in binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progressbar, 2);
        sViewsWithIds.put(R.id.reservation_view, 3);
        sViewsWithIds.put(R.id.reservation_title, 4);
        sViewsWithIds.put(R.id.title_divider, 5);
        sViewsWithIds.put(R.id.time_iv, 6);
        sViewsWithIds.put(R.id.reservation_start_date, 7);
        sViewsWithIds.put(R.id.reservation_start_time, 8);
        sViewsWithIds.put(R.id.reservation_end_date, 9);
        sViewsWithIds.put(R.id.reservation_end_time, 10);
        sViewsWithIds.put(R.id.time_divider, 11);
        sViewsWithIds.put(R.id.location_iv, 12);
        sViewsWithIds.put(R.id.reservation_room_name, 13);
        sViewsWithIds.put(R.id.location_tv, 14);
        sViewsWithIds.put(R.id.floor_tv, 15);
        sViewsWithIds.put(R.id.location_divider, 16);
        sViewsWithIds.put(R.id.price_iv, 17);
        sViewsWithIds.put(R.id.reservation_price_text, 18);
        sViewsWithIds.put(R.id.reservation_price_value, 19);
        sViewsWithIds.put(R.id.price_divider, 20);
        sViewsWithIds.put(R.id.attendants_iv, 21);
        sViewsWithIds.put(R.id.reservation_attendants_text, 22);
        sViewsWithIds.put(R.id.reservation_attendants_value, 23);
        sViewsWithIds.put(R.id.attendants_divider, 24);
        sViewsWithIds.put(R.id.warning_icon, 25);
        sViewsWithIds.put(R.id.warning_text, 26);
        sViewsWithIds.put(R.id.warning_divider, 27);
        sViewsWithIds.put(R.id.save_button, 28);
        sViewsWithIds.put(R.id.dismiss_button, 29);
        sViewsWithIds.put(R.id.reserve_button, 30);
    }
    /**
     * Holds the root ConstraintLayout from slot 0, kept here because the parent class has no field
     * for it.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityReservationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 slots, numbered 0 to 30, one per view listed here plus the root and addressTv.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private ActivityReservationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices are matched to parent parameters by position. For example, progressbar sits in
        // slot 2 and is passed as the eleventh view argument.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[24]
            , (android.widget.ImageView) bindings[21]
            , (com.google.android.material.button.MaterialButton) bindings[29]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[20]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[22]
            , (com.shawnlin.numberpicker.NumberPicker) bindings[23]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.EditText) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[30]
            , (com.google.android.material.button.MaterialButton) bindings[28]
            , (android.view.View) bindings[11]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[27]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[26]
            );
        this.addressTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags of both bound views, then setRootTag records this binding on the root
        // and invalidateAll schedules the first pass.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask that executeBindings tests, so a full invalidation
                // rebuilds the address even if setLocation was never called.
                mDirtyFlags = 0x2L;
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
        // 8 is the property id used for location, the same value setLocation passes to
        // notifyPropertyChanged. Any other id is rejected with false.
        if (8 == variableId) {
            setLocation((net.torlalin.workometer_blue.models.Location) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the value, ORs in 0x1 under the lock, notifies listeners of property 8, and requests
     * a rebind. The text is not updated here but on the next executeBindings pass.
     */
    public void setLocation(@Nullable net.torlalin.workometer_blue.models.Location Location) {
        this.mLocation = Location;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a setLocation that arrives during
        // this pass sets a new bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        net.torlalin.workometer_blue.models.Location location = mLocation;
        java.lang.String houseNumberExtra1 = null;
        java.lang.String city = null;
        boolean locationHouseNumberExtraEmpty = false;
        boolean locationHouseNumberEmpty = false;
        java.lang.String locationZipCode = null;
        java.lang.String locationStreet = null;
        java.lang.String locationHouseNumber = null;
        java.lang.String locationHouseNumberJavaLangStringHouseNumber = null;
        java.lang.String locationHouseNumberExtraJavaLangStringHouseNumberExtra = null;
        java.lang.String locationHouseNumberExtraHouseNumberExtra = null;
        java.lang.String locationStreetJavaLangStringHouseNumberEmpty = null;
        java.lang.String address = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null location, every part stays null and both isEmpty checks return true,
                // because TextUtils.isEmpty treats null as empty.
                if (location != null) {
                    // read location.city
                    city = location.getCity();
                    // read location.houseNumberExtra
                    houseNumberExtra1 = location.getHouseNumberExtra();
                    // read location.zipCode
                    locationZipCode = location.getZipCode();
                    // read location.street
                    locationStreet = location.getStreet();
                    // read location.houseNumber
                    locationHouseNumber = location.getHouseNumber();
                }


                // read TextUtils.isEmpty(location.houseNumberExtra)
                locationHouseNumberExtraEmpty = android.text.TextUtils.isEmpty(houseNumberExtra1);
                // read TextUtils.isEmpty(location.houseNumber)
                locationHouseNumberEmpty = android.text.TextUtils.isEmpty(locationHouseNumber);
            // Sets 0x20 for an empty extra or 0x10 for a non-empty one, and only 0x10 leads to
            // building the " extra" piece below.
            if((dirtyFlags & 0x3L) != 0) {
                if(locationHouseNumberExtraEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Sets 0x8 for an empty house number or 0x4 for a non-empty one, so the " number"
            // piece is built only under 0x4.
            if((dirtyFlags & 0x3L) != 0) {
                if(locationHouseNumberEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // The leading space separates the number from the street. It is only reached when the
        // number is non-empty.
        if ((dirtyFlags & 0x4L) != 0) {
            // read ' '+[location.houseNumber]
                locationHouseNumberJavaLangStringHouseNumber = (" ") + (locationHouseNumber);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // read ' '+[location.houseNumberExtra]
                locationHouseNumberExtraJavaLangStringHouseNumberExtra = (" ") + (houseNumberExtra1);
        }
        // Empty parts become "", so street "Main", number "5", extra "a", zip "1000" and city
        // "Town" give "Main 5 a, 1000 Town", and with an empty extra they give "Main 5, 1000
        // Town".
        if ((dirtyFlags & 0x3L) != 0) {
                locationHouseNumberExtraHouseNumberExtra = (locationHouseNumberExtraEmpty) ? "" : locationHouseNumberExtraJavaLangStringHouseNumberExtra;
                locationStreetJavaLangStringHouseNumberEmpty = (locationStreet) + ((locationHouseNumberEmpty) ? "" : locationHouseNumberJavaLangStringHouseNumber);
                // "<street> <number><extra>, <zip> <city>"
                address = locationStreetJavaLangStringHouseNumberEmpty + locationHouseNumberExtraHouseNumberExtra + ", " + locationZipCode + " " + city;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The address is written to addressTv only when the location changed or everything was
            // invalidated. The other views are not set here.
            TextViewBindingAdapter.setText(this.addressTv, address);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
