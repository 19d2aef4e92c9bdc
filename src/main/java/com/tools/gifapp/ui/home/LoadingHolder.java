/*
 * Holds a loading row that spins an image in an endless counter-clockwise turn and, in a staggered
 * grid, stretches across all columns.
 */
package com.tools.gifapp.ui.home;

import android.animation.ObjectAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.tools.gifapp.databinding.ItemListLoadingBinding;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;

public class LoadingHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemListLoadingBinding, Object> {
    public static final class Empty {
    }

    private ObjectAnimator rotateAnimator;

    public LoadingHolder(View itemView) {
        super(itemView);
        // One full turn from 0 to -360 degrees takes 1200 ms and repeats indefinitely.
        rotateAnimator = ObjectAnimator.ofFloat(binding.loadingImage,
                "rotation", 0, -360);
        rotateAnimator.setDuration(1200);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    public void bind(Object item) {
        // The layout params are cast only when a staggered grid supplied them; full span then puts
        // the row across every column.
        if (binding.loadingImage.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) binding.loadingImage.getLayoutParams()).setFullSpan(true);
        }
        // The animation is started on each bind, and onAttached cancels it when the view is recycled.
        rotateAnimator.start();
    }

    @Override
    public void onAttached() {
        super.onAttached();
        rotateAnimator.cancel();
    }
}
