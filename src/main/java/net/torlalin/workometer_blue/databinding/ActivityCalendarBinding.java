/*
 * Declares the calendar screen's binding as four public final views: the add button, the
 * not-available text, the progress bar and the WeekView. Static factories either inflate
 * R.layout.activity_calendar or bind a view already inflated from it. Each overload without a
 * component argument passes DataBindingUtil.getDefaultComponent() to its component-taking
 * counterpart. A subclass constructor supplies the views it has already found.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alamkanak.weekview.WeekView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.torlalin.workometer_blue.R;

public abstract class ActivityCalendarBinding extends ViewDataBinding {

    public final FloatingActionButton addFab;
    public final TextView assetNotAvailable;
    public final ProgressBar progressbar;
    public final WeekView weekView;

    protected ActivityCalendarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FloatingActionButton addFab, TextView assetNotAvailable, ProgressBar progressbar,
            WeekView weekView) {
        // _localFieldCount is the number of observable fields the subclass tracks;
        // ActivityCalendarBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.addFab = addFab;
        this.assetNotAvailable = assetNotAvailable;
        this.progressbar = progressbar;
        this.weekView = weekView;
    }

    @NonNull
    public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a non-null root and attachToRoot false, the root only supplies layout parameters
        // and the new view is not added to it.
        return ViewDataBinding.<ActivityCalendarBinding>inflateInternal(inflater, R.layout.activity_calendar, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the inflated view is neither attached nor given layout parameters
        // from a container.
        return ViewDataBinding.<ActivityCalendarBinding>inflateInternal(inflater, R.layout.activity_calendar, null, false, component);
    }

    public static ActivityCalendarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCalendarBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must have been inflated from R.layout.activity_calendar; the result of the base
        // bind is cast to this type.
        return (ActivityCalendarBinding)bind(component, view, R.layout.activity_calendar);
    }
}
