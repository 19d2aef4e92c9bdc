/*
 * Drives one MediaRecorder over the camera of the current GifSurfaceView. startRecording
 * configures and starts it against a path chosen at construction, and stopRecording stops it,
 * opens CameraResultUI with that path and releases it; stopRecording is called by the user or by
 * the info listener when the duration cap is hit. The recording flag gates both methods. After a
 * stop or a failed start the recorder field is null, so the next startRecording builds a new one
 * that writes to the same path.
 */
package com.tools.gifapp.ui.camera;

import android.content.Context;
import android.media.MediaRecorder;
import android.widget.Toast;

import com.funny.gifmaker.R;
import com.tools.gifapp.util.DebugLog;
import com.tools.gifapp.util.FileUtils;
import com.tools.gifapp.util.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * Records the camera preview into one MP4 file. getInstance builds at most one instance, so its
 * output path is fixed by the first caller; the surface view is the latest caller's.
 */
public class CameraRecorder {
    // Static singleton instance
    private volatile static CameraRecorder instance = null;
    /**
     * Holds the application context, so the long-lived singleton keeps no activity; it is used to
     * open settings and to start CameraResultUI.
     */
    private Context context;
    private GifSurfaceView surfaceView;
    private MediaRecorder recorder;
    private boolean recording = false;

    // Output file
    private File outputFile;
    private String outputPath;

    //捕获时长
    private int maxDuration = 5 * 1000;


    /**
     * The output path is fixed here once, before the first recorder is built.
     */
    private CameraRecorder(Context context, GifSurfaceView surfaceView) {
        this.context = context.getApplicationContext();
        this.surfaceView = surfaceView;
        prepareOutputFile();
        initRecorder();
    }

    /**
     * Double-checked locking. instance is volatile, so no thread can see a half-built recorder.
     * Later calls return the first instance with the caller's surface view; their context is
     * ignored.
     */
    public static CameraRecorder getInstance(Context context, GifSurfaceView surfaceView) {
        if (instance == null) {
            synchronized (CameraRecorder.class) {
                if (instance == null) {
                    instance = new CameraRecorder(context, surfaceView);
                }
            }
        }
        // Replaced on every call, so startRecording reads orientation, camera and video size from
        // the latest view.
        instance.surfaceView = surfaceView;
        return instance;
    }

    /**
     * The name is the video cache dir plus a millisecond timestamp, e.g. Funny_Gif_<millis>.mp4; a
     * leftover file with that name is removed.
     */
    private void prepareOutputFile() {

        //输出文件目录
        outputPath = FileUtils.getVideoCacheDir() + File.separator +
                "Funny_Gif_" + System.currentTimeMillis() + ".mp4";
        outputFile = new File(outputPath);
        if (outputFile.exists()) {
            outputFile.delete();
        }
    }

    private void initRecorder() {
        recorder = new MediaRecorder();
        // Only the max-duration event is handled; stopRecording clears this listener before
        // stopping.
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecording();
                }
            }
        });
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecording() throws IOException {
        if (!recording) {

            //init
            if (recorder == null)
                initRecorder();
            // reset returns the recorder to its initial state. The setters below follow
            // MediaRecorder's required order: camera and source, then output format, then encoder
            // and size, then output file, then prepare.
            recorder.reset();
            //rotate
            recorder.setOrientationHint(surfaceView.getVideoDisplayOrientation());

            //视频源
            surfaceView.getCamera().unlock();
            recorder.setCamera(surfaceView.getCamera());
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            //视频比特率
            recorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            //输出格式

            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            //视频编码
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

            // The size the surface view chose for video is used unchanged as the recorder size.
            int optimalCameraSizeW = surfaceView.getVideoSize().width;
            int optimalCameraSizeH = surfaceView.getVideoSize().height;

            DebugLog.debug("GifMediaRecorder", "OptimalCameraSize:" + optimalCameraSizeW + "--" + optimalCameraSizeH);
            recorder.setVideoSize(optimalCameraSizeW, optimalCameraSizeH);

            //max duration
            recorder.setMaxDuration(maxDuration);
            //输出文件
            recorder.setOutputFile(outputFile.getAbsolutePath());

            //准备
            recorder.prepare();
            // If start fails, the recorder is released and nulled with recording still false, so a
            // later call starts over with a new recorder.
            try {
                recorder.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                //如果没有录音权限
                CameraUtils.openSettings(context);
                ToastUtil.showToastFor(R.string.audio_permission, Toast.LENGTH_LONG);
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                recorder.release();
                recorder = null;
                recording = false;
                return;
            }
            DebugLog.debug("GifMediaRecorder", "---recording---");
            recording = true;
        }

    }


    /**
     * Listeners are detached before stop so the info callback cannot re-enter this method. finally
     * always releases and nulls the recorder, even when stop throws.
     */
    public void stopRecording() {
        if (recording) {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            DebugLog.debug("GifMediaRecorder", "---stop---");
            try {
                recorder.stop();
                CameraResultUI.start(context, outputPath);
            } catch (Exception e) {
                //如果录制视频过短，此处会抛出异常
                ToastUtil.showToast(R.string.record_time_short);
            } finally {
                recorder.release();
                recorder = null;
                recording = false;
            }

        }
    }

}
