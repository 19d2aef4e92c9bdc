/*
 * Connects a GifView to a GifDataSource for paged lists, id lookups, searches, trending and batch
 * delete. Each public method sets the loading state and forwards the request with an anonymous
 * callback. That callback turns loading off before passing either the error or the result to the
 * view. The view and the data source are fixed at construction and shared by all requests.
 */
package com.tools.gifapp.maker;

import com.tools.gifapp.datasource.GifDataSource;
import com.tools.gifapp.datasource.GifImage;

import java.util.Collection;
import java.util.List;

import junit.framework.Assert;

/**
 * Each request returns early when the view is not ready, and each callback checks again before
 * touching the view, since results can arrive after it is gone. Error codes go to showError
 * unchanged.
 */
public class GifListPresenter implements Contracts.GifListContract {

    private Contracts.GifView view;
    private GifDataSource dataSource;

    /**
     * Both arguments are asserted non-null, so a missing dependency fails here instead of at the
     * first request.
     */
    public GifListPresenter(Contracts.GifView view, GifDataSource dataSource) {
        Assert.assertNotNull(view);
        Assert.assertNotNull(dataSource);

        this.view = view;
        this.dataSource = dataSource;
    }

    /**
     * page goes to loadGifs as its category id, and results are always shown with renew false.
     */
    public void loadPage(int page) {
        if (!view.isReady()) {
            return;
        }

        view.showLoading(true);

        dataSource.loadGifs(page, new GifDataSource.GifListCallback() {
            @Override
            public void onResult(int error) {
                if (!view.isReady()) {
                    return;
                }

                // Both outcomes turn loading off before showing anything, so a failed page does
                // not leave the indicator running.
                view.showLoading(false);
                view.showError(error);
            }

            @Override
            public void onGifsLoaded(List<GifImage> gifs, String nextPageIdentifier) {
                if (!view.isReady()) {
                    return;
                }

                view.showLoading(false);
                view.showGifs(gifs, false, nextPageIdentifier);
            }
        });
    }

    /**
     * ids is passed on to the data source's fetchGifsByIds.
     */
    public void loadByIds(String ids) {
        if (!view.isReady()) {
            return;
        }

        view.showLoading(true);
        dataSource.fetchGifsByIds(ids, new GifDataSource.GifListCallback() {
            @Override
            public void onResult(int error) {
                if (!view.isReady()) {
                    return;
                }

                view.showLoading(false);
                view.showError(error);
            }

            @Override
            public void onGifsLoaded(List<GifImage> gifs, String nextPageIdentifier) {
                if (!view.isReady()) {
                    return;
                }

                view.showLoading(false);
                view.showGifs(gifs, false, nextPageIdentifier);
            }
        });
    }

    @Override
    public void searchGifs(String query, final boolean renew, String nextPage) {
        if (!view.isReady()) {
            return;
        }
        // Only a fresh search turns showLoading on; paging calls showLoading(false) up front.
        view.showLoading(renew);
        // renew goes both to the data source, where it selects a first-page search, and back to
        // showGifs with the results, so the view gets the same flag the request used.
        dataSource.searchGifsFiltered(query, renew, nextPage, new GifDataSource.GifListCallback() {
            @Override
            public void onResult(int error) {
                if (!view.isReady()) {
                    return;
                }

                view.showLoading(false);
                view.showError(error);
            }

            @Override
            public void onGifsLoaded(List<GifImage> gifs, String nextPageIdentifier) {
                if (!view.isReady()) {
                    return;
                }

                view.showLoading(false);
                view.showGifs(gifs, renew, nextPageIdentifier);
            }
        });
    }

    /**
     * Forwards to the data source's deleteGifs; completion passes its success flag to onBatchDone.
     */
    public void deleteGifs(Collection<GifImage> gifs, int type) {
        if (!view.isReady()) {
            return;
        }

        view.showLoading(true);
        // type is passed as the category id for deleteGifs. An error is reported through showError
        // and completion through onBatchDone, and either one ends loading.
        dataSource.deleteGifs(gifs, type, new GifDataSource.DeleteCallback() {
            @Override
            public void onResult(int error) {
                if (!view.isReady()) {
                    return;
                }

                view.showLoading(false);
                view.showError(error);
            }

            @Override
            public void onDeleted(boolean success) {
                if (!view.isReady()) {
                    return;
                }

                view.showLoading(false);
                view.onBatchDone(success);
            }
        });
    }

    @Override
    public void loadTrending(final boolean renew, String nextPage) {
        if (!view.isReady()) {
            return;
        }
        // As in searchGifs, only renew turns showLoading on at the start.
        view.showLoading(renew);
        // For example, loadTrending(false, "20") turns loading off, asks for the page at token
        // "20", and shows the results with renew false alongside the new token.
        dataSource.fetchTrendingGifs(renew, nextPage, new GifDataSource.GifListCallback() {
            @Override
            public void onResult(int error) {
                if (!view.isReady()) {
                    return;
                }
                view.showLoading(false);
                view.showError(error);
            }

            @Override
            public void onGifsLoaded(List<GifImage> gifs, String nextPageIdentifier) {
                if (!view.isReady()) {
                    return;
                }
                view.showLoading(false);
                view.showGifs(gifs, renew, nextPageIdentifier);
            }
        });
    }
}
