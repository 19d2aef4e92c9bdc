/*
 * Screen for recording a clip: a camera preview sized to a 4:3 box and a press-and-hold record
 * button. Pressing starts CameraRecorder and a background thread that sends up to 100 tick
 * messages, spaced getMaxDuration() / 100 ms apart. Each tick that arrives while recording
 * advances the progress bar by one. Lifting the finger stops the recorder and clears the recording
 * flag, so the tick thread exits at its next check. start launches the screen only after the
 * device reports a camera feature and a probe open succeeds, and onResume resets the progress and
 * the button size.
 */
package com.tools.gifapp.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.funny.gifmaker.R;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.CameraRecordUiBinding;
import com.tools.gifapp.ui.base.BaseActivity;
import com.tools.gifapp.util.AppUtils;
import com.tools.gifapp.util.ToastUtil;

import java.io.IOException;

public class CameraRecordUI extends BaseActivity<CameraRecordUiBinding> {

    private CameraRecorder recorder;
    private boolean recording = false;
    private Context context;
    private int progress = 0;
    /**
     * Created on the UI thread, so ticks run there. Only messages with what == 1 advance progress,
     * and only while recording and below 100.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progress < 100) {
                if (msg.what == 1 && recording) {
                    if (progress == 2) {
                        // At the third tick the button grows by 20 px in each dimension; onResume
                        // puts it back to 68 dp.
                        progressBarParams.width = binding.cameraProgressBar.getWidth() + 20;
                        progressBarParams.height = binding.cameraProgressBar.getHeight() + 20;
                        binding.cameraProgressBar.setLayoutParams(progressBarParams);
                    }
                    progress++;
                    binding.cameraProgressBar.setProgress(progress);
                } else if (msg.what == 2) {
                }
            }
        }
    };

    /**
     * Milliseconds between ticks. For example, if getMaxDuration returns 10000, ticks are 100 ms
     * apart and 100 ticks span about ten seconds.
     */
    private int progressInterval;
    /**
     * Set at the end of initView and reused by both the handler and onResume to resize the button.
     */
    private ViewGroup.LayoutParams progressBarParams;

    public static void start(Context context) {
        // The activity starts, and the analytics event is sent, only when checkCamera passes.
        if (checkCamera(context)) {
            Intent intent = new Intent();
            intent.setClass(context, CameraRecordUI.class);
            context.startActivity(intent);
            AnalyticsTracker.sendEvent("Operation", "Maker_camera");
        }
    }

    private static boolean checkCamera(Context context) {
        // With no camera feature, a toast is shown. If the feature exists but a probe open fails,
        // the system settings are opened and a long toast is shown. Only the case where the probe
        // succeeds returns true.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            if (!CameraUtils.isCameraAvailable()) {
                CameraUtils.openSettings(context);
                ToastUtil.showToastFor(R.string.camera_permission, Toast.LENGTH_LONG);
                return false;
            }
            return true;
        } else {
            ToastUtil.showToast(R.string.no_camera);
            return false;
        }
    }

    private void initView() {
        int cameraWidth = AppUtils.getScreenWidth();
        ViewGroup.LayoutParams previewLayoutParams = binding.surfaceView.getLayoutParams();
        previewLayoutParams.width = cameraWidth;
        // The preview is width x 4/3 width, the same 4:3 box CameraEngine targets.
        previewLayoutParams.height = cameraWidth * 4 / 3;
        binding.surfaceView.setLayoutParams(previewLayoutParams);

        ViewGroup.MarginLayoutParams layoutParams;
        if (previewLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            layoutParams = (ViewGroup.MarginLayoutParams) previewLayoutParams;
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(previewLayoutParams);
        }
        // Example: width 1080 at density 3 gives 360 - 168 = 192, so the top margin is -192 px and
        // the preview moves up under the top bar. This edits the view's own params only when they
        // already are MarginLayoutParams.
        layoutParams.setMargins(0, -(cameraWidth / 3 - AppUtils.dp2px(context, 56)), 0, 0);

        binding.goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraRecordUI.this.onBackPressed();
            }
        });
        binding.cameraSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.surfaceView.switchCamera();
            }
        });

        recorder = CameraRecorder.getInstance(context, binding.surfaceView);
        // Must follow getInstance, since the interval comes from the recorder.
        progressInterval = recorder.getMaxDuration() / 100;
        binding.cameraProgressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Clearing the flag stops the tick thread and makes the handler ignore ticks
                    // still queued.
                    recording = false;
                    recorder.stopRecording();
                    progressHandler.sendEmptyMessage(2);
                    Log.d("CameraRecordUI", "MyMotionEvent--------ACTION_UP-------");
                }
                // The hint is hidden and the flag is set before starting, so the ticker sees the
                // state the recorder leaves behind.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AnalyticsTracker.sendEvent("Operation",
                            "Maker_camera_record");
                    binding.recordImplyText.setVisibility(View.INVISIBLE);
                    recording = true;
                    try {
                        recorder.startRecording();
                    } catch (IOException e) {
                        ToastUtil.showToast(R.string.record_try_again);
                    }
                    // A recorder that failed to prepare or start leaves the ticker off.
                    recording = recorder.isRecording();
                    // Sends at most 100 ticks. When recording turns false, pending ticks are
                    // removed and the loop ends; reaching 100 ends the loop without stopping the
                    // recorder.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < 100; i++) {
                                if (!recording) {
                                    progressHandler.removeMessages(1);
                                    break;
                                }
                                try {
                                    progressHandler.sendEmptyMessage(1);
                                    Thread.sleep(progressInterval);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    Log.d("CameraRecordUI", "MyMotionEvent--------ACTION_DOWN-------");
                }
                // Consuming ACTION_DOWN is what lets this view receive the matching ACTION_UP.
                return true;
            }
        });

        int count = CameraUtils.getCameraCount();
        // No cameras closes the screen, and a single camera hides the switch button.
        if (count == 0) {
            ToastUtil.showToast(R.string.no_camera);
            finish();
        } else if (count == 1) {
            binding.cameraSwitch.setVisibility(View.GONE);
        }

        this.progressBarParams = binding.cameraProgressBar.getLayoutParams();
    }

    @Override
    public int getLayoutId() {
        return R.layout.camera_record_ui;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.recordImplyText.setVisibility(View.VISIBLE);
        // Resetting to 0 also makes the bar's outer ring white again.
        progress = 0;
        binding.cameraProgressBar.setProgress(progress);
        // 68 dp is the resting size; the handler enlarges it during recording.
        progressBarParams.width = AppUtils.dp2px(context, 68);
        progressBarParams.height = AppUtils.dp2px(context, 68);
        binding.cameraProgressBar.setLayoutParams(progressBarParams);
    }
}
