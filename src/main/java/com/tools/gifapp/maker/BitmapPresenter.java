/*
 * Turns a GIF or video file into a list of frame strings for a FrameView. createGif shows loading
 * and builds a frame provider for the file on ThreadUtil.executor. It then passes the frames to
 * the view on the main thread, or error 0 when none come back.
 */
package com.tools.gifapp.maker;

import android.os.AsyncTask;
import android.util.Log;

import com.tools.gifapp.media.FrameSource;
import com.tools.gifapp.media.provider.GifBitmapProvider;
import com.tools.gifapp.media.provider.VideoBitmapProvider;
import com.tools.gifapp.util.ThreadUtil;

import java.util.List;

import junit.framework.Assert;

public class BitmapPresenter implements Contracts.GifCreatorContract {
    private Contracts.FrameView view;

    /**
     * Assert.assertNotNull throws during construction if view is null, so later calls use view
     * without checking it.
     */
    public BitmapPresenter(Contracts.FrameView view) {
        Assert.assertNotNull(view);
        this.view = view;
    }

    /**
     * Picks the provider by the path's ending: a path ending in "gif", such as clip.gif, is
     * decoded as a GIF, and anything else, such as clip.mp4, as video. Both get the same window
     * ratios, frame size and frame count.
     */
    private FrameSource createFrameSource(String filePath, float startRatio, float endRatio, int frameSize, int frameCount) {
        FrameSource res;
        if (filePath.endsWith("gif")) {
            GifBitmapProvider gifProvider = new GifBitmapProvider(filePath);
            gifProvider.setFrameSize(frameSize);
            gifProvider.setFrameCount(frameCount);
            gifProvider.setStartRatio(startRatio);
            gifProvider.setEndRatio(endRatio);
            res = gifProvider;
        } else {
            VideoBitmapProvider videoProvider = new VideoBitmapProvider(filePath);
            videoProvider.setStartRatio(startRatio);
            videoProvider.setEndRatio(endRatio);
            videoProvider.setFrameSize(frameSize);
            videoProvider.setFrameCount(frameCount);
            res = videoProvider;
        }
        return res;
    }

    @Override
    public void createGif(final boolean needResources, final String path, final float startRatio, final float endRatio, final int frameSize, final int frameCount) {
        // showLoading(true) here and showLoading(false) on completion bracket the background work,
        // each only while the view is ready.
        if (view.isReady()) {
            view.showLoading(true);
        }
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                long startTime = System.currentTimeMillis();
                // Each call builds a new provider, so no decoding state carries over from one call
                // to the next.
                List<String> result = createFrameSource(path, startRatio, endRatio, frameSize, frameCount).getFrames(needResources);
                // Logs the elapsed milliseconds at error level; for example, 1500 ms of decoding
                // logs " time is 1500".
                Log.e("BitmapPresenter", " time is " + (System.currentTimeMillis() - startTime));
                return result;
            }

            @Override
            protected void onPostExecute(List<String> frames) {
                // The view may no longer be ready once decoding ends, so it is checked again. Null
                // or empty frames report error 0 instead of showing frames.
                if (view.isReady()) {
                    view.showLoading(false);
                    if (frames != null && !frames.isEmpty()) {
                        view.showFrames(frames);
                    } else {
                        view.showError(0);
                    }
                }
            }
        }.executeOnExecutor(ThreadUtil.executor);
    }
}
