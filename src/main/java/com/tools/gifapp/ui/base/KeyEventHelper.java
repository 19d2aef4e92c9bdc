/*
 * Forwards a key event to fragments in reverse list order and stops at the first visible one
 * implementing KeyEventListener that returns true. The result tells the caller whether the event
 * was consumed.
 */
package com.tools.gifapp.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import java.util.List;

public class KeyEventHelper {

    public static boolean dispatchKeyEvent(FragmentActivity activity, KeyEvent event) {
        return dispatchKeyEvent(activity.getSupportFragmentManager(), event);
    }

    public static boolean dispatchKeyEvent(FragmentManager fm, KeyEvent event) {
        List<Fragment> fragmentList = fm.getFragments();
        // A null fragment list counts as having no consumer.
        if (fragmentList != null) {
            for (int i = fragmentList.size() - 1; i >= 0; i--) {
                Fragment f = fragmentList.get(i);
                if (dispatchKeyEvent(f, event)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean dispatchKeyEvent(Fragment fragment, KeyEvent event) {
        // onKeyEvent is called only after the null, visibility and type checks pass.
        return fragment != null && fragment.getUserVisibleHint() && fragment.isVisible() && fragment instanceof KeyEventListener &&
                ((KeyEventListener) fragment).onKeyEvent(event);
    }

}
