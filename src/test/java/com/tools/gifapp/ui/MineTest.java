/*
 * Robolectric test of the mine page of MainUINew, whose tabs list made, favourite and local GIFs.
 * It first prepares one GIF of each kind as a fresh copy in a temporary folder, then opens the
 * page and finds each GIF on its tab. After that it drives selection mode: long press, back,
 * select-all toggling, delete with nothing chosen, a cancelled and then a confirmed delete, and
 * finally the same actions on the local tab. DeviceMedia.Scanner is registered as a shadow for the
 * whole class.
 */
package com.tools.gifapp.ui;

import static com.tools.gifapp.TestEnv.await;
import static com.tools.gifapp.TestEnv.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.funny.gifmaker.R;
import com.tools.gifapp.DeviceMedia;
import com.tools.gifapp.TestEnv;
import com.tools.gifapp.datasource.GifDataSource;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.datasource.local.LocalGifDataSource;
import com.tools.gifapp.datasource.remote.TenorGif;
import com.tools.gifapp.ui.detail.DetailUI;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMedia.Scanner.class)
public class MineTest {
    /**
     * A folder deleted after the test; it holds every GIF copy made by gif.
     */
    @Rule
    public TemporaryFolder sdcard = new TemporaryFolder();

    private MainUINew main;
    private View mine;

    private String gif(String name) throws Exception {
        // The nanoTime suffix gives each copy its own path, so rows left from other runs never
        // match. Files.copy without options fails if the name already exists.
        File file = new File(sdcard.getRoot(), name + System.nanoTime() + ".gif");
        Files.copy(Paths.get("stubs/tenor/gifs/life.gif"), file.toPath());
        return file.getPath();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private RecyclerView tab(int index) {
        ((ViewGroup) mine.findViewById(R.id.main_ts)).getChildAt(index).performClick();
        idle();
        ViewPager pager = mine.findViewById(R.id.main_vp);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.favorite_rv);
    }

    private static boolean gone(RecyclerView list, String path) {
        // Scans the adapter's data rather than its views, so a row counts as present even when
        // scrolled out of sight. Every item is cast to GifImage.
        for (Object gif : ((BaseRecyclerAdapter<?, ?>) list.getAdapter()).getData()) {
            if (path.equals(((GifImage) gif).getImageUrl())) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void mineListsMadeFavouriteAndLocalGifsAndDeletesTheSelectedOnesAfterConfirming() throws Exception {
        TestEnv.useTenorStandIn();
        DeviceMedia media = DeviceMedia.install();
        LocalGifDataSource source = LocalGifDataSource.getInstance();
        String local = gif("local");
        media.add(local, 1, 40, 30, 0);
        source.loadDeviceGifs(); // before the made GIF is filed in the media store
        AtomicBoolean saved = new AtomicBoolean();
        String made = gif("made");
        // saved only becomes true when onComplete reports true, so a failed save leaves the await
        // below unmet.
        source.saveLocalGif(made, new GifDataSource.BooleanCallback() {
            public void onComplete(boolean ok) {
                saved.set(ok);
            }

            public void onResult(int code) {
            }
        });
        await(saved::get);
        String favourite = gif("favourite");
        GifImage fav = new TenorGif("fav" + System.nanoTime(), Collections.singletonList("fav"), 40, 30, 40, 30,
                favourite, favourite, "Fav");
        // The null callback is passed as it stands; the favourite is cleared at the end of the
        // test.
        source.setFavorite(fav, true, null);

        main = Robolectric.buildActivity(MainUINew.class).setup().get();
        main.findViewById(R.id.mine_ib).performClick();
        idle();
        // After tapping mine_ib, the mine page is the second fragment in the manager.
        mine = main.getSupportFragmentManager().getFragments().get(1).getView();
        // The tabs are visited 1, 2 and then 0, which leaves the made tab selected for the steps
        // that follow.
        tile(tab(1), favourite);
        tile(tab(2), local);
        RecyclerView madeList = tab(0);
        View operations = mine.findViewById(R.id.operation_rl);

        // long press enters selection mode; back leaves it before anything else
        tile(madeList, made).findViewById(R.id.photo_im).performLongClick();
        // In selection mode the operations bar is VISIBLE; back turns it INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, operations.getVisibility());
        main.onBackPressed();
        assertEquals(View.INVISIBLE, operations.getVisibility());
        assertFalse(main.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        tile(madeList, made).findViewById(R.id.photo_im).performLongClick();
        View all = mine.findViewById(R.id.all_tv);
        // The first tap selects every tile and the second clears them all; idle lets the tiles
        // rebind before their checkboxes are read.
        all.performClick();
        idle();
        assertTrue(((CheckBox) tile(madeList, made).findViewById(R.id.file_cb)).isChecked());
        all.performClick();
        idle();
        assertFalse(((CheckBox) tile(madeList, made).findViewById(R.id.file_cb)).isChecked());
        // With nothing selected, delete shows the no_select toast and opens no dialog.
        mine.findViewById(R.id.delete_iv).performClick();
        assertEquals(main.getString(R.string.no_select), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // In selection mode a plain click selects the tile, so delete now asks for confirmation.
        tile(madeList, made).findViewById(R.id.photo_im).performClick();
        mine.findViewById(R.id.delete_iv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and keeps the GIF in the list.
        confirm.findViewById(R.id.cancel_btn).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(gone(madeList, made));
        mine.findViewById(R.id.delete_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        // The confirmed delete completes asynchronously: the GIF leaves the data, the bar hides,
        // and the file is gone from disk.
        await(() -> gone(madeList, made) && operations.getVisibility() == View.INVISIBLE);
        assertFalse(new File(made).exists());

        // a device GIF (stored without tags) opens in DetailUI
        RecyclerView localList = tab(2);
        tile(localList, local).findViewById(R.id.photo_im).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailUI.class.getName(), detail.getComponent().getClassName());
        // The test only requires that setup completes for this device GIF.
        Robolectric.buildActivity(DetailUI.class, detail).setup();

        // on the local tab the same buttons act on the local list
        tile(localList, local).findViewById(R.id.photo_im).performLongClick();
        tile(localList, local).findViewById(R.id.photo_im).performClick();
        mine.findViewById(R.id.delete_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        await(() -> gone(localList, local));
        // Clearing the favourite keeps it out of later tests.
        source.setFavorite(fav, false, null);
    }
}
