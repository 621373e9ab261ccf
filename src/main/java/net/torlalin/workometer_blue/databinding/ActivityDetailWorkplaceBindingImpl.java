/*
 * Binds the workplace detail screen. Its root is a MotionLayout that holds four included layouts:
 * an image header, a scrolling content area, a loading state and a button bar. Each setter stores
 * a value, sets that value's bit in mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears the flags under the lock, then pushes only the changed values into the included
 * bindings. The resource value decides visibility: while its data is null, the loading layout
 * shows and the header and scroll content are hidden. Lifecycle owner, invalidation, pending
 * checks and execution are forwarded to all four includes.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.lifecycle.LifecycleOwner;

import net.torlalin.workometer_blue.BR;

/**
 * Keeps one private binding, mboundView1, for the header include; the other three includes are
 * handed to the superclass constructor.
 */
public class ActivityDetailWorkplaceBindingImpl extends ActivityDetailWorkplaceBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots, one per view index 0 to 4 in the bindings array, with index 0 being the
        // root.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        // Declares that the root at index 0 contains the four includes and places their bindings
        // at indices 1 to 4, in the same order as the layout names; the private constructor casts
        // those same indices.
        sIncludes.setIncludes(0, 
            new String[] {"image_header", "content_scrolling", "loading_state", "button_layout"},
            new int[] {1, 2, 3, 4},
            new int[] {net.torlalin.workometer_blue.R.layout.image_header,
                net.torlalin.workometer_blue.R.layout.content_scrolling,
                net.torlalin.workometer_blue.R.layout.loading_state,
                net.torlalin.workometer_blue.R.layout.button_layout});
        // No view is looked up by id alone; every view this class touches is either the root or
        // one of the includes.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final net.torlalin.workometer_blue.databinding.ImageHeaderBinding mboundView1;

    public ActivityDetailWorkplaceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 5-slot array as described by sIncludes;
        // the private constructor then unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityDetailWorkplaceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, matching cases 0 to 2 in onFieldChange;
        // the header include is not among them.
        super(bindingComponent, root, 3
            , (net.torlalin.workometer_blue.databinding.ButtonLayoutBinding) bindings[4]
            , (net.torlalin.workometer_blue.databinding.LoadingStateBinding) bindings[3]
            , (MotionLayout) bindings[0]
            , (net.torlalin.workometer_blue.databinding.ContentScrollingBinding) bindings[2]
            );
        // Marking each include as contained ties its rebind requests to this binding, so one pass
        // here can drive all of them.
        setContainedBinding(this.buttonBottom);
        setContainedBinding(this.loadingLayout);
        this.mboundView1 = (net.torlalin.workometer_blue.databinding.ImageHeaderBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        // Clears the marker tag on the root MotionLayout, which mapBindings used to find it.
        this.scrollScene.setTag(null);
        setContainedBinding(this.scrollable);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        // The all-ones initial flags are replaced here by the invalidate-all bit, so the first
        // executeBindings pushes every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving only bit 0x400. Every mask tested in
                // executeBindings (0x500, 0x440, 0x420, 0x408, 0x410, 0x480, 0x600) contains
                // 0x400, so every branch runs.
                mDirtyFlags = 0x400L;
        }
        // Each include keeps its own flags, so each is invalidated separately before the single
        // rebind request.
        mboundView1.invalidateAll();
        scrollable.invalidateAll();
        loadingLayout.invalidateAll();
        buttonBottom.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own flags are checked first, then each include in turn; any single
            // pending one is enough to return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (scrollable.hasPendingBindings()) {
            return true;
        }
        if (loadingLayout.hasPendingBindings()) {
            return true;
        }
        if (buttonBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id goes to the setter that passes the same id to notifyPropertyChanged; for
        // example, 7 goes to setHasActiveSession. A value of the wrong type fails the cast with
        // ClassCastException.
        if (7 == variableId) {
            setHasActiveSession((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setLocation((net.torlalin.workometer_blue.data.entity.LocationR) variable);
        }
        else if (1 == variableId) {
            setCategory((net.torlalin.workometer_blue.data.entity.CategoryR) variable);
        }
        else if (20 == variableId) {
            setWorkplace((net.torlalin.workometer_blue.data.entity.WorkplaceR) variable);
        }
        else if (17 == variableId) {
            setViewModel((net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceViewModel) variable);
        }
        else if (12 == variableId) {
            setResource((net.torlalin.workometer_blue.data.Resource) variable);
        }
        else if (24 == variableId) {
            setWorkspace((net.torlalin.workometer_blue.data.entity.WorkspaceR) variable);
        }
        else {
            // An id this layout does not use changes nothing and returns false.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same steps: store the value, OR its bit into mDirtyFlags under the
     * lock, notify the property id, and request a rebind. Null is stored and passed on like any
     * other value.
     */
    public void setHasActiveSession(@Nullable java.lang.Boolean HasActiveSession) {
        this.mHasActiveSession = HasActiveSession;
        synchronized(this) {
            // Bit 0x8 is read only by the 0x408 branch, which forwards the value to the scroll
            // content include.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setLocation(@Nullable net.torlalin.workometer_blue.data.entity.LocationR Location) {
        this.mLocation = Location;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setCategory(@Nullable net.torlalin.workometer_blue.data.entity.CategoryR Category) {
        this.mCategory = Category;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setWorkplace(@Nullable net.torlalin.workometer_blue.data.entity.WorkplaceR Workplace) {
        this.mWorkplace = Workplace;
        synchronized(this) {
            // Bit 0x40 feeds the 0x440 branch, which hands the workplace to the button bar, the
            // header and the scroll content.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public void setViewModel(@Nullable net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setResource(@Nullable net.torlalin.workometer_blue.data.Resource Resource) {
        this.mResource = Resource;
        synchronized(this) {
            // Bit 0x100 feeds both 0x500 branches, so setting the resource recomputes all three
            // visibilities and refreshes the loading include.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setWorkspace(@Nullable net.torlalin.workometer_blue.data.entity.WorkspaceR Workspace) {
        this.mWorkspace = Workspace;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Every include gets the same owner, so lifecycle-aware expressions inside them observe on
        // the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        scrollable.setLifecycleOwner(lifecycleOwner);
        loadingLayout.setLifecycleOwner(lifecycleOwner);
        buttonBottom.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids 0, 1 and 2 match flags 0x1, 0x2 and 0x4 for the loading, scroll and
        // button includes. Any other id returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingLayout((net.torlalin.workometer_blue.databinding.LoadingStateBinding) object, fieldId);
            case 1 :
                return onChangeScrollable((net.torlalin.workometer_blue.databinding.ContentScrollingBinding) object, fieldId);
            case 2 :
                return onChangeButtonBottom((net.torlalin.workometer_blue.databinding.ButtonLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadingLayout(net.torlalin.workometer_blue.databinding.LoadingStateBinding LoadingLayout, int fieldId) {
        // Only a whole-object change (BR._all) sets the flag. Returning true lets the base class
        // schedule a rebind; any other field id returns false and is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScrollable(net.torlalin.workometer_blue.databinding.ContentScrollingBinding Scrollable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonBottom(net.torlalin.workometer_blue.databinding.ButtonLayoutBinding ButtonBottom, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs during the rest of this
            // method sets a fresh bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once into a local, so every branch below works on the same
        // snapshot.
        java.lang.Boolean hasActiveSession = mHasActiveSession;
        net.torlalin.workometer_blue.data.entity.LocationR location = mLocation;
        net.torlalin.workometer_blue.data.entity.CategoryR category = mCategory;
        net.torlalin.workometer_blue.data.entity.WorkplaceR workplace = mWorkplace;
        net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceViewModel viewModel = mViewModel;
        net.torlalin.workometer_blue.data.Resource resource = mResource;
        net.torlalin.workometer_blue.data.entity.WorkspaceR workspace = mWorkspace;
        int loadingVisibility = 0;
        java.lang.Object resourceData = null;
        int scrollableVisibility = 0;
        int headerVisibility = 0;
        boolean resourceDataNull = false;

        // 0x500 is invalidate-all (0x400) plus resource (0x100). After only setResource,
        // dirtyFlags is 0x100, and 0x100 & 0x500 is nonzero, so this branch runs.
        if ((dirtyFlags & 0x500L) != 0) {

                // read resource.data
                resourceData = (resource != null) ? resource.data : null;
                // read (resource.data) == (null)
                resourceDataNull = ((resourceData) == (null));
            if((dirtyFlags & 0x500L) != 0) {
                if(resourceDataNull) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                }
            }

            if ((dirtyFlags & 0x500L) != 0) {
                // the loading state is shown while there is no data yet
                loadingVisibility = ((resourceDataNull) ? (View.VISIBLE) : (View.GONE));
                // Example: with a resource whose data is null, loading is VISIBLE, scroll content
                // is INVISIBLE and the header is GONE. Once data is present, these become GONE,
                // VISIBLE and VISIBLE. A null resource counts as null data.
                scrollableVisibility = ((resourceDataNull) ? (View.INVISIBLE) : (View.VISIBLE));
                headerVisibility = ((resourceDataNull) ? (View.GONE) : (View.VISIBLE));
            }
        }

        // 0x440 is invalidate-all plus workplace; either bit sends the same workplace to three
        // includes.
        if ((dirtyFlags & 0x440L) != 0) {

            this.buttonBottom.setWorkplaceButton(workplace);
            this.mboundView1.setWorkplaceHeader(workplace);
            this.scrollable.setWorkplaceScroll(workplace);
        }
        // Applies the visibilities computed above under the same mask to each include's root view,
        // and passes the resource itself to the loading include.
        if ((dirtyFlags & 0x500L) != 0) {

            this.loadingLayout.getRoot().setVisibility(loadingVisibility);
            this.loadingLayout.setResourceLoading(resource);
            this.mboundView1.getRoot().setVisibility(headerVisibility);
            this.scrollable.getRoot().setVisibility(scrollableVisibility);
        }
        // Each remaining mask pairs invalidate-all with one variable's bit, and each of these
        // values goes only to the scroll content include.
        if ((dirtyFlags & 0x420L) != 0) {

            this.scrollable.setCategoryScroll(category);
        }
        if ((dirtyFlags & 0x408L) != 0) {

            this.scrollable.setHasActiveSession(hasActiveSession);
        }
        if ((dirtyFlags & 0x410L) != 0) {

            this.scrollable.setLocationScroll(location);
        }
        if ((dirtyFlags & 0x480L) != 0) {

            this.scrollable.setViewModel(viewModel);
        }
        // 0x600 is invalidate-all plus workspace (0x200).
        if ((dirtyFlags & 0x600L) != 0) {

            this.scrollable.setWorkspaceScroll(workspace);
        }
        // Runs each include's pending bindings immediately, so the values handed over above reach
        // their views in this same pass.
        executeBindingsOn(mboundView1);
        executeBindingsOn(scrollable);
        executeBindingsOn(loadingLayout);
        executeBindingsOn(buttonBottom);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loadingLayout
        flag 1 (0x2L): scrollable
        flag 2 (0x4L): buttonBottom
        flag 3 (0x8L): hasActiveSession
        flag 4 (0x10L): location
        flag 5 (0x20L): category
        flag 6 (0x40L): workplace
        flag 7 (0x80L): viewModel
        flag 8 (0x100L): resource
        flag 9 (0x200L): workspace
        flag 10 (0x400L): invalidate all
        flag 11 (0x800L): resource.data != null
        flag 12 (0x1000L): resource.data == null
        flag 13 (0x2000L): resource.data != null
        flag 14 (0x4000L): resource.data == null
        flag 15 (0x8000L): resource.data != null
        flag 16 (0x10000L): resource.data == null
    flag mapping end*/
}
