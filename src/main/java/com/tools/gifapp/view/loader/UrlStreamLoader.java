package com.tools.gifapp.view.loader;

import android.os.Handler;

import java.io.InputStream;

/**
 * Creates a new fetcher per request and ignores width and height. All fetchers report progress to
 * the one shared handler.
 */
public class UrlStreamLoader implements com.bumptech.glide.load.c.b.d<String> {
    private Handler handler;

    public UrlStreamLoader(Handler handler) {
        this.handler = handler;
    }

    @Override
    public com.bumptech.glide.load.a.c<InputStream> a(String model, int width, int height) {
        return new OkHttpStreamFetcher(model, handler);
    }
}
