/*
 * Adds a tap-to-clear icon as the right compound drawable of an EditText. The view registers
 * itself as its own focus and text listener, and both callbacks show the icon only while the view
 * is focused and holds text. onTouchEvent clears the text when a finger lifts inside the icon's
 * horizontal span.
 */
package com.tools.gifapp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.funny.gifmaker.R;

/**
 *可清空的文本编辑框
 */

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearDrawable;
    /**
     * Last focus state, kept so onTextChanged can skip icon updates while the view is unfocused.
     */
    private boolean focused;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform EditText look when the view is inflated without
        // its own style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (focused) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] == null) {
                return super.onTouchEvent(event);
            }

            // The icon area runs from the start of the right compound padding to the inner edge of
            // the right padding. Example: width 500, total right padding 80 and right padding 16
            // mean x values between 420 and 484 clear the text.
            boolean isInnerWidth = event.getX() > (getWidth() - getTotalPaddingRight())
                    && (event.getX() < (getWidth() - getPaddingRight()));

            if (isInnerWidth) {
                // Clearing runs onTextChanged, which hides the icon while the view is focused.
                this.setText("");
            }
        }

        return super.onTouchEvent(event);
    }

    private void initClearIcon() {
        // A right drawable set in XML becomes the clear icon. Otherwise the cancel drawable is
        // used.
        clearDrawable = getCompoundDrawables()[2];

        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.cancel);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the intrinsic size
        // is set here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // Replaces any focus listener set earlier. A listener set later by other code would
        // replace this one, and the icon would stop following focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The left, top and bottom drawables are read back so that only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
}
