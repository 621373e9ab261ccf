/*
 * Declares the views of one visit list item (initials, visitor name, title, date and time labels)
 * and the two bindable values, a Visit and a VisitClickListener, that drive them. The setters are
 * abstract and implemented by the concrete binding, while the getters return whatever was last
 * stored. The static inflate and bind overloads create the binding from the visit_item layout,
 * filling in DataBindingUtil's default component when none is given.
 */
package net.torlalin.workometer_blue.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.entity.Visit;
import net.torlalin.workometer_blue.ui.visits.VisitClickListener;

@SuppressWarnings("unchecked") @SuppressLint("UseSparseArrays")
public abstract class VisitItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView initials;
    @NonNull
    public final TextView visitDateTv;
    @NonNull
    public final TextView visitTimeTv;
    @NonNull
    public final TextView visitTitleTv;
    @NonNull
    public final TextView visitorNameTv;
    /**
     * Set through setVisit in the concrete binding, which also marks it dirty and requests a
     * rebind; it may be null, and the click handler then passes null on.
     */
    @Bindable
    protected Visit mVisit;
    @Bindable
    protected VisitClickListener mClickListener;

    /**
     * Receives the five label views in this order from the concrete binding's constructor; the
     * local field count goes straight to ViewDataBinding.
     */
    protected VisitItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView initials, TextView visitDateTv, TextView visitTimeTv, TextView visitTitleTv,
            TextView visitorNameTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.initials = initials;
        this.visitDateTv = visitDateTv;
        this.visitTimeTv = visitTimeTv;
        this.visitTitleTv = visitTitleTv;
        this.visitorNameTv = visitorNameTv;
    }

    public abstract void setVisit(@Nullable Visit visit);
    @Nullable
    public Visit getVisit() {
        return mVisit;
    }

    public abstract void setClickListener(@Nullable VisitClickListener clickListener);
    @Nullable
    public VisitClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static VisitItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VisitItemBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<VisitItemBinding>inflateInternal(inflater, R.layout.visit_item, root, attachToRoot, component);
    }

    @NonNull
    public static VisitItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VisitItemBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent and attachToRoot false, the returned root is not attached anywhere,
        // and no root layout parameters are generated from a parent.
        return ViewDataBinding.<VisitItemBinding>inflateInternal(inflater, R.layout.visit_item, null, false, component);
    }

    @NonNull
    public static VisitItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VisitItemBinding bind(@NonNull View view, Object component) {
        // Goes through ViewDataBinding's bind with the visit_item layout id and casts the result
        // to this type.
        return (VisitItemBinding)bind(component, view, R.layout.visit_item);
    }
}
