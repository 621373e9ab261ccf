/*
 * Fills the image header from one WorkplaceR. The name goes into the title, the photo URL goes to
 * DetailWorkplaceActivity.setImageUrl for the background, and the favorite flag chooses a filled
 * or border heart icon. setWorkplaceHeader sets bit 0x1 and requests a rebind, and executeBindings
 * reads and clears the flags and updates all three views together. There are no click listeners
 * and no observed fields.
 */
package net.torlalin.workometer_blue.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import net.torlalin.workometer_blue.R;

public class ImageHeaderBindingImpl extends ImageHeaderBinding {

  @Nullable private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The gradient and back icon have ids but no expressions, so they get fixed slots 4 and 5.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.gradient, 4);
    sViewsWithIds.put(R.id.back_iv, 5);
  }

  public ImageHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The 6 slots hold the MotionLayout root (0), background (1), title (2), favorite icon (3),
    // gradient (4) and back icon (5).
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ImageHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[5]
      , (android.widget.ImageView) bindings[1]
      , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
      , (android.widget.ImageView) bindings[3]
      , (android.view.View) bindings[4]
      , (android.widget.TextView) bindings[2]
      );
    this.backgroundIv.setTag(null);
    this.containerMl.setTag(null);
    this.favoriteIv.setTag(null);
    this.titleTv.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 is inside mask 0x3, so the first pass fills the header even before a workplace
        // is set.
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
    // Only id 22 is accepted, setting the header workplace; any other id returns false.
    if (22 == variableId) {
      setWorkplaceHeader((net.torlalin.workometer_blue.data.entity.WorkplaceR) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setWorkplaceHeader(@Nullable net.torlalin.workometer_blue.data.entity.WorkplaceR WorkplaceHeader) {
    this.mWorkplaceHeader = WorkplaceHeader;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing under the lock keeps a concurrent setter's bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String name = null;
    java.lang.String photoUrl = null;
    net.torlalin.workometer_blue.data.entity.WorkplaceR workplaceHeader = mWorkplaceHeader;
    android.graphics.drawable.Drawable workplaceHeaderFavoriteDrawableIcFavoriteDrawableIcFavoriteBorder = null;
    boolean workplaceHeaderFavorite = false;

    if ((dirtyFlags & 0x3L) != 0) {

      // With a null workplace, the name and URL stay null and favorite stays false. The title is
      // cleared, setImageUrl receives null, and the border icon is shown.
      if (workplaceHeader != null) {
        // read workplaceHeader.name
        name = workplaceHeader.getName();
        // read workplaceHeader.favorite
        workplaceHeaderFavorite = workplaceHeader.getFavorite();
        // read workplaceHeader.photoUrl
        photoUrl = workplaceHeader.getPhotoUrl();
      }
      if ((dirtyFlags & 0x3L) != 0) {
        if(workplaceHeaderFavorite) {
          dirtyFlags |= 0x8L;
          // read AppCompatResources.getDrawable(favoriteIv.getContext(),workplaceHeader.favorite ? R.drawable.ic_favorite : R.drawable.ic_favorite_border)
          workplaceHeaderFavoriteDrawableIcFavoriteDrawableIcFavoriteBorder = AppCompatResources.getDrawable(favoriteIv.getContext(), R.drawable.ic_favorite);
        } else {
          dirtyFlags |= 0x4L;
          // read AppCompatResources.getDrawable(favoriteIv.getContext(),workplaceHeader.favorite ? R.drawable.ic_favorite : R.drawable.ic_favorite_border)
          workplaceHeaderFavoriteDrawableIcFavoriteDrawableIcFavoriteBorder = AppCompatResources.getDrawable(favoriteIv.getContext(), R.drawable.ic_favorite_border);
        }
      }
    }
    // Both the workplace bit and the initial bit lead here, so the image, icon and title are
    // always refreshed together.
    if ((dirtyFlags & 0x3L) != 0) {
      net.torlalin.workometer_blue.ui.workplacedetail.DetailWorkplaceActivity.setImageUrl(this.backgroundIv, photoUrl);
      this.favoriteIv.setImageDrawable(workplaceHeaderFavoriteDrawableIcFavoriteDrawableIcFavoriteBorder);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, name);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): workplaceHeader
      flag 1 (0x2L): null
      flag 2 (0x4L): AppCompatResources.getDrawable(favoriteIv.getContext(),workplaceHeader.favorite ? R.drawable.ic_favorite : R.drawable.ic_favorite_border)
      flag 3 (0x8L): AppCompatResources.getDrawable(favoriteIv.getContext(),workplaceHeader.favorite ? R.drawable.ic_favorite : R.drawable.ic_favorite_border)
    flag mapping end*/
}
