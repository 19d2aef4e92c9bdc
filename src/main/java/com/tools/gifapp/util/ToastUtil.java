/*
 * Reuses one Toast for every message, so a new message replaces the text of the one on screen.
 * init must run before any show call, or they throw IllegalStateException.
 */
package com.tools.gifapp.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ToastUtil
{
    private static Toast toast;

    public static void showToast(int resId)
    {
        showToastFor(resId, Toast.LENGTH_SHORT);
    }

    public static void showToastFor(int strId, int duration)
    {
        if (toast == null) {
            Log.e("widget.ToastUtil", "ToastUtil has not been init.");
            throw new IllegalStateException("ToastUtil has not been init.");
        }

        toast.setText(strId);
        toast.setDuration(duration);
        toast.show();
    }

    public static void init(Context context)
    {
        // Keeps the given context inside the shared Toast for as long as the class lives.
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public static void showText(String text)
    {
        if (toast == null) {
            Log.e("widget.ToastUtil", "ToastUtil has not been init.");
            throw new IllegalStateException("ToastUtil has not been init.");
        }

        toast.setText(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
