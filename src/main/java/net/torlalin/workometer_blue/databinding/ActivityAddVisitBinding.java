/*
 * Binding base class for the add-visit screen: it holds one typed reference to each view with an
 * id in activity_add_visit plus a bindable AddVisitViewModel variable. The static inflate methods
 * build the view tree and return the concrete subclass, bind wraps a tree that is already
 * inflated, and the subclass supplies the views positionally and implements setViewmodel.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.ui.visitAdd.AddVisitViewModel;

/**
 * View references and the viewmodel variable for the activity_add_visit layout. Every view field
 * is set once in the constructor and is never null.
 */
public abstract class ActivityAddVisitBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton dismissButton;

    @NonNull
    public final ConstraintLayout editVisitView;

    @NonNull
    public final ImageView notesIv;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final View timeDivider;

    @NonNull
    public final ImageView timeIv;

    @NonNull
    public final View titleDivider;

    /**
     * Start and end date and time are TextViews, not EditTexts, so the user cannot type into them;
     * their text has to be set from code or by the layout.
     */
    @NonNull
    public final TextView visitEndDate;

    @NonNull
    public final TextView visitEndTime;

    @NonNull
    public final EditText visitNotesEt;

    @NonNull
    public final ScrollView visitScrollview;

    @NonNull
    public final TextView visitStartDate;

    @NonNull
    public final TextView visitStartTime;

    /**
     * Title, notes and the visitor detail fields are EditTexts the user types into.
     */
    @NonNull
    public final EditText visitTitle;

    @NonNull
    public final EditText visitorCompanyEt;

    @NonNull
    public final View visitorDivider;

    @NonNull
    public final EditText visitorEmailEt;

    @NonNull
    public final ImageView visitorIv;

    @NonNull
    public final EditText visitorLicencePlateEt;

    @NonNull
    public final EditText visitorNameEt;

    @NonNull
    public final EditText visitorPhoneEt;

    /**
     * Written only by the subclass setter. The getter returns null until the setter has run.
     */
    @Bindable
    protected AddVisitViewModel mViewmodel;

    /**
     * The view arguments must come in exactly this order, because the subclass passes them
     * positionally.
     */
    protected ActivityAddVisitBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialButton dismissButton, ConstraintLayout editVisitView, ImageView notesIv,
        MaterialButton saveButton, View timeDivider, ImageView timeIv, View titleDivider,
        TextView visitEndDate, TextView visitEndTime, EditText visitNotesEt,
        ScrollView visitScrollview, TextView visitStartDate, TextView visitStartTime,
        EditText visitTitle, EditText visitorCompanyEt, View visitorDivider,
        EditText visitorEmailEt, ImageView visitorIv, EditText visitorLicencePlateEt,
        EditText visitorNameEt, EditText visitorPhoneEt) {
        // The third argument tells the base class how many observable fields the layout watches,
        // so it can size its listener slots.
        super(_bindingComponent, _root, _localFieldCount);
        // Each parameter is copied to its same-named final field; two swapped arguments of the
        // same type would leave fields holding the wrong views with no error until they are used.
        this.dismissButton = dismissButton;
        this.editVisitView = editVisitView;
        this.notesIv = notesIv;
        this.saveButton = saveButton;
        this.timeDivider = timeDivider;
        this.timeIv = timeIv;
        this.titleDivider = titleDivider;
        this.visitEndDate = visitEndDate;
        this.visitEndTime = visitEndTime;
        this.visitNotesEt = visitNotesEt;
        this.visitScrollview = visitScrollview;
        this.visitStartDate = visitStartDate;
        this.visitStartTime = visitStartTime;
        this.visitTitle = visitTitle;
        this.visitorCompanyEt = visitorCompanyEt;
        this.visitorDivider = visitorDivider;
        this.visitorEmailEt = visitorEmailEt;
        this.visitorIv = visitorIv;
        this.visitorLicencePlateEt = visitorLicencePlateEt;
        this.visitorNameEt = visitorNameEt;
        this.visitorPhoneEt = visitorPhoneEt;
    }

    public abstract void setViewmodel(@Nullable AddVisitViewModel viewmodel);

    /**
     * Returns whatever setViewmodel last stored, so callers must handle null.
     */
    @Nullable
    public AddVisitViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * Inflates activity_add_visit under root with the default binding component; with attachToRoot
     * true the new tree is added to root, otherwise root only supplies layout parameters.
     */
    @NonNull
    public static ActivityAddVisitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every inflate path ends here or in the variant below, passing the activity_add_visit layout
     * id to inflateInternal.
     */
    @NonNull
    @Deprecated
    public static ActivityAddVisitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityAddVisitBinding>inflateInternal(inflater, R.layout.activity_add_visit, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root view's layout_ attributes are
     * not turned into LayoutParams until the tree is added to a container.
     */
    @NonNull
    public static ActivityAddVisitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityAddVisitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityAddVisitBinding>inflateInternal(inflater, R.layout.activity_add_visit, null, false, component);
    }

    /**
     * The view must be the root of an inflated activity_add_visit layout.
     */
    public static ActivityAddVisitBinding bind(@NonNull View view) {
        // Uses the default component, as the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAddVisitBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the layout id tells the base bind which binding class to build.
        return (ActivityAddVisitBinding)bind(component, view, R.layout.activity_add_visit);
    }
}
