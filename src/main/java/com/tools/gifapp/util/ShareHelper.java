package com.tools.gifapp.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ShareHelper
{
    /**
     * Both entries are class names that shareFile maps to a package.
     */
    public static final String[] shareTargets = {
            "com.whatsapp.ContactPicker",
            "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"
    };

    /**
     * Filled on the first hasResolvedActivity call and queried again only while empty, so later
     * installs are not seen.
     */
    private static final List<ResolveInfo> resolvedActivities = new ArrayList<>();

    /**
     * Find the activities that accept shared images.
     */
    private static List<ResolveInfo> queryShareActivities(Context context)
    {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/*");

        return pm.queryIntentActivities(intent, 0);
    }

    private static void shareViaChooser(Context context, File file)
    {
        // A null context or file does nothing. The chooser starts only if some activity can take
        // it, and the new-task flag lets a non-activity context start it.
        if (context == null || file == null) {
            return;
        }

        Uri imageUri = Uri.fromFile(file);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setType("image/*");

        Intent chooser = Intent.createChooser(share, null);
        if (chooser.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(chooser);
        }
    }

    /**
     * Share a file with the activity of the given class name
     */
    public static void shareFile(Context context, String className, File file)
    {
        // An empty or unknown class name falls back to the plain chooser. The three known names
        // get their package, and the targeted intent is still shown through a chooser titled
        // "Share gif: ".
        Log.d("ShareHelper", "share file: " + file.getPath());
        if (className.isEmpty()) {
            shareViaChooser(context, file);
            return;
        }

        String pkgName;
        switch (className) {
            case "com.whatsapp.ContactPicker":
                pkgName = "com.whatsapp";
                break;
            case "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias":
                pkgName = "com.facebook.katana";
                break;
            case "com.facebook.messenger.intents.ShareIntentHandler":
                pkgName = "com.facebook.orca";
                break;
            default:
                shareViaChooser(context, file);
                return;
        }

        try {
            Uri imageUri = Uri.fromFile(file);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setComponent(new ComponentName(pkgName, className));
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            share.setType("image/*");
            if (share.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(Intent.createChooser(share, "Share gif: "));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasResolvedActivity(Context context, String activity)
    {
        if (resolvedActivities.isEmpty()) {
            resolvedActivities.addAll(queryShareActivities(context));
        }

        for (ResolveInfo resolveInfo : resolvedActivities) {
            // Matches the fully qualified activity class name exactly.
            if (activity.equals(resolveInfo.activityInfo.name)) {
                return true;
            }
        }

        return false;
    }
}
