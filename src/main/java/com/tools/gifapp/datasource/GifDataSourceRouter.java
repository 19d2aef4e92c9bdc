/*
 * Passes each GifDataSource call to one of two singletons. Storage, favorites, downloads, saving
 * and deletes go to LocalGifDataSource, while id lookup, tags, search and trending go to
 * TenorDataSource. The router keeps only these two references and hands arguments and callbacks
 * through unchanged, so each callback runs on whatever thread the chosen source uses.
 */
package com.tools.gifapp.datasource;

import android.content.Context;

import com.tools.gifapp.datasource.local.LocalGifDataSource;
import com.tools.gifapp.datasource.remote.TenorDataSource;

import java.io.File;
import java.util.Collection;

import junit.framework.Assert;

public class GifDataSourceRouter implements GifDataSource {

    private LocalGifDataSource localSource;
    private TenorDataSource remoteSource;
    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built router to
     * another thread.
     */
    private static volatile GifDataSourceRouter instance;
    private GifDataSourceRouter(LocalGifDataSource localSource, TenorDataSource remoteSource) {
        // Uses JUnit's Assert, which throws AssertionFailedError if either source is null, so a
        // router can never hold a null delegate.
        Assert.assertNotNull(localSource);
        Assert.assertNotNull(remoteSource);
        this.localSource = localSource;
        this.remoteSource = remoteSource;
    }

    /**
     * Both sources come from their own getInstance methods rather than from the context argument,
     * and only the first successful call builds the router.
     */
    public static GifDataSourceRouter getInstance(Context context) {
        if (instance == null) {
            synchronized (GifDataSourceRouter.class) {
                // This second null check runs under the class lock, so two threads that both
                // passed the first check still create only one router.
                if (instance == null) {
                    instance = new GifDataSourceRouter(LocalGifDataSource.getInstance(), TenorDataSource.getInstance());
                }
            }
        }
        return instance;
    }

    @Override
    public void loadGifs(int type, GifDataSource.GifListCallback callback) {
        localSource.loadGifs(type, callback);
    }

    @Override
    public void downloadGif(GifImage gif, File output, DownloadCallback callback) {
        localSource.downloadGif(gif, output, callback);
    }

    @Override
    public void setFavorite(GifImage gif, boolean isFavorite, FavoriteCallback callback) {
        localSource.setFavorite(gif, isFavorite, callback);
    }

    @Override
    public void saveLocalGif(String path, BooleanCallback callback) {
        localSource.saveLocalGif(path, callback);
    }

    @Override
    public void fetchGifsByIds(String ids, GifListCallback callback) {
        remoteSource.fetchGifsByIds(ids, callback);
    }

    @Override
    public void fetchTags(String query, TagsCallback callback) {
        remoteSource.fetchTags(query, callback);
    }

    @Override
    public void searchGifsFiltered(String query, boolean renew, String nextPage, GifListCallback callback) {
        remoteSource.searchGifsFiltered(query, renew, nextPage, callback);
    }

    @Override
    public void deleteGifs(Collection<GifImage> gif, int type, DeleteCallback callback) {
        localSource.deleteGifs(gif, type, callback);
    }

    @Override
    public void fetchTrendingGifs(boolean renew, String nextPage, GifListCallback callback) {
        remoteSource.fetchTrendingGifs(renew, nextPage, callback);
    }
}
