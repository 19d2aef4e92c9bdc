/*
 * Maps the test variant of the GIF maker layout, a root with a back button and a camera button, to
 * typed fields. mapBindings fills three slots using sViewsWithIds, and the constructor casts them,
 * clears the root's layout tag, stores the binding and schedules a rebind. The flag methods only
 * record whether that rebind has run, because the layout binds no variables.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.funny.gifmaker.R;

public class GifMakerTestBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageButton cameraStart;
    public final ImageButton goBack;
    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public GifMakerTestBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, goBack at 1 and cameraStart at 2, matching the static table.
        Object[] views = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);;
        cameraStart = (ImageButton) views[2];
        goBack = (ImageButton) views[1];
        rootLayout = (RelativeLayout) views[0];
        // Clears the layout tag that bind checked, so setRootTag can store this binding on the
        // root.
        rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flags to 1 and requests a rebind; the flags read 0 again only after
        // executeBindings runs.
        invalidateAll();
    }

    public static GifMakerTestBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root's tag equals this layout tag; with no tag, the message ends in
        // "null".
        if (!"layout/ui_gif_maker_test_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new GifMakerTestBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the flags to 0 under the lock, so hasPendingBindings reports false afterwards.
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
            // Non-zero from the initial -1 or a later invalidateAll until the next
            // executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.goback, 1);
        sViewsWithIds.put(R.id.camera_start, 2);
    }
}
