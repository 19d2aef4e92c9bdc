package com.tools.gifapp.view.loader;

import android.os.Handler;
import android.os.Message;

import com.b.a.e;
import com.b.a.s;
import com.b.a.u;
import com.b.a.w;
import com.bumptech.glide.i_2;

import java.io.IOException;
import java.io.InputStream;

public class OkHttpStreamFetcher implements com.bumptech.glide.load.a.c {

    private InputStream stream;
    private String url;
    private Handler handler;
    private e call;
    private boolean cancelled;

    public OkHttpStreamFetcher(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    private ProgressListener createProgressListener() {
        return new ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long totalBytes, boolean isDone) {
                // Progress is sent as what=1, with bytes read in arg1 and the total in arg2, both
                // cast to int. The final call with isDone true sends nothing.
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
    public Object a(i_2 priority) throws Exception {
        return fetchStream(priority);
    }

    @Override
    public void a() {
        // A close error is ignored, and the reference is cleared either way.
        if (stream != null) {
            try {
                stream.close();
                stream = null;
            } catch (IOException e) {
                stream = null;
            }
        }
        if (call != null) {
            call.b();
        }
    }

    @Override
    public String b() {
        return url;
    }

    @Override
    public void c() {
        // This only sets a flag. A running request is not aborted, but its result is dropped once
        // it returns.
        cancelled = true;
    }


    public InputStream fetchStream(i_2 priority) throws Exception {
        InputStream stream = null;
        u request = new u.a_2()
                .a(url)
                .a();
        s client = new s();
        client.u().add(new ProgressInterceptor(createProgressListener()));
        try {
            call = client.a(request);
            w response = call.a();
            // When cancelled, null is returned.
            if (cancelled) {
                return stream;
            }
            // When d() is false this throws. Like any IOException here, it is printed, and null is
            // returned instead.
            if (!response.d()) throw new IOException("Unexpected code " + response);
            // Also stored in the field so that a() can close it.
            stream = this.stream = response.g().b();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stream;
    }
}
