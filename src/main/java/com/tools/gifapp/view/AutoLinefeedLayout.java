/*
 * Places its children left to right and starts a new row when the next child no longer fits in the
 * width left inside the padding. onMeasure first measures every child. When the height mode is
 * AT_MOST or UNSPECIFIED, it replaces the height with an EXACTLY spec built from
 * computeWrappedHeight. onLayout then calls layoutChildren, which applies the same wrap rule to
 * the measured sizes to place each child. Both walks skip GONE children, so the measured height
 * and the placement agree on which rows exist.
 */
package com.tools.gifapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行layout
 */
public class AutoLinefeedLayout extends ViewGroup {

    public AutoLinefeedLayout(Context context) {
        this(context, null);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Height needed to wrap the measured children into rows no wider than maxWidth minus
     * horizontal padding, vertical padding included. A child wider than the space left in a row
     * starts a new row, and each row is as tall as its tallest child. GONE children take no room,
     * as in layoutChildren.
     */
    private int computeWrappedHeight(int maxWidth) {
        int childWidth;
        int childHeight;

        int remainWidth;

        int lineMaxHeight = 0;
        int lineHeight = 0;

        int paddingHorizontal = getPaddingLeft() + getPaddingRight();
        maxWidth = maxWidth - paddingHorizontal;

        remainWidth = maxWidth;
        // lineHeight starts at the vertical padding and gains each row's height when that row
        // closes.
        lineHeight += getPaddingTop() + getPaddingBottom();

        for (int i = 0; i < getChildCount(); i++) {

            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();

            // A row closes only when the next child overflows it. Example: with maxWidth 100 and
            // two children of width 60, the first leaves 40, the second does not fit, and the
            // result is two rows.
            if (remainWidth < childWidth) {
                lineHeight += lineMaxHeight;
                lineMaxHeight = 0;
                remainWidth = maxWidth;
            }

            remainWidth -= childWidth;
            lineMaxHeight = Math.max(childHeight, lineMaxHeight);
        }

        // The last row never overflows, so its height is added after the loop.
        lineHeight += lineMaxHeight;
        Log.d("AutoLinefeedLayout", lineHeight + " -- " + lineMaxHeight);

        // Capped at two rows of the last row's height; no rows gives zero
        if (lineMaxHeight != 0) {
            // Padding counts toward lineHeight before the division.
            if (lineHeight / lineMaxHeight > 2) {
                // Example: padding 10 and three rows of height 40 give 130. 130 / 40 is 3, so the
                // result becomes 80. With two such rows, 90 / 40 is 2 and 90 is kept.
                lineHeight = lineMaxHeight * 2;
            }
        } else {
            lineHeight = 0;
        }

        return lineHeight;
    }

    private void layoutChildren() {
        int childWidth;
        int childHeight;

        int remainWidth;

        int lineMaxHeight = 0;

        int lineX = getPaddingLeft();
        int lineY = getPaddingTop();

        // Reads this view's measured width, so it depends on onMeasure having run first.
        int maxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        remainWidth = maxWidth;

        for (int i = 0; i < getChildCount(); i++) {

            View child = getChildAt(i);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();

            // Same wrap test as computeWrappedHeight. The next row starts just below the tallest
            // child of the current row.
            if (remainWidth < childWidth) {
                lineY += lineMaxHeight;
                lineX = getPaddingLeft();
                lineMaxHeight = 0;
                remainWidth = maxWidth;
            }

            // Children keep their measured size. Rows beyond the two-row height cap are still
            // placed, below this view's measured height.
            layoutChild(child, lineX, lineY, childWidth, childHeight);

            remainWidth -= childWidth;
            lineMaxHeight = Math.max(lineMaxHeight, childHeight);
            lineX += childWidth;
        }
    }

    private void layoutChild(View child, int left, int top, int width, int height) {
        child.layout(left, top, left + width, top + height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Every child is measured before the wrap height is computed, because
            // computeWrappedHeight reads their measured sizes.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        // An EXACTLY height from the parent is kept as given. Otherwise the wrapped height is
        // forced as EXACTLY, even when it is larger than an AT_MOST limit.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            int lineWidth = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(computeWrappedHeight(lineWidth), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
