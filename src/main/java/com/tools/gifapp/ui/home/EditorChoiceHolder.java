/*
 * Full-width row with a horizontal list of editor's-choice categories, set up the same way as the
 * active-category row. Each inner item gets a gradient picked from five colour pairs by its
 * position. GIF URLs load as animated images and open search when clicked. Other URLs load as
 * still images, are registered with the native ad manager and have no click action here.
 */
package com.tools.gifapp.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.funny.gifmaker.R;
import com.tools.gifapp.ad.NativeAdManager;
import com.tools.gifapp.databinding.ItemListEditorChoiceBinding;
import com.tools.gifapp.databinding.ItemListHomeEditorChoiceBinding;
import com.tools.gifapp.datasource.Category;
import com.tools.gifapp.ui.SearchUI;
import com.tools.gifapp.util.AppUtils;
import com.tools.gifapp.util.ImageLoader;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;

import java.util.List;

public class EditorChoiceHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemListHomeEditorChoiceBinding, Object> {

    private EditorChoiceAdapter adapter;

    public EditorChoiceHolder(View v) {
        super(v);
        adapter = new EditorChoiceAdapter(v.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.editorChoiceList.setLayoutManager(layoutManager);
        binding.editorChoiceList.setAdapter(adapter);
        binding.editorChoiceList.setHasFixedSize(true);
    }

    /**
     * Cycles through the five pairs by remainder: position 7 gives 7 % 5 = 2, the third pair. A
     * negative index such as -1 gives -1 and falls through to the default fifth pair.
     */
    private static int[] getColorPair(int flatIndex) {
        int[] pair;
        switch (flatIndex % 5) {
            case 0:
                pair = new int[]{R.color.active_1_start_color, R.color.active_1_end_color};
                break;

            case 1:
                pair = new int[]{R.color.active_2_start_color, R.color.active_2_end_color};
                break;

            case 2:
                pair = new int[]{R.color.active_3_start_color, R.color.active_3_end_color};
                break;

            case 3:
                pair = new int[]{R.color.active_4_start_color, R.color.active_4_end_color};
                break;

            default:
                pair = new int[]{R.color.active_5_start_color, R.color.active_5_end_color};
                break;
        }

        return pair;
    }

    @Override
    public void bind(Object data) {
        // Same as the active row: full span inside a staggered grid, and only List data replaces
        // the inner items.
        ViewGroup.LayoutParams lp = binding.root.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
            slp.setFullSpan(true);
            binding.root.setLayoutParams(slp);
        }

        if (data instanceof List) {
            List list = (List) data;
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    private static final class EditorChoiceAdapter extends BaseRecyclerAdapter<EditorChoiceViewHolder, Object> {

        public EditorChoiceAdapter(Context context) {
            super(context);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_list_editor_choice, parent, false);
        }

        @Override
        public EditorChoiceViewHolder newViewHolder(View root, int viewType) {
            return new EditorChoiceViewHolder(root);
        }
    }

    private static final class EditorChoiceViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemListEditorChoiceBinding, Object> implements View.OnClickListener {

        public EditorChoiceViewHolder(View root) {
            super(root);
            binding.getRoot().setOnClickListener(this);
        }

        public void bindCategory(Category category) {
            binding.setCategory(category);

            int pos = this.getLayoutPosition();
            // Ids come straight from getColorPair, so setGradientColors receives resource ids, not
            // resolved colour values.
            int gradients[] = getColorPair(pos);
            binding.photo.setGradientColors(gradients[0], gradients[1]);

            // The same isGifPath test decides both which loader runs here and whether onClick does
            // anything.
            if (AppUtils.isGifPath(category.url)) {
                ImageLoader.loadGifUrl(binding.photo, category.url);
            } else {
                ImageLoader.loadImage(binding.photo, category.url);
                // Only non-GIF items reach the native ad manager.
                NativeAdManager.getInstance().registerView(binding.photo);
            }
        }

        @Override
        public void bind(Object data) {
            // Every inner item must be a Category, or this cast throws.
            Category category = (Category) data;
            bindCategory(category);
        }

        @Override
        public void onClick(View v) {
            Category category = (Category) getItem();
            // A click on a non-GIF item does nothing here.
            if (AppUtils.isGifPath(category.url)) {
                SearchUI.start(v.getContext(), ((Category) getItem()).tag);
            }
        }
    }

}
