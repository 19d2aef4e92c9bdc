package com.tools.gifapp.maker;

/**
 * The view that GifMakePresenter reports an encode to.
 */
public interface MakerContract {

    interface MakeView {
        boolean isReady();

        void setProgressVisible(boolean visible);

        void setProgress(int progress);

        void showResult(String path);
    }
}
