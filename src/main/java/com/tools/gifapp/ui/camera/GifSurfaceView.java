/*
 * Ties a SurfaceView's lifecycle to the shared CameraEngine. The constructor opens the camera, and
 * surfaceCreated hands the view to the engine and starts preview. surfaceChanged reopens the
 * camera through getCamera if it was released, and surfaceDestroyed releases it.
 * getVideoDisplayOrientation gives the rotation for recorded video, which is decided separately
 * from the preview orientation.
 */
package com.tools.gifapp.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GifSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private Context context;
    private CameraEngine cameraEngine;
    private SurfaceHolder holder;

    public GifSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public GifSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GifSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Opens the camera while the view is being inflated, before a surface exists; preview has to
     * wait for surfaceCreated, when the engine first gets the holder.
     */
    private void init(Context context) {
        this.context = context;
        cameraEngine = CameraEngine.getInstance(context.getApplicationContext());
        cameraEngine.open();
        holder = getHolder();
        // Keeps the screen awake while this surface is shown.
        holder.setKeepScreenOn(true);
        holder.addCallback(this);
    }

    public void switchCamera() {
        if (null != cameraEngine) {
            cameraEngine.switchCamera();
        }
    }

    public void releaseCamera() {
        if (null != cameraEngine) {
            cameraEngine.release();
        }
    }

    public Camera getCamera() {
        return cameraEngine.getCamera();
    }

    /**
     * Above API 23: 90 only for the back camera on the model named in the check, otherwise 270.
     * API 23 or lower: 270 for the front camera and 90 for the back.
     */
    public int getVideoDisplayOrientation() {
        int displayOrientation;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (!cameraEngine.isFrontCamera() && Build.MODEL.equals("OD105")) {
                displayOrientation = 90;
            } else {
                displayOrientation = 270;
            }
        } else {
            if (cameraEngine.isFrontCamera()) {
                displayOrientation = 270;
            } else {
                displayOrientation = 90;
            }
        }
        return displayOrientation;
    }

    public Camera.Size getVideoSize() {
        return cameraEngine.getVideoSize();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (cameraEngine == null) {
            cameraEngine = CameraEngine.getInstance(context.getApplicationContext());
        }
        cameraEngine.setSurfaceView(this);
        cameraEngine.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // After surfaceDestroyed released the camera, surfaceCreated's startPreview finds no
        // camera and returns, so this call is what reopens it and starts the preview.
        cameraEngine.getCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }
}
