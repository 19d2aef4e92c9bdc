/*
 * Wraps the no-collected placeholder layout and exposes only its root LinearLayout. With no id
 * table, mapBindings fills one slot. The constructor clears the root's marker tag, registers the
 * binding on the root and requests an initial rebind, and executeBindings answers that by clearing
 * the dirty flag.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class ViewNoCollectedPlaceholderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null: the root at slot 0 is reached without an id lookup.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout rootLayout;
    /**
     * Stays at -1 until invalidateAll in the constructor sets it to 1.
     */
    private long mDirtyFlags = -1;

    public ViewNoCollectedPlaceholderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewNoCollectedPlaceholderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A tag mismatch, including a null tag, raises RuntimeException.
        if (!"layout/view_no_collected_placeholder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewNoCollectedPlaceholderBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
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
        // Requests the rebind outside the synchronized block.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
