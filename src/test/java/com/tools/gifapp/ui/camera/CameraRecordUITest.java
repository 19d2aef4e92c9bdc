/*
 * Robolectric tests cover recording a clip with the camera and the result screen that follows.
 * setUp clears the static instance fields of CameraRecorder and CameraEngine, so no recorder or
 * engine carries over from another test, and it registers one camera for the shadow camera to
 * report. Two MediaRecorder shadows swap in per test through @Config: DeviceRecorder drops its
 * camera on reset() and notes which camera start() saw, and FailingRecorder throws from start().
 * The path checked runs from the record screen to CameraResultUI, with the clip path under
 * "file.path", then on to GifFrameSelectUI, or to deletion on cancel.
 */
package com.tools.gifapp.ui.camera;

import static com.tools.gifapp.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.funny.gifmaker.R;
import com.tools.gifapp.ui.GifFrameSelectUI;
import com.tools.gifapp.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CameraRecordUITest {

    // A recorder whose start fails, as without the audio permission
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            // Throwing on the first start makes the app take its failure path as soon as the
            // button is pressed.
            throw new IllegalStateException("start failed");
        }
    }

    // The device's recorder: reset() forgets the camera it was handed
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * This field is static so the test can read it after the activity has started the
         * recorder. It holds the camera from the latest start() in this JVM.
         */
        static Camera startedWith;

        @Implementation
        protected void reset() {
            // Clearing the camera after the base reset means the app must hand the camera over
            // again after every reset. If it set the camera before resetting, start() would see
            // null and the equality check in the first test would fail.
            super.reset();
            setCamera(null);
        }

        @Implementation
        protected void start() {
            // The camera is captured as start() is entered, which is the moment the test checks.
            startedWith = getCamera();
            super.start();
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test is a fresh app process: no recorder or engine left from the last one.
        for (Class<?> c : new Class<?>[]{CameraRecorder.class, CameraEngine.class}) {
            // The singletons have no public reset, so the static fields are set to null by
            // reflection, letting the activity under test build fresh ones.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Camera id 0 with default info gives the app one camera to open. With this single camera,
        // the first test expects the switch button to be hidden.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    private static CameraRecordUI record() {
        // setup() runs create, start and resume, so whatever those callbacks prepare is in place
        // when this returns.
        return Robolectric.buildActivity(CameraRecordUI.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraRecordUI.class)).setup().get();
    }

    private static void press(View view, int action) {
        // The times are zero and the point is (1,1); only the action differs between calls, DOWN
        // to begin and UP to end.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private static Intent next() {
        // This reads the application's shadow rather than an activity's, so it sees starts made
        // through a static helper given the application context. Each call consumes one intent,
        // and it gives null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    @Config(shadows = DeviceRecorder.class)
    public void pressRecordsAClipThatTheResultPlaysAndHandsToTheFrameSelector() throws Exception {
        CameraRecordUI ui = record();
        assertEquals(View.GONE, ui.findViewById(R.id.camera_switch).getVisibility());
        CameraProgressBar shot = ui.findViewById(R.id.camera_shot);
        press(shot, MotionEvent.ACTION_DOWN);
        // The recorder takes the camera only when the app has unlocked it, and the shadow reports
        // the lock state.
        Camera camera = ((GifSurfaceView) ui.findViewById(R.id.surview)).getCamera();
        assertFalse(shadowOf(camera).isLocked());
        // The recorder records from the camera the app unlocked for it.
        assertEquals(camera, DeviceRecorder.startedWith);
        // Rising progress shows recording is under way, and the release comes only after that.
        await(() -> shot.getProgress() >= 3);
        press(shot, MotionEvent.ACTION_UP);

        Intent result = next();
        assertEquals(CameraResultUI.class.getName(), result.getComponent().getClassName());
        File clip = new File(result.getStringExtra("file.path"));
        // The clip path must lie directly in the video cache directory.
        assertEquals(FileUtils.getVideoCacheDir(), clip.getParent());
        // The device's part: the recorder has written the clip there.
        Files.write(clip.toPath(), new byte[]{0});

        // The result screen is built from the very intent the record screen started, so it sees
        // the same extras.
        CameraResultUI resultUi = Robolectric.buildActivity(CameraResultUI.class, result).setup().get();
        ShadowVideoView video = shadowOf((VideoView) resultUi.findViewById(R.id.video_view));
        assertEquals(Uri.fromFile(clip).toString(), video.getVideoURIString());
        // The clip's URI is set and playback has been started.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Save hands the same path to the frame selector, keeps the file and closes the result
        // screen.
        resultUi.findViewById(R.id.camera_save).performClick();
        Intent edit = next();
        assertEquals(GifFrameSelectUI.class.getName(), edit.getComponent().getClassName());
        assertEquals(clip.getPath(), edit.getStringExtra("file.path"));
        assertTrue(clip.exists());
        assertTrue(resultUi.isFinishing());
    }

    @Test
    public void cancellingTheResultDeletesTheClip() throws Exception {
        // The clip is written straight into the cache directory without recording, so cancel is
        // tested on its own.
        File clip = new File(FileUtils.getVideoCacheDir(), "Funny_Gif_1.mp4");
        Files.write(clip.toPath(), new byte[]{0});
        // The helper is given the application context, so next() finds its intent in the
        // application's shadow.
        CameraResultUI.start(RuntimeEnvironment.getApplication(), clip.getPath());
        CameraResultUI ui = Robolectric.buildActivity(CameraResultUI.class, next()).setup().get();

        // The cancel button's id is spelled as the layout has it.
        ui.findViewById(R.id.camera_cancle).performClick();
        assertFalse(clip.exists());
        assertTrue(ui.isFinishing());
        // No other screen follows a cancel.
        assertNull(next());
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void recorderThatCannotStartAsksForAudioAndMakesNoClip() {
        CameraRecordUI ui = record();
        View shot = ui.findViewById(R.id.camera_shot);
        press(shot, MotionEvent.ACTION_DOWN);
        // The toast appears on the press itself, as soon as start() throws.
        assertEquals(ui.getString(R.string.audio_permission), ShadowToast.getTextOfLatestToast());

        press(shot, MotionEvent.ACTION_UP);
        // No result screen: the settings screen is all that was started.
        assertEquals("android.settings.SETTINGS", next().getAction());
        // Only one intent was started in all.
        assertNull(next());
    }
}
