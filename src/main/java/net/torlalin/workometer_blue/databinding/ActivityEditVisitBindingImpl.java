/*
 * Binds the edit-visit screen: it fills text fields and date and time labels from a Visit and
 * routes four clicks to the view model. setVisit and setViewmodel set dirty bits and request a
 * rebind. executeBindings copies the visit's strings into the views when the visit or
 * invalidate-all bit is set, and attaches the click listeners only on invalidate-all. Each
 * listener wraps this binding together with a source id, and _internalCallbackOnClick maps that id
 * to a view model method, skipping the call while no view model is set. setLocation only stores
 * its value.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.torlalin.workometer_blue.R;

/**
 * Implementing the Listener interface lets one callback method serve every click, told apart by
 * the id each OnClickListener was built with.
 */
public class ActivityEditVisitBindingImpl extends ActivityEditVisitBinding implements net.torlalin.workometer_blue.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expressions are found by id and stored at indices 14 to 21 of the
        // bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.visit_scrollview, 14);
        sViewsWithIds.put(R.id.edit_visit_view, 15);
        sViewsWithIds.put(R.id.title_divider, 16);
        sViewsWithIds.put(R.id.time_iv, 17);
        sViewsWithIds.put(R.id.time_divider, 18);
        sViewsWithIds.put(R.id.visitor_iv, 19);
        sViewsWithIds.put(R.id.visitor_divider, 20);
        sViewsWithIds.put(R.id.notes_iv, 21);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityEditVisitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots: the root at 0, views with bindings at 1 to 13, and views found by id at 14 to
        // 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityEditVisitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed, which matches onFieldChange returning false for every id.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.ImageView) bindings[21]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (android.view.View) bindings[18]
            , (android.widget.ImageView) bindings[17]
            , (android.view.View) bindings[16]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ScrollView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[8]
            , (android.view.View) bindings[20]
            , (android.widget.EditText) bindings[7]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[9]
            );
        // Clears the tags on the root and on each view with bindings, which mapBindings used to
        // locate them.
        this.dismissButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.saveButton.setTag(null);
        this.visitEndDate.setTag(null);
        this.visitEndTime.setTag(null);
        this.visitNotesEt.setTag(null);
        this.visitStartDate.setTag(null);
        this.visitStartTime.setTag(null);
        this.visitTitle.setTag(null);
        this.visitorCompanyEt.setTag(null);
        this.visitorEmailEt.setTag(null);
        this.visitorLicencePlateEt.setTag(null);
        this.visitorNameEt.setTag(null);
        this.visitorPhoneEt.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 4);
        // Field names and source ids do not line up. mCallback3 carries 4, mCallback1 carries 2,
        // mCallback4 carries 3 and mCallback2 carries 1. As attached below, dismiss gets 4, save
        // gets 3, end time gets 2 and start time gets 1.
        mCallback1 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 2);
        mCallback4 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 3);
        mCallback2 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 1);
        // The listeners are created before this call, so the first rebind can attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Invalidate-all is 0x8, and both masks tested in executeBindings (0xa and 0x8)
                // include it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no included bindings, so only this binding's own flags decide whether work
            // is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id goes to the setter with the matching property id; for example, 19 goes to
        // setVisit, which notifies 19. Any other id returns false.
        if (8 == variableId) {
            setLocation((net.torlalin.workometer_blue.models.Location) variable);
        }
        else if (19 == variableId) {
            setVisit((net.torlalin.workometer_blue.data.entity.Visit) variable);
        }
        else if (18 == variableId) {
            setViewmodel((net.torlalin.workometer_blue.ui.visitEdit.EditVisitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the location without setting a flag, notifying or requesting a rebind;
     * executeBindings never reads it, so getLocation is the only way it is used.
     */
    public void setLocation(@Nullable net.torlalin.workometer_blue.models.Location Location) {
        this.mLocation = Location;
    }
    public void setVisit(@Nullable net.torlalin.workometer_blue.data.entity.Visit Visit) {
        this.mVisit = Visit;
        synchronized(this) {
            // 0x2 is the visit bit. Together with invalidate-all (0x8), it forms the 0xa mask that
            // refreshes the text views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public void setViewmodel(@Nullable net.torlalin.workometer_blue.ui.visitEdit.EditVisitViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // No mask in executeBindings tests 0x4. The click handler reads mViewmodel at the
            // moment of the click, so a new view model takes effect on the next click without any
            // rebinding.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during binding sets a
            // fresh bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        net.torlalin.workometer_blue.data.entity.Visit visit = mVisit;
        net.torlalin.workometer_blue.ui.visitEdit.EditVisitViewModel viewmodel = mViewmodel;
        java.lang.String visitorNameEtEnvVisitorName = null;
        java.lang.String visitVisitVisitEnd = null;
        java.lang.String visitorPlateEtEnvVisitorLicencePlate = null;
        java.lang.String visitorCompanyEtEnvVisitorCompany = null;
        java.lang.String visitorEmailEtEnvVisitorEmail = null;
        java.lang.String visitorPhoneEtEnvVisitorPhone = null;
        java.lang.String visitNotesEtEnvVisitorNotes = null;
        java.lang.String visitVisitVisitStart = null;
        java.lang.String visitTitleEtEnvVisitorTitle = null;

        // 0xa is visit (0x2) plus invalidate-all (0x8). With a null visit, every string stays null
        // and the views below receive null.
        if ((dirtyFlags & 0xaL) != 0) {

                if (visit != null) {
                    // read visit.plannedStart
                    visitVisitVisitStart = visit.getPlannedStart();
                    // read visit.phone
                    visitorPhoneEtEnvVisitorPhone = visit.getPhone();
                    // read visit.name
                    visitorNameEtEnvVisitorName = visit.getName();
                    // read visit.licensePlate
                    visitorPlateEtEnvVisitorLicencePlate = visit.getLicensePlate();
                    // read visit.email
                    visitorEmailEtEnvVisitorEmail = visit.getEmail();
                    // read visit.title
                    visitTitleEtEnvVisitorTitle = visit.getTitle();
                    // read visit.plannedEnd
                    visitVisitVisitEnd = visit.getPlannedEnd();
                    // read visit.notes
                    visitNotesEtEnvVisitorNotes = visit.getNotes();
                    // read visit.company
                    visitorCompanyEtEnvVisitorCompany = visit.getCompany();
                }
        }
        // Listeners are attached only on invalidate-all. They never need replacing, because they
        // read the view model at click time.
        if ((dirtyFlags & 0x8L) != 0) {

            this.dismissButton.setOnClickListener(mCallback3);
            this.saveButton.setOnClickListener(mCallback4);
            this.visitEndTime.setOnClickListener(mCallback1);
            this.visitStartTime.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // The plannedStart and plannedEnd strings each feed two views, one formatted as a date
            // and one as a time, through the adapters in BindingUtilsKt.
            net.torlalin.workometer_blue.ui.visits.BindingUtilsKt.setStringDateFormatted(this.visitEndDate, visitVisitVisitEnd);
            net.torlalin.workometer_blue.ui.visits.BindingUtilsKt.setStringTimeFormatted(this.visitEndTime, visitVisitVisitEnd);
            // TextViewBindingAdapter.setText skips the call when the new text equals what the
            // field already shows, so rebinding the same visit leaves the field untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitNotesEt, visitNotesEtEnvVisitorNotes);
            net.torlalin.workometer_blue.ui.visits.BindingUtilsKt.setStringDateFormatted(this.visitStartDate, visitVisitVisitStart);
            net.torlalin.workometer_blue.ui.visits.BindingUtilsKt.setStringTimeFormatted(this.visitStartTime, visitVisitVisitStart);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitTitle, visitTitleEtEnvVisitorTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitorCompanyEt, visitorCompanyEtEnvVisitorCompany);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitorEmailEt, visitorEmailEtEnvVisitorEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitorLicencePlateEt, visitorPlateEtEnvVisitorLicencePlate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitorNameEt, visitorNameEtEnvVisitorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.visitorPhoneEt, visitorPhoneEtEnvVisitorPhone);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;
        // viewmodel
        net.torlalin.workometer_blue.ui.visitEdit.EditVisitViewModel viewmodel = mViewmodel;

        // sourceId is the id the clicked listener was built with. While mViewmodel is null, any
        // click does nothing, and an id outside 1 to 4 matches no case.
        switch(sourceId) {
            case 1: {
                // viewmodel
                viewmodel = mViewmodel;
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    // 1 comes from the start-time label and 2 from the end-time label; 3 is the
                    // save button and 4 the dismiss button.
                    viewmodel.onClickStartTime();
                }
                break;
            }
            case 2: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    viewmodel.onClickEndTime();
                }
                break;
            }
            case 3: {
                // viewmodel
                viewmodel = mViewmodel;
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    viewmodel.onClickSaveButton();
                }
                break;
            }
            case 4: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {

                    viewmodel.onClickDismissButton();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): visit
        flag 2 (0x4L): viewmodel
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
