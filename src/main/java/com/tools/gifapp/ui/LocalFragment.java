/*
 * Lists the user's local GIFs in a staggered grid with pull-to-refresh and a multi-select delete
 * mode. A GifListPresenter on the DataSourceProvider source calls loadPage(1001) on first
 * visibility, on refresh, after a batch finishes, and when a LocalGifDataSource observer has
 * flagged changes. Deleting the selection goes through deleteGifs. LocalImageAdapter holds the
 * edit mode and the selection. This fragment listens to mode changes to lock refresh, keeps the
 * activity's all_tv view in step with select-all, confirms deletes through a dialog, and leaves
 * edit mode on back press, on errors and after batches.
 */
package com.tools.gifapp.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.funny.gifmaker.R;
import com.tools.gifapp.databinding.UiLocalBinding;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.datasource.local.LocalGifDataSource;
import com.tools.gifapp.maker.Contracts;
import com.tools.gifapp.maker.GifListPresenter;
import com.tools.gifapp.ui.base.BackInterceptable;
import com.tools.gifapp.ui.base.BaseDataBindingFragment;
import com.tools.gifapp.ui.detail.DetailUI;
import com.tools.gifapp.ui.maker.LocalImageAdapter;
import com.tools.gifapp.util.ToastUtil;
import com.tools.gifapp.view.ConfirmDialog;
import com.tools.gifapp.view.SelectAllTextView;

import java.util.List;

public class LocalFragment extends BaseDataBindingFragment<UiLocalBinding> implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        Contracts.GifView,
        BackInterceptable,
        LocalImageAdapter.OnEditModeListener,
        SelectAllTextView.SelectStatusListener {

    /**
     * Created in onViewCreated, and the back-press, select and delete callbacks read it, so they
     * need the view to exist.
     */
    private LocalImageAdapter adapter;
    private GifListPresenter presenter = new GifListPresenter(this, DataSourceProvider.getDataSource());
    private boolean firstLoad = true;
    private View emptyView;
    /**
     * The activity's select-all control. The adapter's select-all listener updates it, and
     * onSelectChanged handles the other direction.
     */
    private SelectAllTextView selectAllView;

    /**
     * Written by the observer and read and cleared in the visibility callbacks. Being volatile, a
     * write on any thread is seen by those reads.
     */
    private volatile boolean dataChanged;
    private LocalGifDataSource.GifListObserver datasetListener;
    private RecyclerView.RecycledViewPool recycledViewPool;

    @Override
    public boolean interceptBackPress() {
        // leave multi-select mode if it is active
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
        // The observer only marks the list stale. The reload is deferred to onVisible or onFragmentVisible.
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
        // Paired with removeLocalObserver in onDestroy.
        LocalGifDataSource.getInstance().addLocalObserver(datasetListener);
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        recycledViewPool = pool;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // all_tv is looked up through getActivity(), not the fragment binding, so it must exist in that view
        // tree.
        selectAllView = getActivity().findViewById(R.id.all_tv);
        adapter = new LocalImageAdapter(getContext(), true, DetailUI.class, "My_mine_item");
        binding.favoriteRecyclerView.addItemDecoration(new GifImageAdapter.GridSpacingDecoration(getActivity()));
        binding.favoriteRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        binding.favoriteRecyclerView.setAdapter(adapter);
        binding.favoriteRecyclerView.setHasFixedSize(true);

        binding.refreshLayout.setOnRefreshListener(this);
        // Glide requests for this context are paused while the list is dragged or settling and
        // resumed once it stops.
        binding.favoriteRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(binding.favoriteRecyclerView.getContext()).resumeRequests();
                } else {
                    Glide.with(binding.favoriteRecyclerView.getContext()).pauseRequests();
                }
            }
        });
        if (recycledViewPool != null) {
            binding.favoriteRecyclerView.setRecycledViewPool(recycledViewPool);
        }
        // getParentFragment() also receives mode changes, but only if it implements OnEditModeListener.
        adapter.addModeListener(this);
        if (getParentFragment() instanceof LocalImageAdapter.OnEditModeListener) {
            adapter.addModeListener((LocalImageAdapter.OnEditModeListener) getParentFragment());
        }
        adapter.setSelectAllListener(new LocalImageAdapter.OnSelectAllListener() {
            @Override
            public void onSelectAllChanged(boolean selected) {
                selectAllView.setSelectAll(selected);
            }
        });
    }

    @Override
    public void showGifs(List<GifImage> gifs, boolean clear, String pageToken) {
        adapter.setData(gifs);
        adapter.notifyDataSetChanged();
        // The first empty result inflates the stub once, and later results only toggle its
        // visibility. INVISIBLE keeps the layout space.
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
        // Leaves select mode whatever the error is.
        adapter.setMode(0);
    }

    @Override
    public void showLoading(boolean enabled) {
        binding.refreshLayout.setRefreshing(enabled);
    }

    @Override
    public void onReset() {
        firstLoad = true;
        super.onReset();
    }

    @Override
    public void onEditModeChanged(int mode) {
        // Pull-to-refresh works only in mode 0, so a reload cannot replace the list while items
        // are being selected.
        binding.refreshLayout.setEnabled(mode == 0);
    }

    @Override
    public void onBatchDone(boolean success) {
        // Reloads whether or not the batch succeeded, then leaves edit mode.
        onRefresh();
        adapter.setMode(0);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The flag is cleared before loading, so a change reported during the load marks the list
        // stale again.
        if (dataChanged && isVisible()) {
            dataChanged = false;
            presenter.loadPage(1001);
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
            AnalyticsTracker.sendFragmentView("Local");
        }
        // The first-load branch leaves dataChanged untouched, so a flag set before it triggers one
        // more load on a later visible call. Hidden calls never load.
        if (firstLoad && visible && presenter != null) {
            presenter.loadPage(1001);
            firstLoad = false;
        } else if (dataChanged && visible) {
            dataChanged = false;
            presenter.loadPage(1001);
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadPage(1001);
    }

    @Override
    public void onSelectChanged(boolean selected) {
        // Selecting all adds every current item to the selection, and deselecting clears it. The
        // full redraw refreshes each tile's selection state.
        if (selected) {
            adapter.getSelectedImages().addAll(adapter.getData());
        } else adapter.getSelectedImages().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // An empty selection only shows a toast. The analytics event is sent before the dialog, so
        // it also counts deletes that are cancelled.
        if (adapter.getSelectedImages().isEmpty()) {
            ToastUtil.showToast(R.string.no_select);
        } else {
            AnalyticsTracker.sendEvent("Operation", "Local_delete_item");
            final ConfirmDialog dialog = new ConfirmDialog(getContext(), R.string.delete_confirm_title);
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is read when confirm is tapped, so changes made while the
                    // dialog is open are included.
                    presenter.deleteGifs(adapter.getSelectedImages(), 1001);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onDestroy() {
        LocalGifDataSource.getInstance().removeLocalObserver(datasetListener);
        super.onDestroy();
    }
}
