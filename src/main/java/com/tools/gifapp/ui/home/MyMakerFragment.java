/*
 * Lists the user's made GIFs in a two-column staggered grid with pull to refresh. A
 * GifListPresenter loads the list with request code 1002 and delivers it through showGifs, which
 * also shows or hides an empty view. In edit mode, items are selected through the adapter. The
 * parent's select-all view and delete button call onSelectChanged and onClick here, and deletion
 * runs only after the user confirms in a dialog. onBatchDone then reloads the list and leaves edit
 * mode. Loading is triggered on the first visible event, on refresh, and when a pending reload
 * meets visibility.
 */
package com.tools.gifapp.ui.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.funny.gifmaker.R;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.UiFavoriteBinding;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.maker.Contracts;
import com.tools.gifapp.maker.GifListPresenter;
import com.tools.gifapp.ui.GifImageAdapter;
import com.tools.gifapp.ui.base.BackInterceptable;
import com.tools.gifapp.ui.base.BaseDataBindingFragment;
import com.tools.gifapp.ui.detail.DetailUI;
import com.tools.gifapp.ui.maker.LocalImageAdapter;
import com.tools.gifapp.util.ToastUtil;
import com.tools.gifapp.view.ConfirmDialog;
import com.tools.gifapp.view.SelectAllTextView;

import java.util.List;

public class MyMakerFragment extends BaseDataBindingFragment<UiFavoriteBinding> implements SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, Contracts.GifView, BackInterceptable, LocalImageAdapter.OnEditModeListener, SelectAllTextView.SelectStatusListener {

    /**
     * Created in onViewCreated; methods that use it rely on the view having been created first.
     */
    private LocalImageAdapter adapter;
    /**
     * Built in the constructor with this fragment as its GifView, so it exists before the view
     * does.
     */
    private GifListPresenter presenter;
    /**
     * When set, the next visible event reloads the list and clears the flag.
     */
    private volatile boolean reloadPending;
    private SelectAllTextView selectAllView;
    private RecyclerView.RecycledViewPool recycledPool;

    /**
     * True until the first load runs in onVisible; onReset sets it back.
     */
    private boolean firstLoad = true;
    private View emptyView;

    public MyMakerFragment() {
        presenter = new GifListPresenter(this, DataSourceProvider.getDataSource());
    }


    @Override
    public boolean interceptBackPress() {
        // lowest mode bit marks the selection mode
        if ((adapter.getMode() & LocalImageAdapter.EDIT_MODE) > 0) {
            // Leaving edit mode on back sets mode 0, empties the selection and consumes the press.
            adapter.setMode(0);
            adapter.getSelectedImages().clear();
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_favorite;
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledPool = recycledViewPool;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in the whole activity, not this fragment's layout, so it can find a view that
        // lives outside this fragment; it is null if no view has that id.
        selectAllView = getActivity().findViewById(R.id.all_tv);
        adapter = new LocalImageAdapter(getContext(), true, DetailUI.class, "My_maker_item");

        binding.favoriteList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        binding.favoriteList.addItemDecoration(new GifImageAdapter.GridSpacingDecoration(getContext()));
        binding.favoriteList.setAdapter(adapter);
        binding.favoriteList.setHasFixedSize(true);
        binding.root.setOnRefreshListener(this);
        // The pool is used only if setRecycledViewPool ran before the view was created, as
        // MineFragment does right after construction.
        if (recycledPool != null) {
            binding.favoriteList.setRecycledViewPool(recycledPool);
        }
        // Both this fragment and a listening parent get mode changes: this one toggles refresh,
        // and the parent swaps its toolbar.
        adapter.addModeListener(this);
        if (getParentFragment() instanceof LocalImageAdapter.OnEditModeListener) {
            adapter.addModeListener((LocalImageAdapter.OnEditModeListener) getParentFragment());
        }
        // The adapter reports whether all items are selected, and the shared select-all view
        // mirrors it.
        adapter.setSelectAllListener(new LocalImageAdapter.OnSelectAllListener() {
            @Override
            public void onSelectAllChanged(boolean selectAll) {
                selectAllView.setSelectAll(selectAll);
            }
        });
    }

    @Override
    public void showGifs(List<GifImage> data, boolean clear, String pageToken) {
        // The whole data set is replaced each time, whatever the value of clear.
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        // On the first empty result the stub is inflated into emptyView; later empty results only
        // show it again. emptyView stays null until then, hence the null check below.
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
    public void showLoading(boolean enabled) {
        // The refresh spinner follows the presenter's loading state.
        binding.root.setRefreshing(enabled);
    }

    @Override
    public void onReset() {
        // Resetting firstLoad before super.onReset makes the next onVisible load the list again.
        firstLoad = true;
        super.onReset();
    }

    @Override
    public void onBatchDone(boolean done) {
        // After a batch the list is reloaded and edit mode is left, whatever the value of done.
        onRefresh();
        adapter.setMode(0);
    }

    @Override
    public void onEditModeChanged(int mode) {
        // Pull to refresh is disabled in any non-zero mode, so a refresh cannot start during
        // selection.
        binding.root.setEnabled(mode == 0);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // A pending reload takes priority. Otherwise only the first call loads: the first
        // onVisible loads and sets firstLoad to false, and later calls do nothing until onReset.
        if (isVisible() && reloadPending) {
            reloadPending = false;
            presenter.loadPage(1002);
        } else if (firstLoad) {
            presenter.loadPage(1002);
            firstLoad = false;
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
            // The view event is sent only on becoming visible, not on hiding.
            AnalyticsTracker.sendFragmentView("MyMaker");
        }
        if (reloadPending && visible) {
            reloadPending = false;
            presenter.loadPage(1002);
        }
    }


    @Override
    public void onRefresh() {
        presenter.loadPage(1002);
    }

    @Override
    public void onSelectChanged(boolean selectAll) {
        if (selectAll) {
            // Select-all copies every listed image into the selection, and deselect empties it.
            // The full redraw refreshes every item's checked state.
            adapter.getSelectedImages().addAll(adapter.getData());
        } else {
            adapter.getSelectedImages().clear();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // With nothing selected, only a toast is shown and no dialog opens.
        if (adapter.getSelectedImages().isEmpty()) {
            ToastUtil.showToast(R.string.no_select);
        } else {
            AnalyticsTracker.sendEvent("Operation", "Local_delete_item");
            final ConfirmDialog dialog = new ConfirmDialog(getContext(), R.string.delete_confirm_title);
            dialog.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion runs only on confirm, and its completion comes back through
                    // onBatchDone.
                    presenter.deleteGifs(adapter.getSelectedImages(), 1002);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
