/*
 * Glide target that shows an animated GIF in a GifImageView. Glide delivers its own decoded GIF,
 * and onResourceReady() decodes that GIF's raw bytes again into the GifDrawable type the view can
 * animate. Before loading, getSize() asks the nested SizeDeterminer. It answers at once from the
 * measured size or the layout params, or it queues the callback until a pre-draw pass finds a
 * usable size. The placeholder, error and cleared states swap the view's drawable and scale type.
 * Glide's lifecycle callbacks start, pause and finally recycle the shown GifDrawable, and
 * onDestroy() also recycles the placeholder bitmap.
 */
package com.tools.gifapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Shows a GIF resource in a GifImageView by building a GifDrawable from resource.getData(). It measures
 * the view itself through SizeDeterminer.
 */
public class GifImageViewTarget extends BaseTarget<com.bumptech.glide.load.resource.gif.GifDrawable> {

    /**
     * Delegates with no placeholder bitmap, so Glide's own placeholder, error and cleared
     * drawables are shown as given.
     */
    public GifImageViewTarget(GifImageView view) {
        this(view, null);
    }

    /**
     * A non-null placeholder overrides any drawable passed to onLoadStarted(Drawable). It is recycled in onDestroy(),
     * so this target takes ownership of the bitmap.
     */
    public GifImageViewTarget(GifImageView view, Bitmap placeholder) {
        this.view = view;
        this.placeholder = placeholder;
        sizeDeterminer = new SizeDeterminer(this.view);
    }

    private GifImageView view;
    private Bitmap placeholder;
    /**
     * Created once per target, so size callbacks queued by earlier getSize() calls stay pending
     * across calls.
     */
    private final SizeDeterminer sizeDeterminer;

