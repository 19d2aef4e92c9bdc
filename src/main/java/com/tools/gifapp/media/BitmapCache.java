package com.tools.gifapp.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;

import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide cache of decoded bitmaps keyed by file path. It holds as many bitmaps as fit into a
 * third of the VM heap.
 */
public final class BitmapCache {
    private static volatile BitmapCache instance;
    private ArrayMap<String, Bitmap> cache;

    private long maxSize;
    private int maxBitmapCount;

    private BitmapCache() {
        cache = new ArrayMap<String, Bitmap>();
        initMaxSize();
    }

    /**
     * The first decode only reads the image size. The returned options then decode pixels at the
     * computed sample size.
     */
    public static BitmapFactory.Options decodeOptions(String pathName, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Requests are capped at 300x400, and each half is compared with its capped side.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (reqWidth > 300) {
            reqWidth = 300;
        }

        if (reqHeight > 400) {
            reqHeight = 400;
        }

        if (width > reqWidth || height > reqHeight) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // halved height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static BitmapCache getInstance() {
        if(instance == null) {
            synchronized (BitmapCache.class) {
                if(instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    private void initMaxSize() {
        maxSize = Runtime.getRuntime().maxMemory() / 3;
    }

    public Bitmap getBitmap(String key, BitmapFactory.Options options) {
        Bitmap bitmap = cache.get(key);
        if(bitmap == null) {
            if(cache.isEmpty()) {
                bitmap = BitmapFactory.decodeFile(key, options);
                if(bitmap != null) {
                    // the first decoded bitmap decides how many bitmaps fit into the memory budget
                    maxBitmapCount = (int) (maxSize / bitmap.getByteCount());
                    // A bitmap larger than the whole budget still gets one slot.
                    if (maxBitmapCount == 0) {
                        maxBitmapCount = 1;
                    }
                }
            } else if(cache.size() < maxBitmapCount) {
                bitmap = BitmapFactory.decodeFile(key, options);
            } else {
                // Once full, one bitmap leaves the cache. The new image gets memory of its own:
                // the one that left may still be drawn.
                cache.removeAt(0);
                bitmap = BitmapFactory.decodeFile(key, options);
            }
            cache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * Recycles every live bitmap and empties the map. The next getBitmap then takes the
     * empty-cache branch and recomputes maxBitmapCount.
     */
    public void recycleAll() {
        Iterator<Map.Entry<String, Bitmap>> iterator = cache.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, Bitmap> next = iterator.next();
            if(next.getValue() != null && !next.getValue().isRecycled()) {
                next.getValue().recycle();
            }
            iterator.remove();
        }
    }
}
