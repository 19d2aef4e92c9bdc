/*
 * Fetches GIF lists and tag suggestions from a remote JSON API through one Retrofit service and
 * turns the replies into GifImage lists. Each fetch enqueues a call wrapped in CallbackWrapper,
 * which maps network failures and error replies to numeric codes. Successful list replies go
 * through deliverGifs, which converts them on ThreadUtil.executor and hands the list and the
 * next-page token back on the main thread. A single instance is created when the class loads.
 */
package com.tools.gifapp.datasource.remote;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.tools.gifapp.datasource.GifDataSource;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.util.ThreadUtil;

import java.io.File;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TenorDataSource implements GifDataSource {
    /**
     * Created eagerly when the class loads, so the Retrofit setup in the constructor runs once and
     * every caller shares one service.
     */
    private static final TenorDataSource INSTANCE = new TenorDataSource();
    private TenorService service;

    private TenorDataSource() {
        // validateEagerly checks every TenorService method's annotations here, so a malformed
        // endpoint fails during construction rather than on its first call; Gson turns JSON bodies
        // into Response and SuggestResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(TenorService.BASE_URL)
                .validateEagerly(true)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(TenorService.class);
    }

    public static TenorDataSource getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadGifs(int categoryId, GifListCallback callback) {

    }

    @Override
    public void downloadGif(GifImage gif, File destFile, DownloadCallback callback) {

    }

    @Override
    public void setFavorite(GifImage gif, boolean favorite, FavoriteCallback callback) {

    }

    @Override
    public void saveLocalGif(String id, BooleanCallback callback) {

    }

    @Override
    public void fetchGifsByIds(String ids, final GifListCallback callback) {
        // The ids are sent unchanged as the ids parameter.
        service.getIds(ids).enqueue(new CallbackWrapper<Response>() {
            @Override
            void onError(int code) {
                callback.onResult(code);
            }

            @Override
            void onSuccess(retrofit2.Response<Response> response) {
                deliverGifs(callback, response.body());
            }
        });
    }

    @Override
    public void fetchTags(String query, final TagsCallback callback) {
        // Suggestions skip deliverGifs: the results list goes straight to the callback from
        // Retrofit's callback, with no background conversion.
        service.getSuggest(query).enqueue(new CallbackWrapper<TenorService.SuggestResponse>() {
            @Override
            void onError(int code) {
                callback.onResult(code);
            }

            @Override
            void onSuccess(retrofit2.Response<TenorService.SuggestResponse> response) {
                callback.onTagsLoaded(response.body().results);
            }
        });
    }

    @Override
    public void searchGifsFiltered(String query, boolean renew, String nextPage, final GifListCallback callback) {
        Call<Response> call;
        // A renewed or empty-query search asks for the first page without pos; otherwise nextPage
        // goes out as pos. For example, renew=false, query "cat" and nextPage "20" send
        // tag=cat&pos=20.
        if (renew || TextUtils.isEmpty(query)) {
            call = service.search(query);
        } else {
            call = service.search(query, nextPage);
        }
        call.enqueue(new CallbackWrapper<Response>() {
            @Override
            void onError(int code) {
                callback.onResult(code);
            }

            @Override
            void onSuccess(retrofit2.Response<Response> response) {
                deliverGifs(callback, response.body());
            }
        });
    }

    @Override
    public void deleteGifs(Collection<GifImage> ids, int categoryId, DeleteCallback callback) {

    }

    @Override
    public void fetchTrendingGifs(boolean renew, String nextPage, final GifListCallback callback) {
        // nextPage is sent as pos, and Retrofit drops a null query value, so a null nextPage asks
        // for the first page.
        service.getTrending(nextPage).enqueue(new CallbackWrapper<Response>() {
            @Override
            void onError(int code) {
                callback.onResult(code);
            }

            @Override
            void onSuccess(retrofit2.Response<Response> response) {
                deliverGifs(callback, response.body());
            }
        });
    }

    /**
     * Builds one TenorGif per distinct result id, in reply order. A null reply or result list
     * gives an empty list, and results with null or empty media are dropped.
     */
    private static List<GifImage> toGifImages(Response response) {
        List<GifImage> res = new ArrayList<>();
        // Holds the ids already seen, so a repeated id in the same reply is skipped and only its
        // first occurrence is kept.
        Set<String> cache = new HashSet<>();
        if (response != null && response.results != null) {
            for (Response.Result bean : response.results) {
                if (cache.contains(bean.id)) {
                    continue;
                } else {
                    cache.add(bean.id);
                }
                // A non-null tags list from the reply is extended in place with the words parsed
                // from the URL below.
                List<String> tags = bean.tags;
                if (tags == null) {
                    tags = new ArrayList<>();
                }

                //从itemurl中最后一个"/"与"-gif-"之间的部分解析额外的Tag
                try {
                    String itemurl = bean.itemurl;
                    if (itemurl != null) {
                        // For an itemurl ending in "/happy-dance-gif-123", start is the slash and
                        // end is "-gif-", so happy and dance are appended. The check start + 1 <
                        // end rejects an empty segment and a "-gif-" that comes before the last
                        // slash.
                        int start = itemurl.lastIndexOf("/");
                        int end = itemurl.lastIndexOf("-gif-");
                        if (start != -1 && end != -1 && start + 1 < end) {
                            String tagsString = itemurl.substring(start + 1, end);
                            String[] tagWords = tagsString.split("-");
                            if (tagWords != null) {
                                for (String tag : tagWords) {
                                    tags.add(tag);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Tag parsing is best-effort: an exception is logged and the result is still
                    // built from its other fields.
                    Log.e("TenorDataSource", "get tags from response error" + e.getMessage());
                }

                if (bean.media != null && !bean.media.isEmpty()) {
                    Response.MediaComp mediaComp = bean.media.get(0);
                    // Only the first media entry is read. Missing dimensions, or an array whose
                    // length is not 2, become {0, 0}, so width and height read as 0 instead of
                    // failing on the index.
                    if (mediaComp.gif.dims == null || mediaComp.gif.dims.length != 2) {
                        mediaComp.gif.dims = new int[2];
                    }
                    int gifWidth = mediaComp.gif.dims[0];
                    int gifHeight = mediaComp.gif.dims[1];

                    if (mediaComp.tinygif.dims == null || mediaComp.tinygif.dims.length != 2) {
                        mediaComp.tinygif.dims = new int[2];
                    }
                    int tinyWidth = mediaComp.tinygif.dims[0];
                    int tinyHeight = mediaComp.tinygif.dims[1];

                    String title = bean.title;
                    String id = bean.id;
                    String tinyUrl = mediaComp.tinygif.url;
                    String gifUrl = mediaComp.gif.url;
                    res.add(new TenorGif(id, tags, gifWidth, gifHeight,
                            tinyWidth, tinyHeight, tinyUrl, gifUrl, title));
                }

            }
        }
        return res;
    }

    /**
     * Runs the conversion on ThreadUtil.executor, and onPostExecute delivers on the main thread.
     * The Object array carries the list at index 0 and the next token at index 1, which the casts
     * in onPostExecute rely on.
     */
    private static void deliverGifs(final GifListCallback callback, final Response response) {
        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {
                Object[] results = new Object[2];
                results[0] = toGifImages(response);
                results[1] = response.next;
                return results;
            }

            @Override
            protected void onPostExecute(Object[] results) {
                callback.onGifsLoaded((List<GifImage>) results[0], (String) results[1]);
            }
        }.executeOnExecutor(ThreadUtil.executor);
    }

    /**
     * Adapts Retrofit's callback to onSuccess and onError; T is bounded by BaseResponse so the
     * body's error field can be checked.
     */
    private static abstract class CallbackWrapper<T extends BaseResponse> implements Callback<T> {

        abstract void onError(int code);

        abstract void onSuccess(retrofit2.Response<T> response);

        /**
         * Covers calls that got no HTTP reply. For example, a failed host lookup reports 100 and a
         * refused connection reports 500. The message is logged after the callback has run.
         */
        @Override
        public void onFailure(Call<T> call, Throwable t) {
            //网络不可达或超时返回100, 其余返回500
            if (t instanceof UnknownHostException || t instanceof SocketTimeoutException) {
                onError(100);
            } else {
                onError(500);
            }
            Log.e("CallBackWrapper", String.valueOf(t.getMessage()));
        }

        @Override
        public void onResponse(Call<T> call, retrofit2.Response<T> response) {
            T body = response.body();
            // Retrofit leaves body null for a non-2xx status, so an HTTP error and a reply
            // carrying an error field both map to 500; only a body whose error is null reaches
            // onSuccess.
            if (body != null && body.error == null) {
                onSuccess(response);
            } else {
                onError(500);
            }
        }
    }
}
