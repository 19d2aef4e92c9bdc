/*
 * Drives the app's presenters with one RecordingView that implements all their view contracts and
 * logs each call as a string, then compares the log with the expected sequence. TestEnv.await
 * pumps the main looper until enough calls have arrived. Setting ready to false checks that
 * presenters then stop calling the view. The frame tests make clips with ffmpeg through
 * FFmpegController, run them through BitmapPresenter and GifMakePresenter, and read the results
 * back with ImageIO to compare pixels.
 */
package com.tools.gifapp.maker;

import static com.tools.gifapp.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.telephony.TelephonyManager;

import com.tools.gifapp.GifApp;
import com.tools.gifapp.TestEnv;
import com.tools.gifapp.datasource.Category;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.media.FFmpegController;
import com.tools.gifapp.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PresentersTest {
    /** A view of every contract that writes down what it is told. */
    static class RecordingView implements Contracts.GifView, Contracts.CategoryView, Contracts.TagView,
            Contracts.FrameView, MakerContract.MakeView {
        /**
         * Synchronized so calls added off the test thread are seen by awaitCalls and the
         * assertions.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Returned by isReady; the tests set it false to check that presenters then leave the view
         * alone.
         */
        boolean ready = true;
        List<Category> categories;
        List<String> frames;
        String result;

        public boolean isReady() {
            return ready;
        }

        public void showLoading(boolean enabled) {
            calls.add("enabled " + enabled);
        }

        public void showError(int error) {
            // Logged as "position <code>", for example "position 500" for the null search below.
            calls.add("position " + error);
        }

        public void showGifs(List<GifImage> gifs, boolean renew, String nextPage) {
            calls.add("gifs " + gifs.size() + " " + renew + " " + nextPage);
        }

        public void onBatchDone(boolean batchDownload) {
            calls.add("batch " + batchDownload);
        }

        public void showCategories(List<Category> categories) {
            this.categories = categories;
            calls.add("categories " + categories.size());
        }

        public void showFallbackCategories(List<Category> categories) {
            calls.add("fallback " + categories.size());
        }

        public void showCategoriesWithFlag(List<Category> categories, boolean append) {
            calls.add("flagged " + categories.size() + " " + append);
        }

        public void showTags(List<String> tags) {
            calls.add("tags " + tags);
        }

        public void showFrames(List<String> files) {
            frames = files;
            calls.add("frames " + files.size());
        }

        public void setProgressVisible(boolean visible) {
            calls.add("progress " + visible);
        }

        public void setProgress(int progress) {
            calls.add("progress at " + progress);
        }

        public void showResult(String path) {
            result = path;
            calls.add("result");
        }

        /**
         * Waits for at least count entries; the exact-list assertions after it also fail if any
         * extra call has arrived by then.
         */
        void awaitCalls(int count) {
            await(() -> calls.size() >= count);
        }
    }

    private RecordingView view;

    @Before
    public void setUp() {
        TestEnv.useTenorStandIn();
        view = new RecordingView();
    }

    @Test
    public void gifListPresenterShowsPagesAndErrors() {
        GifListPresenter presenter = new GifListPresenter(view, DataSourceProvider.getDataSource());
        presenter.searchGifs("happy", true, null);
        view.awaitCalls(3);
        // A follow-up page never turns loading on: it logs enabled false twice, then 4 gifs with
        // renew false and an empty next key.
        presenter.searchGifs("happy", false, "8");
        view.awaitCalls(6);
        // A null query ends in showError with 500 after loading is turned on and off.
        presenter.searchGifs(null, true, null);
        view.awaitCalls(9);
        // Two comma-separated ids give a list of 2 gifs, not renewed, with no next page.
        presenter.loadByIds("8899866,7212020");
        view.awaitCalls(12);
        assertEquals(Arrays.asList("enabled true", "enabled false", "gifs 8 true 8",
                "enabled false", "enabled false", "gifs 4 false ",
                "enabled true", "enabled false", "position 500",
                "enabled true", "enabled false", "gifs 2 false "), view.calls);

        view.ready = false;
        // With the view not ready, loadTrending must add nothing to the log.
        presenter.loadTrending(true, null);
        assertEquals(12, view.calls.size());
    }

    @Test
    public void categoryPresenterReadsTheRawCategoriesAndTheFixedOnes() {
        CategoryPresenter presenter = new CategoryPresenter(view);
        presenter.loadCategories("memes");
        view.awaitCalls(2);
        assertEquals("Dank", view.categories.get(0).tag);
        // loadCategories(null) logs nothing, and the fallback call logs the fixed 8 without
        // showing loading.
        presenter.loadCategories(null);
        presenter.loadFallbackCategories();
        // The network's country is searched too: 8 hits or more add it as a location category.
        shadowOf((TelephonyManager) GifApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("jp");
        // Logs the 4 default categories first (append false), then the country's category appended
        // (append true).
        presenter.loadDefaultCategories();
        view.awaitCalls(5);
        assertEquals(Arrays.asList("enabled true", "categories 6", "fallback 8", "flagged 4 false", "flagged 1 true"), view.calls);

        // A view that is gone before the country search returns is left alone.
        presenter.loadDefaultCategories();
        view.ready = false;
        long end = System.currentTimeMillis() + 3000;
        // Keeps pumping the looper for 3 s so a late country result would have time to arrive.
        await(() -> System.currentTimeMillis() > end);
        // Only the first flagged call of this second load is logged (5 + 1); the appended country
        // result is dropped.
        assertEquals(6, view.calls.size());
    }

    /**
     * The JUnit timeout turns an ffmpeg process blocked on its output into a failure instead of a
     * hang; the test expects execute to return 0.
     */
    @Test(timeout = 60000)
    public void ffmpegIsNotStoppedByAFullPipe() throws Exception {
        // 2000 frame checksums, far more than a pipe holds
        assertEquals(0, FFmpegController.execute(Arrays.asList("ffmpeg", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=s=32x24:r=100:d=20", "-f", "framemd5", "-")));
    }

    @Test
    public void suggestionPresenterShowsTheTags() {
        // The prefix "pen" yields the one tag "penguin".
        new ImageListPresenterImpl(DataSourceProvider.getDataSource(), view).loadSuggestions("pen");
        view.awaitCalls(1);
        assertEquals(Arrays.asList("tags [penguin]"), view.calls);
    }

    /** The frames of a GIF in order, as the app's own ffmpeg call extracts them. */
    private static List<BufferedImage> frames(String gif) throws Exception {
        // Sorting the returned paths by name puts them in frame order, because names carry a
        // zero-padded index such as clip0003.png.
        List<String> files = FFmpegController.extractAllFrames(gif);
        Collections.sort(files);
        List<BufferedImage> frames = new ArrayList<>();
        for (String file : files) {
            frames.add(ImageIO.read(new File(file)));
        }
        return frames;
    }

    /**
     * Renames inside the same directory and asserts the rename succeeded, so the made GIF's frames
     * are extracted under the name made.
     */
    private static String moveTo(String gif, String name) {
        File moved = new File(new File(gif).getParent(), name);
        assertTrue(new File(gif).renameTo(moved));
        return moved.getPath();
    }

    @Test
    public void framesAreExtractedAndTheChosenOnesMadeIntoAGifWithTheOverlay() throws Exception {
        // Ten frames, each a lighter grey than the one before.
        String path = new File(FileUtils.getImageCacheDir(), "../clip.gif").getCanonicalPath();
        // 10 fps for 1 s gives 10 frames; geq sets frame N's luma to N·25, so frames run 0, 25, …
        // 225.
        FFmpegController.execute(Arrays.asList("ffmpeg", "-v", "error", "-f", "lavfi", "-i",
                "color=c=black:s=160x120:r=10:d=1,format=gray,geq=lum='N*25'", "-y", path));

        BitmapPresenter frames = new BitmapPresenter(view);
        // Start and end are fractions of the clip: 0.2 and 0.6 of 10 frames select 4, asserted as
        // clip0003 to clip0006.
        frames.createGif(false, path, 0.2f, 0.6f, 0, 0);
        view.awaitCalls(3);
        assertEquals(Arrays.asList("enabled true", "enabled false", "frames 4"), view.calls);
        // frames 3 to 6 of the 10, in order
        assertTrue(view.frames.get(0).endsWith("/clip0003.png"));
        assertTrue(view.frames.get(3).endsWith("/clip0006.png"));

        // An opaque black overlay on the top-left quarter.
        Bitmap overlay = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 60; y++) {
                overlay.setPixel(x, y, Color.BLACK);
            }
        }
        GifMakePresenter maker = new GifMakePresenter(view);
        view.calls.clear();
        // Encodes with the same window as the preview, so the made GIF should hold the same 4
        // frames with the overlay drawn on top.
        maker.encode(path, overlay, 0.2f, 0.6f, 10, 1);
        view.awaitCalls(2);
        assertEquals(Arrays.asList("progress true", "progress false", "result"), view.calls);
        // the made GIF holds the previewed frames, under the overlay
        List<BufferedImage> made = frames(moveTo(view.result, "made.gif"));
        assertEquals(4, made.size());
        for (int i = 0; i < 4; i++) {
            BufferedImage shown = ImageIO.read(new File(view.frames.get(i)));
            // (120,100) lies outside the overlay, so it matches the previewed frame; (10,10) lies
            // inside, so it is opaque black though the preview there is not.
            assertEquals(shown.getRGB(120, 100), made.get(i).getRGB(120, 100));
            assertEquals(0xff000000, made.get(i).getRGB(10, 10));
            assertTrue(shown.getRGB(10, 10) != 0xff000000);
        }

        view.calls.clear();
        // A path without an extension hides progress and ends with progress at 0 instead of a
        // result.
        maker.encode("no-dot", overlay, 0f, 1f, 10, 1);
        view.awaitCalls(3);
        assertEquals(Arrays.asList("progress true", "progress false", "progress at 0"), view.calls);

        // A window at the start of a 3 s video gives that window's frames only, 10 a second.
        String video = new File(FileUtils.getImageCacheDir(), "../window.mp4").getCanonicalPath();
        // 3 s at 10 fps is 30 frames; -g 1 makes every frame a keyframe, so a cut can start on any
        // frame.
        FFmpegController.execute(Arrays.asList("ffmpeg", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=s=160x120:r=10:d=3", "-c:v", "mpeg4", "-g", "1", "-y", video));
        // The shadow retriever reports only the metadata added here for this path.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        view.calls.clear();
        // The whole video is extracted first, so the narrower window next must not reuse those 30
        // files.
        frames.createGif(false, video, 0f, 1f, 0, 0);
        view.awaitCalls(3);
        view.calls.clear();
        frames.createGif(false, video, 0.1f, 0.3f, 0, 0);
        view.awaitCalls(3);
        // none of the 30 frames of the whole video that were extracted before
        assertEquals(Arrays.asList("enabled true", "enabled false", "frames 10"), view.calls);

        // A video whose metadata can't be read is made all the same.
        String bare = new File(FileUtils.getImageCacheDir(), "../bare.mp4").getCanonicalPath();
        // The copy has no metadata registered, so the presenters must work without duration or
        // size.
        Files.copy(new File(video).toPath(), new File(bare).toPath());
        view.calls.clear();
        frames.createGif(false, bare, 0f, 1f, 0, 0);
        view.awaitCalls(3);
        view.calls.clear();
        maker.encode(bare, overlay, 0f, 1f, 10, 1);
        view.awaitCalls(2);
        assertEquals(Arrays.asList("progress true", "progress false", "result"), view.calls);

        // A window past the first minute of a 65 s video is cut too: 61 s to 66 s, 10 a second.
        String longVideo = new File(FileUtils.getImageCacheDir(), "../long.mp4").getCanonicalPath();
        FFmpegController.execute(Arrays.asList("ffmpeg", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=s=32x24:r=1:d=65", "-c:v", "mpeg4", "-g", "1", "-y", longVideo));
        // 0.95 of 65000 ms starts after the first minute; the video ends at 65 s, so only 4 s of
        // the 61–66 s cut exist: 4 × 10 = 40 frames.
        ShadowMediaMetadataRetriever.addMetadata(longVideo, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        view.calls.clear();
        frames.createGif(false, longVideo, 0.95f, 1f, 0, 0);
        view.awaitCalls(3);
        assertEquals(Arrays.asList("enabled true", "enabled false", "frames 40"), view.calls);
    }
}
