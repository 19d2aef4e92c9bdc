/*
 * Shows search results for one keyword as a two-column staggered grid of GIFs, topped by a row of
 * related tags, with pull-to-refresh and paging. start passes the keyword in the intent. onCreate
 * wires a GifListPresenter for results and an ImageListPresenterImpl for suggestions, then calls
 * onRefresh to fetch the first page. Results arrive in showGifs, which appends them to
 * ResultAdapter, stores the next page token and, once per refresh, fills the tag row from the most
 * common tags; failures arrive in showError. Scrolling to the bottom requests the next page, and a
 * new search from the bar, a suggestion or a tag opens a fresh SearchUI.
 */
package com.tools.gifapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.funny.gifmaker.R;
import com.tools.gifapp.LayoutUtils;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.ItemListSearchTagBinding;
import com.tools.gifapp.databinding.ItemListSearchTagsBinding;
import com.tools.gifapp.databinding.UiSearchResultBinding;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.maker.Contracts;
import com.tools.gifapp.maker.GifListPresenter;
import com.tools.gifapp.maker.ImageListPresenterImpl;
import com.tools.gifapp.ui.base.BaseActivity;
import com.tools.gifapp.ui.home.TrendingHolder;
import com.tools.gifapp.view.BdSearchView;
import com.tools.gifapp.view.FlowRecyclerView;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchUI extends BaseActivity<UiSearchResultBinding> implements
        SwipeRefreshLayout.OnRefreshListener, Contracts.GifView, Contracts.TagView {

    private Contracts.SuggestionContract suggestPresenter;

    private Contracts.GifListContract searchPresenter;

    private ResultAdapter resultAdapter;

    /**
     * True while a page request is waiting for an answer; showGifs and showError clear it.
     */
    private boolean loading;

    private String keyword;

    /**
     * Token for the next page, taken from the last showGifs; null asks for the first page.
     */
    private String nextPageToken = null;

    /**
     * Whether the tag row has been filled since the last refresh. onRefresh clears it so the next
     * batch of results rebuilds the tags.
     */
    private boolean tagsLoaded;

    /**
     * Both stub views stay null until their stub is inflated for the first time.
     */
    private View networkErrorView;

    private View emptyView;

    /**
     * The keyword travels under the extra "search.key", which onCreate reads back.
     */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, SearchUI.class);
        intent.putExtra("search.key", keyword);
        context.startActivity(intent);
    }

    private static class SpacingDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        public SpacingDecoration(Context context) {
            spacing = context.getResources().getDimensionPixelSize(R.dimen.item_divider);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Position 0 is the tag row, so it gets no spacing. Every GIF cell gets item_divider
            // pixels below it and to its right.
            if (layoutParams.getViewLayoutPosition() > 0) {
                outRect.bottom = spacing;
                outRect.right = spacing;
            }
        }
    }

    /**
     * Counts how many of the given GIFs carry each tag, drops the current keyword, and returns at
     * most ten tags, highest count first. Example: with keyword "cat" and counts cat 3, dog 2 and
     * fox 1, the result is [dog, fox]. The sort is stable, so tied tags keep HashMap iteration
     * order.
     */
    private List<String> buildTopTags(List<GifImage> items) {
        List<String> result = new ArrayList<>();
        Map<String, Integer> map = new HashMap<>();
        for (GifImage item : items) {
            for (String tag : item.getTags()) {
                if (map.containsKey(tag)) {
                    map.put(tag, map.get(tag) + 1);
                } else {
                    map.put(tag, 1);
                }
            }
        }

        // Removing the keyword keeps the search term out of its own list of related tags.
        map.remove(keyword);

        List<Map.Entry<String, Integer>> entries = new ArrayList<>(map.entrySet());

        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return o2.getValue() - o1.getValue();
            }
        });

        if (entries.size() > 10) {
            entries = entries.subList(0, 10);
        }

        for (Map.Entry<String, Integer> e : entries) {
            result.add(e.getKey());
        }

        return result;
    }

    @Override
    public void showTags(List<String> tags) {
        binding.searchBar.setSuggest(tags);
    }

    @Override
    public void showGifs(List<GifImage> items, boolean isReset, final String nextToken) {
        loading = false;
        if (networkErrorView != null) {
            if (networkErrorView.getVisibility() == View.VISIBLE) {
                networkErrorView.setVisibility(View.INVISIBLE);
            }
        }

        // The empty state appears only when a reset returns nothing and the adapter holds just the
        // tag row, meaning there are no results at all.
        if (isReset && items.isEmpty() && (resultAdapter.getItemCount() == 1)) {
            if (!binding.emptyStub.isInflated()) {
                emptyView = binding.emptyStub.getViewStub().inflate();
            }

            if (networkErrorView != null) {
                if (networkErrorView.getVisibility() == View.VISIBLE) {
                    networkErrorView.setVisibility(View.INVISIBLE);
                }
            }
            ((TextView) emptyView.findViewById(R.id.empty_tv)).setText(R.string.no_search_result);
        } else {
            // This branch covers every non-empty batch, and also an empty page that follows
            // earlier results.
            nextPageToken = nextToken;
            if (resultAdapter != null && items != null) {
                resultAdapter.appendResults(items, isReset);
            }

            // appendResults has already removed duplicates from items in place, so tags are
            // counted only over the GIFs that were actually added.
            if (!tagsLoaded) {
                resultAdapter.setTags(buildTopTags(items));
                tagsLoaded = true;
            }
        }
    }

    @Override
    public void onBatchDone(boolean local) {
        // nothing to do
    }

    @Override
    public void showError(int error) {
        loading = false;
        // A count of 1 means only the tag row is present, so the full-screen error appears only
        // when there are no results. A failed next page leaves the results already shown in place.
        if (resultAdapter.getItemCount() <= 1) {
            if (!binding.networkErrorStub.isInflated()) {
                // The inflated view is kept in networkErrorView, so the next showGifs hides it.
                networkErrorView = binding.networkErrorStub.getViewStub().inflate();
            }
        }
    }

    @Override
    public void showLoading(boolean enabled) {
        // The presenter drives the pull-to-refresh spinner directly.
        binding.dataSr.setRefreshing(enabled);
    }

    @Override
    public boolean isReady() {
        // Turns false once onDestroy sets destroyed.
        return !destroyed;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            String text = binding.searchBar.getText().trim();
            if (!TextUtils.isEmpty(text)) {
                // Opens a new SearchUI on top of this one rather than reloading this screen.
                SearchUI.start(this, text);
                AnalyticsTracker.sendEvent("Operation", "Search");
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }


    @Override
    public int getLayoutId() {
        return R.layout.ui_search_result;
    }

    @Override
    public void onRefresh() {
        if (searchPresenter != null) {
            // A refresh restarts paging from the first page and lets the next batch rebuild the
            // tag row.
            nextPageToken = null;
            tagsLoaded = false;
            searchPresenter.searchGifs(keyword, true, nextPageToken);
            // Set right after the request; showGifs or showError clears it again.
            loading = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (!binding.searchBar.hideSuggestions()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("search.key");
        resultAdapter = new ResultAdapter(this);
        searchPresenter = new GifListPresenter(this, DataSourceProvider.getDataSource());
        suggestPresenter = new ImageListPresenterImpl(DataSourceProvider.getDataSource(), this);

        // Two vertical columns; each GIF cell's height comes from the itemHeights map that
        // ResultAdapter fills.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        binding.dataSr.setOnRefreshListener(this);
        binding.resultRv.addItemDecoration(new SpacingDecoration(this));
        binding.resultRv.setLayoutManager(layoutManager);
        binding.resultRv.setAdapter(resultAdapter);
        binding.resultRv.setScrollToBottomListener(new FlowRecyclerView.OnScrollToBottomListener() {
            @Override
            public void onScrolledToBottom(RecyclerView rv) {
                // loading blocks duplicate page requests until showGifs or showError clears it.
                if (!loading) {
                    searchPresenter.searchGifs(keyword, false, nextPageToken);
                    loading = true;
                }
            }
        });

        binding.searchBar.setClearable(false);
        binding.searchBar.setChangeable(false);
        binding.searchBar.setText(keyword);

        binding.searchBar.setOnSuggestTextChangeListener(new BdSearchView.OnSuggestTextChangeListener() {
            @Override
            public void onSuggestTextChanged(String text) {
                if (!text.trim().isEmpty()) {
                    suggestPresenter.loadSuggestions(text);
                }
            }
        });

        binding.searchBar.setOnBackClickListener(new BdSearchView.OnBackClickListener() {
            @Override
            public boolean onBackClick(View v) {
                onBackPressed();
                return true;
            }
        });

        binding.searchBar.setOnItemClickListener(new BdSearchView.OnSuggestItemClickListener() {
            @Override
            public void onSuggestItemClick(String text) {
                start(SearchUI.this, text);
            }
        });

        // Loads the first page, now that every listener above is in place.
        onRefresh();

        AnalyticsTracker.sendScreenView(getClass().getSimpleName());
    }

    private static final class TagListViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemListSearchTagsBinding, Object> {
        private TagAdapter tagAdapter;

        public TagListViewHolder(View itemView) {
            super(itemView);
            tagAdapter = new TagAdapter(itemView.getContext());
            binding.tagsList.setAdapter(tagAdapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            binding.tagsList.setLayoutManager(layoutManager);
        }

        @Override
        public void bind(Object o) {
            // Asks for a full span so the tag row stretches across both grid columns instead of
            // filling just one.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) binding.tagsList.getLayoutParams();
            if (lp != null) {
                lp.setFullSpan(true);
            }

            // Only a List payload is shown; tagAdapter receives it and redraws the whole row.
            if (o instanceof List) {
                tagAdapter.setData((List) o);
                tagAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Invariant: data[0] is always a List shown as the tag row (view type 1), and every later
     * entry is a GifImage (view type 2). itemHeights maps GIF id to the scaled preview height from
     * appendResults and is shared with every TrendingHolder.
     */
    private static class ResultAdapter extends BaseRecyclerAdapter<BaseRecyclerAdapter.BaseViewHolder, Object> {
        private Map<String, Integer> itemHeights = new HashMap<>();

        private int columnWidth;

        public ResultAdapter(Context context) {
            super(context);
            // The empty list at index 0 is the tag row placeholder, present before any results or
            // tags arrive.
            data.add(new ArrayList());
            notifyDataSetChanged();
            columnWidth = LayoutUtils.getItemWidth();
        }

        @Override
        public int getItemViewType(int position) {
            if (data.get(position) instanceof List) {
                return 1;
            }

            return 2;
        }

        @Deprecated
        @Override
        public final void setData(List<Object> items) {
            // Blocking direct replacement protects the list at data[0]; callers must go through
            // appendResults and setTags.
            throw new UnsupportedOperationException("do set data directly");
        }

        /**
         * Adds a page of GIFs, or replaces everything when reset is true, and skips any GIF whose
         * id is already in itemHeights.
         */
        public void appendResults(List<GifImage> items, boolean reset) {
            if (items == null) {
                items = new ArrayList<>();
            }

            int offset;

            // A reset also wipes the tags and puts back an empty placeholder, so earlier tags are
            // gone until setTags runs again.
            if (reset) {
                data.clear();
                data.add(new ArrayList());
                itemHeights.clear();
                offset = 0;
            } else {
                // New items start right after the current last entry, so this is the first
                // inserted position.
                offset = data.size();
            }

            Iterator<GifImage> iterator = items.iterator();

            while (iterator.hasNext()) {
                GifImage gif = iterator.next();
                // itemHeights holds every id added since the last reset, so it also serves as the
                // duplicate check. Duplicates are removed from the caller's own list.
                if (itemHeights.containsKey(gif.getGifId())) {
                    iterator.remove();
                    Log.v("SearchResultAdapter", "find duplicate item " + gif.getGifId());
                } else {
                    // The height scales the preview's aspect ratio to the column width, truncated
                    // to an int. Example: a preview 200 wide and 150 tall in a 540 pixel column
                    // gives 150 / 200 * 540 = 405.
                    itemHeights.put(gif.getGifId(), (int) ((gif.getPreviewHeight() / (float) gif.getPreviewWidth()) * columnWidth));
                }
            }

            data.addAll(items);

            if (reset) {
                notifyDataSetChanged();
            } else {
                // The range count equals the number of GIFs that passed the duplicate check.
                notifyItemRangeInserted(offset, data.size() - offset);
            }
        }

        @Override
        public BaseRecyclerAdapter.BaseViewHolder newViewHolder(View itemView, int viewType) {
            // Must match the view types from getItemViewType(int): 1 is the tag row, anything else a GIF cell.
            if (viewType == 1) {
                return new TagListViewHolder(itemView);
            }

            return new TrendingHolder(itemView, itemHeights);
        }

        public void setTags(List<String> tags) {
            if (tags == null) {
                tags = new ArrayList<>();
            }

            // Replaces the tag row in place; a null argument becomes an empty list, so data[0]
            // stays a List.
            data.set(0, tags);
            notifyItemChanged(0);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return inflater.inflate(R.layout.item_list_search_tags, parent, false);
            }

            return inflater.inflate(R.layout.item_list_home_trend, parent, false);
        }
    }


    /**
     * Holds the tag strings for the horizontal row; every view type gets the same tag layout and a
     * TagViewHolder.
     */
    private static final class TagAdapter extends BaseRecyclerAdapter {

        public TagAdapter(Context context) {
            super(context);
        }

        public TagViewHolder createHolder(View view, int viewType) {
            return new TagViewHolder(view);
        }

        @Override
        public TagViewHolder newViewHolder(View view, int viewType) {
            return createHolder(view, viewType);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_list_search_tag, parent, false);
        }
    }

    private static final class TagViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemListSearchTagBinding, String> {

        public TagViewHolder(View itemView) {
            super(itemView);
            binding.tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag bound to this holder becomes the keyword of a new SearchUI.
                    String tag = getItem();
                    SearchUI.start(v.getContext(), tag);
                }
            });
        }

        @Override
        public void bind(String s) {
            bindTag(s);
        }

        public void bindTag(String tag) {
            int res;

            // Cycles through six backgrounds by position. Example: position 7 gives 7 % 6 = 1 and
            // tags_bg_2, while a remainder of 5 falls to the default, tags_bg_6.
            switch (getLayoutPosition() % 6) {
                case 0: {
                    res = R.drawable.tags_bg_1;
                    break;
                }
                case 1: {
                    res = R.drawable.tags_bg_2;
                    break;
                }
                case 2: {
                    res = R.drawable.tags_bg_3;
                    break;
                }
                case 3: {
                    res = R.drawable.tags_bg_4;
                    break;
                }
                case 4: {
                    res = R.drawable.tags_bg_5;
                    break;
                }
                default: {
                    res = R.drawable.tags_bg_6;
                    break;
                }
            }

            binding.tag.setBackgroundResource(res);
            binding.tag.setText(tag);
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy, so isReady reports false from this point on.
        destroyed = true;
        super.onDestroy();
    }
}
