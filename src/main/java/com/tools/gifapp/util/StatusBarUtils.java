package com.tools.gifapp.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Colours the window's status bar on API 21 and up; older systems keep their own.
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
