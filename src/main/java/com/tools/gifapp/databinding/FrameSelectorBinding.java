/*
 * Binds the frame-selector layout's inflated view tree to typed fields, so callers reach the
 * video, GIF, frame list and seek views without searching for them. The static table gives each
 * view id a slot number. The constructor has mapBindings fill an array from that table, casts each
 * slot to its field and then schedules a first rebind. The layout has no binding variables, so the
 * dirty-flag methods only track whether a rebind is still pending, and none of them writes to a
 * view.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.DurationVideoView;
import com.tools.gifapp.view.GifSurfaceView;
import com.tools.gifapp.view.ScrollWindow;

public class FrameSelectorBinding extends ViewDataBinding {

    /**
     * Null tells mapBindings that there are no included layouts to bind.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView cancelIv;
    public final RecyclerView framesRv;
    public final RelativeLayout mainFy;
    public final GifSurfaceView mainGv;
    public final DurationVideoView mainVv;
    public final TextView nextTv;
    public final View panView;
    public final ScrollWindow seekSw;
    public final TextView timeTv;
    public final RelativeLayout titleRl;
    public final TextView titleTv;
    private final RelativeLayout rootLayout;
    /**
     * Starts at -1, with every bit set, so the binding counts as pending even before invalidateAll
     * narrows the value to 1.
     */
    private long mDirtyFlags = -1L;

    public FrameSelectorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 12 must stay one above the highest index in sViewsWithIds (11), because slot 0
        // holds the root; for example, R.id.frames_rv maps to 10 and ends up in framesRv.
        Object[] views = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);;
        cancelIv = (ImageView) views[2];
        framesRv = (RecyclerView) views[10];
        mainFy = (RelativeLayout) views[6];
        mainGv = (GifSurfaceView) views[9];
        mainVv = (DurationVideoView) views[7];
        rootLayout = (RelativeLayout) views[0];
        // Clears the layout tag that bind checks, so setRootTag can then attach this binding to
        // the root.
        rootLayout.setTag(null);
        nextTv = (TextView) views[5];
        panView = (View) views[8];
        seekSw = (ScrollWindow) views[11];
        timeTv = (TextView) views[4];
        titleRl = (RelativeLayout) views[1];
        titleTv = (TextView) views[3];
        // Stores this binding on the root, so it can be looked up again from the view.
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind; when that runs, executeBindings only
        // resets the flags.
        invalidateAll();
    }

    public static FrameSelectorBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying exactly this layout tag is accepted; any other tag, or none,
        // throws, and the message then shows the actual tag or "null".
        if (!"layout/ui_frame_selector_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new FrameSelectorBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Reads and resets the flags under the lock, so an invalidateAll cannot slip in between
        // the read and the reset; no view is updated afterwards.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses the same lock as executeBindings and hasPendingBindings, while requestRebind is
            // called outside it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction until executeBindings sets the flags to 0.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    static {
        // Indices 1 to 11 must match the casts in the constructor, and index 0 is left for the
        // root view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_rl, 1);
        sViewsWithIds.put(R.id.cancel_iv, 2);
        sViewsWithIds.put(R.id.title_tv, 3);
        sViewsWithIds.put(R.id.time_tv, 4);
        sViewsWithIds.put(R.id.next_tv, 5);
        sViewsWithIds.put(R.id.main_fy, 6);
        sViewsWithIds.put(R.id.main_vv, 7);
        sViewsWithIds.put(R.id.pan_view, 8);
        sViewsWithIds.put(R.id.main_gv, 9);
        sViewsWithIds.put(R.id.frames_rv, 10);
        sViewsWithIds.put(R.id.seek_sw, 11);
    }
}
