/*
 * Response body wrapper that passes the content type and length through unchanged and counts bytes
 * as its source is read. source() wraps the underlying source in a forwarding source. Its read()
 * adds each chunk to a running total and calls the listener.
 */
package com.tools.gifapp.view.loader;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() throws IOException {
        // Wrapped once and cached, so repeated source() calls share one source and one running total.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A return of -1 marks end of stream and adds nothing; done is set only then.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                // contentLength() is queried again on every read, and the listener hears every
                // read, including the final -1 read with done set to true. For example, reads of
                // 8192 and then 1808 bytes followed by -1 report 8192, then 10000, then 10000 with
                // done set.
                progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };

    }
}
