/*
 * Glide configuration module. It sizes the memory cache and the bitmap pool from the heap, sets a
 * 100 MiB disk cache, prefers RGB_565 decoding and sizes the resize pool by core count.
 */
package com.tools.gifapp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.tools.gifapp.util.ParallelExecutorFactory;

public class GifGlideModule implements GlideModule {
    public void applyOptions(Context context, GlideBuilder glideBuilder) {
        // Three quarters of the maximum heap, shared by the memory cache and the bitmap pool
        int maxMemory = ((int) Runtime.getRuntime().maxMemory()) / 8;
        // Dividing by 8 before multiplying by 3 keeps the int from overflowing.
        int cacheSize = maxMemory * 3;
        glideBuilder.setDiskCache(new InternalCacheDiskCacheFactory(context, 104857600));
        // This call replaces the factory set on the line before. Disk caching therefore uses the
        // "cache" folder in external cache storage, capped at 104857600 bytes (100 MiB).
        glideBuilder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "cache", 104857600));
        glideBuilder.setMemoryCache(new LruResourceCache(cacheSize));
        glideBuilder.setBitmapPool(new LruBitmapPool(cacheSize));
        glideBuilder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        glideBuilder.setResizeService(new ParallelExecutorFactory(Math.max(1, Runtime.getRuntime().availableProcessors())));
    }

    public void registerComponents(Context context, Glide glide) {
    }
}
