/*
 * Exposes a SwipeRefreshLayout root and the RecyclerView it wraps, and declares no variables. The
 * constructor maps both views, stores this binding on the root and calls invalidateAll to set 0x1
 * and request a rebind. executeBindings only clears the flags, so hasPendingBindings() is false
 * after the first pass.
 */
package com.tools.gifapp.databinding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.funny.gifmaker.R;

public class UiCategoryBinding extends android.databinding.ViewDataBinding
{
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The list is found by id in slot 1, and the refresh layout is the root in slot 0.
        sViewsWithIds.put(R.id.category_rv, 1);
    }
    // views
    public final RecyclerView categoryList;
    public final SwipeRefreshLayout refresh;

    private long mDirtyFlags = -1L;

    public UiCategoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Two slots are expected. The list is cast as a RecyclerView and the root as a
        // SwipeRefreshLayout.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.categoryList = (RecyclerView) bindings[1];
        this.refresh = (SwipeRefreshLayout) bindings[0];
        this.refresh.setTag(null);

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


    public static UiCategoryBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/ui_category_0".equals(view.getTag())) { 
            // A mismatched or absent tag stops construction, so the casts below never see a
            // foreign layout.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UiCategoryBinding(bindingComponent, view);
    }

    }
