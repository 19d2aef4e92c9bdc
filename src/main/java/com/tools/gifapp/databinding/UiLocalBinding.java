/*
 * Data binding for the local list layout: a SwipeRefreshLayout root holding a FlowRecyclerView and
 * an empty-state ViewStub. The constructor maps views by id and wraps the stub in a ViewStubProxy.
 * invalidateAll schedules a pass that clears the dirty flag and, once the stub has inflated,
 * forwards to the stub's own binding.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.FlowRecyclerView;

public class UiLocalBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final ViewStubProxy emptyStub;
    public final FlowRecyclerView favoriteRecyclerView;
    /**
     * Starts at -1, all bits set, so it reads as pending before the first pass.
     */
    private long mDirtyFlags = -1;
    public final SwipeRefreshLayout refreshLayout;

    static {
        viewsWithIds.put(R.id.favorite_rv, 1);
        viewsWithIds.put(R.id.empty_stub, 2);
    }

    public UiLocalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots: the root in 0, favorite_rv in 1 and empty_stub in 2.
        Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.emptyStub = new ViewStubProxy((ViewStub) mapBindings[2]);
        // Links the stub back to this binding, so the stub's layout is bound through this binding
        // when it inflates.
        this.emptyStub.setContainingBinding(this);
        this.favoriteRecyclerView = (FlowRecyclerView) mapBindings[1];
        this.refreshLayout = (SwipeRefreshLayout) mapBindings[0];
        // Clears the layout tag that bind checks before setRootTag links this binding.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // getBinding returns null until the stub inflates, and then there is nothing to forward.
        if (this.emptyStub.getBinding() != null) {
            executeBindingsOn(this.emptyStub.getBinding());
        }
    }

    public static UiLocalBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/ui_local_0".equals(view.getTag())) {
            return new UiLocalBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
