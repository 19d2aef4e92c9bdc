/*
 * Holds what a share row needs: the app's display label and icon for the list, its package name
 * for moving preferred apps to the front, and the ResolveInfo used to start the chosen activity.
 */
package com.tools.gifapp.ui.editor;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * @describe 分享应用的实体类
 */
public class ShareAppInfo implements Serializable {
    public CharSequence label;

    public Drawable icon;

    public String packageName;

    public ResolveInfo resolveInfo;

    public ShareAppInfo(CharSequence label, Drawable icon, String packageName, ResolveInfo resolveInfo) {
        this.label = label;
        this.icon = icon;
        this.packageName = packageName;
        this.resolveInfo = resolveInfo;
    }
}
