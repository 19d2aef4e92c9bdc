/*
 * Static entry point that returns the shared router as the app's GIF data source.
 */
package com.tools.gifapp.datasource;

import com.tools.gifapp.GifApp;

public class DataSourceProvider {
    public static GifDataSource getDataSource() {
        return GifDataSourceRouter.getInstance(GifApp.getInstance());
    }
}
