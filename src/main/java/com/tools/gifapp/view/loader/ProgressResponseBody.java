package com.tools.gifapp.view.loader;

import b.h;
import b.l;
import b.s;

import com.b.a.x;

import java.io.IOException;

public class ProgressResponseBody extends x {

    private final x responseBody;
    private final ProgressListener progressListener;
    private b.e bufferedSource;

    public ProgressResponseBody(x responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public long a() throws IOException {
        return responseBody.a();
    }

    @Override
    public b.e c() throws IOException {
        // Wrapped once and cached, so repeated c() calls share one source and one running total.
        if (bufferedSource == null) {
            bufferedSource = l.a(wrapSource(responseBody.c()));
        }
        return bufferedSource;
    }

    private s wrapSource(s source) {
        return new h(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(b.c sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A return of -1 marks end of stream and adds nothing. For example, reads of 8192,
                // 8192 and 1000 followed by -1 report 8192, 16384, 17384 and 17384, with done set
                // only on the last.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                progressListener.onProgress(totalBytesRead, responseBody.a(), bytesRead == -1);
                return bytesRead;
            }
        };

    }
}
