/*
 * Robolectric tests cover making a GIF from a file. GifFrameSelectUI picks a range of frames,
 * PhotoEditorUI adds stickers, text, order and speed and then saves, and a share panel sends the
 * result to another app. Real media is made and measured with the ffmpeg and ffprobe command-line
 * tools through run(), and frameGreys() lets frame order be checked by brightness. Screens started
 * for a result are taken with next() and fed back with receiveResult(), which is how file path,
 * range and text pass between the selector, the editor and the text editor. DeviceMedia.Scanner is
 * installed as a shadow for every test.
 */
package com.tools.gifapp.ui.editor;

import static com.tools.gifapp.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.funny.gifmaker.R;
import com.tools.gifapp.DeviceMedia;
import com.tools.gifapp.TestEnv;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.datasource.GifDataSource;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.ui.GifFrameSelectUI;
import com.tools.gifapp.view.GifSurfaceView;
import com.tools.gifapp.view.stickerview.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMedia.Scanner.class)
public class PhotoEditorTest {

    /** Runs a command and returns its standard output. */
    private static byte[] run(String... command) throws Exception {
        // Standard error goes to the test's own output, so a failing command shows its message;
        // only standard output is collected.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[4096];
            // The loop stops when read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // The exit code is checked only after the output has been drained, so the process cannot
        // stall on a full pipe; any non-zero exit fails the test.
        assertEquals(0, process.waitFor());
        return out.toByteArray();
    }

