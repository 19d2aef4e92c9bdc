package com.tools.gifapp.view.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Stickers and texts placed over the GIF preview. A finger drags the item it lands on, a tap on a
 * text hands that text to the listener, and createBitmap draws every item on a transparent
 * bitmap that the encoder lays over the frames.
 */
public class StickerView extends View {

    /**
     * A sticker has a drawable, a text has text and color. Bounds are in view pixels.
     */
    private static class Item {
        Drawable drawable;
        String text;
        int color;
        RectF bounds = new RectF();
    }

    public interface OnTextClickListener {
        void onTextClick(String text);
    }

    private List<Item> items = new ArrayList<>();

    private Paint textPaint;

    /**
     * The text that updateText and setTextColor change: the last one added or tapped.
     */
    private Item currentText;

    private Item dragged;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private int touchSlop;

    /**
     * Where the preview draws its frames, set from the preview's draw thread. Empty until the
     * first frame, then the whole view is used.
     */
    private volatile Rect frameRect = new Rect();

    private OnTextClickListener textClickListener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28,
                getResources().getDisplayMetrics()));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.textClickListener = listener;
    }

    public void setFrameRect(Rect rect) {
        if (!rect.equals(frameRect)) {
            frameRect = new Rect(rect);
        }
    }

    public void addSticker(Drawable drawable) {
        Item item = new Item();
        item.drawable = drawable;
        place(item, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public void addText(String text, int color) {
        Item item = new Item();
        item.text = text;
        item.color = color;
        place(item, textPaint.measureText(text), textPaint.getFontSpacing());
        currentText = item;
    }

    public void updateText(String text) {
        if (currentText != null) {
            currentText.text = text;
            currentText.bounds.right = currentText.bounds.left + textPaint.measureText(text);
            invalidate();
        }
    }

    public void setTextColor(int color) {
        if (currentText != null) {
            currentText.color = color;
            invalidate();
        }
    }

    /**
     * Removes every sticker and text.
     */
    public void clear() {
        items.clear();
        currentText = null;
        dragged = null;
        invalidate();
    }

    /**
     * Draws the items inside the frame area on a transparent bitmap of that size.
     */
    public Bitmap createBitmap() {
        Rect area = frameRect.isEmpty() ? new Rect(0, 0, getWidth(), getHeight()) : frameRect;
        Bitmap bitmap = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-area.left, -area.top);
        drawItems(canvas);
        return bitmap;
    }

    // New items start in the middle of the view.
    private void place(Item item, float width, float height) {
        item.bounds.set(0, 0, width, height);
        item.bounds.offset((getWidth() - width) / 2, (getHeight() - height) / 2);
        items.add(item);
        invalidate();
    }

    private void drawItems(Canvas canvas) {
        for (Item item : items) {
            if (item.drawable != null) {
                Rect bounds = new Rect();
                item.bounds.round(bounds);
                item.drawable.setBounds(bounds);
                item.drawable.draw(canvas);
            } else {
                textPaint.setColor(item.color);
                canvas.drawText(item.text, item.bounds.left, item.bounds.bottom - textPaint.descent(),
                        textPaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawItems(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The last item is drawn on top, so it is found first.
                dragged = null;
                for (int i = items.size() - 1; i >= 0 && dragged == null; i--) {
                    if (items.get(i).bounds.contains(x, y)) {
                        dragged = items.get(i);
                    }
                }
                downX = lastX = x;
                downY = lastY = y;
                // Touches that miss every item go on to the views below.
                return dragged != null;

            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.bounds.offset(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
                // A touch that stayed within the slop is a tap.
                boolean tap = Math.abs(x - downX) < touchSlop && Math.abs(y - downY) < touchSlop;
                if (dragged != null && dragged.text != null && tap) {
                    currentText = dragged;
                    if (textClickListener != null) {
                        textClickListener.onTextClick(dragged.text);
                    }
                }
                dragged = null;
                return true;

            default:
                return true;
        }
    }
}
