/*
 * Binds the add-visit layout to an AddVisitViewModel. The constructor maps the layout's views into
 * an indexed array, creates four click callbacks and marks the binding dirty. executeBindings then
 * attaches those callbacks to the start-time, end-time, save and dismiss views. Each click comes
 * back through _internalCallbackOnClick, which switches on the callback's source id and calls the
 * matching view model method. Dirty flags, guarded by synchronized(this), record what setViewmodel
 * and invalidateAll have changed until the next executeBindings consumes them.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.torlalin.workometer_blue.R;

@SuppressWarnings("unchecked")
public class ActivityAddVisitBindingImpl extends ActivityAddVisitBinding implements net.torlalin.workometer_blue.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each listed view id to its slot in the bindings array; slots 1 to 4 are absent here
        // and are the four clickable views whose tags the constructor clears, while slot 0 is the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.visit_scrollview, 5);
        sViewsWithIds.put(R.id.edit_visit_view, 6);
        sViewsWithIds.put(R.id.visit_title, 7);
        sViewsWithIds.put(R.id.title_divider, 8);
        sViewsWithIds.put(R.id.time_iv, 9);
        sViewsWithIds.put(R.id.visit_start_date, 10);
        sViewsWithIds.put(R.id.visit_end_date, 11);
        sViewsWithIds.put(R.id.time_divider, 12);
        sViewsWithIds.put(R.id.visitor_iv, 13);
        sViewsWithIds.put(R.id.visitor_name_et, 14);
        sViewsWithIds.put(R.id.visitor_email_et, 15);
        sViewsWithIds.put(R.id.visitor_company_et, 16);
        sViewsWithIds.put(R.id.visitor_phone_et, 17);
        sViewsWithIds.put(R.id.visitor_licence_plate_et, 18);
        sViewsWithIds.put(R.id.visitor_divider, 19);
        sViewsWithIds.put(R.id.notes_iv, 20);
        sViewsWithIds.put(R.id.visit_notes_et, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.view.View.OnClickListener mCallback13;
    @NonNull
    private final android.view.View.OnClickListener mCallback11;
    @NonNull
    private final android.view.View.OnClickListener mCallback12;
    @NonNull
    private final android.view.View.OnClickListener mCallback10;

    public ActivityAddVisitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the size of the bindings array, slots 0 through 21, matching the highest index
        // (21) in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityAddVisitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which is why onFieldChange has nothing to
        // react to; each cast must match the type of the superclass parameter at the same
        // position, e.g. bindings[4] is the dismiss button and bindings[3] the save button.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[20]
            , (com.google.android.material.button.MaterialButton) bindings[3]
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[21]
            , (android.widget.ScrollView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[16]
            , (android.view.View) bindings[19]
            , (android.widget.EditText) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[17]
            );
        // Clears whatever tag these views carried after mapping, so the tags are free for other
        // use.
        this.dismissButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.saveButton.setTag(null);
        this.visitEndTime.setTag(null);
        this.visitStartTime.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 4);
        mCallback11 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 2);
        mCallback12 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 3);
        mCallback10 = new net.torlalin.workometer_blue.generated.callback.OnClickListener(this, 1);
        // Must run after the callbacks exist, because the first executeBindings pass reads these
        // final fields to attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with only bit 0x2, the bit executeBindings tests, so a full
                // invalidation always re-attaches the four click listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts as pending, including the all-ones starting value that stays
        // until the first executeBindings clears it.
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
        // 18 is the same id setViewmodel reports through notifyPropertyChanged; any other id
        // leaves nothing set and returns false so the caller knows the variable is not part of
        // this layout.
        if (18 == variableId) {
            setViewmodel((net.torlalin.workometer_blue.ui.visitAdd.AddVisitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable net.torlalin.workometer_blue.ui.visitAdd.AddVisitViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // Bit 0x1 is not tested in executeBindings, so a new view model does not re-attach
            // listeners; the callbacks read mViewmodel at click time and reach the new model
            // anyway.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        // Asks the base class to schedule executeBindings rather than binding immediately.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so changes made while this pass runs set
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        net.torlalin.workometer_blue.ui.visitAdd.AddVisitViewModel viewmodel = mViewmodel;
        // Listeners are attached only on passes that follow invalidateAll, which is the only place
        // bit 0x2 is set.
        if ((dirtyFlags & 0x2L) != 0) {

            this.dismissButton.setOnClickListener(mCallback13);
            this.saveButton.setOnClickListener(mCallback12);
            this.visitEndTime.setOnClickListener(mCallback11);
            this.visitStartTime.setOnClickListener(mCallback10);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        net.torlalin.workometer_blue.ui.visitAdd.AddVisitViewModel viewmodel = mViewmodel;
        // viewmodel != null
        boolean viewmodelJavaLangObjectNull = false;



        // mViewmodel was read once into a local, so a concurrent setViewmodel cannot swap it
        // between the null check and the call; with no view model set, a click does nothing.
        switch(sourceId) {
            // Source id 1 belongs to mCallback10, which is attached to visitStartTime.
            case 1: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.onClickStartTime();
                }
                break;
            }
            // Source id 2 belongs to mCallback11 on visitEndTime.
            case 2: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.onClickEndTime();
                }
                break;
            }
            // Source id 3 belongs to mCallback12 on saveButton.
            case 3: {
                // viewmodel != null
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {




                    viewmodel.onClickSaveButton();
                }
                break;
            }
            // Source id 4 belongs to mCallback13 on dismissButton.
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
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): viewmodel.onClickEndTime,viewmodel.onClickStartTime,viewmodel.onClickSaveButton,viewmodel.onClickDismissButton
    flag mapping end*/
}
