/*
 * Wraps the no-local placeholder layout, exposing its root LinearLayout and an empty-state
 * TextView. The id table maps empty_tv to slot 1 of a two-slot array, the root takes slot 0, and
 * the constructor casts both. The flag methods report a pending rebind until executeBindings
 * clears it; no text is bound, so callers set it on the field.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.funny.gifmaker.R;

public class ViewNoLocalPlaceholderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1, which must fit the two-slot array requested in the constructor.
        sViewsWithIds.put(R.id.empty_tv, 1);
    }
    public final TextView emptyTv;
    public final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    public ViewNoLocalPlaceholderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.emptyTv = (TextView) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's marker tag is cleared; the label is found by its id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public static ViewNoLocalPlaceholderBinding bind(View view, DataBindingComponent bindingComponent) {
        // Fails with the found tag in the message when the view is not from this layout.
        if (!"layout/view_no_local_placeholder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewNoLocalPlaceholderBinding(bindingComponent, view);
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
            // Assigns rather than ORs, since a single bit is all this binding tracks.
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
