package com.tools.gifapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.tools.gifapp.DeviceMedia;
import com.tools.gifapp.datasource.local.GifDbHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private static final String SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /** Launches GuideUI and returns the activity it starts, with the main looper time it took. */
    private static Object[] launch() throws Exception {
        GuideUI guide = Robolectric.buildActivity(GuideUI.class).setup().get();
        long start = SystemClock.uptimeMillis();
        Intent next;
        while ((next = shadowOf(guide).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(guide.isFinishing());
        return new Object[]{next, SystemClock.uptimeMillis() - start};
    }

    private static long shortcuts(Application app) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> SHORTCUT.equals(i.getAction())).count();
    }

    @Test
    public void guideImportsDeviceGifsSendsTheShortcutOnceAndOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // (paths with "gifmaker" in them are the app's own and are skipped)
        File gif = new File(sdcard.getRoot(), "device-" + System.nanoTime() + ".gif");
        Files.copy(Paths.get("stubs/tenor/gifs/bars.gif"), gif.toPath());
        DeviceMedia.install().add(gif.getPath(), 1, 64, 48, 0);

        Object[] first = launch();
        assertEquals(MainUINew.class.getName(), ((Intent) first[0]).getComponent().getClassName());
        assertTrue("waited " + first[1], (long) first[1] >= 500);
        assertEquals(1, shortcuts(app));
        assertEquals(1, takeRow(gif));

        // The app's database now exists (the helper is one per JVM, so an earlier test may have put
        // its file elsewhere): a second start is not a first run.
        File db = app.getDatabasePath("gif");
        db.getParentFile().mkdirs();
        db.createNewFile();
        launch();
        assertEquals(1, shortcuts(app));
        takeRow(gif);
    }

    /** Takes the GIF's imported row out of the local table, which outlives this test. */
    private static int takeRow(File gif) {
        return GifDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .delete("gif_info_local", "imageUrl = ?", new String[]{gif.getPath()});
    }
}
