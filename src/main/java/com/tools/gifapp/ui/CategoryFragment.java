/*
 * Shows categories as a two-column grid of image tiles and opens a search screen when a tile is
 * tapped. onCreate builds a CategoryPresenter around this view and reads the search key from the
 * arguments, then onViewCreated sets up the adapter, spacing and grid. The first onFragmentVisible
 * call after creation or onReset asks the presenter to load categories for that key.
 * showCategories puts the list into the adapter, and the adapter observer then stops and disables
 * the pull-to-refresh spinner. A shared view pool is used only if it is handed over before
 * onViewCreated.
 */
package com.tools.gifapp.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.funny.gifmaker.R;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.ItemListCategoryBinding;
import com.tools.gifapp.databinding.UiCategoryBinding;
import com.tools.gifapp.LayoutUtils;
import com.tools.gifapp.datasource.Category;
import com.tools.gifapp.maker.CategoryPresenter;
import com.tools.gifapp.maker.Contracts;
import com.tools.gifapp.ui.base.BaseDataBindingFragment;
import com.tools.gifapp.util.AppUtils;
import com.tools.gifapp.util.ImageLoader;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;

import java.util.List;

public class CategoryFragment extends BaseDataBindingFragment<UiCategoryBinding> implements Contracts.CategoryView {

    /**
     * Created only in onViewCreated, so showCategories assumes the view has already been built.
     */
    private CategoryAdapter adapter;
    private Contracts.CategoryContract presenter;
    private String searchKey;
    /**
     * True once a load has been requested. It keeps onFragmentVisible from asking again until
     * onReset clears it.
     */
    private boolean loaded = false;
    /**
     * Only read in onViewCreated, so setRecycledViewPool takes effect only if called before the
     * view is created. Null leaves the list with its own pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * This returns only the argument bundle, not a fragment. The "search.key" name must match the
     * one read back in onCreate.
     */
    public static Bundle newInstance(String searchKey) {
        Bundle bundle = new Bundle();
        bundle.putString("search.key", searchKey);
        return bundle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CategoryPresenter(this);
        if (getArguments() != null) {
            searchKey = getArguments().getString("search.key");
        }
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        recycledViewPool = pool;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new CategoryAdapter(getActivity(), this);
        binding.categoryList.setAdapter(adapter);
        if (recycledViewPool != null) {
            binding.categoryList.setRecycledViewPool(recycledViewPool);
        }
        binding.categoryList.addItemDecoration(new GifImageAdapter.GridSpacingDecoration(getActivity()));
        binding.categoryList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // notifyDataSetChanged in showCategories fires onChanged, which ends the spinner and
        // disables the refresh layout. After the first full data change the list can no longer be
        // pulled to refresh. Only the whole-set onChanged callback is overridden, so range
        // notifications leave the spinner alone.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.refresh.setRefreshing(false);
                binding.refresh.setEnabled(false);
            }
        });
    }

    @Override
    public void showCategories(List<Category> categories) {
        adapter.setData(categories);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCategoriesWithFlag(List<Category> categories, boolean top) {
    }

    @Override
    public void showFallbackCategories(List<Category> categories) {
    }

    @Override
    public void showError(int error) {
    }

    @Override
    public void showLoading(boolean enabled) {
        binding.refresh.setRefreshing(enabled);
    }

    @Override
    public void onReset() {
        // Clearing loaded lets the next call to onFragmentVisible fetch the categories again.
        loaded = false;
        super.onReset();
    }

    /**
     * Holder for one category tile, bound through an ItemListCategoryBinding.
     */
    private static class CategoryViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemListCategoryBinding, Category> {

        public CategoryViewHolder(View itemView, Fragment fragment) {
            super(itemView);
        }

        @Override
        public void bind(Category category) {
            // Each tile is a fixed 100 dp tall and as wide as its cell.
            binding.root.setLayoutParams(new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(itemView.getContext(), 100.0F)));
            ImageLoader.loadImage(binding.photo, category.url);
            // The tint comes from the holder's current layout position, so a category that moves
            // to another position gets a different colour. The same value is passed for both
            // gradient ends.
            int color = LayoutUtils.getColorForIndex(getLayoutPosition());
            binding.photo.setGradientColors(color, color);
            binding.setTitle(category.tag);
        }

        @Override
        public void onCreated() {
            // The listener is attached once per holder and reads getItem() at tap time. It
            // therefore uses whatever item is bound at that moment rather than a category captured
            // when the holder was made.
            binding.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchUI.start(v.getContext(), getItem().tag);
                }
            });
        }

        @Override
        public void onAttached() {
            // Cancels any pending Glide load on the photo when the holder is recycled.
            Glide.clear(binding.photo);
        }
    }

    /**
     * Inflates item_list_category for every view type and wraps each view in a new
     * CategoryViewHolder together with the fragment.
     */
    private static class CategoryAdapter extends BaseRecyclerAdapter<CategoryViewHolder, Category> {

        private Fragment fragment;

        public CategoryAdapter(Context context, Fragment fragment) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public CategoryViewHolder newViewHolder(View view, int viewType) {
            return new CategoryViewHolder(view, fragment);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_list_category, parent, false);
        }
    }

    @Override
    public void onFragmentVisible(boolean visible) {
        super.onFragmentVisible(visible);
        // The view event is sent only when becoming visible, but the load below does not check
        // visible. The first call after creation or onReset starts the load even if it reports the
        // fragment as hidden. presenter is set in onCreate, so the null check only matters before
        // that.
        if (visible) {
            AnalyticsTracker.sendFragmentView(searchKey);
        }
        if (presenter != null && !loaded) {
            presenter.loadCategories(searchKey);
            loaded = true;
        }
    }

    /**
     * Ready as long as the fragment is attached to its activity, whether or not its view exists.
     */
    @Override
    public boolean isReady() {
        return isAdded();
    }
}
