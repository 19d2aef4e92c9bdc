/*
 * Exposes a LinearLayout root with a back button, a SwipeRefreshLayout and a FlowRecyclerView, all
 * located by id. There are no binding variables, so the fields only give typed access to these
 * views. The constructor sets flag 0x1 through invalidateAll and requests a rebind, and
 * executeBindings clears the flags without writing to any view.
 */
package com.tools.gifapp.databinding;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.FlowRecyclerView;

public class UiDetailsBinding extends android.databinding.ViewDataBinding
{
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The slot order is back button 1, refresh layout 2, list 3. The constructor reads the
        // refresh layout from slot 2 and the list from slot 3, so these indices and the casts must
        // stay paired.
        sViewsWithIds.put(R.id.goback, 1);
        sViewsWithIds.put(R.id.related_sr, 2);
        sViewsWithIds.put(R.id.related_rv, 3);
    }
    // views
    public final ImageButton goBack;
    /**
     * The root is private, so outside code reaches only the three child views.
     */
    private final LinearLayout root;
    public final FlowRecyclerView relatedList;
    public final SwipeRefreshLayout refresh;

    private long mDirtyFlags = -1L;

    public UiDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Four slots are expected: the root at 0 and the three id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.goBack = (ImageButton) bindings[1];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.relatedList = (FlowRecyclerView) bindings[3];
        this.refresh = (SwipeRefreshLayout) bindings[2];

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
            // There are no variables, so the pass only clears what hasPendingBindings() reports.
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    public static UiDetailsBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/ui_details_0".equals(view.getTag())) { 
            // A view without the expected layout tag is rejected before any of the four casts
            // runs.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UiDetailsBinding(bindingComponent, view);
    }

    }
