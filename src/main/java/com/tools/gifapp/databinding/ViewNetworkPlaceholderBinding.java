/*
 * Binds a single-view placeholder layout whose root LinearLayout is the only view exposed, so
 * there is no id table and mapBindings returns just slot 0. The constructor clears the root's
 * marker tag, attaches the binding and marks it dirty, and executeBindings only resets that flag.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class ViewNetworkPlaceholderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because nothing beyond the root is mapped.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public ViewNetworkPlaceholderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot, holding the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ViewNetworkPlaceholderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Checks the marker for the network placeholder layout; a tag from any other layout
        // throws.
        if (!"layout/view_network_placeholder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewNetworkPlaceholderBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock is the whole of the work.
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
