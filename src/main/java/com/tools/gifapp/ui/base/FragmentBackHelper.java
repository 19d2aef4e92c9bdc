/*
 * Offers a back press to fragments from the last in the list to the first: the first one that is
 * visible and implements BackInterceptable and returns true consumes it. Otherwise the manager's
 * back stack is popped if it has entries. Only the direct fragments of the given manager are
 * asked, not their children.
 */
package com.tools.gifapp.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class FragmentBackHelper {

    public static boolean handleBackPressed(Fragment fragment) {
        // Detached fragments report false without touching the child manager.
        return fragment.isAdded() && handleBackPressed(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPressed(FragmentActivity activity) {
        return handleBackPressed(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null) {
            return false;
        }

        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (canHandleBack(fragments.get(i))) {
                return true;
            }
        }

        int popStackCount = fm.getBackStackEntryCount();
        if (popStackCount > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    public static boolean canHandleBack(Fragment fragment) {
        // Because of short-circuit order, interceptBackPress runs only on fragments that are
        // visible and hinted as visible to the user.
        return fragment != null && fragment.getUserVisibleHint() && fragment.isVisible() && fragment instanceof BackInterceptable &&
                ((BackInterceptable) fragment).interceptBackPress();
    }
}
