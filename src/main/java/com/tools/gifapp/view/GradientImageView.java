/*
 * GIF image view that paints a left-to-right linear gradient over its whole area after the image
 * is drawn, with the two colors given as resource ids.
 */
package com.tools.gifapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifImageView;

public class GradientImageView extends GifImageView {
    private Paint mPaint;

    private int startColor;
    private int endColor;

    public GradientImageView(Context context) {
        this(context, null);
    }

    public GradientImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs, defStyleAttr);

    }

    private void initPaint(Context context, AttributeSet attrs, int defStyleAttr) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setGradientColors(int startColor, int endColor) {
        // The arguments are color resource ids, resolved to color values here, and the new colors
        // are used from the next onDraw on. Until this is called, both fields are 0.
        this.startColor = getResources().getColor(startColor);
        this.endColor = getResources().getColor(endColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);



        mPaint.setStrokeWidth(getHeight());
        // The gradient runs along the horizontal center line, and CLAMP holds the end colors past
        // its ends. It is rebuilt on each draw, so it follows the current width and height.
        LinearGradient linearGradient = new LinearGradient(0, getHeight() / 2, getWidth(), getHeight() / 2, startColor, endColor, Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }
}
