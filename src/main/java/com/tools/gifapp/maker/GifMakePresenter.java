/*
 * Builds a gif from a gif or video and a sticker on a background task, then reports the output
 * path or a failure to the view. The task writes the sticker bitmap to a PNG and reads the
 * source's size. For gifs it also counts cached frame files, and for videos it reads metadata and
 * rotation. It hands these, with the trim, speed and order settings, to FFmpegController.makeGif.
 * Each handled failure makes doInBackground return null, and the finally block deletes the PNG and
 * frees the decoder or retriever. If the view is still ready, onPostExecute hides the progress and
 * either shows the result or resets progress to 0.
 */
package com.tools.gifapp.maker;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.media.FFmpegController;
import com.tools.gifapp.maker.MakerContract.MakeView;
import com.tools.gifapp.util.FileUtils;
import com.tools.gifapp.util.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

/**
 * Turns a gif or video plus a sticker bitmap into a new gif on ThreadUtil.executor. The result
 * reaches the view only if it still reports ready.
 */
public class GifMakePresenter implements Contracts.Encoder
{

    /**
     * Held for the presenter's life; apart from isReady, each call on it is made only after
     * isReady returns true.
     */
    private MakeView view;

    public GifMakePresenter(MakeView view)
    {
        this.view = view;
    }

