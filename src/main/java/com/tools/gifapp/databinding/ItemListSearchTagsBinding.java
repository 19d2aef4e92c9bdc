/*
 * Wraps a layout that is a single RecyclerView. No variables are declared, so construction only
 * maps the root, clears its tag and stores this binding on it. invalidateAll marks flag 0x1 and
 * requests a rebind, and executeBindings only clears the flags.
 */
package com.tools.gifapp.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

public class ItemListSearchTagsBinding extends android.databinding.ViewDataBinding
{
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final RecyclerView tagsList;

    private long mDirtyFlags = -1L;

    public ItemListSearchTagsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // One slot and no id map: the RecyclerView is the root and fills slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tagsList = (RecyclerView) bindings[0];
        this.tagsList.setTag(null);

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


    public static ItemListSearchTagsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/item_list_search_tags_0".equals(view.getTag())) { 
            // Construction is refused for any root whose tag differs from the expected layout
            // string.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListSearchTagsBinding(bindingComponent, view);
    }

    }
