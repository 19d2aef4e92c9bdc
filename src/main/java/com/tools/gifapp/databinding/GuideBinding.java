/*
 * Gives typed access to the guide layout's single image view under a root layout. The constructor
 * lets mapBindings fill two slots from sViewsWithIds, casts them, attaches the binding to the root
 * and marks it dirty. executeBindings, invalidateAll and hasPendingBindings share mDirtyFlags
 * under the object's lock, and no binding expressions exist to apply.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.funny.gifmaker.R;

public class GuideBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView funnyIv;
    private final RelativeLayout rootLayout;
    /**
     * Starts with all bits set, so a rebind counts as pending before the constructor's
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public GuideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root and slot 1 is funny_iv, so the count of 2 covers both.
        Object[] views = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);;
        funnyIv = (ImageView) views[1];
        rootLayout = (RelativeLayout) views[0];
        // The layout tag checked by bind is cleared here, then setRootTag attaches this binding
        // to the root.
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static GuideBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this exact layout is accepted, and any other tag throws a
        // RuntimeException.
        if (!"layout/ui_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new GuideBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags in one locked step; no view is touched.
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
            // Returns true until executeBindings has reset the flags to 0.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.funny_iv, 1);
    }
}
