/*
 * Binds the home layout, a swipe-refresh root holding a recycler view, to typed fields. Unlike the
 * other bindings here, the root is a public field, so callers can drive the refresh layout
 * directly. mapBindings fills two slots using sViewsWithIds, and the constructor casts them,
 * clears the root's layout tag, stores the binding and schedules a rebind. The flag methods only
 * track pending state, because no variables are bound.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.FlowRecyclerView;

public class HomeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final FlowRecyclerView mainRv;
    /**
     * Slot 0 of the mapped array, so it is the view passed in as root.
     */
    public final SwipeRefreshLayout rootLayout;
    private long mDirtyFlags = -1L;

    public HomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and main_rv at 1.
        Object[] views = ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);;
        mainRv = (FlowRecyclerView) views[1];
        rootLayout = (SwipeRefreshLayout) views[0];
        // Clears the layout tag checked by bind before setRootTag stores this binding on the
        // root.
        rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 1 and asks for a rebind that will only clear them.
        invalidateAll();
    }

    public static HomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not exactly this layout tag, including an untagged view.
        if (!"layout/ui_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new HomeBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The lock makes the read and the reset one step, so an invalidateAll running at the same
        // time is not lost.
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
            // Stays true from construction until the first executeBindings runs.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_rv, 1);
    }
}
