/*
 * Holds one trending grid item. A GIF URL is loaded at its preview size through a GIF target. Any
 * other URL is shown as a plain image with the ad badge visible and registered with
 * NativeAdManager by that URL. Tapping a GIF item opens the detail screen and, for http URLs,
 * passes the frame currently shown. A heights map from the caller, keyed by GIF id, fixes the
 * image height for items that have an entry.
 */
package com.tools.gifapp.ui.home;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.tools.gifapp.ad.NativeAdManager;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.ItemListHomeTrendBinding;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.ui.detail.DetailUI;
import com.tools.gifapp.util.AppUtils;
import com.tools.gifapp.util.FileUtils;
import com.tools.gifapp.util.ImageLoader;
import com.tools.gifapp.view.GifImageViewTarget;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class TrendingHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemListHomeTrendBinding, Object> {

    private GifImageViewTarget gifTarget;
    /**
     * The constructor replaces the initial map with the caller's, so lookups use the caller's map
     * object.
     */
    private Map<String, Integer> heights = new HashMap<>();

    public TrendingHolder(View itemView, Map<String, Integer> heights) {
        super(itemView);
        this.heights = heights;
        binding.gifDetailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GifImage gifImage = (GifImage) getItem();
                // Taps on items whose URL is not a GIF path do nothing here.
                if (AppUtils.isGifPath(gifImage.getImageUrl())) {
                    Bitmap bitmap = null;
                    // Only http URLs pass the current frame. For local paths, a failed cast or a
                    // missing drawable, the bitmap stays null and the detail screen still opens.
                    if (FileUtils.isHttpUrl(gifImage.getImageUrl())) {
                        try {
                            GifDrawable drawable = (GifDrawable) binding.gifDetailImage.getDrawable();
                            bitmap = drawable.getCurrentFrame();
                        } catch (Exception ignored) {

                        }
                    }
                    DetailUI.start(v.getContext(), gifImage, bitmap);
                    AnalyticsTracker.sendEvent("Operation", "Trending_item");
                }
            }
        });
        gifTarget = new GifImageViewTarget(binding.gifDetailImage);
    }

    @Override
    public void bind(Object item) {
        // Items that are not a GifImage bind nothing.
        if (item instanceof GifImage) {
            GifImage gifImage = (GifImage) item;
            final String imageUrl = gifImage.getImageUrl();
            if (!AppUtils.isGifPath(imageUrl)) {
                binding.adImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(binding.gifDetailImage, imageUrl);
                NativeAdManager.getInstance().registerViewForUrl(binding.gifDetailImage, imageUrl);
            } else {
                binding.adImage.setVisibility(View.GONE);
                // The GIF is requested at its preview width and height, not at full size.
                ImageLoader.loadResizedGif(gifTarget, gifImage.getPreviewWidth(), gifImage.getPreviewHeight(), gifImage);

            }
            // With a stored height for this id, the image gets width MATCH_PARENT and that height;
            // without one, its layout params are left unchanged.
            if (heights.containsKey(gifImage.getGifId())) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        heights.get(gifImage.getGifId()));
                binding.gifDetailImage.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Any pending Glide request on this image view is cleared when the holder is recycled.
        Glide.clear(binding.gifDetailImage);
    }
}
