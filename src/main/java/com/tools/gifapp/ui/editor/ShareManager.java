/*
 * Process-wide singleton that supplies the editor's data lists: sticker resource ids, text colors
 * paired with swatch drawables, and the apps that can receive a share. getShareTargets builds an
 * ACTION_SEND intent for an image file or a text, asks the package manager which activities accept
 * it, and refills the cached target list. launchShareTarget then starts the chosen entry with a
 * copy of that same intent. The two must be called in that order, and the index given to
 * launchShareTarget refers to the list most recently built. Each list is a field, and callers
 * receive that same instance.
 */
package com.tools.gifapp.ui.editor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.funny.gifmaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分享的管理类
 */
public class ShareManager {
    /**
     * Package names whose share targets are moved to the front of the target list.
     */
    private final static String[] SHARE_PACKAGES = {
            "com.tencent.mobileqq",
            "com.tencent.mm",
            "com.twitter.android",
            "com.facebook.katana",
            "com.instagram.android"
    };

    private final static int[] STICKER_ICONS = {
            R.drawable.icon_sticker48,
            R.drawable.icon_sticker47,
            R.drawable.icon_sticker46,
            R.drawable.icon_sticker45,
            R.drawable.icon_sticker43,
            R.drawable.icon_sticker42,
            R.drawable.icon_sticker41,
            R.drawable.icon_sticker40,
            R.drawable.icon_sticker39,
            R.drawable.icon_sticker38,
            R.drawable.icon_sticker37,
            R.drawable.icon_sticker36,
            R.drawable.icon_sticker35,
            R.drawable.icon_sticker34,
            R.drawable.icon_sticker33,
            R.drawable.icon_sticker32,
            R.drawable.icon_sticker31,
            R.drawable.icon_sticker30,
            R.drawable.icon_sticker29,
            R.drawable.icon_sticker28,
            R.drawable.icon_sticker27,
            R.drawable.icon_sticker26,
            R.drawable.icon_sticker25,
            R.drawable.icon_sticker24,
            R.drawable.icon_sticker23,
            R.drawable.icon_sticker22,
            R.drawable.icon_sticker21,
            R.drawable.icon_sticker20
    };

    /**
     * Swatch drawables paired by index with TEXT_COLORS. getTextColors reads this array at each
     * index of TEXT_COLORS, so it must be at least as long.
     */
    private final static int[] COLOR_DRAWABLES = {
            R.drawable.white,
            R.drawable.black,
            R.drawable.red,
            R.drawable.orange,
            R.drawable.yellow,
            R.drawable.green,
            R.drawable.light_blue,
            R.drawable.blue,
            R.drawable.purple
    };

    private final static int[] TEXT_COLORS = {
            R.color.text_color_1,
            R.color.text_color_2,
            R.color.text_color_3,
            R.color.text_color_4,
            R.color.text_color_5,
            R.color.text_color_6,
            R.color.text_color_7,
            R.color.text_color_8,
            R.color.text_color_9,
    };


    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static ShareManager instance;

    private Context context;

    private Intent shareIntent;

    private ArrayList<Integer> stickerIds = new ArrayList<>();

    private ArrayList<ShareAppInfo> shareTargets = new ArrayList<>();

    private ArrayList<TextColorItem> textColors = new ArrayList<>();

    private ShareManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // activity. This is also why launchShareTarget has to add FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
    }

    public static ShareManager getInstance(Context context) {
        // Only the context from the first call is used; later calls return the existing instance
        // and ignore their argument.
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * @describe 贴图的数据源
     */
    public List<Integer> getStickerIds() {
        // Filled on first use, in the array's order, and then returned as the same list on every
        // later call.
        if (stickerIds.isEmpty()) {
            for (int resourceId : STICKER_ICONS) {
                stickerIds.add(resourceId);
            }
        }
        return stickerIds;
    }

    /**
     * @describe 分享目标数据源
     */
    public List<ShareAppInfo> getShareTargets(ShareType shareType, String contentUrl) {
        // Alias for the field, so the returned list is the cached one and an adapter holding it
        // sees later refills.
        List<ShareAppInfo> shareTargets = this.shareTargets;

        // With no content, the previous targets and intent are returned unchanged; on a first call
        // that means an empty list.
        if (contentUrl == null) {
            return shareTargets;
        }
        shareIntent = new Intent(Intent.ACTION_SEND);

        switch (shareType) {
            case Image:
                Uri imageUri = Uri.fromFile(new File(contentUrl.replace("file://", "")));
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                break;

            case Text:
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, contentUrl);
                break;
        }

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = new ArrayList<>();

        resolveInfos.clear();
        resolveInfos.addAll(packageManager.queryIntentActivities(shareIntent, 0));

        // The list is refilled in place, so existing references to it stay valid.
        shareTargets.clear();

        for (ResolveInfo resolveInfo : resolveInfos) {
            ShareAppInfo shareAppInfo = new ShareAppInfo(
                    resolveInfo.loadLabel(packageManager),
                    resolveInfo.loadIcon(packageManager),
                    resolveInfo.activityInfo.packageName,
                    resolveInfo
            );
            // 常用应用排在列表前面
            if (Arrays.asList(SHARE_PACKAGES).contains(shareAppInfo.packageName)) {
                // Inserting at the front reverses the order among preferred apps. If A is found
                // before B, the list starts B, A, and all other apps follow in query order.
                shareTargets.add(0, shareAppInfo);
            } else {
                shareTargets.add(shareAppInfo);
            }
        }



        return shareTargets;
    }

    /**
     * @describe 启动分享目标应用
     */
    public void launchShareTarget(int index) {
        // The index is into the list built by the last getShareTargets call. An entry without a
        // ResolveInfo is ignored.
        ResolveInfo resolveInfo = shareTargets.get(index).resolveInfo;
        if (resolveInfo == null) {
            return;
        }

        ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);

        // Copies the prepared send intent, then pins it to the chosen activity, so no chooser is
        // shown.
        Intent intent = new Intent(shareIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(componentName);

        // A failure to start the activity is only logged and does not reach the caller.
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public List<TextColorItem> getTextColors() {
        // Built once. Item i pairs TEXT_COLORS[i] with COLOR_DRAWABLES[i], so the nine entries
        // keep the arrays' order.
        if (textColors.isEmpty()) {
            for (int i = 0; i < TEXT_COLORS.length; i++) {
                TextColorItem textColorItem = new TextColorItem();
                textColorItem.color = TEXT_COLORS[i];
                textColorItem.drawable = COLOR_DRAWABLES[i];
                textColors.add(textColorItem);
            }
        }
        return textColors;
    }
}
