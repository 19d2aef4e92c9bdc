/*
 * Contract for loading, downloading, favoriting, saving, deleting and searching GIFs, where every
 * result comes back through a callback rather than a return value. Each callback interface extends
 * IntCallback, so an implementation can report either its typed result or a plain integer. List
 * results come with a nextKey string beside the list, and the two paged calls take a nextPage
 * string plus a renew flag.
 */
package com.tools.gifapp.datasource;

import java.io.File;
import java.util.Collection;
import java.util.List;

public interface GifDataSource {
    /**
     * The local implementation maps type 1000 to favorites, 1001 and 1003 to local items, and any
     * other value to the maker table.
     */
    void loadGifs(int type, GifDataSource.GifListCallback callback);

    void downloadGif(GifImage image, File file, DownloadCallback callback);

    void setFavorite(GifImage image, boolean favorite, FavoriteCallback callback);

    void saveLocalGif(String filepath, BooleanCallback callback);

    void fetchGifsByIds(String ids, GifListCallback callback);

    void fetchTags(String query, TagsCallback callback);

    void searchGifsFiltered(String query, boolean renew, String nextPage, GifListCallback callback);

    void deleteGifs(Collection<GifImage> gifs, int type, DeleteCallback callback);

    void fetchTrendingGifs(boolean renew, String nextPage, GifListCallback callback);

    interface DeleteCallback extends IntCallback {
        void onDeleted(boolean result);
    }

    interface BooleanCallback extends IntCallback {
        void onComplete(boolean result);
    }

    interface FavoriteCallback extends IntCallback {
        void onFavoriteChanged(boolean result);
    }

    interface TagsCallback extends IntCallback {
        void onTagsLoaded(List<String> tags);
    }

    interface GifListCallback extends IntCallback {
        void onGifsLoaded(List<GifImage> result, String nextKey);
    }

    interface DownloadCallback extends IntCallback {
        void onDownloaded(boolean result);
    }
}
