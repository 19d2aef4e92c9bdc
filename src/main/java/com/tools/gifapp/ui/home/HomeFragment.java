/*
 * Home screen: a two-column staggered feed of category rows and trending GIFs, with
 * pull-to-refresh and endless scrolling. onCreate builds the category and GIF presenters and
 * starts the native ad load. onViewCreated builds the adapter and asks for both category sets and
 * the first trending page. Presenter callbacks feed the adapter: showCategoriesWithFlag fills the
 * top row, showFallbackCategories the bottom row, and showGifs appends or replaces GIFs and may
 * add one ad item. The loading flag and pageToken tie each scroll-to-bottom request to the
 * previous response.
 */
package com.tools.gifapp.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.funny.gifmaker.R;
import com.tools.gifapp.ad.AdStateListener;
import com.tools.gifapp.ad.NativeAdManager;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.media.GifImageFactory;
import com.tools.gifapp.databinding.HomeBinding;
import com.tools.gifapp.datasource.Category;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.maker.CategoryPresenter;
import com.tools.gifapp.maker.Contracts;
import com.tools.gifapp.maker.GifListPresenter;
import com.tools.gifapp.ui.base.BaseDataBindingFragment;
import com.tools.gifapp.view.FlowRecyclerView;

import java.util.List;

public class HomeFragment extends BaseDataBindingFragment<HomeBinding> implements SwipeRefreshLayout.OnRefreshListener,
        Contracts.CategoryView, Contracts.GifView {

    private Contracts.CategoryContract presenter;
    private Contracts.GifListContract gifPresenter;
    private HomeContentAdapter adapter;
    /**
     * Token from the last showGifs call, sent with the next scroll request; null means the first
     * page.
     */
    private String pageToken;
    /**
     * True from each trending request until showGifs or showError runs.
     */
    private boolean loading;
    /**
     * Count of pages shown since the last clear; it picks which ad to insert.
     */
    private int page = 0;
    /**
     * Hides the refresh spinner on the first showLoading call only.
     */
    private boolean firstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.ui_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CategoryPresenter(this);
        gifPresenter = new GifListPresenter(this, DataSourceProvider.getDataSource());
        // Runs once per fragment instance, not once per created view.
        bindEvents();
    }

    private void bindEvents() {
        NativeAdManager.getInstance().setListener(new AdStateListener() {
            @Override
            public void onAdStateChanged(int state) {
                // Ad state 1 reloads the default categories; state 2 reloads trending into a
                // cleared list from the first page.
                if (state == 1) {
                    if (presenter != null) {
                        presenter.loadDefaultCategories();
                    }
                } else if (state == 2) {
                    if (gifPresenter != null) {
                        gifPresenter.loadTrending(true, null);
                    }
                }
            }
        });
        NativeAdManager.getInstance().loadAd(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new HomeContentAdapter(getContext());
        // Two columns; the category rows and ItemDividerDecoration rely on staggered grid layout
        // params.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setReverseLayout(false);
        binding.mainRv.setLayoutManager(manager);
        binding.mainRv.setAdapter(adapter);
        binding.mainRv.setHasFixedSize(true);
        binding.mainRv.addItemDecoration(new ItemDividerDecoration(getContext()));
        presenter.loadDefaultCategories();
        presenter.loadFallbackCategories();
        binding.rootLayout.setOnRefreshListener(this);
        binding.mainRv.setScrollToBottomListener(new FlowRecyclerView.OnScrollToBottomListener() {
            @Override
            public void onScrolledToBottom(RecyclerView rv) {
                // The loading flag blocks repeat page requests while one is pending; showGifs and
                // showError clear it.
                if (!loading) {
                    gifPresenter.loadTrending(false, pageToken);
                    loading = true;
                }
            }
        });
        RecyclerView.ItemAnimator itemAnimator = binding.mainRv.getItemAnimator();
        // With change animations off, rows 0 and 1 do not cross-fade when notifyItemChanged
        // rebinds them.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // pageToken is null on first creation and after onReset, so this loads the first page into
        // a cleared feed.
        gifPresenter.loadTrending(true, pageToken);
        loading = true;
    }

    @Override
    public void showCategories(List<Category> categories) {
    }

    @Override
    public void showCategoriesWithFlag(List<Category> categories, boolean top) {
        // Each incoming category is inserted at index 0, which reverses their order: adding [a, b]
        // to [x] gives [b, a, x]. Because the live list is changed, row 0 is notified by hand.
        if (top) {
            List<Category> topCategories = adapter.getTopCategories();
            for (Category category : categories) {
                topCategories.add(0, category);
            }
            adapter.notifyItemChanged(0);
        } else {
            // With top false, the top row is replaced rather than the bottom row.
            adapter.setTopCategories(categories);
        }
    }

    @Override
    public void showGifs(List<GifImage> gifs, boolean clear, String pageToken) {
        // A cleared feed restarts the page count at 0, and each append adds one.
        if (clear) {
            page = 0;
        } else {
            page++;
        }

        com.duapps.ad.entity.a.a_2 nativeAd = NativeAdManager.getInstance().getAd(page);
        // An ad is added only when the page brought at least one GIF. It becomes a 160 by 160
        // GifImage with the same URL passed twice, placed after the page's GIFs.
        if (nativeAd != null && gifs.size() > 0) {
            // create a gif to set the ad image
            String url = nativeAd.d();
            GifImage ad = GifImageFactory.createGif(url, 160, 160, url);
            gifs.add(ad);
        }

        // The adapter may remove duplicate ids from gifs before adding them.
        adapter.appendGifs(gifs, clear);
        this.pageToken = pageToken;
        this.loading = false;
    }

    @Override
    public void showFallbackCategories(List<Category> categories) {
        adapter.setBottomCategories(categories);
    }

    @Override
    public void onBatchDone(boolean clear) {

    }

    @Override
    public boolean isReady() {
        // Ready means attached to an activity.
        return isAdded();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
        if (visible) {
            // Sends a view event each time the fragment becomes visible.
            AnalyticsTracker.sendFragmentView("Home");
        }
    }

    @Override
    public void onRefresh() {
        // Restarts from the first page with a null token, replacing the feed.
        gifPresenter.loadTrending(true, null);
        loading = true;
    }

    @Override
    public void showError(int error) {
        // Only clears the loading flag; the error is not used.
        this.loading = false;
    }

    @Override
    public void showLoading(boolean enabled) {
        // Example: a first call with true shows no spinner and clears firstLoad; a later call with
        // true shows it, and false always hides it.
        binding.rootLayout.setRefreshing(enabled && !firstLoad);
        firstLoad = false;
    }

    @Override
    public void onReset() {
        // Clears the token along with the view, so a new view starts from the first page.
        pageToken = null;
        firstLoad = false;
        super.onReset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared ad manager after the framework teardown.
        NativeAdManager.getInstance().release();
    }

    /**
     * Every item gets a right divider; only items for which lp.isFullSpan() is false also get one below.
     */
    private static class ItemDividerDecoration extends RecyclerView.ItemDecoration {

        private int dividerWidth;

        public ItemDividerDecoration(Context context) {
            Resources res = context.getResources();
            // Offset size in pixels, taken from R.dimen.item_divider.
            dividerWidth = res.getDimensionPixelSize(R.dimen.item_divider);
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // The cast assumes a StaggeredGridLayoutManager, as set in onViewCreated.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (lp.isFullSpan()) {
                outRect.right = dividerWidth;
            } else {
                outRect.bottom = dividerWidth;
                outRect.right = dividerWidth;
            }
        }
    }
}
