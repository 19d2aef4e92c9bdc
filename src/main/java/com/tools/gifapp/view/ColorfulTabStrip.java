/*
 * Horizontal row of ColorfulTabStripItem children that works as a single-choice tab bar and can be
 * tied to a ViewPager. onFinishInflate rejects any other child type, routes each item's check
 * callback to selectTab, and checks the first item. Checking an item unchecks the rest, scrolls a
 * parent HorizontalScrollView when the tab has no visible part, and moves the pager without
 * animation. Paging the other way checks the matching tab through the listener that setViewPager
 * adds.
 */
package com.tools.gifapp.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class ColorfulTabStrip extends LinearLayout {

    private ViewPager viewPager;

    public static class InvalidChildException extends RuntimeException {
        public InvalidChildException() {
            super("the view in ColorfulTabStrip must be sub class of ColorfulTabStripItem");
        }
    }

    public ColorfulTabStrip(Context context) {
        super(context);
        initHorizontal();
    }

    public ColorfulTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHorizontal();
    }

    private void initHorizontal() {
        setOrientation(HORIZONTAL);
    }

    /**
     * Receives the item whose check just turned on. Children are walked by index, so page numbers
     * follow child order.
     */
    private void selectTab(View target) {
        HorizontalScrollView parent = null;
        Rect globalRect = null;
        if (getParent() instanceof HorizontalScrollView) {
            parent = (HorizontalScrollView) getParent();
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The cast holds for inflated children because onFinishInflate has checked their type.
            ColorfulTabStripItem cur = (ColorfulTabStripItem) getChildAt(i);
            if (cur == target) {
                // setChecked(true) on an item that is already checked fires no callback, so this
                // does not recurse. Unchecking the other items fires their callbacks with false,
                // which onFinishInflate's listener ignores.
                cur.setChecked(true);
                if (parent != null) {
                    globalRect = new Rect();
                    // globalRect starts as the scroll view's hit rect, then getGlobalVisibleRect
                    // overwrites it with the tab's visible part.
                    parent.getHitRect(globalRect);
                    // A tab with no visible part is scrolled to its left offset in the strip.
                    if (!cur.getGlobalVisibleRect(globalRect)) {
                        parent.scrollTo(cur.getLeft(), 0);
                    }
                    Log.v("ColorfulTabStrip", globalRect.toShortString());
                }
                if (viewPager != null) {
                    // A page change fires onPageSelected, which checks this same tab again with no
                    // further effect.
                    viewPager.setCurrentItem(i, false);
                }
            } else {
                cur.setChecked(false);
            }
        }
    }

    public void setViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        // The override onPageSelected below checks the tab whose index equals its argument and unchecks the
        // others, scrolling as selectTab does. It makes no call back into the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                int count = getChildCount();
                HorizontalScrollView parent = null;
                Rect globalRect = null;
                if (getParent() instanceof HorizontalScrollView) {
                    parent = (HorizontalScrollView) getParent();
                }
                for (int n = 0; n < count; n++) {
                    ColorfulTabStripItem cur = (ColorfulTabStripItem) getChildAt(n);
                    if (n == position) {
                        cur.setChecked(true);
                        if (parent != null) {
                            globalRect = new Rect();
                            parent.getHitRect(globalRect);
                            if (!cur.getGlobalVisibleRect(globalRect)) {
                                parent.scrollTo(cur.getLeft(), 0);
                            }
                            Log.e("ColorfulTabStrip", globalRect.toShortString());
                        }
                    } else {
                        cur.setChecked(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Thrown during inflation, so a wrong child fails there and not at a later cast.
            if (!(getChildAt(i) instanceof ColorfulTabStripItem)) {
                throw new InvalidChildException();
            }
            ((ColorfulTabStripItem) getChildAt(i)).setOnCheckedChangeWidgetListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        selectTab(compoundButton);
                    }
                }
            });
        }

        if (count > 0) {
            ColorfulTabStripItem item = (ColorfulTabStripItem) getChildAt(0);
            // Checking the first item goes through its listener to selectTab, which also moves a
            // pager to page 0 if one is already set.
            item.setChecked(true);
        }
    }
}
