/*
 * Base callback with one integer result, extended by every GifDataSource callback interface.
 */
package com.tools.gifapp.datasource;

// 带返回值的回调
public interface IntCallback {
    public void onResult(int result);
}
