/*
 * Binds the loading layout, an image and a tips text inside a linear root, to typed fields.
 * mapBindings fills three slots from sViewsWithIds, and the constructor casts them, clears the
 * root's layout tag, stores the binding on the root and schedules a rebind. The remaining methods
 * keep a pending flag under the object's lock and update no views, since the layout binds no
 * variables.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.funny.gifmaker.R;

public class LoadingBinding extends ViewDataBinding {

    /**
     * Null because there are no included layouts to map.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView loadingIm;
    public final TextView tipsTv;
    private final LinearLayout rootLayout;
    /**
     * Initialised to -1, so the binding reads as pending until executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public LoadingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, loading_im at 1 and tips_tv at 2.
        Object[] views = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);;
        loadingIm = (ImageView) views[1];
        rootLayout = (LinearLayout) views[0];
        // The layout tag checked by bind is removed before setRootTag attaches this binding to
        // the root.
        rootLayout.setTag(null);
        tipsTv = (TextView) views[2];
        setRootTag(root);
        // Sets the flags to 1 and schedules a rebind whose only effect is resetting them.
        invalidateAll();
    }

    public static LoadingBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException unless the root's tag matches this layout exactly.
        if (!"layout/ui_loading_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new LoadingBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the flags under one lock, so invalidateAll cannot interleave.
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
            // True until executeBindings has run after the last invalidateAll.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        // Indices here are the slots the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_im, 1);
        sViewsWithIds.put(R.id.tips_tv, 2);
    }
}
