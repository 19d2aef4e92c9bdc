/*
 * Binds the search result screen: a search bar, a swipe-to-refresh container, a result list, and
 * two ViewStubs for the empty and network-error states. Both stubs are wrapped in ViewStubProxy
 * objects tied to this binding, so a layout inflated from either one gets its own binding.
 * executeBindings clears the dirty flag, then runs pending bindings for each stub that has been
 * inflated, empty stub first and error stub second.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.BdSearchView;
import com.tools.gifapp.view.FlowRecyclerView;

public class UiSearchResultBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final SwipeRefreshLayout dataSr;
    private final LinearLayout rootLayout;
    /**
     * Its binding stays null until the empty-state stub is inflated; networkErrorStub behaves the
     * same way.
     */
    public final ViewStubProxy emptyStub;
    public final ViewStubProxy networkErrorStub;
    public final FlowRecyclerView resultRv;
    public final BdSearchView searchBar;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.search_bar, 1);
        sViewsWithIds.put(R.id.data_sr, 2);
        sViewsWithIds.put(R.id.network_error_stub, 3);
        sViewsWithIds.put(R.id.empty_stub, 4);
        sViewsWithIds.put(R.id.result_rv, 5);
    }

    public UiSearchResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root plus five ids, with slots 3 and 4 holding ViewStubs.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.dataSr = (SwipeRefreshLayout) bindings[2];
        this.emptyStub = new ViewStubProxy((ViewStub) bindings[4]);
        // Each proxy must know this binding so the inflated layout is bound with the same
        // component; the error stub is linked the same way below.
        this.emptyStub.setContainingBinding(this);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.networkErrorStub = new ViewStubProxy((ViewStub) bindings[3]);
        this.networkErrorStub.setContainingBinding(this);
        this.resultRv = (FlowRecyclerView) bindings[5];
        this.searchBar = (BdSearchView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static UiSearchResultBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/ui_search_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UiSearchResultBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Either stub may still be uninflated, so each is checked on its own; an inflated one has
        // its bindings run in this same pass.
        if (this.emptyStub.getBinding() != null) {
            executeBindingsOn(this.emptyStub.getBinding());
        }
        if (this.networkErrorStub.getBinding() != null) {
            executeBindingsOn(this.networkErrorStub.getBinding());
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only this binding's flag; the stubs' bindings depend on executeBindings
            // forwarding to them.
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
