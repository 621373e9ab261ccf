/*
 * Holds the views of the time table layout: seven guidelines, seven line views, a reservation view
 * and four hour labels. mapBindings collects them into a 20-slot array, and the private
 * constructor hands them to the superclass in that class's own argument order. The layout binds no
 * expressions, so executeBindings only clears the dirty flags, and the single variable, now, is
 * stored without updating any view.
 */
package net.torlalin.workometer_blue.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.torlalin.workometer_blue.R;

@SuppressWarnings("unchecked") @SuppressLint("UseSparseArrays")
public class TimeTableBindingImpl extends TimeTableBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @SuppressLint("UseSparseArrays")
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 holds the root
        // ConstraintLayout, which is not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reservation_view, 1);
        sViewsWithIds.put(R.id.text_hour_1, 2);
        sViewsWithIds.put(R.id.guideline_1, 3);
        sViewsWithIds.put(R.id.line_1, 4);
        sViewsWithIds.put(R.id.guideline_2, 5);
        sViewsWithIds.put(R.id.line_2, 6);
        sViewsWithIds.put(R.id.text_hour_2, 7);
        sViewsWithIds.put(R.id.guideline_3, 8);
        sViewsWithIds.put(R.id.line_3, 9);
        sViewsWithIds.put(R.id.guideline_4, 10);
        sViewsWithIds.put(R.id.line_4, 11);
        sViewsWithIds.put(R.id.text_hour_3, 12);
        sViewsWithIds.put(R.id.guideline_5, 13);
        sViewsWithIds.put(R.id.line_5, 14);
        sViewsWithIds.put(R.id.guideline_6, 15);
        sViewsWithIds.put(R.id.line_6, 16);
        sViewsWithIds.put(R.id.text_hour_4, 17);
        sViewsWithIds.put(R.id.guideline_7, 18);
        sViewsWithIds.put(R.id.line_7, 19);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public TimeTableBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private TimeTableBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, not the slot numbers. First come the guidelines
        // at slots 3, 5, 8, 10, 13, 15 and 18, then the lines at 4, 6, 9, 11, 14, 16 and 19, then
        // the reservation view at 1 and the hour labels at 2, 7, 12 and 17. The 0 is the count of
        // observed local fields, which is why onFieldChange always reports no change.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[18]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[17]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that the binding can be looked up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 0x2 rather than ORing it in, because it is the only flag this
                // binding uses; hasPendingBindings then reports true until executeBindings resets
                // the flags to 0.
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
        // Variable id 11 is the only id accepted, and any other id returns false so the caller
        // knows it was not consumed; a value of the wrong type throws ClassCastException at the
        // cast.
        if (11 == variableId) {
            setNow((org.threeten.bp.OffsetDateTime) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNow(@Nullable org.threeten.bp.OffsetDateTime Now) {
        this.mNow = Now;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 0x2;
     * every read and write happens under the instance lock.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
