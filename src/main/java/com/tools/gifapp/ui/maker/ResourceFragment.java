/*
 * Shows a fixed set of gifs, named by the ids in resourceIds, in the same two-column staggered
 * layout as LocalFragment, without selection or deletion. A GifListPresenter fetches them by id on
 * the first onVisible() and on pull-to-refresh, and calls back through showGifs and showLoading.
 * Glide requests pause while the list scrolls and resume when it settles. A shared RecyclerView
 * pool can be handed in before the view is created.
 */
package com.tools.gifapp.ui.maker;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.funny.gifmaker.R;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.UiLocalBinding;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.maker.Contracts;
import com.tools.gifapp.maker.GifListPresenter;
import com.tools.gifapp.ui.GifImageAdapter;
import com.tools.gifapp.ui.base.BaseDataBindingFragment;

import java.util.List;

public class ResourceFragment extends BaseDataBindingFragment<UiLocalBinding> implements SwipeRefreshLayout.OnRefreshListener, Contracts.GifView {

    private GifListPresenter presenter;

    private GifImageAdapter adapter;
    private boolean firstLoad = true;

    private RecyclerView.RecycledViewPool recycledViewPool;

    private View emptyView;

    // Ids of the gifs shown on the resource page
    private String resourceIds = "8899866,8782679,7212020,5563173,8783653"
            + ",8856893,4494685,8838688,8712816,8835689,8826991,8777184,6121062"
            + ",6037800,7261880,4525482,8840741,8806464"
            + ",8713630,8741335,8768811,8752600,5194213";

    public ResourceFragment() {
        presenter = new GifListPresenter(this, DataSourceProvider.getDataSource());
    }

    @Override
    public int getLayoutId() {
        // Reuses LocalFragment's layout, which is why the binding type is also UiLocalBinding.
        return R.layout.ui_local;
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new GifImageAdapter(getContext());
        // Index 1 requires modes to hold at least two entries.
        adapter.setMode(adapter.modes[1]);
        binding.favoriteRecyclerView.addItemDecoration(new GifImageAdapter.GridSpacingDecoration(getActivity()));
        binding.favoriteRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        binding.favoriteRecyclerView.setAdapter(adapter);

        binding.favoriteRecyclerView.setHasFixedSize(true);
        binding.refreshLayout.setOnRefreshListener(this);

        // Image loading follows the list's scroll state
        binding.favoriteRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Unlike LocalFragment, this resumes without checking isReady() and uses the
                    // non-recursive pause and resume.
                    Glide.with(binding.favoriteRecyclerView.getContext()).resumeRequests();
                } else {
                    Glide.with(binding.favoriteRecyclerView.getContext()).pauseRequests();
                }
            }
        });
        if (recycledViewPool != null) {
            binding.favoriteRecyclerView.setRecycledViewPool(recycledViewPool);
        }
    }

    @Override
    public void showGifs(List<GifImage> data, boolean clear, String pageToken) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            if (!binding.emptyStub.isInflated()) {
                emptyView = binding.emptyStub.getViewStub().inflate();
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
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
    public void showLoading(boolean enable) {
        binding.refreshLayout.setRefreshing(enable);
    }

    @Override
    public void onReset() {
        // Resetting makes the next onVisible() fetch the ids again.
        firstLoad = true;
        super.onReset();
    }

    @Override
    public void onBatchDone(boolean succeed) {
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The first fetch happens in onVisible(), not on visibility as in LocalFragment.
        if (firstLoad) {
            // firstLoad is cleared right after the call, so a fetch that fails is not retried on
            // later onVisible() calls; only pull-to-refresh or onReset loads again.
            presenter.loadByIds(resourceIds);
            firstLoad = false;
        }
    }

    @Override
    public boolean isReady() {
        return isAdded();
    }

    @Override
    public void onFragmentVisible(boolean isVisibleToUser) {
        super.onFragmentVisible(isVisibleToUser);
        if (isVisibleToUser) {
            AnalyticsTracker.sendFragmentView("ResourceFragment");
        }
    }

    @Override
    public void onRefresh() {
        // A refresh fetches the same ids again and leaves firstLoad untouched.
        presenter.loadByIds(resourceIds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
