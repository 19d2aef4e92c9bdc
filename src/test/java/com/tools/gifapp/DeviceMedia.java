/*
 * Serves the MediaStore authority from one in-memory SQLite table, so content resolver queries,
 * inserts, updates and deletes on media uris run real SQL. Tests register it with install, seed
 * rows with add and read them back with count and idOf. Scanner replaces
 * MediaScannerConnection.scanFile. It inserts each scanned path through the content resolver,
 * which reaches this provider once installed, and hands the new row's uri to the callback. When
 * fails is set, it inserts nothing and passes a null uri.
 */
package com.tools.gifapp;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part for tests: a MediaStore held in SQLite, and a media scanner that files what it
 * scans there and answers with the row's uri.
 */
public class DeviceMedia extends ContentProvider {
    // Ids stay unique across tests, as on a device, since the app's tables outlive a test.
    private static long nextId = 1;
    /**
     * The database is created in onCreate and held only in memory, so its rows end with this
     * provider instance.
     */
    private SQLiteDatabase db;

    public static DeviceMedia install() {
        // This must run before the app touches MediaStore, or resolver calls for the authority
        // find no provider.
        return Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // Passing null to SQLiteDatabase.create gives an in-memory database. Only _id is typed in
        // the table; the other columns take whatever values are put into them.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data, date_modified, width, height,"
                + " title, media_type, duration)");
        return true;
    }

    public long add(String path, int mediaType, int width, int height, long duration) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("media_type", mediaType);
        values.put("width", width);
        values.put("height", height);
        values.put("duration", duration);
        // The title is the file's name, and date_modified is stored in seconds, as MediaStore
        // does.
        values.put("title", new java.io.File(path).getName());
        values.put("date_modified", System.currentTimeMillis() / 1000);
        return insertRow(values);
    }

    /**
     * Ids come from the nextId counter, not from SQLite. insert returns the row id, which equals
     * _id for an INTEGER PRIMARY KEY column, or -1 when the insert fails.
     */
    private synchronized long insertRow(ContentValues values) {
        values.put("_id", nextId++);
        return db.insert("files", null, values);
    }

    public int count() {
        return (int) android.database.DatabaseUtils.queryNumEntries(db, "files");
    }

    public String idOf(String path) {
        return android.database.DatabaseUtils.stringForQuery(db, "SELECT _id FROM files WHERE _data = ?", new String[]{path});
    }

    private static String where(Uri uri, String selection) {
        // A uri with an "images" path segment sees only media_type 1 rows; any other uri sees
        // every row, since "1" is always true in SQL.
        String type = uri.getPathSegments().contains("images") ? "media_type = 1" : "1";
        // The caller's selection is wrapped in parentheses so an OR inside it cannot bypass the
        // type filter. Example: an images uri with "_data = ?" gives "media_type = 1 AND (_data =
        // ?)".
        return selection == null ? type : type + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("files", projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row's id is appended to whatever uri the caller inserted into.
        return ContentUris.withAppendedId(uri, insertRow(values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("files", where(uri, selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("files", values, where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /** A failing scan files nothing and answers with no uri. */
        public static boolean fails;

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                ContentValues values = new ContentValues();
                values.put("_data", path);
                // Paths ending in .mp4 are filed with media type 3 (video); every other path gets
                // 1 (image).
                values.put("media_type", path.endsWith(".mp4") ? 3 : 1);
                // Both scanned images and videos are inserted through the images uri, and the
                // insert writes to the same files table either way.
                Uri uri = fails ? null : context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // A null callback is allowed; the row is still filed.
                if (callback != null) {
                    callback.onScanCompleted(path, uri);
                }
            }
        }
    }
}
