/*
 * Glide data fetcher that downloads a URL with OkHttp, hands the response body stream to Glide and
 * posts download progress to an optional Handler. loadData() runs fetchStream(), which builds a
 * new client with a ProgressInterceptor, so each read of the body reports the bytes read so far.
 * cleanup() then closes the stream and cancels the call. cancel() only sets a flag, and
 * fetchStream() checks it once the response has arrived.
 */
package com.tools.gifapp.view.loader;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    private InputStream stream;
    private String url;
    private Handler handler;
    private Call call;
    private boolean cancelled;

    public OkHttpStreamFetcher(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    private ProgressListener createProgressListener() {
        return new ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long totalBytes, boolean isDone) {
                // Progress is posted only while isDone is false, so the final read at end of
                // stream posts nothing. The message carries what = 1, bytes read in arg1 and the
                // content length in arg2, which OkHttp gives as -1 when unknown; both values are
                // narrowed to int.
                if (handler != null && !isDone) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = (int) bytesRead;
                    msg.arg2 = (int) totalBytes;
                    handler.sendMessage(msg);
                }

            }
        };
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return fetchStream(priority);
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
                stream = null;
            } catch (IOException e) {
                stream = null;
            }
        }
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public String getId() {
        // Returns the URL as the fetcher id, so Glide treats fetches of the same URL as the same
        // data when caching.
        return url;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }


    public InputStream fetchStream(Priority priority) throws Exception {
        InputStream stream = null;
        Request request = new Request.Builder()
                .url(url)
                .build();
        OkHttpClient client = new OkHttpClient();
        // Added through interceptors(), so the body it wraps is the one read through byteStream()
        // below.
        client.interceptors().add(new ProgressInterceptor(createProgressListener()));
        try {
            call = client.newCall(request);
            Response response = call.execute();
            // When cancelled, the body is closed and null is returned.
            if (cancelled) {
                response.body().close();
                return stream;
            }
            // When isSuccessful() is false the body is closed and this throws. Like any IOException
            // here, it is printed and passed on to the loader.
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }
            // Also stored in the field so that cleanup() can close it.
            stream = this.stream = response.body().byteStream();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return stream;
    }
}
