/*
 * Holds direct references to the views of one inflated camera-result layout so callers avoid
 * repeated view lookups. The static id table tells mapBindings which array slot each id-bearing
 * view lands in, and the constructor casts those slots into the fields. The dirty-flag methods
 * only track whether a rebind is pending, because no layout expression is evaluated. Instances
 * come from the constructor, or from bind, which checks the root tag first.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.funny.gifmaker.R;

public class CameraResultUiBinding extends ViewDataBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageButton cameraCancel;
    public final ImageButton cameraSave;
    public final ImageButton goBack;
    public final RelativeLayout gobackLayout;
    public final RelativeLayout shotLayout;
    static {
        // Indexes 1 to 6 must match the casts in the constructor.
        sViewsWithIds.put(R.id.video_view, 1);
        sViewsWithIds.put(R.id.goback_layout, 2);
        sViewsWithIds.put(R.id.goback, 3);
        sViewsWithIds.put(R.id.shot_layout, 4);
        sViewsWithIds.put(R.id.camera_cancle, 5);
        sViewsWithIds.put(R.id.camera_save, 6);
    }
    private final RelativeLayout rootLayout;
    public final VideoView videoView;
    /**
     * Starts at -1 (all bits set), but the constructor's invalidateAll call replaces it with 1, so
     * a new binding reports pending work until executeBindings runs.
     */
    private long mDirtyFlags = -1;

    public CameraResultUiBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 is the slot count: index 0 for the root plus the six ids registered above, so it must
        // be one more than the largest index in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cameraCancel = (ImageButton) bindings[5];
        this.cameraSave = (ImageButton) bindings[6];
        this.goBack = (ImageButton) bindings[3];
        this.gobackLayout = (RelativeLayout) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout marker tag that bind checks; setRootTag then attaches this binding to
        // the root view.
        this.rootLayout.setTag(null);
        this.shotLayout = (RelativeLayout) bindings[4];
        this.videoView = (VideoView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static CameraResultUiBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker, including an untagged view,
        // whose null tag fails equals and is printed as null in the message.
        if (!"layout/camera_result_ui_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CameraResultUiBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Only swaps the flags to zero under the lock, which makes hasPendingBindings false
        // afterward; there are no bound expressions to apply.
        long dirtyFlags = 0;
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
        // Called outside the lock; requestRebind schedules executeBindings rather than running it
        // here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
