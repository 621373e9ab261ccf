/*
 * Binds one location list item to a LocationR and a LocationClickListener. setClicklistener and
 * setLocation mark bits 0x1 and 0x2 and request a rebind. executeBindings snapshots and clears the
 * bits, writes the name, street and city texts, and passes the distance, occupancy and thumbnail
 * views with the location to BindingUtilsKt. One click callback is attached to the root
 * LinearLayout on a full refresh. On each click it reads the current listener and location, and
 * calls onClick(location) when a listener is set.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.adapters.LocationClickListener;
import net.torlalin.workometer_blue.data.entity.LocationR;
import net.torlalin.workometer_blue.ui.visits.BindingUtilsKt;

public class ComponentLocationItemBindingImpl extends ComponentLocationItemBinding implements net.torlalin.workometer_blue.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // occupancy and price have no binding expression, so they are found by id in slots 7 and
        // 8. Slots 0 to 6 are found by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.occupancy, 7);
        sViewsWithIds.put(R.id.price, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ComponentLocationItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, from 0 (the root) through 8 (the price view).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ComponentLocationItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order (city, distance, name, and so on)
        // rather than slot order, so each cast must match the view at its slot.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            );
        this.city.setTag(null);
        this.distance.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.occupancyView.setTag(null);
        this.street.setTag(null);
        this.thumbnail.setTag(null);
        // Tags the root with this binding, so a later lookup on the same root view can return it.
        setRootTag(root);
        // listeners
        mCallback1 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. It alone also gates attaching the click listener.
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
        // Id 5 goes to setClicklistener and id 8 to setLocation, matching the ids each setter
        // notifies with. Any other id returns false.
        if (5 == variableId) {
            setClicklistener((LocationClickListener) variable);
        }
        else if (8 == variableId) {
            setLocation((LocationR) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClicklistener(@Nullable LocationClickListener Clicklistener) {
        // Bit 0x1 on its own updates no view, because executeBindings tests only 0x6 and 0x4. The
        // listener is read at click time instead.
        this.mClicklistener = Clicklistener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setLocation(@Nullable LocationR Location) {
        // The field is written before bit 0x2 is set under the lock, so the pass that sees the bit
        // reads this location.
        this.mLocation = Location;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        long dirtyFlags = 0;
        // Snapshots and clears the bits in one locked step, so a setter running meanwhile is
        // picked up by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LocationClickListener clicklistener = mClicklistener;
        LocationR location = mLocation;
        java.lang.String locationCity = null;
        java.lang.String locationStreet = null;
        java.lang.String locationName = null;

        // Runs for a new location (0x2) or a full refresh (0x4). With no location, the three texts
        // stay null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (location != null) {
                    // read location.city
                    locationCity = location.getCity();
                    // read location.street
                    locationStreet = location.getStreet();
                    // read location.name
                    locationName = location.getName();
                }
        }
        // The BindingUtilsKt helpers receive the location itself, which may be null.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.city, locationCity);
            BindingUtilsKt.setLocationDistance(this.distance, location);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, locationName);
            BindingUtilsKt.setOccupancyImage(this.occupancyView, location);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.street, locationStreet);
            BindingUtilsKt.setLocationImage(this.thumbnail, location);
        }
        // Only a full refresh sets the click listener, so it is attached on the first pass and
        // stays attached afterwards.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    /**
     * Reads both fields at click time, so a tap sees the latest listener and location even before
     * a pending rebind runs. sourceId is not checked, since only one callback exists. With no
     * listener the click does nothing, and a null location is passed on as it is.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clicklistener
        LocationClickListener clicklistener = mClicklistener;
        // location
        LocationR location = mLocation;
        // clicklistener != null
        boolean clicklistenerJavaLangObjectNull = false;
        // clicklistener != null
        clicklistenerJavaLangObjectNull = (clicklistener) != (null);
        if (clicklistenerJavaLangObjectNull) {
            clicklistener.onClick(location);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
