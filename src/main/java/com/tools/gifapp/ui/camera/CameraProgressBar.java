/*
 * Draws a round record button as three layers on each onDraw: an outer ring stroke, a filled inner
 * disc and a progress arc that starts at twelve o'clock. Colors, widths and max come from the
 * RingProgressBar styleable attributes, with defaults when an attribute is absent. All geometry
 * comes from center = width / 2, so the drawing assumes a square view. setProgress may be called
 * from any thread: it is synchronized with the progress getters and redraws through
 * postInvalidate. The plain color and width setters do not invalidate, so their changes appear on
 * the next draw.
 */
package com.tools.gifapp.ui.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.funny.gifmaker.R;

public class CameraProgressBar extends View {
    /**
     * 圆环外圈颜色
     */
    private int ringOuterColor;

    /**
     * 圆环外圈宽度
     */
    private float ringOuterWidth;

    /**
     * 圆环颜色
     */
    private int ringColor;

    /**
     * 圆环进度的颜色
     */
    private int ringProgressColor;

    /**
     * 圆环的宽度
     */
    private float ringWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * 100 dp converted to pixels in the constructor; used for either dimension measured with
     * AT_MOST.
     */
    private int defaultSize = 0;
    /**
     * One Paint is shared by the three draw methods, and each one resets the color, style and
     * width it needs before drawing.
     */
    private Paint paint = new Paint();
    private int center;

    public CameraProgressBar(Context context) {
        this(context, null);
    }

    public CameraProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Computed after super so that getContext is available to dpToPx.
        defaultSize = dpToPx(100);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar);
        // 获取自定义属性和默认值
        ringOuterColor = mTypedArray.getColor(R.styleable.RingProgressBar_ringOuterColor, Color.WHITE);
        ringColor = mTypedArray
                .getColor(R.styleable.RingProgressBar_ringColor, Color.WHITE);
        ringProgressColor = mTypedArray.getColor(R.styleable.RingProgressBar_ringProgressColor,
                Color.RED);
        // getDimension returns pixels, so the defaults 6 and 15 are raw pixel values that are not
        // scaled by density.
        ringOuterWidth = mTypedArray.getDimension(R.styleable.RingProgressBar_ringOuterWidth, 6f);
        ringWidth = mTypedArray.getDimension(R.styleable.RingProgressBar_ringWidth, 15);
        // Max defaults to 100 when the attribute is absent.
        max = mTypedArray.getInteger(R.styleable.RingProgressBar_max, 100);
        // 及时回收
        mTypedArray.recycle();
    }


    // 圆外边圈
    private void drawRingOuter(Canvas canvas) {
        paint.setColor(ringOuterColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(ringOuterWidth);
        paint.setAntiAlias(true);
        // The radius is inset by half the stroke width so the stroke stays inside the view.
        canvas.drawCircle(center, center, (int) (center - ringOuterWidth / 2), paint);
    }

    /**
     * The disc fills the circle inset by one full ringWidth; with center 100 and ringWidth 15 its
     * radius is 85.
     */
    private void drawRingInner(Canvas canvas) {
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(ringWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(center, center, (int) (center - ringWidth), paint);
    }

    private void drawRingProgress(Canvas canvas) {
        // The arc's stroke is one pixel wider than ringWidth.
        paint.setStrokeWidth(ringWidth + 1);
        paint.setColor(ringProgressColor);

        // The oval spans the whole square inset by half the ring width, so the stroke of the arc
        // stays inside the view.
        RectF oval = new RectF(ringWidth / 2, ringWidth / 2, center * 2 - ringWidth / 2, center * 2 - ringWidth / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The sweep uses integer math, with the multiply done before the divide: progress 25 of
        // max 100 gives 90 degrees, and progress 1 gives 3 degrees.
        canvas.drawArc(oval, -90, progress * 360 / max, false, paint);
    }

    /**
     * dp转px
     */
    public int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }


    /**
     * Synchronized to pair with setMax and setProgress, which may run on another thread.
     */
    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public int getRingColor() {
        return ringColor;
    }

    public float getRingOuterWidth() {
        return ringOuterWidth;
    }

    public int getRingProgressColor() {
        return ringProgressColor;
    }

    public float getRingWidth() {
        return ringWidth;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /**
         * 画最大的圆圈
         */
        center = getWidth() / 2;
        drawRingOuter(canvas);
        drawRingInner(canvas);
        drawRingProgress(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = defaultSize;
        } else {
            measuredWidth = widthSize;
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = defaultSize;
        } else {
            measuredHeight = heightSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        measuredWidth = w;
        measuredHeight = h;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // Zero or negative max is rejected because the arc sweep divides by max.
        if (max <= 0) {
            throw new IllegalArgumentException("The max progress of 0");
        }
        this.max = max;
    }

    /**
     * @param progress 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        // Negative progress throws, and values above max are clamped. Progress 0 turns the outer
        // ring white and progress 1 makes it transparent. Any other value leaves the outer color
        // as it is, so the white ring shows only before the first tick.
        if (progress < 0) {
            throw new IllegalArgumentException("The progress of 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress == 0) {
            setRingOuterColor(Color.WHITE);
        }
        if (progress == 1) {
            setRingOuterColor(Color.TRANSPARENT);
        }

        if (progress <= max) {
            this.progress = progress;
            // postInvalidate schedules the redraw on the UI thread, so callers off that thread are
            // allowed.
            postInvalidate();
        }
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
    }

    public void setRingOuterColor(int ringOuterColor) {
        this.ringOuterColor = ringOuterColor;
    }

    public void setRingOuterWidth(float ringOuterWidth) {
        this.ringOuterWidth = ringOuterWidth;
    }

    public void setRingProgressColor(int ringProgressColor) {
        this.ringProgressColor = ringProgressColor;
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
    }
}
