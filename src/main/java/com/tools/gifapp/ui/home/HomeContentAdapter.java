/*
 * Home feed adapter over one mixed list: slot 0 holds the top category list, slot 1 holds the
 * bottom category list, and later slots hold GifImage entries plus a loading placeholder. View
 * types 1 to 4 pick the layout and holder for each slot, and the per-GIF height map is shared with
 * every trending holder. The setters replace categories in place. GIFs arrive through appendGifs,
 * which drops duplicates and then either rebuilds the feed or inserts at the end.
 */
package com.tools.gifapp.ui.home;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.funny.gifmaker.R;
import com.tools.gifapp.LayoutUtils;
import com.tools.gifapp.datasource.Category;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.util.AppUtils;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HomeContentAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseViewHolder, Object> {

    /**
     * Keyed by GIF id, and it also serves as the set of ids already shown. The same map instance
     * goes to every TrendingHolder, so existing holders see entries added later.
     */
    private Map<String, Integer> itemHeights = new HashMap<>();

    public HomeContentAdapter(Context context) {
        super(context);
        // add top data
        data.add(new ArrayList());
        // add bottom data
        data.add(new ArrayList());
        // loading footer
        data.add(new LoadingHolder.Empty());
        // From here on, positions 0 and 1 are the category rows, and the placeholder starts at
        // position 2.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Mapping: position 0 gives 1 and position 1 gives 2; after that a GifImage gives 3 and
        // anything else, such as the loading placeholder, gives 4.
        if (position == 0) {
            return 1;
        }

        if (position == 1) {
            return 2;
        }

        return data.get(position) instanceof GifImage ? 3 : 4;
    }

    /**
     * This method is deprecated
     * unsupported
     */
    @Override
    @Deprecated
    public final void setData(List<Object> data) {
        // Replacing the whole list would lose the two category slots, so this method throws.
        throw new UnsupportedOperationException("do set data directly");
    }

    // set data
    public void appendGifs(List<GifImage> gifs, boolean clear) {
        int start;
        // Keeps both category lists and drops every GIF, the loading placeholder and the height
        // cache.
        if (clear) {
            Object topData = data.get(0);
            Object bottomData = data.get(1);
            data.clear();
            itemHeights.clear();
            data.add(topData);
            data.add(bottomData);
            start = 2;
        } else {
            // New GIFs go after every current item; with 3 items, start is 3.
            start = data.size();
        }
        Iterator<GifImage> iterator = gifs.iterator();
        while (iterator.hasNext()) {
            GifImage gifImage = iterator.next();
            // Ids are recorded as they are checked, so this catches a repeat within the same batch
            // as well as one from an earlier page. Duplicates are removed from the caller's list
            // itself.
            if (itemHeights.containsKey(gifImage.getGifId())) {
                iterator.remove();
                Log.v("HomeContentAdapter", "find duplicate item " + gifImage.getGifId());
                continue;
            }
            // The aspect ratio is a float: a 320 by 160 preview gives 2.0. It is passed with 10 dp
            // converted to pixels, and the result is stored as that GIF's height.
            int height = LayoutUtils.computeColumnCount((float) gifImage.getPreviewWidth() / gifImage.getPreviewHeight(), AppUtils.dp2px(context, 10.0F));
            itemHeights.put(gifImage.getGifId(), height);
        }
        data.addAll(gifs);
        if (clear) {
            notifyDataSetChanged();
        } else {
            // On append, notifyItemRangeInserted receives start and the count of added items; clear uses a full
            // refresh.
            notifyItemRangeInserted(start, data.size() - start);
        }
    }

    @Override
    public BaseViewHolder newViewHolder(View root, int viewType) {
        // These branches must stay in step with createItemView and getItemViewType.
        if (viewType == 1) {
            return new EditorChoiceHolder(root);
        } else if (viewType == 2) {
            return new ActiveCategoryHolder(root);
        } else if (viewType == 3) {
            return new TrendingHolder(root, itemHeights);
        } else {
            return new LoadingHolder(root);
        }
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return inflater.inflate(R.layout.item_list_home_editor_choice, parent, false);
        } else if (viewType == 2) {
            return inflater.inflate(R.layout.item_list_home_active, parent, false);
        } else if (viewType == 3) {
            return inflater.inflate(R.layout.item_list_home_trend, parent, false);
        } else {
            return inflater.inflate(R.layout.item_list_loading, parent, false);
        }
    }

    public void setTopCategories(List<Category> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // A null list becomes an empty one, so getTopCategories can be added to later; only row 0
        // is rebound.
        data.set(0, list);
        notifyItemChanged(0);
    }

    public List<Category> getTopCategories() {
        // Returns the live list through an unchecked cast; callers that change it must notify row
        // 0 themselves.
        return (List<Category>) data.get(0);
    }

    public void setBottomCategories(List<Category> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        data.set(1, list);
        notifyItemChanged(1);
    }
}
