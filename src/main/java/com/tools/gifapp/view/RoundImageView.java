/*
 * Gradient GIF view that rounds its corners with a mask: after the normal drawing, a
 * rounded-rectangle shape is drawn with a DST_IN paint, which keeps only the pixels under the
 * shape. The shape is built on the first global layout and resized on each later one. An optional
 * ratio replaces the measured height.
 */
package com.tools.gifapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.funny.gifmaker.R;

import java.util.Arrays;

public class RoundImageView extends GradientImageView {
    private float cornerRadius = 0f;
    private Paint maskPaint;
    private Shape shape;
    /**
     * Used in onMeasure as height divided by width.
     */
    private float ratio = 0 ; //宽高比

    public RoundImageView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public RoundImageView(Context context, AttributeSet attributes) {
        super(context, attributes);
        applyAttributes(attributes);
    }

    public RoundImageView(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        applyAttributes(attributes);
    }

    private void applyAttributes(AttributeSet attributes) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Gives the view its own hardware layer on API 11 and above, so the DST_IN mask works
            // on this view's pixels.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        if (attributes != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributes, R.styleable.ShapedImageView);
            // Reads index 0 of the ShapedImageView styleable, defaulting to 24 px; with no
            // attributes the radius stays 0, which gives square corners.
            cornerRadius = typedArray.getDimension(0, 24);
            typedArray.recycle();
        }

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(Color.BLACK);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                if (shape == null) {
                    float[] radius = new float[8];
                    // RoundRectShape takes an x and a y radius for each of the four corners, so
                    // all eight values get the same radius.
                    Arrays.fill(radius, cornerRadius);
                    shape = new RoundRectShape(radius, null, null);
                }

                shape.resize(getWidth(), getHeight());
            }
        });
    }

    @Override protected void onDraw(Canvas canvas) {
        int saveCount = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        // Before the first layout there is no shape, so the view is drawn without the mask.
        if (shape != null) {
            shape.draw(canvas, maskPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of 0 keeps the normal measurement.
        if (ratio != 0) {
            int width = getMeasuredWidth();
            // For example, a ratio of 0.75 with a measured width of 400 gives a height of 300.
            setMeasuredDimension(width, (int) (ratio * width));
        }
    }

    /**
     * 设置宽高比
     * @param ratio
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
