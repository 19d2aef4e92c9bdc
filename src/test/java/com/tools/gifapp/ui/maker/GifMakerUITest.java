/*
 * Robolectric tests that reach the GIF maker as a user would: each test copies one sample GIF
 * under new names, registers the copies with DeviceMedia, opens the main screen, follows its maker
 * button into GifMakerUI and turns to the local page. Helpers find a page's list by fragment
 * index, read its paths and scroll an item into view before clicking it. Outcomes are read from
 * started intents, toasts, dialogs, view visibility and files on disk.
 */
package com.tools.gifapp.ui.maker;

import static com.tools.gifapp.TestEnv.await;
import static com.tools.gifapp.TestEnv.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.funny.gifmaker.R;
import com.tools.gifapp.DeviceMedia;
import com.tools.gifapp.TestEnv;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.datasource.local.LocalGifDataSource;
import com.tools.gifapp.ui.GifFrameSelectUI;
import com.tools.gifapp.ui.GifImageAdapter;
import com.tools.gifapp.ui.MainUINew;
import com.tools.gifapp.ui.camera.CameraRecordUI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMedia.Scanner.class)
public class GifMakerUITest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DeviceMedia media;

    @Before
    public void setUp() {
        TestEnv.useTenorStandIn();
        media = DeviceMedia.install();
    }

    /**
     * Even the .mp4 clip holds the sample GIF's bytes; only the type and duration given to media
     * differ, and the registered path is what the list's paths are compared with.
     */
    private File deviceFile(String name, int type, long duration) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.copy(new File("stubs/tenor/gifs/bars.gif").toPath(), f.toPath());
        media.add(f.getPath(), type, 100, 80, duration);
        return f;
    }

    // The maker as the main screen's maker button opens it, turned to its local page
    private static GifMakerUI openLocalPage() {
        LocalGifDataSource.getInstance().loadDeviceGifs();
        MainUINew home = Robolectric.buildActivity(MainUINew.class).setup().get();
        home.findViewById(R.id.maker_btn).performClick();
        // Built from the intent the home screen started, so it gets the button's extras; clicking
        // child 1 of maker_ts turns to the page that list(ui, 1) reads.
        GifMakerUI ui = Robolectric.buildActivity(GifMakerUI.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((ViewGroup) ui.findViewById(R.id.maker_ts)).getChildAt(1).performClick();
        return ui;
    }

    private static RecyclerView list(GifMakerUI ui, int page) {
        // Relies on the fragment manager holding the pages in page order, each with its list under
        // favorite_rv.
        return ui.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.favorite_rv);
    }

    private static List<String> paths(RecyclerView list) {
        List<String> paths = new ArrayList<>();
        // Only the local page has a LocalImageAdapter; page 0 uses GifImageAdapter, so this is
        // never called on it.
        for (Object gif : ((LocalImageAdapter) list.getAdapter()).getData()) {
            paths.add(((GifImage) gif).getImageUrl());
        }
        return paths;
    }

    private static View photo(RecyclerView list, File file) {
        int position = paths(list).indexOf(file.getPath());
        list.scrollToPosition(position);
        // Idling lets the scroll's layout pass run; otherwise an item that was off screen has no
        // view holder and the lookup gives null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.photo_im);
    }

    @Test
    public void makerListsResourcesAndLocalMediaDeletesSelectedAndOpensEditorAndCamera() throws Exception {
        File gif = deviceFile("party.gif", 1, 0);
        File clip = deviceFile("clip.mp4", 3, 30000);
        GifMakerUI ui = openLocalPage();

        RecyclerView resources = list(ui, 0);
        await(() -> resources.getAdapter().getItemCount() == 23 && resources.getChildCount() > 0);
        tile(resources, ((GifImage) ((GifImageAdapter) resources.getAdapter()).getData().get(0)).getImageUrl());

        RecyclerView local = list(ui, 1);
        tile(local, gif.getPath());

        // Outside edit mode a click opens the frame selector with the file's path as file.path.
        photo(local, gif).performClick();
        Intent edit = shadowOf(ui).getNextStartedActivity();
        assertEquals(GifFrameSelectUI.class.getName(), edit.getComponent().getClassName());
        assertEquals(gif.getPath(), edit.getStringExtra("file.path"));

        // The long click only enters edit mode; the click after it selects the clip, since the
        // second test shows a long click alone selects nothing.
        photo(local, clip).performLongClick();
        assertEquals(View.VISIBLE, ui.findViewById(R.id.operation_rl).getVisibility());
        photo(local, clip).performClick();
        ui.findViewById(R.id.delete_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // Polled rather than read once; the GIF must stay listed, so only the selected item went.
        await(() -> !paths(local).contains(clip.getPath()) && paths(local).contains(gif.getPath()));
        assertFalse(clip.exists());
        assertEquals(View.INVISIBLE, ui.findViewById(R.id.operation_rl).getVisibility());

        // Here a camera is reported and registered; without them the button only toasts no_camera,
        // as the second test checks.
        shadowOf(ui.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ui.findViewById(R.id.camera_start).performClick();
        assertEquals(CameraRecordUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyDeleteOnlyWarnsBackLeavesEditModeFirstAndVanishedFileIsDropped() throws Exception {
        File gif = deviceFile("gone.gif", 1, 0);
        GifMakerUI ui = openLocalPage();
        RecyclerView local = list(ui, 1);
        await(() -> paths(local).contains(gif.getPath()));

        ui.findViewById(R.id.camera_start).performClick();
        assertEquals(ui.getString(R.string.no_camera), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ui).getNextStartedActivity());

        // Edit mode with nothing selected: delete warns no_select and opens no dialog.
        photo(local, gif).performLongClick();
        ui.findViewById(R.id.delete_iv).performClick();
        assertEquals(ui.getString(R.string.no_select), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // The first back press only leaves edit mode; the activity keeps running.
        ui.onBackPressed();
        assertFalse(ui.isFinishing());
        assertEquals(View.VISIBLE, ui.findViewById(R.id.tab_layout).getVisibility());

        // Removed outside the app, so the list still holds the path until its item is clicked.
        assertTrue(gif.delete());
        photo(local, gif).performClick();
        assertEquals(ui.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ui).getNextStartedActivity());
        // Checked without waiting: the click itself drops the entry.
        assertFalse(paths(local).contains(gif.getPath()));

        ui.onBackPressed();
        assertTrue(ui.isFinishing());
    }
}
