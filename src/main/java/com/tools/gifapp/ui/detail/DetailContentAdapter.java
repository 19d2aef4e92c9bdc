/*
 * Backs the detail screen's staggered grid with three view types, chosen by position and item
 * class: the item at position 0 is rendered as the current gif, and later positions are rendered
 * as related gifs or as the loading row. setItems appends each page of related gifs. It drops the
 * trailing loading row first and re-adds it when hasMore is true, so the loading row stays at the
 * end. Each related gif's tile height is computed once, when the gif is added, from its preview
 * aspect ratio and the column width. RelatedHolder reads that height back when it binds the tile.
 */
package com.tools.gifapp.ui.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.funny.gifmaker.R;
import com.tools.gifapp.LayoutUtils;
import com.tools.gifapp.databinding.ItemListGifImageBinding;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.ui.home.LoadingHolder;
import com.tools.gifapp.util.ImageLoader;
import com.tools.gifapp.view.GifImageViewTarget;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Slot 0 holds the current gif (DetailViewHolder), then come the related gifs, then a loading row
 * while more can come.
 */
public class DetailContentAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseViewHolder, Object> {
    /**
     * image and cacheBitmap are used only to build the holder for position 0.
     */
    private GifImage image;
    private Bitmap cacheBitmap;

    // Related gif id to its tile height, also used to skip gifs already shown
    private Map<String, Integer> heights = new HashMap<>();
    /**
     * The column width is read once, at construction, so tile heights added later still use that
     * width.
     */
    private int columnWidth;

    public DetailContentAdapter(Context context, GifImage image, Bitmap cacheBitmap) {
        super(context);
        this.image = image;
        this.cacheBitmap = cacheBitmap;
        columnWidth = LayoutUtils.getItemWidth();
    }

    /**
     * Whatever sits at position 0 is rendered as the current-gif view, so an item inserted here
     * takes over that role.
     */
    public void addFirst(GifImage gif) {
        data.add(0, gif);
        notifyItemInserted(0);
    }

    /**
     * Appends the related gifs after the ones shown, and keeps the loading row last while hasMore.
     */
    public void setItems(List<GifImage> gifs, boolean hasMore) {
        // data must already hold at least the position-0 item; on an empty list, get(start - 1)
        // would read index -1 and throw.
        int start = data.size();
        if (data.get(start - 1) instanceof LoadingHolder.Empty) {
            // Pre-decrementing makes start point at the removed loading row. Example: current gif,
            // 4 related gifs and a loading row give size 6, so start becomes 5. Adding 3 new gifs
            // plus a new loading row grows the list to 9, and the range (5, 4) is reported.
            data.remove(--start);
            notifyItemRemoved(start);
        }
        for (GifImage gif : gifs) {
            // A gif id already in heights is skipped, including ids repeated across pages, so each
            // gif appears at most once.
            if (!heights.containsKey(gif.getGifId())) {
                // Example: a 400x300 preview in a 540 px column gives 300 / 400 * 540 = 405 px;
                // the int cast truncates any fraction. A zero preview width makes the division
                // produce Infinity or NaN, which cast to Integer.MAX_VALUE or 0.
                heights.put(gif.getGifId(), (int) ((gif.getPreviewHeight() / (float) gif.getPreviewWidth()) * columnWidth));
                data.add(gif);
            }
        }
        if (hasMore) {
            data.add(new LoadingHolder.Empty());
        }
        notifyItemRangeInserted(start, data.size() - start);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        // After position 0, GifImage items are related tiles (type 2) and anything else, such as
        // LoadingHolder.Empty, is the loading row (type 3).
        return data.get(position) instanceof GifImage ? 2 : 3;
    }

    @Override
    public BaseViewHolder newViewHolder(View itemView, int viewType) {
        if (viewType == 1) {
            return new DetailViewHolder(context, itemView, image, cacheBitmap);
        } else if (viewType == 2) {
            return new RelatedHolder(itemView);
        } else {
            return new LoadingHolder(itemView);
        }
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return inflater.inflate(R.layout.item_detail_current_gif, parent, false);
        } else if (viewType == 2) {
            return inflater.inflate(R.layout.item_list_gif_image, parent, false);
        } else {
            return inflater.inflate(R.layout.item_list_loading, parent, false);
        }
    }

    /**
     * A related gif; a tap shows it in a new detail screen in place of this one.
     */
    private class RelatedHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemListGifImageBinding, GifImage> {
        private GifImageViewTarget target;

        public RelatedHolder(View itemView) {
            super(itemView);
            target = new GifImageViewTarget(binding.image);
            binding.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailUI.restart(context, getItem(), null);
                }
            });
        }

        @Override
        public void bind(GifImage gif) {
            // The height map is unboxed here, so every gif bound as a related tile must have come
            // through setItems, which is what stores its entry.
            binding.image.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heights.get(gif.getGifId())));
            ImageLoader.loadGifIntoTarget(target, gif);
        }
    }
}
