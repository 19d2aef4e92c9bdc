/*
 * Exercises the app's local GIF store through LocalGifDataSource's singleton against the media
 * table that DeviceMedia installs. Each async call goes through a helper that passes a callback
 * storing the outcome in an AtomicReference. TestEnv.await then pumps the main looper until that
 * reference is set. The onResult codes are ignored, so a call that only reports a code ends in a
 * timeout. Lists are read back per type with load and matched by image URL with find.
 */
package com.tools.gifapp.datasource;

import static com.tools.gifapp.TestEnv.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.MediaStore;

import com.tools.gifapp.DeviceMedia;
import com.tools.gifapp.TestEnv;
import com.tools.gifapp.datasource.local.LocalGifDataSource;
import com.tools.gifapp.media.GifImageFactory;
import com.tools.gifapp.util.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;
import okio.Okio;

/**
 * DeviceMedia.Scanner replaces media scanning here; its static fails flag lets a test make scans
 * fail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMedia.Scanner.class)
public class LocalGifDataSourceTest {
    /**
     * A new temporary folder per test holds the copied, downloaded and made files, and is removed
     * afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LocalGifDataSource source;
    private DeviceMedia media;

    @Before
    public void setUp() {
        // Sets tenor.api.url only if it is unset. The download test builds its URLs from that
        // property.
        TestEnv.useTenorStandIn();
        // Each test uses its own gif ids and file names, so rows from another test don't match its
        // lookups.
        source = LocalGifDataSource.getInstance();
        // The returned table is the one the tests add entries to, update, count and query for ids.
        media = DeviceMedia.install();
    }

    /**
     * Returns the first list delivered for the type. Only null keeps the wait going, so an empty
     * list ends it normally.
     */
    static List<GifImage> load(GifDataSource source, int type) {
        AtomicReference<List<GifImage>> result = new AtomicReference<>();
        source.loadGifs(type, new GifDataSource.GifListCallback() {
            @Override
            public void onGifsLoaded(List<GifImage> gifs, String nextKey) {
                result.set(gifs);
            }

            @Override
            public void onResult(int code) {
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Linear search by image URL; it returns the first match, or null when no row has that URL,
     * which the tests use to assert a row is gone.
     */
    static GifImage find(List<GifImage> gifs, String imageUrl) {
        for (GifImage gif : gifs) {
            if (gif.getImageUrl().equals(imageUrl)) {
                return gif;
            }
        }
        return null;
    }

    /**
     * Returns the flag setFavorite reports: true when the state changed, false for a repeated add.
     */
    private Boolean favorite(GifImage gif, boolean on) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        source.setFavorite(gif, on, new GifDataSource.FavoriteCallback() {
            @Override
            public void onFavoriteChanged(boolean ok) {
                result.set(ok);
            }

            @Override
            public void onResult(int code) {
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    private Boolean download(GifImage gif, File file) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        source.downloadGif(gif, file, new GifDataSource.DownloadCallback() {
            @Override
            public void onDownloaded(boolean ok) {
                result.set(ok);
            }

            @Override
            public void onResult(int code) {
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    private Boolean save(String path) {
        AtomicReference<Boolean> result = new AtomicReference<>();
        source.saveLocalGif(path, new GifDataSource.BooleanCallback() {
            @Override
            public void onComplete(boolean ok) {
                result.set(ok);
            }

            @Override
            public void onResult(int code) {
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Copies a sample GIF from stubs/tenor/gifs under a new name, so each save has its own path;
     * Files.copy throws if the target already exists.
     */
    private File copyOf(String gif, String name) throws Exception {
        File file = new File(tmp.getRoot(), name);
        Files.copy(new File("stubs/tenor/gifs", gif).toPath(), file.toPath());
        return file;
    }

    @Test
    public void favouriteIsAddedOnceAndRemoved() {
        GifImage gif = GifImageFactory.createGif("fav-1", 160, 120, "http://127.0.0.1/fav-1.gif");
        assertTrue(favorite(gif, true));
        // A second add of the same gif reports false and adds no second row.
        assertFalse(favorite(gif, true));
        assertTrue(source.isGifStored(gif, 1000));
        // Type 1000 is the list the favourite shows up in, with its id kept.
        assertEquals("fav-1", find(load(source, 1000), gif.getImageUrl()).getGifId());

        assertTrue(favorite(gif, false));
        // After removal it is neither stored nor listed.
        assertFalse(source.isGifStored(gif, 1000));
        assertNull(find(load(source, 1000), gif.getImageUrl()));
    }

    @Test
    public void downloadWritesTheFileAndALocalRow() throws Exception {
        // a device GIF of an hour ago, imported first
        ContentValues hourAgo = new ContentValues();
        // date_modified is in seconds: now/1000 − 3600 is one hour back, older than the download
        // made below, which the newest-first check relies on.
        hourAgo.put("date_modified", System.currentTimeMillis() / 1000 - 3600);
        // media.add returns the new row's id, used as the selection argument of this update.
        media.update(MediaStore.Files.getContentUri("external"), hourAgo, "_id = ?",
                new String[]{String.valueOf(media.add("/sdcard/DCIM/older.gif", 1, 10, 10, 0))});
        // Imports the device GIF into the local lists before the download is made.
        source.loadDeviceGifs();

        String base = System.getProperty("tenor.api.url");
        // A path on the local Tenor server; the byte comparison below shows it serves testsrc.gif
        // for this id.
        GifImage gif = GifImageFactory.createGif("8899866", 160, 120, base + "/media/8899866.gif");
        File file = new File(tmp.getRoot(), "dl/8899866.gif");
        assertTrue(download(gif, file));
        assertArrayEquals(Files.readAllBytes(new File("stubs/tenor/gifs/testsrc.gif").toPath()), Files.readAllBytes(file.toPath()));
        // The downloaded GIF appears in the type-1001 list under its file path, keeping the Tenor
        // id.
        List<GifImage> local = load(source, 1001);
        assertEquals("8899866", find(local, file.getPath()).getGifId());
        // newest first
        assertTrue(local.indexOf(find(local, file.getPath())) < local.indexOf(find(local, "/sdcard/DCIM/older.gif")));

        // A body that breaks off leaves no file that would pass for the download next time.
        File broken = new File(tmp.getRoot(), "dl/broken.gif");
        // Yields 100 zero bytes, then throws on the next read, as a connection reset mid-body
        // would.
        InputStream breaksOff = new SequenceInputStream(new ByteArrayInputStream(new byte[100]), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        });
        // A content length of −1 leaves the size unknown, so the writer reads until the stream
        // fails; it must return false and remove the partial file.
        assertFalse(FileUtils.writeStreamToFile(ResponseBody.create(null, -1, Okio.buffer(Okio.source(breaksOff))), broken));
        assertFalse(broken.exists());

        // No file of that name is served, so the download fails and must leave no file behind.
        GifImage missing = GifImageFactory.createGif("404", 10, 10, base + "/media/404.gif");
        File none = new File(tmp.getRoot(), "dl/404.gif");
        assertFalse(download(missing, none));
        assertFalse(none.exists());
    }

    @Test
    public void madeGifIsSavedToTheMakerTableWithItsSizeAndGalleryId() throws Exception {
        File made = copyOf("life.gif", "made-1.gif");
        assertTrue(save(made.getPath()));
        GifImage row = find(load(source, 1002), made.getPath());
        // life.gif is 128 by 128, and the saved row keeps that size.
        assertEquals(128, row.getWidth());
        assertEquals(128, row.getHeight());
        // The row's gif id is the gallery id that scanning gave the file.
        assertEquals(media.idOf(made.getPath()), row.getGifId());

        File notGif = new File(tmp.getRoot(), "made-2.gif");
        Files.write(notGif.toPath(), "text".getBytes());
        // Text under a .gif name is refused by save.
        assertFalse(save(notGif.getPath()));

        // A scan that fails keeps the made GIF, with no gallery id.
        File unscanned = copyOf("bars.gif", "made-4.gif");
        // The flag is static, so the finally block resets it even if the assertion fails, keeping
        // later scans working.
        DeviceMedia.Scanner.fails = true;
        try {
            assertTrue(save(unscanned.getPath()));
        } finally {
            DeviceMedia.Scanner.fails = false;
        }
        // An empty gif id is what the row holds when no gallery id was given.
        assertEquals("", find(load(source, 1002), unscanned.getPath()).getGifId());
    }

    @Test
    public void deleteTakesRowsOfOneTypeWithTheirFilesAndGalleryEntries() throws Exception {
        File made = copyOf("bars.gif", "made-3.gif");
        assertTrue(save(made.getPath()));
        GifImage row = find(load(source, 1002), made.getPath());
        GifImage favourite = GifImageFactory.createGif("fav-2", 10, 10, "http://127.0.0.1/fav-2.gif");
        assertTrue(favorite(favourite, true));
        // The gallery count is taken before the delete, so the check below sees exactly one entry
        // removed: the made GIF's.
        int before = media.count();

        AtomicReference<Boolean> result = new AtomicReference<>();
        // Both rows are passed with type 1002, but only the one in that table can be deleted.
        source.deleteGifs(Arrays.asList(row, favourite), 1002, new GifDataSource.DeleteCallback() {
            @Override
            public void onDeleted(boolean ok) {
                result.set(ok);
            }

            @Override
            public void onResult(int code) {
            }
        });
        await(() -> result.get() != null);
        // The favourite has no maker row, so the batch reports false; the maker row still goes.
        assertFalse(result.get());
        assertNull(find(load(source, 1002), made.getPath()));
        assertFalse(made.exists());
        assertEquals(before - 1, media.count());
        // The favourite's own row survives a delete aimed at another type.
        assertTrue(source.isGifStored(favourite, 1000));
    }

    @Test
    public void deviceGifsAreImportedOnceAndVideosListedFirst() {
        // Only party.gif is expected as an import: own.gif sits under /sdcard/GifApp/gifmaker,
        // photo.png is not a GIF, and the two .mp4 entries are added with type 3.
        media.add("/sdcard/DCIM/party.gif", 1, 100, 80, 0);
        media.add("/sdcard/GifApp/gifmaker/own.gif", 1, 100, 80, 0);
        media.add("/sdcard/DCIM/photo.png", 1, 100, 80, 0);
        media.add("/sdcard/DCIM/clip.mp4", 3, 0, 0, 30000);
        media.add("/sdcard/DCIM/film.mp4", 3, 640, 480, 90000);

        List<String> imported = new ArrayList<>();
        for (GifImage gif : source.loadDeviceGifs()) {
            imported.add(gif.getImageUrl());
        }
        assertEquals(Arrays.asList("/sdcard/DCIM/party.gif"), imported);
        // A second call returns nothing, because GIFs imported once are not returned again.
        assertTrue(source.loadDeviceGifs().isEmpty());

        // In the type-1003 list clip.mp4 comes first with a width of 960, film.mp4 is left out,
        // and party.gif keeps its added width of 100.
        List<GifImage> local = load(source, 1003);
        assertEquals("/sdcard/DCIM/clip.mp4", local.get(0).getImageUrl());
        assertEquals(960, local.get(0).getWidth());
        assertNull(find(local, "/sdcard/DCIM/film.mp4"));
        assertEquals(100, find(local, "/sdcard/DCIM/party.gif").getWidth());
    }
}
