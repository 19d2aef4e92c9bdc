package com.tools.gifapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.tools.gifapp.view.RoundImageView;

/**
 * Binding for layout/item_list_gif_image_0. It has no variables, so executeBindings() only clears the dirty
 * flags.
 */
public class ItemListGifImageBinding extends android.databinding.ViewDataBinding
{
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because no view is looked up by id. The image comes from slot 0.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final RoundImageView image;

    /**
     * All bits are set until the constructor's invalidateAll() narrows the flags to 0x1, so hasPendingBindings() reports
     * pending work until executeBindings() runs.
     */
    private long mDirtyFlags = -1L;

    public ItemListGifImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.image = (RoundImageView) bindings[0];
        this.image.setTag(null);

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


    public static ItemListGifImageBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/item_list_gif_image_0".equals(view.getTag())) { 
            // Also thrown for an untagged view, because the tag is compared with equals on the
            // literal.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListGifImageBinding(bindingComponent, view);
    }

    }
