/*
 * Wraps a list-item layout whose root is itself the ImageView, so the binding holds a single view
 * and has no id table. The constructor maps one slot, clears the root's marker tag, attaches
 * itself and marks itself dirty, and executeBindings only clears that flag.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

public class ItemListBitmapBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the root, at slot 0, is the only mapped view and needs no id lookup.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView imageView;
    private long mDirtyFlags = -1;

    public ItemListBitmapBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.imageView = (ImageView) bindings[0];
        // The image view is the root, so this clears the marker tag that bind verifies.
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemListBitmapBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_list_bitmap_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListBitmapBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply; clearing the flags is what lets hasPendingBindings return
        // false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
