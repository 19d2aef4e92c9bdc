package com.tools.gifapp.databinding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.FlowRecyclerView;

/**
 * Binding for layout/ui_favorite_0. Its root is a SwipeRefreshLayout holding the favorite list and
 * an empty-state stub.
 */
public class UiFavoriteBinding extends android.a.i
{
    private static final android.a.i.b_2 sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 2 must be a ViewStub, because the constructor casts it before wrapping it.
        sViewsWithIds.put(R.id.favorite_rv, 1);
        sViewsWithIds.put(R.id.empty_stub, 2);
    }
    // views
    public final FlowRecyclerView favoriteList;
    public final android.a.j emptyStub;
    public final SwipeRefreshLayout root;

    private long mDirtyFlags = -1L;

    public UiFavoriteBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // The count 3 matches slots 0 through 2.
        final Object[] bindings = a(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.emptyStub = new android.a.j((ViewStub) bindings[2]);
        this.emptyStub.a(this);
        this.favoriteList = (FlowRecyclerView) bindings[1];
        this.root = (SwipeRefreshLayout) bindings[0];
        this.root.setTag(null);

        a(root);
        d();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void c() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The stub check below runs on every pass, whatever dirty bits were set.
            mDirtyFlags = 0;
        }
        // rebind the layout inflated from the empty stub, if any
          if (this.emptyStub.b() != null) {
              a(this.emptyStub.b());
          }
    }

    @Override
    public void d() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        g();
    }


    public static UiFavoriteBinding bind(View view, android.a.d bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/ui_favorite_0".equals(view.getTag())) { 
            // Also thrown when the tag is null, since null never equals the literal.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UiFavoriteBinding(bindingComponent, view);
    }

    }
