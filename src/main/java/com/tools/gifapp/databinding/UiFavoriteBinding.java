/*
 * Exposes a SwipeRefreshLayout root with a FlowRecyclerView and a ViewStub, the stub wrapped in a
 * ViewStubProxy. There are no variables, so a pass writes nothing to these views. It does,
 * however, forward to the binding of the layout the stub inflates, when that binding exists. The
 * constructor connects the proxy to this binding, stores this binding on the root and sets flag
 * 0x1 through invalidateAll.
 */
package com.tools.gifapp.databinding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.FlowRecyclerView;

public class UiFavoriteBinding extends android.databinding.ViewDataBinding
{
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The list fills slot 1 and the stub slot 2, and the root takes slot 0.
        sViewsWithIds.put(R.id.favorite_rv, 1);
        sViewsWithIds.put(R.id.empty_stub, 2);
    }
    // views
    public final FlowRecyclerView favoriteList;
    public final android.databinding.ViewStubProxy emptyStub;
    public final SwipeRefreshLayout root;

    private long mDirtyFlags = -1L;

    public UiFavoriteBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // The raw ViewStub is wrapped so the layout it later inflates can get its own binding.
        // setContainingBinding links that inflated binding to this one.
        this.emptyStub = new android.databinding.ViewStubProxy((ViewStub) bindings[2]);
        this.emptyStub.setContainingBinding(this);
        this.favoriteList = (FlowRecyclerView) bindings[1];
        this.root = (SwipeRefreshLayout) bindings[0];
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
            mDirtyFlags = 0;
        }
        // rebind the layout inflated from the empty stub, if any
          if (this.emptyStub.getBinding() != null) {
              // Runs the inflated layout's pending bindings as part of this pass, so the stub's
              // content updates together with this layout. Before inflation getBinding() is null
              // and this step is skipped.
              executeBindingsOn(this.emptyStub.getBinding());
          }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    public static UiFavoriteBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/ui_favorite_0".equals(view.getTag())) { 
            // A missing or wrong tag stops construction here, before the stub and the list are
            // cast.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UiFavoriteBinding(bindingComponent, view);
    }

    }
