/*
 * Gives typed access to a LinearLayout root and the RecyclerView inside it. No binding variables
 * are declared, so nothing is ever written into these views. The constructor maps the views,
 * stores this binding on the root and calls invalidateAll, which sets flag 0x1 and requests a
 * rebind. The later executeBindings pass only resets that flag to zero.
 */
package com.tools.gifapp.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.funny.gifmaker.R;

public class ItemListHomeActiveBinding extends android.databinding.ViewDataBinding
{
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The RecyclerView is located by its id and put in slot 1. The root fills slot 0, which
        // matches the count of 2 passed to mapBindings.
        sViewsWithIds.put(R.id.active_choice_rv, 1);
    }
    // views
    public final LinearLayout root;
    public final RecyclerView activeList;

    private long mDirtyFlags = -1L;

    public ItemListHomeActiveBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.activeList = (RecyclerView) bindings[1];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);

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
            // Nothing is bound from variables, so this pass only resets the flags that hasPendingBindings() reads.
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


    public static ItemListHomeActiveBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/item_list_home_active_0".equals(view.getTag())) { 
            // Thrown when the root's tag is missing or names another layout, so a view from a
            // different layout is never cast into these fields.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListHomeActiveBinding(bindingComponent, view);
    }

    }