    public GifImageView getView() {
        return view;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // Glide's placeholder is set first with CENTER. A supplied bitmap then replaces it and
        // switches to CENTER_CROP, the scale type the finished GIF also uses.
        view.setImageDrawable(placeholder);
        view.setScaleType(ImageView.ScaleType.CENTER);
        if (this.placeholder != null) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageBitmap(this.placeholder);
        }
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        sizeDeterminer.getSize(cb);
    }

    @Override
    public void onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable resource, GlideAnimation<? super com.bumptech.glide.load.resource.gif.GifDrawable> glideAnimation) {
        try {
            // The drawable is applied only when getRequest() is non-null and its isCancelled() returns false;
            // otherwise the view keeps what it shows.
            if (getRequest() != null && !getRequest().isCancelled()) {
                // getData() yields the GIF's raw bytes as Glide fetched them, and the GifDrawable
                // constructor decodes them again; Glide's own drawable is never put on the view.
                GifDrawable gifDrawable = new GifDrawable(resource.getData());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setImageDrawable(gifDrawable);
            }
        } catch (IOException e) {
            // A decoding failure is only printed, so the view keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // The exception may be null, so a message is logged only when one is present. The error
        // drawable is set either way, and a null one clears the image.
        if (e != null) {
            Log.e("GifImageViewTarget", "load gif failed " + e.getMessage());
        }
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // A cleared request returns the view to the given placeholder with CENTER, so the view
        // stops showing the released resource.
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onStart() {
        // Resumes a GIF that onStop() paused; placeholder and error drawables are not GifDrawables
        // and are left alone.
        super.onStart();
        if (view.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) view.getDrawable()).start();
        }
    }

    @Override
    public void onStop() {
        if (view.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) view.getDrawable()).pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recycle() releases the GIF drawable's native resources, so it can no longer be drawn or
        // started.
        if (view.getDrawable() instanceof GifDrawable) {
            ((GifDrawable) view.getDrawable()).recycle();
        }
        // A recycled bitmap can no longer be drawn, so after onDestroy() this target cannot show its
        // placeholder again.
        if (placeholder != null && !placeholder.isRecycled()) {
            placeholder.recycle();
        }
    }

    /**
     * Finds the size Glide should load at: the measured size first, then the layout params, where
     * WRAP_CONTENT means the display size. Callbacks that arrive before a usable size is known are
     * queued, and the first pre-draw pass that finds one flushes them all together.
     */
    private static class SizeDeterminer {

        private final View view;
        private final List<SizeReadyCallback> waitingCallbacks = new ArrayList<>();
        private PreDrawListener layoutListener;
        /**
         * Filled on the first WRAP_CONTENT lookup and reused afterwards by getDisplaySize().
         */
        private Point displaySize;

        public SizeDeterminer(View view) {
            this.view = view;
        }

        /**
         * Holds the determiner only weakly, so registering this listener on the view tree does not
         * keep the determiner alive.
         */
        private static class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

            private final WeakReference<SizeDeterminer> determinerRef;

            public PreDrawListener(SizeDeterminer determiner) {
                determinerRef = new WeakReference<>(determiner);
            }

            @Override
            public boolean onPreDraw() {
                if (Log.isLoggable("GifImageViewTarget", Log.VERBOSE)) {
                    Log.v("GifImageViewTarget", "OnGlobalLayoutListener called listener=" + this);
                }
                SizeDeterminer determiner = determinerRef.get();
                if (determiner != null) {
                    determiner.checkDimensions();
                }
                // Returning true lets the pending draw go ahead; the listener only observes it.
                return true;
            }
        }

        /**
         * Passes the view's width and height to the callback. If they are not known yet, the callback is kept and a
         * pre-draw listener is registered that delivers the size once the view has been laid out.
         *
         * @param cb A callback that will be called when the width & height have been determined and are >0.
         */
        public void getSize(SizeReadyCallback cb) {
            int currentWidth = getTargetWidth();
            int currentHeight = getTargetHeight();
            if (isValidDimension(currentWidth) && isValidDimension(currentHeight)) {
                cb.onSizeReady(currentWidth, currentHeight);
                return;
            }

            // A callback that is already queued is not added again, so it is notified only once.
            if (!waitingCallbacks.contains(cb)) {
                waitingCallbacks.add(cb);
            }
            // Only one listener is registered at a time. checkDimensions() clears the field after
            // removing it, so a later getSize() registers a new one.
            if (layoutListener == null) {
                final ViewTreeObserver observer = view.getViewTreeObserver();
                layoutListener = new PreDrawListener(this);
                observer.addOnPreDrawListener(layoutListener);
            }
        }

        private void checkDimensions() {
            // Pre-draw runs on every frame while the listener is registered, so with no waiting
            // callbacks this returns early.
            if (waitingCallbacks.isEmpty()) {
                return;
            }

            int currentWidth = getTargetWidth();
            int currentHeight = getTargetHeight();
            if (!isValidDimension(currentWidth) || !isValidDimension(currentHeight)) {
                return;
            }

            // While the size is still invalid the listener stays registered and tries again next
            // frame. For example, with MATCH_PARENT before layout, the height is 0 and the layout
            // param is -1.
            notifyCallbacks(currentWidth, currentHeight);

            // One time use!
            final ViewTreeObserver observer = view.getViewTreeObserver();
            // ViewTreeObserver methods throw on an observer that is no longer alive, so the
            // removal is tried only on a live one.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(layoutListener);
            }
            // Set to null because this observer is not ever re-used!
            layoutListener = null;
        }

        private void notifyCallbacks(int width, int height) {
            for (SizeReadyCallback cb : waitingCallbacks) {
                cb.onSizeReady(width, height);
            }
            // Cleared after the loop, so every callback queued so far gets the same size exactly
            // once.
            waitingCallbacks.clear();
        }

        private boolean isValidDimension(int dimen) {
            // WRAP_CONTENT (-2) is accepted alongside positive sizes; on the layout-param path
            // resolveDimension() has already turned it into a display size.
            return dimen > 0 || dimen == ViewGroup.LayoutParams.WRAP_CONTENT;
        }


        private int getTargetHeight() {
            final android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int layoutParamSize = 0;
            // A measured height takes priority, then the layout param, then 0 when there are no
            // params. MATCH_PARENT gives -1, which keeps the callback waiting.
            if (isValidDimension(view.getHeight())) {
                layoutParamSize = view.getHeight();
            } else if (layoutParams != null) {
                layoutParamSize = resolveDimension(layoutParams.height, true);
            }
            return layoutParamSize;
        }

        private int getTargetWidth() {
            final android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int layoutParamSize = 0;
            // Same order as getTargetHeight(). For example, a view that is not yet laid out, with
            // width WRAP_CONTENT on a 1080-pixel-wide display, gives 1080, and a fixed width of
            // 300 gives 300.
            if (isValidDimension(view.getWidth())) {
                layoutParamSize = view.getWidth();
            } else if (layoutParams != null) {
                layoutParamSize = resolveDimension(layoutParams.width, false);
            }
            return layoutParamSize;
        }

        private int resolveDimension(int layoutDimen, boolean isHeight) {
            // Only WRAP_CONTENT is translated. Fixed sizes pass through unchanged, and
            // MATCH_PARENT stays -1.
            switch (layoutDimen) {
                case android.view.ViewGroup.LayoutParams.WRAP_CONTENT:
                    Point size = getDisplaySize();
                    return isHeight ? size.y : size.x;
                default:
                    return layoutDimen;
            }
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
        private Point getDisplaySize() {
            if (displaySize != null) {
                return displaySize;
            }
            Display display = ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Display.getSize(Point) exists from API 13; older releases fall back to getWidth()
            // and getHeight().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                displaySize = new Point();
                display.getSize(displaySize);
            } else {
                displaySize = new Point(display.getWidth(), display.getHeight());
            }
            return displaySize;
        }
    }
}
