/*
 * Shows locally stored gifs in a two-column staggered grid and lets the user select and delete
 * them. A GifListPresenter does the loading and calls back through showGifs, showLoading and
 * onBatchDone. The list reloads on first visibility, on pull-to-refresh, and when an observer
 * registered on LocalGifDataSource has flagged a change. Edit mode lives in LocalImageAdapter:
 * this fragment, and the host activity when it is an OnEditModeListener, receive mode changes,
 * while the activity's delete button and select-all view call back into this fragment.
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
import com.tools.gifapp.datasource.local.LocalGifDataSource;
import com.tools.gifapp.maker.Contracts;
import com.tools.gifapp.maker.GifListPresenter;
import com.tools.gifapp.ui.GifFrameSelectUI;
import com.tools.gifapp.ui.base.BaseDataBindingFragment;
import com.tools.gifapp.util.ToastUtil;
import com.tools.gifapp.view.ConfirmDialog;
import com.tools.gifapp.view.SelectAllTextView;

import java.util.List;

public class LocalFragment extends BaseDataBindingFragment<UiLocalBinding> implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, Contracts.GifView, LocalImageAdapter.OnEditModeListener, SelectAllTextView.SelectStatusListener {

    private GifListPresenter presenter;

    private LocalImageAdapter adapter;
    private boolean firstLoad = true;

    private RecyclerView.RecycledViewPool recycledViewPool;

    private View emptyView;

    private SelectAllTextView selectAllView;

    private LocalGifDataSource.GifListObserver listener;
    /**
     * Written by the observer and read on visibility changes; volatile makes a write from another
     * thread visible to the reader.
     */
    private volatile boolean dataChanged;

    public LocalFragment() {
        // The presenter is built in the constructor, so it exists before any lifecycle callback
        // runs.
        presenter = new GifListPresenter(this, DataSourceProvider.getDataSource());
    }

    /**
     * Returns true only when the EDIT_MODE bit was set and has now been cleared. setMode(0) also
     * notifies the mode listeners, which restores the activity's tabs and re-enables refresh. This
     * uses adapter, so it requires onViewCreated to have run.
     */
    public boolean exitEditMode() {
        if ((adapter.getMode() & LocalImageAdapter.EDIT_MODE) > 0) {
            adapter.setMode(0);
            adapter.getSelectedImages().clear();
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_local;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer only raises a flag. The reload waits for onVisible() or for the page becoming
        // visible.
        listener = new LocalGifDataSource.GifListObserver() {
            @Override
            public void onLoaded(List<GifImage> data) {
                dataChanged=true;
            }

            @Override
            public void onChanged(List<GifImage> data) {
                dataChanged=true;
            }
        };

        // This registration is undone in onDestroy(), and the two calls must stay paired.
        LocalGifDataSource.getInstance().addLocalObserver(listener);
        // all_tv is the view GifMakerUI binds as allTv, so it is found through getActivity() rather than
        // this fragment's binding.
        selectAllView = getActivity().findViewById(R.id.all_tv);
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // true enables long press to enter edit mode; GifFrameSelectUI is the screen opened by
        // tapping an item outside edit mode.
        adapter = new LocalImageAdapter(getContext(), true, GifFrameSelectUI.class);
        binding.favoriteRecyclerView.addItemDecoration(new LocalImageAdapter.GridSpacingDecoration(getActivity()));
        binding.favoriteRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        binding.favoriteRecyclerView.setAdapter(adapter);

        binding.favoriteRecyclerView.setHasFixedSize(true);
        binding.refreshLayout.setOnRefreshListener(this);

        // Image loading follows the list's scroll state
        binding.favoriteRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Resuming is skipped once the fragment is detached, because isReady() returns
                    // isAdded().
                    if (isReady()) {
                        Glide.with(binding.favoriteRecyclerView.getContext()).resumeRequestsRecursive();
                    }
                } else {
                    Glide.with(binding.favoriteRecyclerView.getContext()).pauseRequestsRecursive();
                }
            }
        });
        // Null when setRecycledViewPool was not called before the view was created; in that case
        // the list keeps its own pool.
        if (recycledViewPool != null) {
            binding.favoriteRecyclerView.setRecycledViewPool(recycledViewPool);
        }

        // Listeners run in the order they were added: this fragment first toggles pull-to-refresh,
        // then the activity swaps its bars.
        adapter.addModeListener(this);
        if(getActivity() instanceof LocalImageAdapter.OnEditModeListener){
            adapter.addModeListener((LocalImageAdapter.OnEditModeListener)getActivity());
        }
        // Mirrors the adapter's select-all state, which the check boxes drive, onto the activity's
        // view found in onCreate.
        adapter.setSelectAllListener(new LocalImageAdapter.OnSelectAllListener() {
            @Override
            public void onSelectAllChanged(boolean selectAll) {
                selectAllView.setSelectAll(selectAll);
            }
        });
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
        // Rearms the first-load path, so the next time the page becomes visible it loads again.
        firstLoad = true;
        super.onReset();
    }

    @Override
    public void onEditModeChanged(int mode) {
        // Pull-to-refresh works only in mode 0, so a refresh cannot replace the list while items
        // are selected.
        binding.refreshLayout.setEnabled(mode==0);
    }

    @Override
    public void onBatchDone(boolean succeed) {
        // Reloads after a batch operation and then leaves edit mode; setMode(0) also clears the
        // selection.
        onRefresh();
        adapter.setMode(0);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Both checks must pass. Clearing the flag before loading stops onFragmentVisible from
        // loading the same change a second time.
        if (dataChanged && isVisible()) {
            dataChanged = false;
            presenter.loadPage(1003);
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
            AnalyticsTracker.sendFragmentView("LocalFragment");
        }
        // The first visible moment loads unconditionally; later visible moments load only if the
        // observer flagged a change in between. Losing visibility does nothing.
        if (firstLoad && isVisibleToUser && presenter != null) {
            presenter.loadPage(1003);
            firstLoad = false;
        }else if(dataChanged && isVisibleToUser){
            dataChanged = false;
            presenter.loadPage(1003);
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadPage(1003);
    }

    @Override
    public void onSelectChanged(boolean selectAll) {
        if (selectAll) {
            adapter.getSelectedImages().addAll(adapter.getData());
        } else {
            adapter.getSelectedImages().clear();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // An empty selection shows a hint instead of the dialog, so this path never calls
        // deleteGifs with an empty set.
        if (adapter.getSelectedImages().isEmpty()) {
            ToastUtil.showToast(R.string.no_select);
            return;
        }
        AnalyticsTracker.sendEvent("Operation", "Local_delete_item");
        final ConfirmDialog dialog = new ConfirmDialog(getContext(), R.string.delete_confirm_title);
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1001: delete the selected gifs
                presenter.deleteGifs(adapter.getSelectedImages(), 1001);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        LocalGifDataSource.getInstance().removeLocalObserver(listener);
        super.onDestroy();
    }
}
