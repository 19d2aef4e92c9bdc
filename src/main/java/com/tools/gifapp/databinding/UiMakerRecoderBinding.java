/*
 * Data binding for the maker recording list layout, shaped like UiLocalBinding: a
 * SwipeRefreshLayout root, a FlowRecyclerView and an empty-state ViewStub. The constructor fills
 * the fields by slot, and the ViewStubProxy links the stub back to this binding. executeBindings
 * clears the dirty flag and, once the stub has inflated, rebinds the stub's layout.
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

public class UiMakerRecoderBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final ViewStubProxy emptyStub;
    private long mDirtyFlags = -1;
    public final FlowRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;

    static {
        // Reuses the favorite_rv id; here its view backs the recyclerView field.
        viewsWithIds.put(R.id.favorite_rv, 1);
        viewsWithIds.put(R.id.empty_stub, 2);
    }

    public UiMakerRecoderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 slots: root, recycler view and stub. Mismatched view types throw ClassCastException in
        // the casts below.
        Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.emptyStub = new ViewStubProxy((ViewStub) mapBindings[2]);
        this.emptyStub.setContainingBinding(this);
        this.recyclerView = (FlowRecyclerView) mapBindings[1];
        this.refreshLayout = (SwipeRefreshLayout) mapBindings[0];
        // Clears the layout tag bind checked, before setRootTag links the binding.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Schedules executeBindings through the base class rather than running it now.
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
        if (this.emptyStub.getBinding() != null) {
            // Runs the inflated stub layout's pending bindings at once, keeping it current with
            // this binding.
            executeBindingsOn(this.emptyStub.getBinding());
        }
    }

    public static UiMakerRecoderBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/ui_maker_recoder_0".equals(view.getTag())) {
            return new UiMakerRecoderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
