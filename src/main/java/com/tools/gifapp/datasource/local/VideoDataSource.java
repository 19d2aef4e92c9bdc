/*
 * Lists short device videos from MediaStore as GifImage items so they can be shown alongside
 * stored GIFs. One shared instance queries the external Files table for video rows whose duration
 * is positive and at most maxDuration, newest first. Each row is wrapped as a TenorGif whose
 * preview and image URLs are both the file path. Nothing is cached: each call runs a fresh query
 * on the caller's thread.
 */
package com.tools.gifapp.datasource.local;

import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.tools.gifapp.GifApp;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.datasource.remote.TenorGif;

import java.util.ArrayList;
import java.util.List;

public class VideoDataSource {

    private static volatile VideoDataSource instance;
    /**
     * In milliseconds, the unit MediaStore uses for DURATION, so 60 * 1000 allows clips up to one
     * minute.
     */
    private int maxDuration = 60 * 1000;

    public static VideoDataSource getInstance() {
        if (instance == null) {
            synchronized (VideoDataSource.class) {
                if (instance == null) {
                    instance = new VideoDataSource();
                }
            }
        }
        return instance;
    }

    public List<GifImage> loadVideos() {

        List<GifImage> videos = new ArrayList<>();
        String[] PROJECTION = {
                MediaStore.Video.Media._ID,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Images.Media.TITLE,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Video.Media.DURATION
        };
        // With maxDuration at 60000, a 45-second clip (45000) passes, while a 90-second clip
        // (90000) or a row with zero duration is left out.
        String selection = String.format("%s = %s AND %s <= %d AND %s > 0", MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, MediaStore.Video.Media.DURATION, maxDuration, MediaStore.Video.Media.DURATION);
        Cursor cursor = GifApp.getInstance().getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                PROJECTION,
                selection,
                null,
                PROJECTION[1] + " DESC"
        );
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                // Rows without a file path are skipped, since the path is the only URL given to
                // the item.
                if (path != null) {
                    String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    List<String> tags = new ArrayList<>();
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                    // A width or height that MediaStore reports as 0 is replaced with the defaults
                    // 960 and 1280, so callers never see a zero size.
                    if (width == 0) {
                        width = 960;
                    }
                    if (height == 0) {
                        height = 1280;
                    }
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.TITLE));
                    // Tags are always empty, and the MediaStore _ID becomes the gifid that
                    // deleteGifs later uses to remove the file's MediaStore entry.
                    GifImage video = new TenorGif(videoId, tags, width, height, width, height,
                            path, path, title);
                    Log.d("VideoDataSource", title + " --duration: " + cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)) + " --width: " + width + " --height: " + height);
                    videos.add(video);
                }
            }
            cursor.close();
        }
        return videos;
    }
}
