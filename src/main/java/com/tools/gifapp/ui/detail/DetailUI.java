package com.tools.gifapp.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.funny.gifmaker.R;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.UiDetailsBinding;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.maker.Contracts;
import com.tools.gifapp.maker.GifListPresenter;
import com.tools.gifapp.ui.base.BaseActivity;
import com.tools.gifapp.util.AppUtils;
import com.tools.gifapp.view.FlowRecyclerView;

import java.util.List;

/**
 * Shows one gif at the top, followed by related gifs. The related gifs are found by searching the
 * gif's tags joined with spaces. Later pages load when the list scrolls to the bottom.
 */
public class DetailUI extends BaseActivity<UiDetailsBinding> implements SwipeRefreshLayout.OnRefreshListener, Contracts.GifView {
    private Context activity;

    // Presenter
    private GifImage image;
    private Contracts.GifListContract presenter;
    private String keywords = "";
    private DetailContentAdapter adapter;
    private boolean loading;
    private String nextPageToken = null;

    // Cache
    private Bitmap cacheBitmap;

    /**
     * A cache bitmap over 512 * 1024 = 524,288 bytes is replaced by null, because intent extras
     * travel through a size-limited Binder transaction.
     */
    public static void start(Context context, GifImage gif, Bitmap cache) {
        Intent intent = new Intent();
        intent.setClass(context, DetailUI.class);
        intent.putExtra("gif.image", gif);
        intent.putExtra("gif.cache", (cache != null && cache.getByteCount() > 512 * 1024) ? null : cache);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity because of the cast. It is finished before the new screen
     * starts. As in start, a cache bitmap over 512 * 1024 bytes is replaced by null.
     */
    public static void restart(Context context, GifImage gif, Bitmap cache) {
        Intent i = new Intent();
        i.setClass(context, DetailUI.class);
        i.putExtra("gif.image", gif);
        i.putExtra("gif.cache", (cache != null && cache.getByteCount() > 512 * 1024) ? null : cache);
        ((Activity) context).finish();
        context.startActivity(i);
    }

    /**
     * The intent must carry "gif.image". A gif with no tags leaves keywords empty, which turns off
     * every related search.
     */
    private void initData() {
        activity = this;

        // Create the presenter
        presenter = new GifListPresenter(this,
                DataSourceProvider.getDataSource());

        // Read the gif data from intent
        image = getIntent().getParcelableExtra("gif.image");
        // Can be null, since start drops large bitmaps.
        cacheBitmap = getIntent().getParcelableExtra("gif.cache");
        if (!image.getTags().isEmpty()) {
            keywords = TextUtils.join(" ", image.getTags());
        }
    }

    private void initViews() {
        // Set adapter
        adapter = new DetailContentAdapter(activity, image, cacheBitmap);
        // The current gif goes in first, so it stays above the related results.
        adapter.addFirst(image);

        // Go back
        binding.goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Recycler view
        StaggeredGridLayoutManager lm
                = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        binding.relatedList.setLayoutManager(lm);
        binding.relatedList.setAdapter(adapter);
        binding.relatedList.setHasFixedSize(true);
        binding.relatedList.addItemDecoration(new SpacingDecoration(this));
        lm.setReverseLayout(false);
        binding.relatedList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                binding.relatedList.invalidateItemDecorations();
            }
        });
        binding.relatedList.setScrollToBottomListener(new FlowRecyclerView.OnScrollToBottomListener() {
            @Override
            public void onScrolledToBottom(RecyclerView recyclerview) {
                // The loading flag keeps a second page request from going out while one is
                // pending. showGifs or showError clears it. false asks for the next page from
                // nextPageToken.
                if (!keywords.isEmpty()) {
                    if (!loading) {
                        presenter.searchGifs(keywords, false, nextPageToken);
                        loading = true;
                    }
                }
            }
        });

        binding.refresh.setEnabled(false);

        // Load related gif list
        onRefresh();
    }

    @Override
    public void showGifs(List<GifImage> gifs, boolean hasMore, String nextToken) {
        // The token is stored here so the next scroll to the bottom continues from it.
        nextPageToken = nextToken;
        // All loaded data will be saved in the adapter; more can come while there is a token
        adapter.setItems(gifs, !TextUtils.isEmpty(nextToken));
        loading = false;
    }

    @Override
    public void showError(int error) {
        // Clears loading so a later scroll to the bottom can request again.
        loading = false;
    }

    @Override
    public void showLoading(boolean enabled) {
        binding.refresh.setRefreshing(enabled);
    }

    @Override
    public void onBatchDone(boolean padded) {
        // No ops
    }

    @Override
    public boolean isReady() {
        // Returns false once onDestroy has set destroyed.
        return !destroyed;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_details;
    }

    /**
     * Pull-to-refresh is disabled, so this runs only once, from initViews.
     */
    @Override
    public void onRefresh() {
        // Load the related gifs
        if (!keywords.isEmpty()) {
            // First page: refresh is true and there is no token.
            presenter.searchGifs(keywords, true, null);
            loading = true;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // First init data, then views
        initData();
        // initViews needs image, cacheBitmap and the presenter from initData, so the order
        // matters.
        initViews();

        // Send tracker
        AnalyticsTracker.sendScreenView(DetailUI.class.getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // destroyed is set before the bitmap is recycled, so isReady is already false. The cached
        // bitmap must not be drawn after this.
        destroyed = true;
        if (cacheBitmap != null) {
            cacheBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * When lp.getViewLayoutPosition() is positive, items get a bottom gap. Items with even lp.getSpanIndex() get 15 dp on the
     * left and half the divider on the right; odd ones are mirrored. For example, with an 8 px
     * divider each inner side is 4 px, making an 8 px gap between the columns.
     */
    private static class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private int sideMargin;

        public SpacingDecoration(Context context) {
            spacing = context.getResources().getDimensionPixelSize(R.dimen.item_divider);
            sideMargin = AppUtils.dp2px(context, 15.0F);
        }

        @Override
        public void getItemOffsets(Rect outRect, View v, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, v, parent, state);
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) v.getLayoutParams();
            if (lp.getViewLayoutPosition() > 0) {
                // Margin bottom
                outRect.bottom = spacing;
                // Margin between items, except the siding row
                if (lp.getSpanIndex() % 2 == 0) {
                    outRect.left = sideMargin;
                    outRect.right = spacing / 2;
                } else {
                    outRect.right = sideMargin;
                    outRect.left = spacing / 2;
                }
            }
        }
    }
}
