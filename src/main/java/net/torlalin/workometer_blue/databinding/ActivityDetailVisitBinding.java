/*
 * Abstract binding for the visit-detail layout. It exposes the layout's views as public final
 * fields and holds three bindable variables: a DetailVisitViewModel, a Visit and a Location. Each
 * variable is read through a getter and written through an abstract setter that a subclass
 * implements. Instances come from the static inflate and bind factories for
 * R.layout.activity_detail_visit. The overloads without a component delegate using
 * DataBindingUtil.getDefaultComponent().
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.entity.Visit;
import net.torlalin.workometer_blue.models.Location;
import net.torlalin.workometer_blue.ui.visitdetail.DetailVisitViewModel;

public abstract class ActivityDetailVisitBinding extends ViewDataBinding {

    /**
     * The bindable variables are protected so a subclass setter can assign them before scheduling
     * a rebind; each stays null until its setter is called.
     */
    @Bindable
    protected DetailVisitViewModel mViewmodel;
    @Bindable
    protected Visit mVisit;
    /**
     * This Location is the one from the models package, not the LocationR entity that the remote
     * responses carry.
     */
    @Bindable
    protected Location mLocation;
    /**
     * Views found in the layout, fixed once at construction; callers may read and change them but
     * cannot replace them.
     */
    public final TextView addressTv;
    public final TextView dateTv;
    public final TextView floorTv;
    public final View locationDivider;
    public final ImageView locationIv;
    public final TextView locationTv;
    public final View notesDivider;
    public final ImageView notesIv;
    public final TextView roomTv;
    public final View timeDivider;
    public final ImageView timeIv;
    public final TextView timeTv;
    public final View titleDivider;
    public final TextView visitNotesTv;
    public final TextView visitTitle;
    public final ConstraintLayout visitView;
    public final TextView visitorCompanyTv;
    public final View visitorDivider;
    public final TextView visitorEmailTv;
    public final ImageView visitorIv;
    public final TextView visitorNameTv;
    public final TextView visitorPhoneTv;

    /**
     * The views arrive in the same order as the fields, so a subclass must pass its bindings array
     * entries in exactly this order with matching types.
     */
    protected ActivityDetailVisitBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView addressTv, TextView dateTv, TextView floorTv, View locationDivider,
            ImageView locationIv, TextView locationTv, View notesDivider, ImageView notesIv,
            TextView roomTv, View timeDivider, ImageView timeIv, TextView timeTv, View titleDivider,
            TextView visitNotesTv, TextView visitTitle, ConstraintLayout visitView,
            TextView visitorCompanyTv, View visitorDivider, TextView visitorEmailTv,
            ImageView visitorIv, TextView visitorNameTv, TextView visitorPhoneTv) {
        // The observable field count goes straight to ViewDataBinding, which sizes its change
        // tracking from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.addressTv = addressTv;
        this.dateTv = dateTv;
        this.floorTv = floorTv;
        this.locationDivider = locationDivider;
        this.locationIv = locationIv;
        this.locationTv = locationTv;
        this.notesDivider = notesDivider;
        this.notesIv = notesIv;
        this.roomTv = roomTv;
        this.timeDivider = timeDivider;
        this.timeIv = timeIv;
        this.timeTv = timeTv;
        this.titleDivider = titleDivider;
        this.visitNotesTv = visitNotesTv;
        this.visitTitle = visitTitle;
        this.visitView = visitView;
        this.visitorCompanyTv = visitorCompanyTv;
        this.visitorDivider = visitorDivider;
        this.visitorEmailTv = visitorEmailTv;
        this.visitorIv = visitorIv;
        this.visitorNameTv = visitorNameTv;
        this.visitorPhoneTv = visitorPhoneTv;
    }

    /**
     * A subclass stores the value in mViewmodel and decides what to rebind; the getter below
     * returns whatever was stored last, or null.
     */
    public abstract void setViewmodel(@Nullable net.torlalin.workometer_blue.ui.visitdetail.DetailVisitViewModel viewmodel);
    @Nullable
    public net.torlalin.workometer_blue.ui.visitdetail.DetailVisitViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * Same contract as setViewmodel, backed by mVisit.
     */
    public abstract void setVisit(@Nullable net.torlalin.workometer_blue.data.entity.Visit visit);
    @Nullable
    public net.torlalin.workometer_blue.data.entity.Visit getVisit() {
        return mVisit;
    }

    /**
     * Same contract as setViewmodel, backed by mLocation.
     */
    public abstract void setLocation(@Nullable net.torlalin.workometer_blue.models.Location location);
    @Nullable
    public net.torlalin.workometer_blue.models.Location getLocation() {
        return mLocation;
    }

    @NonNull
    public static ActivityDetailVisitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityDetailVisitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component argument is passed through untyped to ViewDataBinding.inflateInternal.
        return ViewDataBinding.<ActivityDetailVisitBinding>inflateInternal(inflater, R.layout.activity_detail_visit, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityDetailVisitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityDetailVisitBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityDetailVisitBinding>inflateInternal(inflater, R.layout.activity_detail_visit, null, false, component);
    }

    /**
     * Binds a view already inflated from R.layout.activity_detail_visit instead of inflating a new
     * one.
     */
    public static ActivityDetailVisitBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityDetailVisitBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind result is cast, so the view must come from this layout.
        return (ActivityDetailVisitBinding)bind(component, view, R.layout.activity_detail_visit);
    }
}
