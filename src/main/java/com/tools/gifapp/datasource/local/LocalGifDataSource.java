/*
 * Keeps GIFs in three SQLite tables chosen by an integer type and notifies registered observers
 * when single rows are added or removed. Public operations do their database work in AsyncTasks on
 * ThreadUtil.executor and hand results to callbacks in onPostExecute. downloadGif instead uses a
 * Retrofit request and records the written file in the local table. Device media comes in three
 * ways: loadDeviceGifs imports MediaStore GIFs, queryGifs prepends short videos for type 1003, and
 * saveLocalGif registers a new file with the media scanner before storing it.
 */
package com.tools.gifapp.datasource.local;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.tools.gifapp.GifApp;
import com.tools.gifapp.media.GifImageFactory;
import com.tools.gifapp.datasource.GifDataSource;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.datasource.remote.TenorGif;
import com.tools.gifapp.datasource.remote.TenorService;
import com.tools.gifapp.util.FileUtils;
import com.tools.gifapp.util.ThreadUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LocalGifDataSource implements GifDataSource {

    /**
     * onLoaded follows a successful insertGif, and onChanged follows a successful deleteGif; each
     * receives a one-element list holding just that GIF.
     */
    public interface GifListObserver {
        void onLoaded(List<GifImage> dataList);
        void onChanged(List<GifImage> dataList);
    }

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile LocalGifDataSource instance;
    private GifDbHelper dbHelper;

    /**
     * Favorite observers hear only about type 1000; local observers hear about every other type,
     * including maker saves of type 1002. Copy-on-write lists let observers register or unregister
     * while a dispatch is iterating.
     */
    private List<GifListObserver> favoriteObservers = new CopyOnWriteArrayList<>();
    private List<GifListObserver> localObservers = new CopyOnWriteArrayList<>();

    private LocalGifDataSource() {
        this.dbHelper = GifDbHelper.getInstance(GifApp.getInstance());
    }

    public static LocalGifDataSource getInstance() {
        if (instance == null) {
            synchronized (LocalGifDataSource.class) {
                if (instance == null) {
                    instance = new LocalGifDataSource();
                }
            }
        }
        return instance;
    }


    /**
     * Reads the whole table for the type, newest first. For type 1003 it then inserts the device
     * videos at index 0, so videos always come before stored rows whatever their dates.
     */
    private List<GifImage> queryGifs(int type) {
        List<GifImage> gifs = new ArrayList<>();
        String tableName = tableForType(type);
        // "modified" holds seconds since the epoch whether it came from insertWithCurrentTime or
        // from MediaStore DATE_MODIFIED, so rows from both origins sort together.
        Cursor cursor = dbHelper.getReadableDatabase().query(tableName, null, null, null, null, null, "modified DESC", null);
        while (cursor.moveToNext()) {
               gifs.add(cursorToGif(cursor));
        }
        cursor.close();
        // visit Android device for local videos
        if (type == 1003) {
            gifs.addAll(0,VideoDataSource.getInstance().loadVideos());
        }
        return gifs;
    }

    private void dispatchLoaded(List<GifImage> data, boolean isFavorite) {
        if (isFavorite) {
            for (GifListObserver o : favoriteObservers)
                o.onLoaded(data);
        } else {
            for (GifListObserver o : localObservers)
                o.onLoaded(data);
        }
    }

    private void dispatchChanged(List<GifImage> data, boolean isFavorite) {
        if (isFavorite) {
            for (GifListObserver o : favoriteObservers)
                o.onChanged(data);
        } else {
            for (GifListObserver o : localObservers)
                o.onChanged(data);
        }
    }
    /**
     * Every row becomes a TenorGif, whatever its origin. Tags are split on commas, so a row stored
     * with empty tags reads back as a list holding one empty string ("".split(",") gives [""]).
     */
    private static final GifImage cursorToGif(Cursor cursor) {
        String gifId = cursor.getString(cursor.getColumnIndex("gifid"));
        String tagsStr = cursor.getString(cursor.getColumnIndex("tags"));
        List<String> tags = new ArrayList<>(Arrays.asList(tagsStr.split(",")));
        int width = cursor.getInt(cursor.getColumnIndex("width"));
        int height = cursor.getInt(cursor.getColumnIndex("height"));
        String previewUrl = cursor.getString(cursor.getColumnIndex("previewUrl"));
        String imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        int preHeight = cursor.getInt(cursor.getColumnIndex("preHeight"));
        int preWidth = cursor.getInt(cursor.getColumnIndex("preWidth"));
        return new TenorGif(gifId, tags, width, height, preWidth, preHeight, previewUrl, imageUrl, title);
    }

    /**
     * Returns true only when a new row was written. With CONFLICT_IGNORE, a repeated gifid or
     * imageUrl makes insertWithOnConflict return -1, so re-saving a known GIF reports false and
     * notifies no observer.
     */
    private boolean insertGif(GifImage gif, int type, long modifyTime) {
        if (gif == null) {
            return false;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            // Tags are joined with commas to match the split in cursorToGif; null tags are stored
            // as an empty string.
            String tagStr = gif.getTags() != null ? TextUtils.join(",", gif.getTags()) : "";
            values.put("gifid", gif.getGifId());
            values.put("tags", tagStr.toString());
            values.put("height", gif.getHeight());
            values.put("width", gif.getWidth());
            values.put("previewUrl", gif.getPreviewUrl());
            values.put("imageUrl", gif.getImageUrl());
            values.put("title", gif.getTitle());
            values.put("preHeight", gif.getPreviewHeight());
            values.put("preWidth", gif.getPreviewWidth());
            values.put("modified", modifyTime);
            String tableName = tableForType(type);
            boolean isSuccess = -1L != db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            if (isSuccess) {
                List<GifImage> dataList = new ArrayList<>();
                dataList.add(gif);
                // Observers are called on the thread that ran insertGif: an AsyncTask worker for
                // most callers, or the Retrofit callback thread for downloadGif.
                dispatchLoaded(dataList, type == 1000);
                Log.v("LocalDataSource", "insert data success :" + gif.getImageUrl());
            } else {
                Log.v("LocalDataSource", "insert data failed:" + gif.getImageUrl());
            }
            return isSuccess;
        }
        return false;
    }


    /**
     * Deletes each GIF by gifid inside one transaction and notifies no observer. The result is
     * false if any GIF matched no row, but the transaction is still marked successful, so the rows
     * that did match stay deleted. For example, deleting [a, b] when only a exists removes a and
     * returns false. A null or empty collection returns true without opening the database.
     */
    private boolean deleteGifRows(Collection<GifImage> gifs, int type) {
        String tableName = tableForType(type);
        boolean isSuccess = true;
        if (gifs != null && !gifs.isEmpty()) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            Iterator<GifImage> iterator = gifs.iterator();
            int rows;
            while (iterator.hasNext()) {
                rows = db.delete(tableName, "gifid = ?", new String[]{iterator.next().getGifId()});
                isSuccess = (rows > 0) ? isSuccess : false;
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return isSuccess;
        }
        return true;
    }
    /**
     * Unlike tableForType, this picks favorites for 1000 and the local table for every other type,
     * including 1002. onChanged is sent only when at least one row was removed.
     */
    private boolean deleteGif(GifImage gif, int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        boolean isSuccess = false;
        if (db.isOpen()) {
            String tableName = type == 1000 ? "gif_info_favorite" : "gif_info_local";
            int rows = db.delete(tableName, "gifid = ?", new String[]{gif.getGifId()});
            isSuccess = (rows > 0);
            if (isSuccess) {
                List<GifImage> dataList = new ArrayList<>();
                dataList.add(gif);
                dispatchChanged(dataList, type == 1000);
            }
            return isSuccess;
        }
        return false;
    }

    /**
     * 1000 maps to favorites, 1001 and 1003 to local, and everything else to maker, such as the
     * 1002 used by saveLocalGif.
     */
    private static String tableForType(int type) {
        switch (type) {
            case 1000:
                return "gif_info_favorite";
            case 1001:
            case 1003:
                return "gif_info_local";
        }
        return "gif_info_maker";
    }


    @Override
    public void loadGifs(int type, GifListCallback callback) {
        // The list always reaches the callback with a null nextKey, because stored tables are read
        // in full rather than page by page.
        new AsyncTask<Void, Void, List<GifImage>>() {

            @Override
            protected List<GifImage> doInBackground(Void... params) {
                try {
                    // Every load waits one second before querying; an interrupt is only printed,
                    // and the query still runs.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return queryGifs(type);
            }

            @Override
            protected void onPostExecute(List<GifImage> gifImages) {
                deliverResult(gifImages);
            }

            private void deliverResult(List<GifImage> gifImages) {
                if (callback != null) {
                    callback.onGifsLoaded(gifImages, null);
                }
            }
        }.executeOnExecutor(ThreadUtil.executor);
    }

    /**
     * Runs without a callback, so the removal shows up only through local observers' onChanged.
     */
    public void removeLocalGif(final GifImage data) {
        new AsyncTask<Void, Void, Void> () {
            @Override
            protected Void doInBackground(Void... params) {
                deleteGif(data, 1001);
                return null;
            }
        }.executeOnExecutor(ThreadUtil.executor, new Void[0]);
    }

    @Override
    public void downloadGif(final GifImage gif, final File file, final DownloadCallback callback) {
        // A null GIF is reported as a failed download at once, with no request made.
        if (gif == null) {
            if (callback != null) {
                callback.onDownloaded(false);
            }
            return;
        }
        // A new Retrofit client is built for every call; the request is given the GIF's image URL
        // as it stands.
        TenorService service = new Retrofit.Builder().baseUrl(TenorService.BASE_URL).build().create(TenorService.class);
        String url = gif.getImageUrl(); // Link to file being downloaded
        Call<ResponseBody> call = service.getDownload(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Success needs both an HTTP 2xx response and a completed write to the file. The
                // callback hears true before the row is inserted, so a skipped duplicate insert
                // does not change what the callback was told.
                if (response.isSuccessful() && FileUtils.writeStreamToFile( response.body(), file)) {
                    if (callback != null) {
                        callback.onDownloaded(true);
                    }
                    // This copy points imageUrl at the downloaded file's path, so rows in the
                    // local table refer to files on the device.
                    GifImage downloadedGif = new TenorGif(
                            gif.getGifId(), gif.getTags(), gif.getWidth(),
                            gif.getHeight(), gif.getPreviewWidth(), gif.getPreviewHeight(),
                            gif.getPreviewUrl(), file.getPath(), gif.getTitle());
                    insertWithCurrentTime(downloadedGif, 1001);
                } else {
                    if (callback != null) {
                        callback.onDownloaded(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null) {
                    callback.onDownloaded(false);
                }
            }
        });
    }

    @Override
    public void setFavorite(final GifImage data, final boolean isFavorite, final FavoriteCallback callback) {
        if (data == null) {
            if (callback != null) {
                callback.onFavoriteChanged(false);
            }
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return isFavorite ? insertWithCurrentTime(data, 1000) : deleteGif(data, 1000);
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                deliverResult(isSuccess);
            }

            private void deliverResult(Boolean isSuccess) {
                if (callback != null) {
                    callback.onFavoriteChanged(isSuccess);
                }
            }
        }.executeOnExecutor(ThreadUtil.executor);
    }

    /**
     * Null and already-registered observers are ignored, so no observer is notified twice.
     */
    public void addFavoriteObserver(GifListObserver observer) {
        if (observer != null && !favoriteObservers.contains(observer)) {
            favoriteObservers.add(observer);
        }
    }

    /**
     * Waits on a latch, up to 10 seconds, until the media scanner reports the file, then uses the
     * gallery row id as gifid.
     */
    @Override
    public void saveLocalGif(final String imgPath, final BooleanCallback callback) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                GifImage gif = null;
                // A one-slot array so the anonymous scan listener can pass the id back to this
                // method.
                final String[] idInGallery = new String[1];
                final CountDownLatch latch = new CountDownLatch(1);

                FileUtils.scanFile(GifApp.getInstance(), new File(imgPath),
                        new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // The last segment of the content Uri is the MediaStore row id. A failed
                        // scan gives no Uri, and the gif is stored with an empty id.
                        idInGallery[0] = uri == null ? null : uri.getLastPathSegment();
                        Log.d("LocalDataSource", "the maker gif id is " + idInGallery[0]);
                        latch.countDown();
                    }
                });
                try {
                    // If the scanner does not answer within 10 seconds, await returns and the code
                    // goes on with a null id, the same as a failed scan.
                    latch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                GifDecoder gifDecoder = null;
                try {
                    // The decoder is opened only to read the dimensions. An IOException leaves gif
                    // null, so insertGif returns false and the callback gets false.
                    gifDecoder = new GifDecoder(new InputSource.FileSource(imgPath));
                    int width = gifDecoder.getWidth();
                    int height = gifDecoder.getHeight();
                    gif = GifImageFactory.createGif( idInGallery[0], width, height, imgPath);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // recycle releases the decoder's native resources whether or not reading
                    // succeeded.
                    if (gifDecoder != null)
                        gifDecoder.recycle();
                }
                // Type 1002 falls through to the maker table in tableForType, and because it is
                // not 1000, local observers are the ones notified.
                return insertWithCurrentTime(gif, 1002);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                deliverResult(aBoolean);
            }

            private void deliverResult(Boolean aBoolean) {
                if (callback != null) {
                    callback.onComplete(aBoolean);
                }
            }
        }.executeOnExecutor(ThreadUtil.executor);

    }

    /**
     * Seconds since the epoch, the unit of the DATE_MODIFIED that device GIFs are imported with.
     */
    private boolean insertWithCurrentTime(GifImage gif, int type) {
        return insertGif(gif, type, System.currentTimeMillis() / 1000);
    }

    /**
     * Network-only operations are empty in this source and never call their callbacks; the router
     * sends them to TenorDataSource.
     */
    @Override
    public void fetchGifsByIds(String ids, GifListCallback callback) {}

    @Override
    public void fetchTags(String query, TagsCallback callback) {}

    @Override
    public void searchGifsFiltered(String query, boolean renew, String nextPage, GifListCallback callback) {}

    @Override
    public void deleteGifs(final Collection<GifImage> gifs, final int type, final DeleteCallback callback) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean isSuccess = deleteGifRows(gifs, type);
                // delete local files
                ArrayList<ContentProviderOperation>  operations = new ArrayList<ContentProviderOperation>();
                for (GifImage gif : gifs) {
                    FileUtils.deleteFile(gif.getImageUrl());
                    // gifid is used as the MediaStore _id, which matches rows imported from
                    // MediaStore or saved after a scan. Paths ending in ".mp4" are deleted through
                    // the Files table, and all others through the Images table.
                    if (gif.getImageUrl().endsWith(".mp4")) {
                        operations.add(ContentProviderOperation.newDelete(MediaStore.Files.getContentUri("external"))
                                .withSelection("_id = ? ", new String[]{gif.getGifId()})
                                .build());
                    } else {
                        operations.add(ContentProviderOperation.newDelete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                                .withSelection("_id = ? ", new String[]{gif.getGifId()})
                                .build());
                    }
                }
                ContentResolver resolver = GifApp.getInstance().getContentResolver();
                try {
                    // All deletes go to MediaStore in one applyBatch call under its authority.
                    ContentProviderResult[] providerResults = resolver.applyBatch(MediaStore.AUTHORITY, operations);
                    Log.d("LocalDataSource", "providerResults size is " + providerResults.length);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("LocalDataSource", "delete file from system database failed " + e.getMessage());
                }
                return isSuccess;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                deliverResult(aBoolean);
            }

            private void deliverResult(Boolean aBoolean) {
                if (callback != null) {
                    callback.onDeleted(aBoolean);
                }
            }
        }.executeOnExecutor(ThreadUtil.executor);
    }

    @Override
    public void fetchTrendingGifs(boolean renew, String nextPage, GifListCallback callback) {}




    /**
     * For type 1000 it checks only the favorites table. For other types it also checks the file at
     * FileUtils.getGifPath: a file on disk with no matching row still counts as stored and
     * triggers a media scan, but no row is inserted. For example, a downloaded file whose row was
     * removed returns true.
     */
    public boolean isGifStored(GifImage gif, int type) {
        String tableName;
        File localGifFile = null;
        boolean isLocalFileExist = false;
        if (type == 1000) {
            tableName = "gif_info_favorite";
        } else {
            localGifFile = new File(FileUtils.getGifPath(gif));
            Log.d("LocalDataSource", "filename:" + localGifFile.getPath());
            isLocalFileExist = localGifFile.exists();
            tableName = "gif_info_local";
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        boolean isStored = false;
        if (db.isOpen()) {
            Cursor cursor = db.query(tableName, new String[]{"gifid"},
                    "gifid = ?", new String[]{gif.getGifId()}, null, null, null);
            isStored = cursor.getCount() > 0;
            cursor.close();
            // scan file
            if (isLocalFileExist && !isStored && localGifFile != null) {
                FileUtils.scanFile(GifApp.getInstance(), localGifFile, null);
                isStored = true;
            }
        }
        return isStored;
    }

    public void removeFavoriteObserver(GifListObserver observer) {
        if (observer != null) {
            favoriteObservers.remove(observer);
        }
    }
    /**
     * Same rules as addFavoriteObserver: null and duplicate observers are ignored.
     */
    public void addLocalObserver(GifListObserver observer) {
        if (observer != null && !localObservers.contains(observer))
            localObservers.add(observer);
    }

    public void removeLocalObserver(GifListObserver observer) {
        if (observer != null) {
            localObservers.remove(observer);
        }
    }

    /**
     * Runs on the caller's thread and returns only GIFs newly inserted into the local table. A
     * second call therefore returns only MediaStore GIFs that were not imported before, because
     * known gifids are ignored on conflict.
     */
    public List<GifImage> loadDeviceGifs() {
        List<GifImage> gifs = new ArrayList<>();
        String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE
        };
        Cursor cursor = GifApp.getInstance().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_PROJECTION,
                MediaStore.Images.Media.DATA + " LIKE '%%.gif'",
                null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        );
        if (cursor != null ) {
            while (cursor.moveToNext()) {
                String imageUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Rows with no path, or with "gifmaker" anywhere in the path, are skipped and
                // never imported.
                if (imageUrl == null || imageUrl.contains("gifmaker")) continue;
                String gifId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                List<String> tags = new ArrayList<>();
                int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
                long date_modified = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                // Preview size and URL repeat the full size and the file path, because MediaStore
                // gives only one image per row.
                GifImage gif = new TenorGif(gifId, tags, width, height, width, height,
                        imageUrl, imageUrl, title);

                // The import keeps MediaStore's DATE_MODIFIED as the modified value, so imported
                // GIFs sort by their file dates rather than by import time.
                if (getInstance().insertGif(gif, 1001, date_modified)) {
                    gifs.add(gif);
                }
            }
            cursor.close();
        }
        return gifs;
    }

}
