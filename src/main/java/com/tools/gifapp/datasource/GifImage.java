/*
 * Parcelable view of one GIF or clip: id, tags, full and preview sizes, preview and image URLs,
 * and a title.
 */
package com.tools.gifapp.datasource;

import android.os.Parcelable;

import java.util.List;

public interface GifImage extends Parcelable{
    String getGifId();
    List<String> getTags();
    int getWidth();
    int getHeight();
    int getPreviewWidth();
    int getPreviewHeight();
    String getPreviewUrl();
    String getImageUrl();

    String getTitle();
}
