/*
 * Exposes the views of the GIF maker layout, including its tab strip, pager, camera button and
 * delete and select-all controls, as typed fields. The constructor has mapBindings place each id
 * listed in sViewsWithIds into a numbered slot, casts the slots, stores the binding on the root
 * and requests a first rebind. bind is the checked entry point, and it refuses roots whose tag
 * names another layout. Since no variables are declared, executeBindings changes no view and only
 * resets the pending state that invalidateAll and hasPendingBindings share.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.ColorfulTabStrip;
import com.tools.gifapp.view.GifViewPager;
import com.tools.gifapp.view.SelectAllTextView;

public class GifMakerBinding extends ViewDataBinding {

    /**
     * Null because no included layouts are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final SelectAllTextView allTv;
    public final ImageButton cameraStart;
    public final ImageView deleteIv;
    public final ImageButton goBack;
    public final ColorfulTabStrip makerTs;
    public final GifViewPager makerVp;
    public final RelativeLayout operationRl;
    public final LinearLayout tabLayout;
    private final RelativeLayout rootLayout;
    /**
     * -1 sets every bit, so a rebind is pending from the moment the object exists.
     */
    private long mDirtyFlags = -1L;

    public GifMakerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Nine slots means the root at 0 plus ids 1 to 8; for example, R.id.maker_vp is 8 and
        // becomes makerVp.
        Object[] views = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);;
        allTv = (SelectAllTextView) views[6];
        cameraStart = (ImageButton) views[4];
        deleteIv = (ImageView) views[7];
        goBack = (ImageButton) views[2];
        makerTs = (ColorfulTabStrip) views[3];
        makerVp = (GifViewPager) views[8];
        rootLayout = (RelativeLayout) views[0];
        // Removes the layout tag checked by bind before the binding itself is stored on the
        // root by setRootTag.
        rootLayout.setTag(null);
        operationRl = (RelativeLayout) views[5];
        tabLayout = (LinearLayout) views[1];
        setRootTag(root);
        // Makes the binding pending and schedules executeBindings, which here just clears that
        // state.
        invalidateAll();
    }

    public static GifMakerBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tagged for any other layout, or untagged, raises a RuntimeException that shows
        // the tag it found.
        if (!"layout/ui_gif_maker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new GifMakerBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags atomically with respect to invalidateAll; nothing else is
        // done with them.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set while holding the lock; requestRebind is left outside it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true until executeBindings has reset the flags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        // Each index here matches the constructor's cast of that slot. Changing one side only
        // yields the wrong view or a ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.goback, 2);
        sViewsWithIds.put(R.id.maker_ts, 3);
        sViewsWithIds.put(R.id.camera_start, 4);
        sViewsWithIds.put(R.id.operation_rl, 5);
        sViewsWithIds.put(R.id.all_tv, 6);
        sViewsWithIds.put(R.id.delete_iv, 7);
        sViewsWithIds.put(R.id.maker_vp, 8);
    }
}
