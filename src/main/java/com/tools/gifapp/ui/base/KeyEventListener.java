/*
 * Callback through which KeyEventHelper offers a key event to a fragment; returning true consumes
 * it.
 */
package com.tools.gifapp.ui.base;

import android.view.KeyEvent;

public interface KeyEventListener {
    boolean onKeyEvent(KeyEvent event);
}
