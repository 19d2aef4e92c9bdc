/*
 * Static camera helpers used by the recording screens. isCameraAvailable probes by opening the
 * default camera and writing its own parameters back, and it always releases what it opened.
 * findBestSize chooses a preview or video size for CameraEngine. openSettings sends the user to
 * the system settings when the probe fails.
 */
package com.tools.gifapp.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.util.Log;

import java.util.List;

public class CameraUtils {
    /**
     * 判断相机是否可用
     */
    public static boolean isCameraAvailable() {
        Camera camera = null;
        boolean available = false;
        try {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none. A null camera or any failure in open or setParameters leaves
            // available false.
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
            available = true;
        } catch (Exception e) {
        }
        if (camera != null) {
            try {
                // Release runs whether or not the probe succeeded, so the device is not left held.
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return available;
    }

    public static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }



    /**
     * Among sizes within 0.2 of the target aspect ratio, picks the one whose height is closest.
     * getSupportedVideoSizes returns null when the camera has no separate video sizes, and then
     * this returns null.
     */
    public static Camera.Size findBestSize(Camera.Parameters param, int width, int height, boolean isPreview) {
        List<Camera.Size> sizes;
        if (isPreview){
            sizes = param.getSupportedPreviewSizes();
        }else{
            sizes = param.getSupportedVideoSizes();
        }
        Camera.Size bestSize = null;
        double minHeightDiff = Double.MAX_VALUE;
        double targetRatio = (double) width / height;
        if (sizes == null)
            return bestSize;

        for (Camera.Size size : sizes) {
            if(isPreview){
                Log.d("CameraUtils", "PreviewCameraSize:" + size.width  +"--" + size.height);
            }else {
                Log.d("CameraUtils", "VideoCameraSize:" + size.width  +"--" + size.height);
            }
            double aspectRatio = (double) size.width / size.height;
            if (Math.abs(aspectRatio - targetRatio) > 0.2)
                continue;
            if (Math.abs(size.height - height) < minHeightDiff) {
                minHeightDiff = Math.abs(size.height - height);
                bestSize = size;
            }
        }
        // No size within the ratio limit, so the nearest height is chosen from all sizes
        // regardless of shape.
        if (bestSize == null) {
            minHeightDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - height) < minHeightDiff) {
                    minHeightDiff = Math.abs(size.height - height);
                    bestSize = size;
                }
            }
        }
        return bestSize;
    }

    /**
     * 跳转手机设置界面
     */
    public static void openSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.SETTINGS");
            // The recorder passes its application context, so the screen starts in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
