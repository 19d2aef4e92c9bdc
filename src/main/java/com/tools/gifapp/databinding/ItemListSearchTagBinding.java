/*
 * Binds nothing but exposes a layout whose root is one TextView. The constructor maps the root,
 * stores this binding on it and sets flag 0x1 through invalidateAll. With no variables,
 * executeBindings simply resets the flags, and callers set the text directly on the field.
 */
package com.tools.gifapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public class ItemListSearchTagBinding extends android.databinding.ViewDataBinding
{
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final TextView tag;

    /**
     * All bits are set so hasPendingBindings() is true until executeBindings() runs; invalidateAll() narrows the flags to 0x1 first.
     */
    private long mDirtyFlags = -1L;

    public ItemListSearchTagBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // The id map is null because the single slot is the root itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tag = (TextView) bindings[0];
        this.tag.setTag(null);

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


    public static ItemListSearchTagBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/item_list_search_tag_0".equals(view.getTag())) { 
            // Any other tag, or none, ends construction here before the root is cast as a
            // TextView.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListSearchTagBinding(bindingComponent, view);
    }

    }
