/*
 * Keeps one shared android.hardware.Camera behind a lazily created singleton and prepares it for
 * preview. Opening a camera sets the display orientation and a focus mode, then asks
 * CameraUtils.findBestSize for a preview size close to a 4:3 target taken from the screen width.
 * GifSurfaceView passes in its holder through setSurfaceView, and startPreview does nothing until
 * that holder is set. Preview and video sizes are computed once and cached in fields, so later
 * calls reuse the first values found, including after switchCamera. release frees the camera and
 * clears the lock flag, and it must run before another openCamera can open a device.
 */
package com.tools.gifapp.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tools.gifapp.util.AppUtils;

import java.io.IOException;

/**
 * 保证此类只初始化一次
 */
public class CameraEngine {
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile CameraEngine instance;
    /**
     * The id is compared with CAMERA_FACING_BACK (0) and CAMERA_FACING_FRONT (1), so it doubles as
     * the facing value.
     */
    public int cameraId = 0;//默认打开后置
    private volatile Camera camera;
    private boolean frontCamera = false;
    /**
     * Set when openCamera runs while a camera is already open and cleared by release; while it is
     * set, openCamera skips Camera.open.
     */
    private boolean cameraLocked = false;
    private Context context;
    /**
     * Last Parameters fetched from the camera, edited by configureParameters and the size helpers.
     */
    private Camera.Parameters parameters;
    private SurfaceHolder holder;
    private SurfaceView surfaceView;
    /**
     * Cached after the first successful search, so the size found for the first camera is reused
     * for every later one.
     */
    private Camera.Size previewSize = null;
    private Camera.Size videoSize = null;

    private CameraEngine(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static CameraEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (CameraEngine.class) {
                if (instance == null) {
                    instance = new CameraEngine(context);
                }
            }
        }
        return instance;
    }

    private void configureParameters() {
        if (camera == null) {
            return;
        }

        applyDisplayOrientation();

        // Parameters are read after the orientation is applied, and every edit below goes into
        // this object before the single setParameters call.
        parameters = camera.getParameters();

        if (parameters == null) {
            return;
        }
        // Continuous-picture focus is preferred, auto focus is the fallback, and if neither is
        // supported the camera's default mode stays.
        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        applyPreviewSize();

        Camera.Size previewSize = parameters.getPreviewSize();
        Log.d("CameraEngine", "previewSize-->width:" + previewSize.width + "  height:" + previewSize.height);

        // A rejected parameter set is only logged, and the camera keeps its previous settings.
        try {
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        camera.cancelAutoFocus();
    }

    private void applyDisplayOrientation() {
        camera.setDisplayOrientation(getDisplayOrientation());
    }


    private void applyPreviewSize() {
        Camera.Size targetSize = findPreviewSize();
        parameters.setPreviewSize(targetSize.width, targetSize.height);
    }

    /**
     * Example: a screen width of 1080 gives 1440, so the target passed on is 1440x1080 (ratio
     * 1.333), the same landscape order in which the camera lists its sizes.
     */
    private Camera.Size findPreviewSize() {
        if (previewSize == null) {
            int cameraWidth = AppUtils.getScreenWidth();
            int cameraHeight = cameraWidth * 4 / 3;
            int width = Math.max(cameraWidth, cameraHeight);// 宽、高颠倒一下
            int height = Math.min(cameraWidth, cameraHeight);
            // May open the camera first, which runs configureParameters, before reading the
            // parameters used for the search.
            if (camera == null) {
                open();
            }
            if (parameters == null) {
                parameters = camera.getParameters();
            }
            previewSize = CameraUtils.findBestSize(parameters, width, height, true);
        }
        return previewSize;
    }

    /**
     * Lazily opens the camera and starts preview when none is open; an open camera is returned as
     * is.
     */
    protected Camera getCamera() {
        if (camera == null) {
            open();
            startPreview();
        }
        return camera;
    }

    public void setSurfaceView(SurfaceView sfv) {
        surfaceView = sfv;
        holder = surfaceView.getHolder();
    }

    /**
     * Returns false and sets cameraLocked when a camera is already open. Camera.open throws a
     * RuntimeException if the device cannot be opened.
     */
    public boolean openCamera(int id) {
        boolean canOpening = true;
        if (camera == null) {
            if (!cameraLocked) {
                camera = Camera.open(id);//会抛出异常
            }
            // cameraId and frontCamera are updated before configureParameters because
            // getDisplayOrientation reads isFrontCamera.
            cameraId = id;
            frontCamera = this.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
            configureParameters();
        } else {
            cameraLocked = true;
            canOpening = false;
        }
        return canOpening;
    }

    public boolean open() {
        return openCamera(cameraId);
    }

    public void release() {
        if (camera != null) {
            // The preview callback is cleared before stopping and releasing, so no frame arrives
            // for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            cameraLocked = false;
        }
    }

    /**
     * 切换前后置摄像头
     */
    public void switchCamera() {
        // Release comes first because openCamera refuses to open while a camera is held; the id
        // then flips between 0 and 1.
        release();
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        openCamera(cameraId);
        startPreview();
    }

    public void startPreview() {
        if (camera == null || holder == null) {
            Log.d("CameraEngine", "Camera or holder is null.");
            return;
        }

        try {
            // An IOException here is only logged, and startPreview is still called.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }

        camera.startPreview();
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * Above API 23, the back camera gets 270 on every model except the one named in the check; the
     * front camera, that model and API 23 or lower get 90.
     */
    public int getDisplayOrientation() {
        int displayOrientation;
        int versionInt = Build.VERSION.SDK_INT;
        Log.d("CameraEngine", "VERSION.SDK_INT: " + versionInt + "--MODEL: " + Build.MODEL);
        if (versionInt > Build.VERSION_CODES.M) {
            if (!isFrontCamera() && (!Build.MODEL.equals("OD105"))) {
                displayOrientation = 270;
            } else {
                displayOrientation = 90;
            }
        } else {
            displayOrientation = 90;
        }
        return displayOrientation;
    }

    /**
     * Uses the same 4:3 target as the preview search but with the video size list; when
     * findBestSize returns null, the cached preview size is used instead.
     */
    public Camera.Size getVideoSize() {
        if (videoSize == null) {
            int cameraWidth = AppUtils.getScreenWidth();
            int cameraHeight = cameraWidth * 4 / 3;
            int width = Math.max(cameraWidth, cameraHeight);// 宽、高颠倒一下
            int height = Math.min(cameraWidth, cameraHeight);
            if (camera == null) {
                open();
            }
            if (parameters == null) {
                parameters = camera.getParameters();
            }
            videoSize = CameraUtils.findBestSize(parameters, width, height, false);
            if (videoSize == null) {
                videoSize = previewSize;
            }
        }
        return videoSize;
    }
}
