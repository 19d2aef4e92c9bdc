package com.tools.gifapp.media.provider;

import com.tools.gifapp.media.FFmpegController;
import com.tools.gifapp.media.FrameSource;
import com.tools.gifapp.util.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Frames of a GIF file, narrowed to a slice set by start and end ratios.
 */
public class GifBitmapProvider implements FrameSource {
    private float startRatio = 0;
    private float endRatio = 0;
    private String path;
    private int frameSize;
    private int frameCount;

    public GifBitmapProvider(String path) {
        this.path = path;
    }

    /**
     * fromCache is ignored; every frame is extracted on each call. With endRatio left at 0 the
     * list is empty.
     */
    @Override
    public List<String> getFrames(boolean fromCache) {

        List<String> result = new ArrayList<>();
        try {
            result = FFmpegController.extractAllFrames(path);
            // The files come in directory order; the slice is taken in frame order.
            Collections.sort(result);

            int start = (int) (result.size() * startRatio);
            int end = (int) (result.size() * endRatio);
            result = result.subList(start, end > result.size() ? result.size() : end);
        } catch (IOException e) {
            // On failure the empty list created above is returned.
            DebugLog.error("GifBitmapProvider", e.getMessage());
        } catch (InterruptedException e) {
            DebugLog.error("GifBitmapProvider", e.getMessage());
            // The caller's thread keeps its interrupt.
            Thread.currentThread().interrupt();
        }
        return result;
    }

    public void setStartRatio(float startRatio) {
        this.startRatio = (startRatio < 0) ? 0 : startRatio;
    }

    public void setFrameSize(int frameSize) {
        this.frameSize = frameSize;

    }

    /**
     * Clamped against the current startRatio, so set the start first.
     */
    public void setEndRatio(float endRatio) {
        this.endRatio = (endRatio < startRatio) ? startRatio : endRatio;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }
}
