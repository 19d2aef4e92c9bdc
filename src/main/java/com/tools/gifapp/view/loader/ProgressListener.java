/*
 * Callback for body-read progress; done becomes true at end of stream.
 */
package com.tools.gifapp.view.loader;

public interface ProgressListener {

    void onProgress(long bytesRead, long contentLength, boolean done);
}
