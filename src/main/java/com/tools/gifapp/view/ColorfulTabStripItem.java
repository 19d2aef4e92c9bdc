/*
 * Checkable tab label that draws its text and a 2dp bar along its bottom edge, in the checked or
 * unchecked color from its styleable attributes. Clicks call toggle, which only turns the check
 * on, so unchecking comes from setChecked calls by the owner. Each check change redraws the view
 * and forwards to the listener set by setOnCheckedChangeWidgetListener.
 */
package com.tools.gifapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import com.funny.gifmaker.R;
import com.tools.gifapp.util.AppUtils;

public class ColorfulTabStripItem extends CompoundButton {

    private int indicatorHeight = 0;

    private Rect indicatorRect;

    private int uncheckedColor;
    private int checkedColor;
    private Paint indicatorPaint;

    private OnCheckedChangeListener checkedChangeListener;

    public ColorfulTabStripItem(Context context) {
        this(context, null);
    }

    public ColorfulTabStripItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorfulTabStripItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorfulTabStripItem);
        // Index 0 is read as the checked color and index 1 as the unchecked color. A missing value
        // falls back to black.
        checkedColor = typedArray.getColor(0, Color.BLACK);
        uncheckedColor = typedArray.getColor(1, Color.BLACK);

        typedArray.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorHeight = AppUtils.dp2px(getContext(), 2.0F);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Rebuilt on every layout pass and null before the first one.
                indicatorRect = new Rect(0, getHeight() - indicatorHeight, getWidth(), getHeight());
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });

        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Colors are picked in onDraw, so a check change only needs a redraw.
                invalidate();
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(compoundButton, isChecked);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isChecked()) {
            setTextColor(checkedColor);
            indicatorPaint.setColor(checkedColor);
        } else {
            setTextColor(uncheckedColor);
            indicatorPaint.setColor(uncheckedColor);
        }

        super.onDraw(canvas);

        if (!isChecked()) {
            // An unchecked tab still draws the bar, in a transparent color.
            indicatorPaint.setColor(Color.TRANSPARENT);
        }
        canvas.drawRect(indicatorRect, indicatorPaint);
    }

    /**
     * Kept apart from setOnCheckedChangeListener, which this view already uses for its own redraw.
     * It is package-private, so only classes in this package can set it.
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public void toggle() {
        // A checked tab ignores toggle, so tapping the selected tab keeps it selected.
        if (!isChecked()) {
            super.toggle();
        }
    }
}
