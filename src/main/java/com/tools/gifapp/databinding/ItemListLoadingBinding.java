/*
 * Wraps a layout whose root is a single ImageView. No variables are declared, so nothing is bound
 * to it. The constructor sets flag 0x1 through invalidateAll and requests a rebind, and
 * executeBindings only resets the flag to zero.
 */
package com.tools.gifapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

public class ItemListLoadingBinding extends android.databinding.ViewDataBinding
{
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final ImageView loadingImage;

    /**
     * All bits are set until invalidateAll() in the constructor sets 0x1, which executeBindings() then clears.
     */
    private long mDirtyFlags = -1L;

    public ItemListLoadingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // No id map is needed because the root itself fills the single slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.loadingImage = (ImageView) bindings[0];
        // The root's tag is cleared once it has been mapped.
        this.loadingImage.setTag(null);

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


    public static ItemListLoadingBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/item_list_loading_0".equals(view.getTag())) { 
            // If the tag does not match, construction is refused, so the root is never cast as an
            // ImageView from another layout.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListLoadingBinding(bindingComponent, view);
    }

    }
