package com.tools.gifapp.view.loader;

import com.b.a.q;
import com.b.a.w;

import java.io.IOException;

/**
 * Wraps each response body in a ProgressResponseBody, so reading that body reports progress to
 * listener.
 */
public class ProgressInterceptor implements q {

    private ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public w a(q.a_2 chain) throws IOException {
        w originalResponse = chain.a(chain.a());
        return originalResponse.h()
                .a(new ProgressResponseBody(originalResponse.g(), listener))
                .a();
    }
}
