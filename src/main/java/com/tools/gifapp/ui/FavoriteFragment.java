/*
 * Lists favorite GIFs in a staggered grid, using a GifListPresenter built at field initialisation
 * on the data source from DataSourceProvider. An observer registered on LocalGifDataSource in
 * onCreate only flips dataChanged. onFragmentVisible does the first load and later reloads,
 * onVisible reloads when the flag is set, and pull-to-refresh reloads on demand, all through
 * loadPage(1000). showGifs fills the adapter and switches the empty-state view, and showLoading
 * drives the refresh spinner.
 */
package com.tools.gifapp.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.funny.gifmaker.R;
import com.tools.gifapp.databinding.UiFavoriteBinding;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.datasource.local.LocalGifDataSource;
import com.tools.gifapp.maker.Contracts;
import com.tools.gifapp.maker.GifListPresenter;
import com.tools.gifapp.ui.base.BaseDataBindingFragment;

import java.util.List;

/**
 * Favorites in a two-column staggered grid. The list reloads when local favorites change, but only
 * at onVisible or onFragmentVisible time.
 */
public class FavoriteFragment extends BaseDataBindingFragment<UiFavoriteBinding> implements SwipeRefreshLayout.OnRefreshListener, Contracts.GifView {

    /**
     * Created in onViewCreated, so showGifs relies on the view already existing.
     */
    private GifImageAdapter adapter;
    private GifListPresenter presenter = new GifListPresenter(this, DataSourceProvider.getDataSource());

    /**
     * Set only when the empty stub is first inflated here. Later showGifs calls then show or hide
     * it.
     */
    private View emptyView;
    /**
     * Written by the observer and read and cleared in the visibility callbacks. Being volatile, a
     * write made on any thread is seen by those reads.
     */
    private volatile boolean dataChanged;
    /**
     * Cleared by the first visible onFragmentVisible call and set again by onReset.
     */
    private boolean firstLoad = true;
    private LocalGifDataSource.GifListObserver datasetListener;
    private RecyclerView.RecycledViewPool recycledViewPool;

    @Override
    public int getLayoutId() {
        return R.layout.ui_favorite;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer only marks the list stale. The reload itself is deferred to onVisible or onFragmentVisible.
        datasetListener = new LocalGifDataSource.GifListObserver() {
            @Override
            public void onLoaded(List<GifImage> images) {
                dataChanged = true;
            }

            @Override
            public void onChanged(List<GifImage> images) {
                dataChanged = true;
            }
        };
        // Paired with removeFavoriteObserver in onDestroy. Both must stay or go together.
        LocalGifDataSource.getInstance().addFavoriteObserver(datasetListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new GifImageAdapter(getContext(), "My_favorite_item");
        binding.favoriteList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        binding.favoriteList.addItemDecoration(new GifImageAdapter.GridSpacingDecoration(getContext()));
        binding.favoriteList.setAdapter(adapter);
        binding.favoriteList.setHasFixedSize(true);
        binding.root.setOnRefreshListener(this);

        if (recycledViewPool != null) {
            binding.favoriteList.setRecycledViewPool(recycledViewPool);
        }
    }

    @Override
    public void showGifs(List<GifImage> gifs, boolean clear, String pageToken) {
        adapter.setData(gifs);
        adapter.notifyDataSetChanged();
        // The first empty result inflates the stub and keeps the view, and later empty results
        // only show it again. A non-empty result hides it with INVISIBLE, which keeps its layout
        // space, and does nothing if the stub was never inflated.
        if (adapter.getItemCount() == 0) {
            if (!binding.emptyStub.isInflated()) {
                emptyView = binding.emptyStub.getViewStub().inflate();
            } else emptyView.setVisibility(View.VISIBLE);
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showError(int error) {
    }

    @Override
    public void showLoading(boolean enabled) {
        binding.root.setRefreshing(enabled);
    }

    @Override
    public void onReset() {
        // Resetting firstLoad makes the next visible call to onFragmentVisible load again.
        firstLoad = true;
        super.onReset();
    }

    @Override
    public void onBatchDone(boolean success) {

    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Both conditions are needed. The flag is cleared before loading, so a change reported
        // during the load marks the list stale again.
        if (dataChanged && isVisible()) {
            dataChanged = false;
            presenter.loadPage(1000);
        }
    }

    @Override
    public boolean isReady() {
        return isAdded();
    }

    @Override
    public void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
        if (visible) {
            AnalyticsTracker.sendFragmentView("Favorite");
        }
        // The first-load branch leaves dataChanged as it is, so a flag set before that first load
        // causes one more loadPage on a later visible call. Hidden calls never load.
        if (firstLoad && visible && presenter != null) {
            presenter.loadPage(1000);
            firstLoad = false;
        } else if (dataChanged && visible) {
            dataChanged = false;
            presenter.loadPage(1000);
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadPage(1000);
    }

    @Override
    public void onDestroy() {
        LocalGifDataSource.getInstance().removeFavoriteObserver(datasetListener);
        super.onDestroy();
    }
}
