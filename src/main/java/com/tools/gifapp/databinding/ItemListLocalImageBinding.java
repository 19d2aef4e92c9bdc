/*
 * Exposes a RelativeLayout root with a photo, a checkbox, a video mark and an app mark, all
 * located by id. There are no binding variables, so the views are reachable through the public
 * fields but never written here. The constructor runs invalidateAll to set flag 0x1 and request a
 * rebind, and executeBindings only resets that flag. A caller therefore sets the checkbox state,
 * the images and any visibility directly on the fields.
 */
package com.tools.gifapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.RoundImageView;

public class ItemListLocalImageBinding extends android.databinding.ViewDataBinding
{
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The four ids map to slots 1 to 4 in this order: photo, checkbox, video mark, app mark.
        // The constructor reads each slot with the matching cast, so reordering these entries
        // would break those casts.
        sViewsWithIds.put(R.id.photo_im, 1);
        sViewsWithIds.put(R.id.file_cb, 2);
        sViewsWithIds.put(R.id.video_mark, 3);
        sViewsWithIds.put(R.id.app_mark, 4);
    }
    // views
    public final ImageView appMark;
    public final CheckBox fileCheck;
    public final RelativeLayout root;
    public final RoundImageView photo;
    public final ImageView videoMark;

    private long mDirtyFlags = -1L;

    public ItemListLocalImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // The count is 5 because the root at slot 0 comes on top of the four id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appMark = (ImageView) bindings[4];
        this.fileCheck = (CheckBox) bindings[2];
        this.root = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared, because the four child views were found by id and keep
        // their tags.
        this.root.setTag(null);
        this.photo = (RoundImageView) bindings[1];
        this.videoMark = (ImageView) bindings[3];

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // There are no variables, so the pass only resets what hasPendingBindings() reports.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    public static ItemListLocalImageBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/item_list_local_image_0".equals(view.getTag())) { 
            // The check runs before any construction, so a mismatched view never reaches
            // mapBindings.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListLocalImageBinding(bindingComponent, view);
    }

    }
