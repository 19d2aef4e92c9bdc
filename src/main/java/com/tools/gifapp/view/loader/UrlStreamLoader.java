/*
 * Glide model loader for String URLs that creates a new OkHttpStreamFetcher for each request, and
 * every fetcher shares this loader's progress Handler.
 */
package com.tools.gifapp.view.loader;

import android.os.Handler;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

public class UrlStreamLoader implements StreamModelLoader<String> {
    private Handler handler;

    public UrlStreamLoader(Handler handler) {
        this.handler = handler;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new OkHttpStreamFetcher(model, handler);
    }
}
