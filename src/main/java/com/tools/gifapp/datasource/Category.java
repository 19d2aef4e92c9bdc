/*
 * Holds four final values set once in the constructor: a tag string, a url string and two boolean
 * flags; no code here reads or changes them afterwards.
 */
package com.tools.gifapp.datasource;

// 分类
public class Category {
    public final String tag;
    public final String url;
    public final boolean isLocation;
    public final boolean isNativeAd;

    public Category(String tag, String url, boolean isLocation, boolean isNativeAd) {
        this.tag = tag;
        this.url = url;
        this.isLocation = isLocation;
        this.isNativeAd = isNativeAd;
    }
}
