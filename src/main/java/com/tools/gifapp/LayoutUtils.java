package com.tools.gifapp;

import com.funny.gifmaker.R;
import com.tools.gifapp.util.AppUtils;

public class LayoutUtils {
    private static int cachedItemWidth;

    public static int computeColumnCount(float columnWidth, int spacing) {
        // Takes half the screen width (halved in int arithmetic), subtracts 1.5 spacings, divides
        // by the column width and rounds up.
        return (int) Math.ceil(((AppUtils.getScreenWidth() / 2) - (spacing * 1.5d)) / columnWidth);
    }

    public static int getColorForIndex(int i) {
        // Colors repeat every eight indices. A negative index gives a negative remainder and falls
        // to color 8.
        switch (i % 8) {
            case 0:
                return R.color.active_item_color_1;
            case 1:
                return R.color.active_item_color_2;
            case 2:
                return R.color.active_item_color_3;
            case 3:
                return R.color.active_item_color_4;
            case 4:
                return R.color.active_item_color_5;
            case 5:
                return R.color.active_item_color_6;
            case 6:
                return R.color.active_item_color_7;
            default:
                return R.color.active_item_color_8;
        }
    }

    public static int getItemWidth() {
        // Zero means not yet computed. GifApp.getInstance() must be non-null on the first call,
        // and later screen changes are not picked up.
        if (cachedItemWidth == 0) {
            // Half of the screen width left after 40dp of margins
            cachedItemWidth = (AppUtils.getScreenWidth() - AppUtils.dp2px(GifApp.getInstance(), 40.0f)) / 2;
        }
        return cachedItemWidth;
    }
}
