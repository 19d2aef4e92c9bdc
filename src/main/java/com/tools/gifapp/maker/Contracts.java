/*
 * Groups the presenter contracts and the view interfaces they drive. Each view extends
 * SettingsListener, which supplies the isReady, showLoading and showError calls the presenters
 * make.
 */
package com.tools.gifapp.maker;

import android.graphics.Bitmap;

import com.tools.gifapp.SettingsListener;
import com.tools.gifapp.datasource.Category;
import com.tools.gifapp.datasource.GifImage;

import java.util.List;

public interface Contracts {

    interface GifCreatorContract {
        //创建源图像序列
        void createGif(boolean needResources, String filePath, float startRatio, float endRatio, int frameSize, int frameCount);
    }


    interface Encoder {
        //合成最终的GIF
        void encode(String path, Bitmap bitmap, float startPercent, float endPercent, int speed, int orderMode);
    }

    interface SuggestionContract {
        //加载搜索栏文案建议
        void loadSuggestions(String query);
    }

    interface CategoryContract {
        //按key加载分类
        void loadCategories(String query);

        //加载默认分类
        void loadDefaultCategories();

        //加载备用分类
        void loadFallbackCategories();
    }

    interface GifListContract {
        //搜索GIF
        void searchGifs(String query, boolean renew, String nextPage);

        //加载Trending
        void loadTrending(boolean renew, String nextPage);
    }


    interface CategoryView extends SettingsListener {
        void showCategories(List<Category> categories);

        void showFallbackCategories(List<Category> categories);

        /**
         * CategoryPresenter passes append false with the full default list and true when it adds
         * the single country category.
         */
        void showCategoriesWithFlag(List<Category> categories, boolean append);
    }

    interface TagView extends SettingsListener {
        void showTags(List<String> tags);
    }

    interface FrameView extends SettingsListener {
        //显示所有的帧图像
        void showFrames(List<String> files);
    }

    /**
     * GifListPresenter calls showGifs with the request's renew flag (false from loadPage and
     * loadByIds) and the data source's next-page token, and calls onBatchDone with the delete
     * result.
     */
    interface GifView extends SettingsListener {
        //显示GIF列表
        void showGifs(List<GifImage> gifs, boolean renew, String nextPage);

        //批量操作完成
        void onBatchDone(boolean success);
    }

    interface SearchView extends SettingsListener {
        //跳转到某个Tag搜索
        void showSearchTag(String tag);
    }

}