    /**
     * startPercent and endPercent act as fractions of the gif's frame count and are used only for
     * gif sources. When the view is not ready the call does nothing and no callback follows.
     */
    @Override
    public void encode(final String path, final Bitmap bitmap, final float startPercent, final float endPercent, final int speed, final int orderMode)
    {
        if (view.isReady())
        {
            // Progress is shown before the task starts and hidden again in onGifCreated, if the
            // view is still ready by then.
            view.setProgressVisible(true);
            new AsyncTask<Void, Void, String>()
            {

                @Override
                protected String doInBackground(final Void... voids)
                {
                    // Taken before the PNG is written, so the reported time covers saving, probing
                    // and encoding.
                    final long startTime = System.currentTimeMillis();
                    // A null or empty path skips all work and reaches the final return null.
                    if (path != null && !path.isEmpty())
                    {
                        // A recycled bitmap cannot be compressed, so the task stops before any
                        // file is written.
                        if (bitmap.isRecycled())
                        {
                            return null;
                        }

                        // name is the file name without its extension, e.g. /sdcard/clip.mp4 gives
                        // clip; makeGif and the frame lookup both use it.
                        final int start = path.lastIndexOf(File.separator);
                        final int end = path.lastIndexOf(".");
                        if (start == -1 || end == -1)
                        {
                            return null;
                        }

                        String name = path.substring(start + 1, end);
                        // The PNG is named by the current time in milliseconds under the sticker
                        // folder and passed to makeGif as a path.
                        final String pngPath = FileUtils.getStickerDir() + File.separator + System.currentTimeMillis() + ".png";
                        final boolean bitmapSaved = FileUtils.saveBitmapAsPng(bitmap, pngPath);
                        // This return comes before the try, so the finally below does not run;
                        // saveBitmapAsPng has already removed a partly written file.
                        if (!bitmapSaved)
                        {
                            return null;
                        }

                        GifDecoder gifDecoder = null;
                        MediaMetadataRetriever mediaMetadataRetriever = null;
                        int width = 0;
                        int height = 0;
                        // For videos start_pos stays -1 and duration stays 0; only the gif branch
                        // sets them.
                        int start_pos = -1;
                        int duration = 0;
                        try
                        {
                            // Only a path ending in gif, in any letter case, is read as a gif;
                            // everything else goes through MediaMetadataRetriever.
                            if (path.toLowerCase().endsWith("gif"))
                            {
                                // The decoder supplies only the size; it is recycled in the
                                // finally block.
                                gifDecoder = new GifDecoder(new InputSource.FileSource(path));
                                width = gifDecoder.getWidth();
                                height = gifDecoder.getHeight();
                                // Frames are counted as the cached files named after the source
                                // and four digits, e.g. clip0001.png.
                                List<String> files = new ArrayList<>();
                                final File file = new File(FileUtils.getImageCacheDir());
                                final File[] fileList = file.listFiles();
                                // listFiles returns null if the cache folder cannot be listed;
                                // then no frames are counted, giving start_pos 1 and duration 0.
                                if (fileList != null)
                                {
                                    for (File file1 : fileList)
                                    {
                                        if (FFmpegController.isFrameOf(file1.getName(), name))
                                        {
                                            // Only the count of collected paths is used below.
                                            files.add(file1.getAbsolutePath());
                                        }
                                    }
                                }
                                // Percentages are turned into frame counts and truncated. The
                                // files are numbered from 0001, so 40 frames with start 0.25 and
                                // end 0.75 gives start_pos 11 and duration 20.
                                start_pos = (int) (files.size() * startPercent) + 1;
                                // The difference is truncated once, after subtracting: 6 frames
                                // with 0.5 and 0.75 gives start_pos 4 and duration 1 (4.5 minus
                                // 3.0).
                                duration = (int) (files.size() * endPercent - files.size() * startPercent);
                            }
                            else
                            {
                                mediaMetadataRetriever = new MediaMetadataRetriever();
                                mediaMetadataRetriever.setDataSource(path);
                                final String widthText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                                final String heightText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                                // Missing metadata, or metadata that is not all digits, leaves the
                                // dimension at 0.
                                if (widthText != null && TextUtils.isDigitsOnly(widthText))
                                {
                                    width = Integer.valueOf(widthText);
                                }
                                if (heightText != null && TextUtils.isDigitsOnly(heightText))
                                {
                                    height = Integer.valueOf(heightText);
                                }
                                // Only 90 and 270 change the size; 0, 180 or a missing value keep
                                // the stored width and height.
                                final String rotationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                if (rotationText != null && TextUtils.isDigitsOnly(rotationText))
                                {
                                    final int rotation = Integer.valueOf(rotationText);
                                    // 旋转90或270度时交换宽高
                                    if (rotation == 90 || rotation == 270)
                                    {
                                        // Swaps without a temporary.
                                        width = width + height;
                                        // Example: width 1920 and height 1080 become 3000 and
                                        // 1920, then width becomes 1080.
                                        height = width - height;
                                        width = width - height;
                                    }
                                }
                                // Videos stored in the app's video cache get a square size, e.g.
                                // 720 wide becomes 720 by 720.
                                if (path.contains(FileUtils.getVideoCacheDir()))
                                {
                                    height = width;
                                }
                            }
                            // speed must be nonzero, or the integer division throws.
                            final int transitionDuration = 1000 / speed;
                            final String dir = FileUtils.getGifMakerDir();
                            // makeGif may throw IOException or InterruptedException; both are
                            // caught below and the task then returns null.
                            final String outpath = FFmpegController.makeGif(path, dir, name, pngPath, width, height, start_pos, duration, transitionDuration, orderMode);
                            final long endTime = System.currentTimeMillis();
                            // 制图耗时
                            AnalyticsTracker.sendTiming("Statistic", "Gif_Make", "Make_Duration", endTime - startTime);
                            return outpath;
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            // Runs on every exit from the try, including the returns, so the
                            // sticker PNG is deleted and the decoder and retriever are released.
                            FileUtils.deleteFile(pngPath);
                            if (gifDecoder != null)
                            {
                                // Frees the decoder's resources once its size has been read.
                                gifDecoder.recycle();
                            }

                            if (mediaMetadataRetriever != null)
                            {
                                // release() declares IOException on newer SDKs.
                                try
                                {
                                    mediaMetadataRetriever.release();
                                }
                                catch (IOException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Reached for a null or empty path and after either caught exception.
                    return null;
                }

                @Override
                protected void onPostExecute(final String url)
                {
                    // Runs on the main thread; a null url means the gif was not made.
                    onGifCreated(url);
                }

                private void onGifCreated(String outPath)
                {
                    // The view may have gone away while encoding; then nothing is shown.
                    if (view.isReady())
                    {
                        view.setProgressVisible(false);
                        if (outPath == null)
                        {
                            // Failure only resets the progress; no message is shown here.
                            view.setProgress(0);
                        }
                        else
                        {
                            view.showResult(outPath);
                        }
                    }
                }

            }.executeOnExecutor(ThreadUtil.executor);
        }
    }
}
