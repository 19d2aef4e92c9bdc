/*
 * Plays back a recorded clip whose path arrives in the "file.path" extra, and loops it. Back and
 * cancel delete the file and close the screen. Save hands the same path to GifFrameSelectUI and
 * finishes without deleting the file. A missing path shows a toast and closes the screen before
 * any view is wired, and the video gets the same negative top margin as the recording screen.
 */
package com.tools.gifapp.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.funny.gifmaker.R;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.CameraResultUiBinding;
import com.tools.gifapp.ui.GifFrameSelectUI;
import com.tools.gifapp.ui.base.BaseActivity;
import com.tools.gifapp.util.AppUtils;
import com.tools.gifapp.util.ToastUtil;

import java.io.File;

public class CameraResultUI extends BaseActivity<CameraResultUiBinding> {
    private Context context;
    private File videoFile;
    private String filePath;

    public static void start(Context context, String path) {
        Intent intent = new Intent();
        intent.setClass(context, CameraResultUI.class);
        intent.putExtra("file.path", path);
        // NEW_TASK lets callers pass a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AnalyticsTracker.sendEvent("Operation", "Maker_camera_result");
    }

    private void initVideoView() {
        binding.videoView.setVideoURI(Uri.fromFile(videoFile));
        binding.videoView.start();
        // The first completion restarts playback and turns on looping, so later plays repeat
        // without this callback.
        binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.camera_result_ui;
    }

    @Override
    public void onBackPressed() {
        // Deleting on back means a discarded clip leaves no file behind; only save keeps it.
        if (videoFile.exists()) {
            videoFile.delete();
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The key must match the one used by start and by GifFrameSelectUI.
        filePath = getIntent().getStringExtra("file.path");

        if (filePath == null) {
            Log.d("CameraResultUI", "filepath is null.");
            ToastUtil.showToast(R.string.edit_with_not_download);
            finish();
            return;
        }
        // Set only after the null check, because onBackPressed uses it.
        videoFile = new File(filePath);
        initVideoView();

        binding.goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.cameraCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        binding.cameraSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEvent("Operation", "Maker_camera_edit");
                Intent intent = new Intent(context, GifFrameSelectUI.class);
                intent.putExtra("file.path", filePath);
                startActivity(intent);
                // This finishes directly instead of going through onBackPressed, so the file
                // survives for the next screen.
                CameraResultUI.this.finish();
            }
        });

        int cameraWidth = AppUtils.getScreenWidth();
        ViewGroup.LayoutParams previewLayoutParams = binding.videoView.getLayoutParams();

        ViewGroup.MarginLayoutParams layoutParams;
        if (previewLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            layoutParams = (ViewGroup.MarginLayoutParams) previewLayoutParams;
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(previewLayoutParams);
        }
        // Example: width 1080 at density 3 gives 360 - 168 = 192, so the top margin is -192 px.
        layoutParams.setMargins(0, -(cameraWidth / 3 - AppUtils.dp2px(context, 56)), 0, 0);
    }
}
