/*
 * Robolectric tests of DetailUI that drive the buttons in its first row and its related-GIF list,
 * then check which activity was started, what the local data source stores and what lands on disk.
 * Each test gets a GIF from a search through stockGif and opens the screen with open. open also
 * sets the ui and list fields that next, allowChooser and the assertions read, so it must run
 * before them. Clicks start asynchronous work, so results are polled with await. forgetRows runs
 * before and after every test so that stored rows from one test cannot satisfy another test's
 * checks.
 */
package com.tools.gifapp.ui;

import static com.tools.gifapp.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.funny.gifmaker.R;
import com.tools.gifapp.GifApp;
import com.tools.gifapp.TestEnv;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.datasource.GifDataSource;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.datasource.local.GifDbHelper;
import com.tools.gifapp.datasource.local.LocalGifDataSource;
import com.tools.gifapp.ui.detail.DetailUI;
import com.tools.gifapp.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class DetailUITest {
    /**
     * Set only by open and replaced on every call; any helper that touches them before open would
     * dereference null.
     */
    private DetailUI ui;
    private RecyclerView list;

    /** The local table outlives a test (its helper is a singleton): the rows of this test's GIFs go before and after. */
    @Before
    @After
    public void forgetRows() {
        // Both tables are cleared with the same two ids. Because delete with a where clause simply
        // removes nothing when no row matches, the run before the first test is harmless.
        SQLiteDatabase db = GifDbHelper.getInstance(GifApp.getInstance()).getWritableDatabase();
        for (String table : new String[]{"gif_info_favorite", "gif_info_local"}) {
            db.delete(table, "gifid in (?, ?)", new String[]{"8899866", "5563173"});
        }
    }

    /** The one GIF that a search on the stand-in finds ("happy dance", "sad panda"). */
    private static GifImage stockGif(String query) {
        TestEnv.useTenorStandIn();
        final List<GifImage> found = new ArrayList<>();
        // The true and the null are passed as they stand. onResult is left empty, so a failed
        // search shows up only as the await below never being met.
        DataSourceProvider.getDataSource().searchGifsFiltered(query, true, null, new GifDataSource.GifListCallback() {
            public void onResult(int error) {
            }

            public void onGifsLoaded(List<GifImage> gifs, String next) {
                found.addAll(gifs);
            }
        });
        // Only the first result is returned, even when the search finds more than one.
        await(() -> !found.isEmpty());
        return found.get(0);
    }

    /** Opens DetailUI as the lists do and returns its first row. */
    private View open(GifImage gif) {
        // The GIF travels as a Parcelable under "gif.image", the same extra that the paging test
        // later finds on the DetailUI started from a related GIF.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailUI.class).putExtra("gif.image", gif);
        // setup drives the activity through create, start and resume and lays it out, so child 0
        // exists at once; the related rows arrive later and are awaited by the callers.
        ui = Robolectric.buildActivity(DetailUI.class, intent).setup().get();
        list = ui.findViewById(R.id.related_rv);
        return list.getChildAt(0);
    }

    private Intent next(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next start
        // in order; if nothing was started, getComponent is called on null and the test fails
        // there.
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The device's share chooser. */
    private void allowChooser() {
        // One component with a DEFAULT-category ACTION_CHOOSER filter is registered so that the
        // chooser intent from a share click resolves to an activity; call this before clicking
        // share.
        ComponentName chooser = new ComponentName("android", "Chooser");
        shadowOf(ui.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(ui.getPackageManager()).addIntentFilterForActivity(chooser, filter);
    }

    private static int icon(ImageButton button) {
        // Icons are compared by the resource id the drawable was created from, so a swap shows as,
        // for example, mark_unfavorite becoming mark_favorite.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** Job 7: the GIF's row (tag, favourite, download, share, make) over its related GIFs, paged. */
    @Test
    public void detailActsOnTheGifAndPagesRelatedGifs() {
        GifImage gif = stockGif("happy dance");
        // Leaving a single known tag makes the first child of the tag row the "happy" chip that
        // the click below must search for.
        gif.getTags().clear();
        gif.getTags().add("happy");
        View row = open(gif);
        // the row, a first page of 8 related GIFs, and a loading row that turns
        await(() -> list.getAdapter().getItemCount() == 10);
        // Index 9 is the loading row: the GIF row at 0 and 8 related GIFs at 1 to 8. Scrolling
        // binds it, and 300 ms of main-looper time lets its animation move it off rotation 0.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(list.findViewHolderForAdapterPosition(9).itemView.getRotation() != 0);
        list.scrollToPosition(0);
        ((ViewGroup) row.findViewById(R.id.gif_detail_tag)).getChildAt(0).performClick();
        // The tag reaches SearchUI under "search.key".
        assertEquals("happy", next(SearchUI.class).getStringExtra("search.key"));

        ImageButton favorite = row.findViewById(R.id.favorite_button);
        // Two clicks toggle: each await waits for the icon to flip, then isGifStored under 1000
        // shows the stored row appearing and then going away again.
        favorite.performClick();
        await(() -> icon(favorite) == R.drawable.mark_favorite);
        assertTrue(LocalGifDataSource.getInstance().isGifStored(gif, 1000));
        favorite.performClick();
        await(() -> icon(favorite) == R.drawable.mark_unfavorite);
        assertFalse(LocalGifDataSource.getInstance().isGifStored(gif, 1000));

        ImageButton download = row.findViewById(R.id.download_button);
        // The download writes to FileUtils.getGifPath(gif). Once the icon reads mark_download, the
        // file is non-empty and stored under 1001; share and make below reuse this file.
        download.performClick();
        await(() -> icon(download) == R.drawable.mark_download);
        File file = new File(FileUtils.getGifPath(gif));
        assertTrue(file.length() > 0);
        assertTrue(LocalGifDataSource.getInstance().isGifStored(gif, 1001));

        allowChooser();
        row.findViewById(R.id.share_more).performClick();
        // With the file already on disk, the chooser intent is queued by the time the click
        // returns, with no await. It wraps an ACTION_SEND whose stream is the downloaded file's
        // Uri.
        Intent share = shadowOf(ui).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Because the file exists, make opens GifFrameSelectUI with its path straight away.
        row.findViewById(R.id.edit_button).performClick();
        assertEquals(file.getPath(), next(GifFrameSelectUI.class).getStringExtra("file.path"));

        // the last 4 at the bottom, and no loading row after the last page
        list.scrollBy(0, 5000);
        // 13 is the GIF row plus 8 and then 4 related GIFs; the loading row is gone once the last
        // page is in. The 5000-pixel scroll only has to reach the end of the list.
        await(() -> list.getAdapter().getItemCount() == 13);
        // The last child is the last related GIF. Clicking it opens a new DetailUI carrying that
        // GIF and finishes the current one.
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertTrue(next(DetailUI.class).hasExtra("gif.image"));
        assertTrue(ui.isFinishing());
    }

    /** A remote GIF not downloaded: share sends the image Glide loaded, make downloads it first. */
    @Test
    public void notDownloadedGifSharesLoadedImageAndDownloadsToMake() {
        // not the GIF of the other tests: Glide, a singleton, may hold that one in memory
        GifImage gif = stockGif("sad panda");
        // The search is run again in this test rather than reusing the GIF from the paging test.
        View row = open(gif);
        // its own tags find only itself: one page, no loading row
        await(() -> list.getAdapter().getItemCount() > 1);
        // Exactly 2 means the GIF row plus one related GIF; a loading row would make it 3.
        assertEquals(2, list.getAdapter().getItemCount());

        ImageView image = row.findViewById(R.id.gif_detail_im);
        // Both conditions are awaited together so that the share click below acts on a finished
        // load, not one still in progress.
        await(() -> image.getDrawable() instanceof GifDrawable && row.findViewById(R.id.gif_loading_bar).getVisibility() != View.VISIBLE);
        allowChooser();
        row.findViewById(R.id.share_more).performClick();
        // This share completes asynchronously. peek polls without consuming the intent, and the
        // next line then takes it.
        await(() -> shadowOf(ui).peekNextStartedActivity() != null);
        Intent send = shadowOf(ui).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the last path segment is compared. The Uri ends in the file name a download would
        // use, yet the next lines show that the download path is still absent.
        assertEquals(FileUtils.getGifFileName(gif), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        File file = new File(FileUtils.getGifPath(gif));
        assertFalse(file.exists());

        // Make has to download first, so the start is awaited; afterwards the file at the download
        // path exists with content.
        row.findViewById(R.id.edit_button).performClick();
        await(() -> shadowOf(ui).peekNextStartedActivity() != null);
        assertEquals(file.getPath(), next(GifFrameSelectUI.class).getStringExtra("file.path"));
        assertTrue(file.length() > 0);
    }

    /** A downloaded GIF as the Mine tab lists it: its file is made from; once the file is gone, the row is dropped. */
    @Test
    public void localGifMakesFromItsFileAndIsDroppedWhenTheFileIsGone() {
        GifImage remote = stockGif("happy dance");
        final File file = new File(FileUtils.getGifPath(remote));
        final List<GifImage> local = new ArrayList<>();
        LocalGifDataSource source = LocalGifDataSource.getInstance();
        // The null callback means completion can only be seen by polling isGifStored under 1001.
        source.downloadGif(remote, file, null);
        await(() -> source.isGifStored(remote, 1001));
        // loadGifs(1001) lists the stored GIFs. The loop keeps the one whose image URL is the
        // local file path; the last match wins, and downloaded stays null if none matches.
        source.loadGifs(1001, new GifDataSource.GifListCallback() {
            public void onResult(int error) {
            }

            public void onGifsLoaded(List<GifImage> gifs, String next) {
                local.addAll(gifs);
            }
        });
        await(() -> !local.isEmpty());
        GifImage downloaded = null;
        for (GifImage gif : local) {
            downloaded = file.getPath().equals(gif.getImageUrl()) ? gif : downloaded;
        }
        View row = open(downloaded);
        // Opened from its local entry, make starts GifFrameSelectUI with the file path directly.
        row.findViewById(R.id.edit_button).performClick();
        assertEquals(file.getPath(), next(GifFrameSelectUI.class).getStringExtra("file.path"));

        // Once the file is deleted, make starts nothing, shows the file_deleted toast and drops
        // the stored row. The drop is asynchronous, so it is awaited.
        assertTrue(file.delete());
        row.findViewById(R.id.edit_button).performClick();
        assertNull(shadowOf(ui).getNextStartedActivity());
        assertEquals(ui.getString(R.string.file_deleted), ShadowToast.getTextOfLatestToast());
        await(() -> !source.isGifStored(remote, 1001));
    }
}
