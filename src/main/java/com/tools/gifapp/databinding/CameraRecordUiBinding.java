/*
 * Data binding class for the camera recording layout. The constructor maps the layout's views into
 * public fields once; after that the class only tracks a dirty flag, since the layout has no bound
 * expressions. bind accepts only a root tagged for this layout. The constructor then calls
 * mapBindings and casts each slot, and invalidateAll schedules one pass of executeBindings, which
 * just clears the flag.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funny.gifmaker.R;
import com.tools.gifapp.ui.camera.CameraProgressBar;
import com.tools.gifapp.ui.camera.GifSurfaceView;

public class CameraRecordUiBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Maps view ids to slots in the mapBindings array; slot 0 is the root, so ids start at 1.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final CameraProgressBar cameraProgressBar;
    public final ImageButton cameraSwitch;
    public final ImageButton goBackButton;
    public final RelativeLayout goBackLayout;
    /**
     * -1 sets every bit, so the binding reads as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;
    public final TextView recordImplyText;
    public final RelativeLayout shotLayout;
    public final GifSurfaceView surfaceView;

    static {
        viewsWithIds.put(R.id.surview, 1);
        viewsWithIds.put(R.id.record_imply, 2);
        viewsWithIds.put(R.id.goback_layout, 3);
        viewsWithIds.put(R.id.goback, 4);
        viewsWithIds.put(R.id.shot_layout, 5);
        // The camera_shot view fills slot 6, which the constructor casts to CameraProgressBar.
        viewsWithIds.put(R.id.camera_shot, 6);
        viewsWithIds.put(R.id.camera_switch, 7);
    }

    public CameraRecordUiBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 8 slots: the root plus the seven ids above. A view whose type differs from its cast
        // throws ClassCastException.
        Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.cameraProgressBar = (CameraProgressBar) mapBindings[6];
        this.cameraSwitch = (ImageButton) mapBindings[7];
        this.goBackButton = (ImageButton) mapBindings[4];
        this.goBackLayout = (RelativeLayout) mapBindings[3];
        this.mboundView0 = (RelativeLayout) mapBindings[0];
        // Clears the layout tag that bind checks; setRootTag below then links this binding to
        // the root.
        this.mboundView0.setTag(null);
        this.recordImplyText = (TextView) mapBindings[2];
        this.shotLayout = (RelativeLayout) mapBindings[5];
        this.surfaceView = (GifSurfaceView) mapBindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Asks the base class to schedule executeBindings.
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
    }

    public static CameraRecordUiBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws RuntimeException.
        if ("layout/camera_record_ui_0".equals(view.getTag())) {
            return new CameraRecordUiBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
