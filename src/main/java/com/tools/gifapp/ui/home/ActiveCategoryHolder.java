/*
 * Full-width row holding a horizontal list of categories. bind widens the row across all grid
 * columns when it sits in a StaggeredGridLayoutManager, then hands List data to the inner adapter.
 * Each inner item shows the category tag, a solid colour chosen by its position and the category's
 * GIF. A click on an item opens the search screen for that tag.
 */
package com.tools.gifapp.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.funny.gifmaker.R;
import com.tools.gifapp.LayoutUtils;
import com.tools.gifapp.databinding.ItemListActiveBinding;
import com.tools.gifapp.databinding.ItemListHomeActiveBinding;
import com.tools.gifapp.datasource.Category;
import com.tools.gifapp.ui.SearchUI;
import com.tools.gifapp.util.ImageLoader;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;

import java.util.List;

public class ActiveCategoryHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemListHomeActiveBinding, Object> {

    private ActiveCategoryAdapter adapter;

    /**
     * The inner adapter and layout manager are built once per holder, so each later bind only
     * swaps the data.
     */
    public ActiveCategoryHolder(View v) {
        super(v);
        adapter = new ActiveCategoryAdapter(v.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.activeList.setHasFixedSize(true);
        binding.activeList.setLayoutManager(layoutManager);
        binding.activeList.setAdapter(adapter);
    }

    @Override
    public void bind(Object data) {
        ViewGroup.LayoutParams lp = binding.root.getLayoutParams();
        // Full span applies only to staggered grid params; under other layout managers the row is
        // left as it is.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
            slp.setFullSpan(true);
            binding.root.setLayoutParams(slp);
        }

        // Data that is not a List leaves whatever the inner list showed before.
        if (data instanceof List) {
            List list = (List) data;
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    private static final class ActiveCategoryAdapter extends BaseRecyclerAdapter<ActiveCategoryViewHolder, Object> {

        public ActiveCategoryAdapter(Context context) {
            super(context);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_list_active, parent, false);
        }

        @Override
        public ActiveCategoryViewHolder newViewHolder(View root, int viewType) {
            return new ActiveCategoryViewHolder(root);
        }
    }

    private static final class ActiveCategoryViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemListActiveBinding, Object> implements View.OnClickListener {

        public ActiveCategoryViewHolder(View root) {
            super(root);
            binding.getRoot().setOnClickListener(this);
        }

        public void bindCategory(Category category) {
            binding.setName(category.tag);

            // Uses the position at bind time, so item 0 gets getColorForIndex(0); the start and
            // end colours are the same, which gives a flat fill.
            int pos = this.getLayoutPosition();
            int color = LayoutUtils.getColorForIndex(pos);
            binding.categoryIm.setGradientColors(color, color);

            ImageLoader.loadGifUrl(binding.categoryIm, category.url);
        }

        @Override
        public void bind(Object data) {
            // Every inner item must be a Category, or this cast throws.
            Category category = (Category) data;
            bindCategory(category);
        }

        @Override
        public void onClick(View v) {
            // Reads the bound item again, so the search tag matches the category shown.
            SearchUI.start(v.getContext(), ((Category) getItem()).tag);
        }
    }
}
