/*
 * RecyclerView that reports when a downward scroll nears the end of its items, for linear, grid or
 * staggered layout managers. A scroll listener added at construction compares the item count with
 * the last visible position plus three rows' worth of spans, then calls the
 * OnScrollToBottomListener. Static helpers read the span count and last visible positions from the
 * manager. setLayoutManager adds extra settings for staggered grids.
 */
package com.tools.gifapp.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * 瀑布流RecyclerView
 */

public class FlowRecyclerView extends RecyclerView {

    private OnScrollToBottomListener scrollToBottomListener;

    public FlowRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public FlowRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public FlowRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every downward scroll while getItemCount() is no more than the largest last
                // position plus three times the span count. It can fire many times in a row.
                if (dy > 0 && getLayoutManager().getItemCount() <= findMaxLastPosition(getLayoutManager()) + getSpanCount(getLayoutManager()) * 3) {
                    // Example: with 2 spans, a last visible position of 41 and 47 items, 47 <= 41
                    // + 6, so the listener is called.
                    if (scrollToBottomListener != null) {
                        scrollToBottomListener.onScrolledToBottom(FlowRecyclerView.this);
                    }
                }
            }
        });
    }

    /**
     * Largest last visible position across all spans. In a staggered grid each column ends at a
     * different position, so [17, 19, 18] gives 19. With nothing visible the result is -1.
     */
    public static int findMaxLastPosition(LayoutManager layoutManager) {
        int spanCount = getSpanCount(layoutManager);
        int maxLastPosition = -1;
        for (int i = spanCount - 1; i >= 0; i--) {
            int position = getLastPositionForSpan(layoutManager, i);
            if (maxLastPosition == -1 || maxLastPosition < position) {
                maxLastPosition = position;
            }
        }
        return maxLastPosition;
    }

    public static int getLastPositionForSpan(LayoutManager layoutManager, int span) {
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null makes the manager create a new array of spanCount entries on every
            // call.
            return ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)[span];
        } else {
            // GridLayoutManager extends LinearLayoutManager, so grids take this branch. Any other
            // manager here has to be a LinearLayoutManager or a subclass of it.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
    }

    public static int getSpanCount(LayoutManager layoutManager) {
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Plain linear lists count as a single span.
        return 1;
    }

    @Override
    public void setLayoutManager(final LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);

        // Applies only to staggered grids. The added scroll listener keeps the manager passed in
        // this call and invalidates its span assignments on every scroll.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
                }
            });
            ((StaggeredGridLayoutManager) layoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        }
    }

    public interface OnScrollToBottomListener {
        void onScrolledToBottom(RecyclerView recyclerView);
    }

    /**
     * Holds one listener at a time. Passing null stops the callbacks.
     */
    public void setScrollToBottomListener(OnScrollToBottomListener listener) {
        scrollToBottomListener = listener;
    }
}
