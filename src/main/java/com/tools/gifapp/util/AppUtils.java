/*
 * Static helpers for the app. They convert dp to pixels and read the channel name once from
 * manifest metadata, caching it. They map a share target's class name to a social app label and a
 * label to its recent-icon drawable, hide the soft keyboard, and give the screen width. They also
 * turn the network or SIM country code into a display name.
 */
package com.tools.gifapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.funny.gifmaker.R;
import com.tools.gifapp.GifApp;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AppUtils
{
    /**
     * Empty means not read yet; a failed lookup leaves it empty, so the next call tries again.
     */
    private static String channelName = "";
    private static Set<String> socialAppNames = new HashSet<>();

    static {
        socialAppNames.add("Facebook");
        socialAppNames.add("Instagram");
        socialAppNames.add("Line");
        socialAppNames.add("musical.ly");
        socialAppNames.add("Snapchat");
        socialAppNames.add("Twitter");
        socialAppNames.add("VivaVideo");
        socialAppNames.add("WhatsApp");
        socialAppNames.add("WeChat");
        socialAppNames.add("Messenger");
    }

    public static int dp2px(Context context, float dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }

    public static String getAppPackageName()
    {
        return GifApp.getInstance().getPackageName();
    }

    public static String getAppChannel(Context context)
    {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing "app_channel" entry throws here and is caught below, leaving the channel
            // empty.
            channelName = appInfo.metaData.getString("app_channel").toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channelName;
    }

    /**
     * Matches case-insensitive substrings in a fixed order, and the first hit wins. So
     * "com.facebook.messenger.intents.ShareIntentHandler" gives "Messenger", because that check
     * comes before "facebook". Any name containing "line" gives "Line". Names with no match give
     * "default", and no branch returns "Twitter".
     */
    public static String resolveSocialApp(String shareClassName)
    {
        String lowCaseClassName = shareClassName.toLowerCase();
        if (lowCaseClassName.contains("line")) {
            return "Line";
        }

        if (lowCaseClassName.contains("wechat") ||
                lowCaseClassName.contains("weixin") ||
                (lowCaseClassName.contains("tencent") && lowCaseClassName.contains("/video")) ||
                (lowCaseClassName.contains("tencent") && lowCaseClassName.contains("favorite"))) {
            return "WeChat";
        }

        if (lowCaseClassName.contains("whatsapp")) {
            return "WhatsApp";
        }

        if (lowCaseClassName.contains("messenger")) {
            return "Messenger";
        }

        if (lowCaseClassName.contains("snapchat")) {
            return "Snapchat";
        }

        if (lowCaseClassName.contains("facebook")) {
            return "Facebook";
        }

        if (lowCaseClassName.contains("instagram")) {
            return "Instagram";
        }

        if (lowCaseClassName.contains("vivacamera") || lowCaseClassName.contains("xiaoying")) {
            return "VivaVideo";
        }

        if (lowCaseClassName.contains("musically")) {
            return "musical.ly";
        }

        return "default";
    }

    public static void hideKeyboard(Activity activity)
    {
        // Does nothing without an activity, a focused view or a window token.
        if (activity == null) {
            return;
        }

        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getScreenWidth()
    {
        Resources resources = GifApp.getInstance().getResources();
        return resources.getDisplayMetrics().widthPixels;
    }

    /**
     * Returns 0 for any label without an icon, including "default".
     */
    public static int getRecentIconRes(String socialApp)
    {
        int iconRes = 0;
        switch (socialApp) {
            case "Facebook":
                iconRes = R.drawable.recent_icon_fb;
                break;
            case "Messenger":
                iconRes = R.drawable.recent_icon_messenger;
                break;
            case "Instagram":
                iconRes = R.drawable.recent_icon_ins;
                break;
            case "Line":
                iconRes = R.drawable.recent_icon_line;
                break;
            case "musical.ly":
                iconRes = R.drawable.recent_icon_musical;
                break;
            case "Snapchat":
                iconRes = R.drawable.recent_icon_snapchat;
                break;
            case "Twitter":
                iconRes = R.drawable.recent_icon_tw;
                break;
            case "VivaVideo":
                iconRes = R.drawable.recent_icon_vivavideo;
                break;
            case "WhatsApp":
                iconRes = R.drawable.recent_icon_whatsapp;
                break;
            case "WeChat":
                iconRes = R.drawable.recent_icon_wx;
                break;
        }

        return iconRes;
    }

    /**
     * Prefers the network country and falls back to the SIM country. It returns null when both are
     * null, and otherwise a name in the default locale, e.g. "us" becomes "United States" under
     * English.
     */
    public static String getCountryDisplayName(Context context) {
        String countryIso = getNetworkCountryIso2(context);
        if (TextUtils.isEmpty(countryIso)) {
            countryIso = getSimCountryIso(context);
        }

        return countryIso == null ? null : new Locale("", countryIso.toUpperCase()).getDisplayCountry();
    }

    public static String getNetworkCountryIso2(Context context) {
        String networkCountryIso2 = null;
        try {
            TelephonyManager telephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            networkCountryIso2 = telephonyMgr.getNetworkCountryIso();
        } catch (Exception e) {
            Log.e("Utils", "get network country error " + e.getMessage());
        }
        // Null when the telephony lookup throws.
        return networkCountryIso2;
    }

    public static boolean isGifPath(String path)
    {
        // Case-sensitive and needs the dot, unlike the lowercase "gif" suffix checks in
        // GifFrameSelectUI.
        return path != null && path.endsWith(".gif");
    }

    public static String getSimCountryIso(Context context) {
        String lowerCaseSimCountryIso = null;
        try {
            TelephonyManager telMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telMgr != null) {
                String simCountryIso = telMgr.getSimCountryIso();
                // Lowercased and trimmed; null if there is no telephony service or the lookup
                // throws.
                lowerCaseSimCountryIso = simCountryIso.toLowerCase().trim();
            }
        } catch (Exception e) {
            Log.e("Utils", "get sim country error " + e.getMessage());
        }
        return lowerCaseSimCountryIso;
    }
}