    /** The mean grey of each frame of a GIF, in frame order. */
    private static byte[] frameGreys(String gif) throws Exception {
        // scale=1:1 shrinks each frame to one pixel, and gray rawvideo writes one byte per pixel.
        // The output therefore holds one byte per frame, so a 10-frame GIF gives 10 bytes.
        return run("ffmpeg", "-v", "error", "-i", gif, "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "gray", "-");
    }

    /** A result back to the activity that started it for a result. */
    private static IntentForResult next(Activity activity, Class<?> expected) {
        // This consumes the next start-for-result and fails if it opens a different screen. The
        // returned record keeps the request code and intent needed to feed a result back.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expected.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private static void tap(View view, float x, float y) {
        // DOWN and UP at the same point and time make a tap with no movement.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void drag(View view, float from, float to) {
        // The drag runs along x at a fixed y of 10, and its single MOVE jumps straight from the
        // start point to the end point.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void aRangeIsEditedMadeSavedAndShared() throws Exception {
        // The data source router, used to save, makes the Tenor source, which reads its address once.
        TestEnv.useTenorStandIn();
        // Media installation comes before any screen is built, so the screens use it from their
        // first call.
        DeviceMedia.install();
        // ShareManager keeps the context of its first use, which may be an earlier test's.
        ReflectionHelpers.setStaticField(ShareManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        // Ten frames, each brighter than the one before.
        String source = new File(app.getCacheDir(), "ramp.gif").getPath();
        // The colour source gives 1 second at 10 frames a second, so 10 frames. geq sets frame N's
        // luma to N*25, giving greys 0, 25, … 225.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=black:s=64x48:r=10:d=1,format=gray,geq=lum='N*25'",
                "-y", source);
        // A share target is registered only with the shadow package manager. It accepts
        // ACTION_SEND for image types, so the share panel should list exactly this one app.
        ComponentName target = new ComponentName("com.example.share", "com.example.share.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);

        // The frame strip fills with the frames ffmpeg extracts; Next opens the editor on the range.
        Intent selectIntent = new Intent(app, GifFrameSelectUI.class).putExtra("file.path", source);
        GifFrameSelectUI select = Robolectric.buildActivity(GifFrameSelectUI.class, selectIntent).setup().get();
        RecyclerView strip = select.findViewById(R.id.frames_rv);
        // The strip fills after setup() returns, so its count is awaited.
        await(() -> strip.getAdapter().getItemCount() == 10);
        assertTrue(strip.getChildCount() > 0);
        // The device's part: the preview's surface exists once the screen shows.
        GifSurfaceView framesView = select.findViewById(R.id.main_gv);
        // Robolectric never makes a real surface, so the surface callbacks are called by hand,
        // created here and destroyed once Next has been pressed.
        framesView.surfaceCreated(framesView.getHolder());
        // The window is pulled in from both ends to frames 4 to 8 (indexes 3 to 7).
        View window = select.findViewById(R.id.seek_sw);
        // The left handle moves from the left edge to 30% of the width; with 10 frames, the range
        // starts at index 3.
        drag(window, 0, window.getWidth() * 0.3f);
        // The right handle moves from the right edge to 80% of the width, ending the range at
        // index 7.
        drag(window, window.getWidth(), window.getWidth() * 0.8f);
        select.findViewById(R.id.next_tv).performClick();
        IntentForResult editorStart = next(select, PhotoEditorUI.class);
        framesView.surfaceDestroyed(framesView.getHolder());
        // The request code matters later, when the editor's result is handed back to the selector
        // with this same intent.
        assertEquals(1000, editorStart.requestCode);
        assertEquals(source, editorStart.intent.getStringExtra("file.path"));
        assertEquals(0.3f, editorStart.intent.getFloatExtra("relative.start", -1), 0.01);
        assertEquals(0.8f, editorStart.intent.getFloatExtra("relative.end", -1), 0.01);

        PhotoEditorUI editor = Robolectric.buildActivity(PhotoEditorUI.class, editorStart.intent).setup().get();
        GifSurfaceView preview = editor.findViewById(R.id.gif_preview_sv);
        // The editor loads only the chosen range: indexes 3 to 7 make 5 frames.
        await(() -> preview.getImageSize() == 5);

        // A sticker from the grid, then a text typed in TextEditorUI.
        editor.findViewById(R.id.btn_sticker).performClick();
        GridView stickers = editor.findViewById(R.id.gv_sticker);
        await(() -> stickers.getChildCount() > 0);
        // Passing a null view at position 0 runs the grid's item listener for the first sticker.
        stickers.performItemClick(null, 0, 0);
        editor.findViewById(R.id.btn_text).performClick();
        IntentForResult textStart = next(editor, TextEditorUI.class);
        TextEditorUI textEditor = Robolectric.buildActivity(TextEditorUI.class, textStart.intent).setup().get();
        ((EditText) textEditor.findViewById(R.id.clear_edit_text)).setText("Hi");
        textEditor.findViewById(R.id.btn_done).performClick();
        // Robolectric does not carry results between activities, so the text editor's result code
        // and intent are handed to the editor here.
        shadowOf(editor).receiveResult(textStart.intent, shadowOf(textEditor).getResultCode(),
                shadowOf(textEditor).getResultIntent());
        // A colour from the row shown with the text.
        RecyclerView colours = editor.findViewById(R.id.hlv);
        await(() -> colours.getChildCount() > 0);
        // The third colour in the row is picked.
        colours.getChildAt(2).performClick();
        // The text lies on top in the middle: a tap there opens it for editing.
        StickerView stickerView = editor.findViewById(R.id.sticker_view);
        tap(stickerView, stickerView.getWidth() / 2f, stickerView.getHeight() / 2f);
        // The reopened text editor gets the current text under "text", the same key the last test
        // opens it with.
        assertEquals("Hi", next(editor, TextEditorUI.class).intent.getStringExtra("text"));

        // Reverse, the fastest speed, confirm.
        editor.findViewById(R.id.order_ct).performClick();
        editor.findViewById(R.id.btn_speed).performClick();
        // The fastest speed gives a 20 ms frame delay, which is 50 frames a second.
        editor.findViewById(R.id.speed_5_rb).performClick();
        assertEquals(20, preview.getDelay());
        editor.findViewById(R.id.btn_confirm).performClick();

        // The share panel: saved, and the target the package manager knows.
        await(() -> editor.findViewById(R.id.tv_saved) != null
                && editor.findViewById(R.id.tv_saved).getVisibility() == View.VISIBLE);
        RecyclerView targets = editor.findViewById(R.id.recycler_view);
        // The panel should hold exactly one target, the one registered above.
        await(() -> targets.getChildCount() == 1);

        // The made GIF is in the maker table: the chosen frames, last first, at 50 frames a second.
        AtomicReference<List<GifImage>> made = new AtomicReference<>();
        // The list comes back through a callback, so it is stored in an AtomicReference and
        // awaited.
        DataSourceProvider.getDataSource().loadGifs(1002, new GifDataSource.GifListCallback() {
            @Override
            public void onGifsLoaded(List<GifImage> result, String nextKey) {
                made.set(result);
            }

            @Override
            public void onResult(int result) {
            }
        });
        await(() -> made.get() != null);
        // (the table outlives a test: only this test's "ramp" GIF counts)
        String gif = null;
        // Only one row's file name may start with "ramp"; a second match fails assertNull.
        for (GifImage row : made.get()) {
            if (new File(row.getImageUrl()).getName().startsWith("ramp")) {
                assertNull(gif);
                gif = row.getImageUrl();
            }
        }
        byte[] greys = frameGreys(gif);
        byte[] sourceGreys = frameGreys(source);
        // Five frames come out, matching indexes 3 to 7.
        assertEquals(5, greys.length);
        // The order is reversed, so output frame i must match source frame 7 - i. Output frame 0
        // is source frame 7 (grey 175) and output frame 4 is source frame 3 (grey 75), each within
        // 5.
        for (int i = 0; i < 5; i++) {
            // (frames are 25 greys apart; the palette may shift one by a little)
            assertEquals(sourceGreys[7 - i] & 0xff, greys[i] & 0xff, 5);
        }
        // Five frames at 20 ms each make 0.1 s, which ffprobe prints as 0.100000.
        assertEquals("0.100000", new String(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", gif)).trim());

        // A tap on the target shares the GIF with it; closing the panel closes the frame screen.
        targets.getChildAt(0).performClick();
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals(target, shared.getComponent());
        // The shared stream is a file URI, and stripping its scheme leaves the saved path.
        assertEquals(gif, shared.getParcelableExtra(Intent.EXTRA_STREAM).toString().replace("file://", ""));
        editor.findViewById(R.id.btn_cancel).performClick();
        // Cancel closes the editor with RESULT_OK. Handing that to the selector under the same
        // intent makes the selector finish too.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(select).receiveResult(editorStart.intent, Activity.RESULT_OK, null);
        assertTrue(select.isFinishing());
    }

    @Test
    public void aWindowPulledPastTheEdgesBeforeThePreviewHasASurfaceKeepsTheWholeGif() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String source = new File(app.getCacheDir(), "edges.gif").getPath();
        // A flat grey 1-second clip at 10 frames a second serves only to fill the strip.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=gray:s=64x48:r=10:d=1", "-y", source);
        // Unlike the first test, surfaceCreated is never called here, so the drags happen before
        // the preview has a surface.
        GifFrameSelectUI select = Robolectric.buildActivity(GifFrameSelectUI.class,
                new Intent(app, GifFrameSelectUI.class).putExtra("file.path", source)).setup().get();
        RecyclerView strip = select.findViewById(R.id.frames_rv);
        await(() -> strip.getAdapter().getItemCount() == 10);
        // Each handle is pulled past its side of the view.
        View window = select.findViewById(R.id.seek_sw);
        // Each handle goes 20% of the width beyond its edge, and the range must come back clamped
        // to exactly 0 and 1.
        drag(window, 0, -window.getWidth() * 0.2f);
        drag(window, window.getWidth(), window.getWidth() * 1.2f);
        select.findViewById(R.id.next_tv).performClick();
        Intent editorStart = next(select, PhotoEditorUI.class).intent;
        assertEquals(0f, editorStart.getFloatExtra("relative.start", -1), 0);
        assertEquals(1f, editorStart.getFloatExtra("relative.end", -1), 0);
    }

    @Test
    public void aVideoPreparedAgainStillLoopsTheChosenSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String clip = new File(app.getCacheDir(), "clip.mp4").getPath();
        // Three seconds of a test pattern at 10 frames a second, encoded as MPEG-4.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=64x48:r=10:d=3", "-c:v", "mpeg4", "-y", clip);
        // The shadow retriever and player know nothing of the file, so its 3000 ms length and
        // 64×48 size are registered. MediaInfo also gives the player a length of 3000 ms.
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        GifFrameSelectUI select = Robolectric.buildActivity(GifFrameSelectUI.class,
                new Intent(app, GifFrameSelectUI.class).putExtra("file.path", clip)).setup().get();
        RecyclerView strip = select.findViewById(R.id.frames_rv);
        // A video fills the strip with 10 items, the same as a GIF.
        await(() -> strip.getAdapter().getItemCount() == 10);
        // The device's part: the player is prepared when the screen shows, and again after the editor.
        VideoView video = select.findViewById(R.id.main_vv);
        // A real player on the clip, already prepared, is handed to the VideoView's prepared
        // listener, as the device would do.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip);
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        View window = select.findViewById(R.id.seek_sw);
        // Only the right handle moves, to 70% of the width, and the time label then shows the new
        // window.
        drag(window, window.getWidth(), window.getWidth() * 0.7f);
        assertEquals("00:00 - 00:01", ((TextView) select.findViewById(R.id.time_tv)).getText().toString());
        select.findViewById(R.id.next_tv).performClick();
        // This second prepare, after Next, is the one whose looping the test checks.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        // Playback reaches the window's end second and goes back to its start.
        video.seekTo(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, video.getCurrentPosition());
    }

    @Test
    public void resetRemovesTheTextAndAFailedMakeToasts() {
        Application app = RuntimeEnvironment.getApplication();
        // The path does not exist, so the editor has no frames and the later confirm must fail.
        Intent intent = new Intent(app, PhotoEditorUI.class).putExtra("file.path", "/missing/clip.gif");
        PhotoEditorUI editor = Robolectric.buildActivity(PhotoEditorUI.class, intent).setup().get();
        // These extras have the shape the text editor returns, with the text under input_label and
        // update_text false.
        Intent text = new Intent().putExtra("input_label", "Hi").putExtra("update_text", false);
        editor.findViewById(R.id.btn_text).performClick();
        shadowOf(editor).receiveResult(next(editor, TextEditorUI.class).intent, Activity.RESULT_OK, text);
        StickerView stickerView = editor.findViewById(R.id.sticker_view);
        // After reset, a tap in the middle opens nothing, so no text sticker is left there.
        editor.findViewById(R.id.btn_reset).performClick();
        tap(stickerView, stickerView.getWidth() / 2f, stickerView.getHeight() / 2f);
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        // Confirming with a missing file shows the failure toast and never inflates the saved
        // panel.
        editor.findViewById(R.id.btn_confirm).performClick();
        await(() -> app.getString(R.string.operation_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(editor.findViewById(R.id.tv_saved));
    }

    @Test
    public void textEditorReturnsTheEditedTextOrToastsWhenEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        // The screen opens on the existing text "Old", under the key the editor uses when
        // reopening a text.
        Intent edit = new Intent(app, TextEditorUI.class).putExtra("text", "Old");
        TextEditorUI editing = Robolectric.buildActivity(TextEditorUI.class, edit).setup().get();
        ((EditText) editing.findViewById(R.id.clear_edit_text)).setText("New");
        // Opened on a text, the screen returns the new text under input_label, with update_text
        // true.
        editing.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editing).getResultCode());
        assertEquals("New", shadowOf(editing).getResultIntent().getStringExtra("input_label"));
        assertTrue(shadowOf(editing).getResultIntent().getBooleanExtra("update_text", false));

        // Opened with no text, the field starts empty.
        TextEditorUI empty = Robolectric.buildActivity(TextEditorUI.class,
                new Intent(app, TextEditorUI.class)).setup().get();
        // Done on empty text shows a toast, keeps the screen open and sets no result.
        empty.findViewById(R.id.btn_done).performClick();
        assertEquals(app.getString(R.string.toast_enter_text), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        assertNull(shadowOf(empty).getResultIntent());
    }
}
