/*
 * Builds GifImage values as TenorGif instances. The short form reuses the full size and URL for
 * the preview, passes an empty tag list and description, and turns a null id into an empty string.
 */
package com.tools.gifapp.media;

import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.datasource.remote.TenorGif;

import java.util.ArrayList;
import java.util.List;

public class GifImageFactory {
    public static GifImage createGif(String id, int width, int height, String gifUrl) {
        return createGif(id == null ? "" : id, width, height, gifUrl, width, height, gifUrl, new ArrayList<String>(), "");
    }

    public static GifImage createGif(String id, int width, int height, String gifUrl, int previewWidth, int previewHeight, String previewUrl, List<String> tags, String contentDescription) {
        return new TenorGif(id, tags, width, height, previewWidth, previewHeight, previewUrl, gifUrl, contentDescription);
    }
}
