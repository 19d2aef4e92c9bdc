/*
 * Supplies frame image paths for a video by reading its duration and size once, then having
 * FFmpegController extract frames between two ratios of its length. Either keyframes are extracted
 * at one per second and sliced by index, or the time range is cut and sampled at 10 fps.
 * setStartRatio should be called before setEndRatio, since the end is clamped to the start held at
 * that moment.
 */
package com.tools.gifapp.media.provider;

import android.media.MediaMetadataRetriever;

import com.tools.gifapp.media.FFmpegController;
import com.tools.gifapp.media.FrameSource;
import com.tools.gifapp.util.DebugLog;
import com.tools.gifapp.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoBitmapProvider implements FrameSource {
    private String path;
    private long durationSec =0;
    private int width;
    private int height;
    private float startRatio;
    private int frameSize;
    private float endRatio;
    private int frameCount;

    public VideoBitmapProvider(String path) {
        this.path = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        try {
            // Parsed in this order, so a failure keeps the values already set and leaves the rest
            // 0. Milliseconds are truncated, e.g. 30500 gives 30.
            durationSec = Long.valueOf(durationText) / 1000;
            width = Integer.valueOf(widthText);
            height = Integer.valueOf(heightText);
        } catch (Exception ex) {
            DebugLog.error("VideoBitmapProvider", "get duration error" + ex.getMessage());
        } finally {
            // release() declares IOException on newer SDKs.
            try {
                retriever.release();
            } catch (IOException ex) {
                DebugLog.error("VideoBitmapProvider", ex.getMessage());
            }
        }
    }

    @Override
    public List<String> getFrames(boolean fromCache) {

        List<String> result = new ArrayList<>();
        try {
            // Sorted and then sliced by index, e.g. 20 frames with ratios 0.25 and 0.5 give
            // subList(5, 10).
            if (fromCache) {
                result = FFmpegController.extractFrames(path);
                Collections.sort(result);
                int start = (int) (result.size() * startRatio);
                int end = (int) (result.size() * endRatio);
                result = result.subList(start, end > result.size() ? result.size() : end);

            } else {
                int crop = 0;
                int inset = 0;
                // videos in the video cache dir get cropped to a square
                if (new File(path).getParent().equals(FileUtils.getVideoCacheDir())) {
                    crop = Math.min(width, height);
                    inset = Math.abs(width - height);
                }
                int start = (int) (durationSec * startRatio);
                // Seconds are truncated and the end gains one, e.g. 30 s with ratios 0.2 and 0.5
                // gives 6 to 16. Since end is never 0, extractClip always cuts.
                int end = (int) (durationSec * endRatio) + 1;
                result = FFmpegController.extractClip(path, start, end, crop, inset);

            }
        } catch (IOException e) {
            DebugLog.error("VideoBitmapProvider", e.getMessage());
        } catch (InterruptedException e) {
            DebugLog.error("VideoBitmapProvider", e.getMessage());
            // The caller's thread keeps its interrupt.
            Thread.currentThread().interrupt();
        }


        // After an exception the list is still the empty one created above.
        return result;
    }

    public void setStartRatio(float startRatio) {
        this.startRatio = (startRatio < 0) ? 0 : startRatio;
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;

    }

    public void setEndRatio(float endRatio) {
        this.endRatio = (endRatio < startRatio) ? startRatio : endRatio;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }
}
