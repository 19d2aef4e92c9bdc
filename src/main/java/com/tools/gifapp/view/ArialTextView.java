/*
 * Gives every instance of this TextView the font read from the asset fonts/arial_black.otf. Each
 * constructor calls applyTypeface after super, and applyTypeface gets the font through
 * loadTypeface.
 */
package com.tools.gifapp.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Arial黑体文字视图
 */

public class ArialTextView extends TextView {
    /**
     * Shared by all instances and filled on first use, so later views reuse that Typeface without
     * reading the asset again. Nothing in this class resets it.
     */
    private static Typeface typeface = null;

    public ArialTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public ArialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public ArialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    private static Typeface loadTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/arial_black.otf");
        }
        return typeface;
    }

    private void applyTypeface() {
        setTypeface(loadTypeface(getContext()));
    }
}
