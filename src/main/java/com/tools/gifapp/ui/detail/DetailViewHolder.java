/*
 * Builds the header card of the detail list for one gif: it sizes and loads the image, shows its
 * tags as search links and wires the favorite, edit, download and share buttons. All setup runs in
 * the constructor; bind only makes the card span the full width of the staggered grid. Two
 * background StatusTask runs read the stored favorite and download state and set the button icons
 * on the UI thread. Remote gifs go through a file at FileUtils.getGifPath, downloaded on demand,
 * while local gifs use their path directly and drop their record if the file is gone. Once
 * ProgressHandler sees the load finish, sharing copies Glide's cached file instead of downloading.
 */
package com.tools.gifapp.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.funny.gifmaker.R;
import com.tools.gifapp.GifApp;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.ItemDetailCurrentGifBinding;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.datasource.GifDataSource;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.datasource.local.LocalGifDataSource;
import com.tools.gifapp.ui.GifFrameSelectUI;
import com.tools.gifapp.ui.SearchUI;
import com.tools.gifapp.util.FileUtils;
import com.tools.gifapp.util.ImageLoader;
import com.tools.gifapp.util.ShareHelper;
import com.tools.gifapp.util.ThreadUtil;
import com.tools.gifapp.util.ToastUtil;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;
import com.tools.gifapp.view.loader.UrlStreamLoader;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * The item type is Object because bind ignores its argument; the gif comes in through the
 * constructor.
 */
public class DetailViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemDetailCurrentGifBinding, Object> {
    private GifImage gif;
    private List<String> tags;

    // Context
    private Context context;
    private LayoutInflater inflater;
    private Bitmap cacheBitmap;

    // Status
    private boolean favorited = false;
    private boolean downloaded = false;

    // Data source
    private GifDataSource dataSource;

    // Load status
    private com.bumptech.glide.DrawableTypeRequest glideRequest = null;
    /**
     * Folder of Glide's cached file, learned by the first CacheImageTask that fetches it; later
     * tasks look there first for the copy already made.
     */
    private File cacheDir = null;
    /**
     * Set by ProgressHandler when the streamed load reports all bytes; until then, share buttons
     * download the gif instead of using the cache.
     */
    private boolean cacheReady = false;//优化分享时机


    /**
     * initState must run first: the tags, inflater and dataSource it sets are read by initTags and
     * initActions.
     */
    public DetailViewHolder(Context context, View rootView, GifImage gif, Bitmap cacheBitmap) {
        super(rootView);

        // Save activity reference
        this.context = context;
        this.gif = gif;
        this.cacheBitmap = cacheBitmap;

        // First, init states
        initState();

        // 先显示图片
        initImage();

        // init all tags on views
        initTags();

        // Init actions
        initActions();
    }


    private void initState() {
        inflater = LayoutInflater.from(context);
        tags = gif.getTags();
        // A tag list whose first entry is empty, e.g. [""], is cleared, so the tag and related
        // sections are hidden.
        if (!tags.isEmpty() && tags.get(0).isEmpty())
            tags.clear();
        dataSource = DataSourceProvider.getDataSource();
    }

    private void initImage() {
        // 设置高度
        binding.gifDetailIm.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.gifDetailIm.getLayoutParams();
                layoutParams.width = binding.gifDetailIm.getWidth();
                float ratio = (float) gif.getHeight() / gif.getWidth();
                layoutParams.height = (int) (binding.gifDetailIm.getWidth() * ratio);

                binding.gifDetailIm.setLayoutParams(layoutParams);
                binding.gifDetailIm.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // A URL not starting with http is loaded as a local file. Only remote gifs store
        // glideRequest, which CacheImageTask later uses, and only they report progress to
        // ProgressHandler.
        if (!gif.getImageUrl().startsWith("http")) {
            // 本地
            ImageLoader.loadGifResized(binding.gifDetailIm,
                    gif);
        } else {
            // 加载图片
            glideRequest = ImageLoader.loadGifWithBitmap(binding.gifDetailIm,
                    gif, cacheBitmap, new UrlStreamLoader(new ProgressHandler()));
        }
    }


    /**
     * One inflated tag view is added per tag, and each click opens SearchUI with that tag. The
     * related analytics event is sent once per holder, and only when tags exist.
     */
    private void initTags() {
        if (tags.isEmpty()) {
            binding.gifDetailTag.setVisibility(View.GONE);
            binding.relatedTv.setVisibility(View.GONE);
        } else {
            binding.gifDetailTag.setVisibility(View.VISIBLE);
            binding.relatedTv.setVisibility(View.VISIBLE);

            // Analytics
            AnalyticsTracker.sendEvent("Operation", "Detail_related");

            for (final String tag : tags) {
                FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.detail_tag_textview, null);
                ((TextView) layout.getChildAt(0)).setText(tag);
                binding.gifDetailTag.addView(layout);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.sendEvent("Operation", "Detail_tag");
                        SearchUI.start(v.getContext(), tag);
                    }
                });
            }
        }
    }

    /**
     * Actions:
     * Favorite
     * Edit
     * Download
     * Share
     */
    private void initActions() {
        // Status is loaded before the listeners are set. favorited and downloaded stay false until
        // the two tasks report back.
        loadStatus();

        // Favorite
        binding.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the current state. The flag and icon change only when
                // the callback reports changed, and the onResult code is ignored.
                dataSource.setFavorite(gif, !favorited, new GifDataSource.FavoriteCallback() {
                    @Override
                    public void onResult(int result) {
                        // No use
                    }

                    @Override
                    public void onFavoriteChanged(boolean changed) {
                        if (changed) {
                            // Analytics
                            AnalyticsTracker.sendEvent("Operation", "Detail_favorite");

                            // favorited still holds the old value here, so false means the gif was
                            // just added.
                            if (!favorited) {
                                ToastUtil.showToast(R.string.favorited);
                                AnalyticsTracker.sendEvent("Result", "Detail_favorite_add");
                            } else {
                                ToastUtil.showToast(R.string.unfavorite);
                                AnalyticsTracker.sendEvent("Result", "Detail_favorite_move");
                            }
                            setFavorite(!favorited);
                        } else {
                            ToastUtil.showToast(R.string.operation_failed);
                        }
                    }
                });
            }
        });

        // Edit
        binding.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Check source file first
                if (!FileUtils.isHttpUrl(gif.getImageUrl())) {
                    if (FileUtils.fileExists(gif.getImageUrl())) {

                        // Start editor
                        openEditor(gif.getImageUrl());
                    } else {
                        // The file has been deleted, remove the local record
                        ToastUtil.showToast(R.string.file_deleted);
                        LocalGifDataSource.getInstance().removeLocalGif(gif);
                    }
                    return;
                }

                // Edit, download and share all use this path, so a file fetched by one action is
                // reused by the others.
                final File file = new File(FileUtils.getGifPath(gif));
                if (FileUtils.fileExists(file.getPath())) {
                    openEditor(file.getPath());
                } else {
                    // Download first
                    ToastUtil.showToastFor(R.string.edit_with_not_download, Toast.LENGTH_LONG);

                    // Download the gif
                    dataSource.downloadGif(gif, file, new GifDataSource.DownloadCallback() {
                        @Override
                        public void onResult(int result) {
                            // Any result code is shown as a download failure.
                            ToastUtil.showToast(R.string.download_failed);
                        }

                        @Override
                        public void onDownloaded(boolean success) {
                            if (success) {
                                openEditor(file.getAbsolutePath());
                            } else {
                                ToastUtil.showToast(R.string.download_failed);
                            }
                        }
                    });
                }
            }
        });

        // Download
        binding.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has downloaded
                if (downloaded) {
                    ToastUtil.showToast(R.string.has_downloaded);
                    return;
                }
                // Check source file first
                if (!FileUtils.isHttpUrl(gif.getImageUrl())) {
                    if (FileUtils.fileExists(gif.getImageUrl())) {
                        ToastUtil.showToast(R.string.file_exists);
                    } else {
                        // The file has been deleted, remove the local record
                        ToastUtil.showToast(R.string.file_deleted);
                        LocalGifDataSource.getInstance().removeLocalGif(gif);
                    }
                    return;
                }

                // Report analytics
                AnalyticsTracker.sendEvent("Operation", "Detail_download");

                final File file = new File(FileUtils.getGifPath(gif));

                // A file already on disk with the flag still false is marked downloaded without
                // fetching again.
                if (FileUtils.fileExists(file.getPath())) {
                    setDownloaded(true);
                    ToastUtil.showToast(R.string.has_downloaded);
                } else {
                    // Toast downloading
                    ToastUtil.showToastFor(R.string.downloading, Toast.LENGTH_LONG);

                    // Download the gif
                    dataSource.downloadGif(gif, file, new GifDataSource.DownloadCallback() {
                        @Override
                        public void onResult(int result) {
                            ToastUtil.showToast(R.string.download_failed);
                        }

                        @Override
                        public void onDownloaded(boolean success) {
                            if (success) {
                                setDownloaded(success);
                                ToastUtil.showToast(R.string.download_successfully);
                            } else {
                                // Please retry
                                ToastUtil.showToast(R.string.download_failed);
                            }
                        }
                    });
                }
            }
        });

        // Share more
        binding.shareMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report analytics
                AnalyticsTracker.sendEvent("Operation", "Detail_share");

                // The toast shows before any check, including the cases that end in a deleted-file
                // message.
                ToastUtil.showToastFor(R.string.sharing, Toast.LENGTH_LONG);

                if (!FileUtils.isHttpUrl(gif.getImageUrl())) {
                    if (FileUtils.fileExists(gif.getImageUrl())) {
                        ShareHelper.shareFile(context, "", new File(gif.getImageUrl()));
                    } else {
                        // The file has been deleted, remove the local record
                        ToastUtil.showToast(R.string.file_deleted);
                        LocalGifDataSource.getInstance().removeLocalGif(gif);
                    }
                    return;
                }
                // Check if the gif exists on local
                final File file = new File(FileUtils.getGifPath(gif));

                if (FileUtils.fileExists(file.getPath())) {
                    ShareHelper.shareFile(context, "", file);
                } else {
                    // After a full load, the gif is shared from Glide's cache through
                    // CacheImageTask, with no second download.
                    if (cacheReady) {
                        shareAfterCache("");
                        return;
                    }

                    // Download the gif
                    dataSource.downloadGif(gif, file, new GifDataSource.DownloadCallback() {
                        @Override
                        public void onResult(int result) {
                            ToastUtil.showToast(R.string.share_failed);
                        }

                        @Override
                        public void onDownloaded(boolean success) {
                            if (success) {
                                ShareHelper.shareFile(context, "", file);
                            } else {
                                ToastUtil.showToast(R.string.share_failed);
                            }
                        }
                    });
                }
            }
        });

        // Add a share button for each available share target
        for (int i = 0; i < ShareHelper.shareTargets.length; i++) {
            if (ShareHelper.hasResolvedActivity(GifApp.getInstance(), ShareHelper.shareTargets[i])) {
                ImageButton shareButton = (ImageButton) inflater.inflate(R.layout.detail_share_imagebutton, null);
                shareButton.setImageResource((i == 0 ? R.drawable.whatsapp :
                        (i == 1 ? R.drawable.facebook : R.drawable.messager)));
                binding.gifDetailMark.addView(shareButton, binding.gifDetailMark.getChildCount() - 1);
                // target and position are copied into finals for the listener; target equals
                // shareTargets[position].
                final String target = ShareHelper.shareTargets[i];
                final int position = i;
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showToastFor(R.string.sharing, Toast.LENGTH_LONG);

                        if (!FileUtils.isHttpUrl(gif.getImageUrl())) {
                            if (FileUtils.fileExists(gif.getImageUrl())) {
                                ShareHelper.shareFile(context, target, new File(gif.getImageUrl()));
                            } else {
                                // The file has been deleted, remove the local record
                                ToastUtil.showToast(R.string.file_deleted);
                                LocalGifDataSource.getInstance().removeLocalGif(gif);
                            }
                            return;
                        }

                        // Check if the gif exists on local
                        final File file = new File(FileUtils.getGifPath(gif));

                        if (FileUtils.fileExists(file.getPath())) {
                            ShareHelper.shareFile(context, ShareHelper.shareTargets[position], file);
                        } else {

                            if (cacheReady) {
                                shareAfterCache(ShareHelper.shareTargets[position]);
                                return;
                            }


                            // Download the gif
                            dataSource.downloadGif(gif, file, new GifDataSource.DownloadCallback() {
                                @Override
                                public void onResult(int result) {
                                    ToastUtil.showToast(R.string.share_failed);
                                }

                                @Override
                                public void onDownloaded(boolean success) {
                                    if (success) {
                                        ShareHelper.shareFile(context, target, file);
                                    } else {
                                        ToastUtil.showToast(R.string.share_failed);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }


    /**
     * THREAD   : UI thread
     * PURPOSE  : Loads the favorite and download status
     */
    private void loadStatus() {
        // Query the favorite and download status
        new StatusTask(true).executeOnExecutor(ThreadUtil.executor);
        // The two checks run as separate tasks on ThreadUtil.executor, so they may finish in
        // either order.
        new StatusTask(false).executeOnExecutor(ThreadUtil.executor);
    }


    private void shareAfterCache(String target) {
        // The task blocks a pool thread while Glide fetches, so it is run off the UI thread.
        new CacheImageTask(target).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void openEditor(String path) {
        // While an editor is open the edit button does nothing.
        if (!GifApp.getInstance().isEditorOpen()) {
            // The editor receives the source path in the file.path extra; analytics are sent only
            // when it is actually started.
            Intent intent = new Intent(context, GifFrameSelectUI.class);
            intent.putExtra("file.path", path);
            context.startActivity(intent);

            // Analytics
            AnalyticsTracker.sendEvent("Operation", "Detail_edit");
        }
    }

    /**
     * Every favorite change goes through here so the flag and icon stay in step.
     */
    private void setFavorite(boolean favorite) {
        favorited = favorite;
        binding.favoriteButton.setImageResource(favorited ? R.drawable.mark_favorite : R.drawable.mark_unfavorite);
    }

    /**
     * As with setFavorite, the flag and the download icon always change together.
     */
    private void setDownloaded(boolean download) {
        downloaded = download;
        binding.downloadButton.setImageResource(downloaded ? R.drawable.mark_download : R.drawable.mark_undownload);
    }

    /**
     * The item is ignored; full span makes the card cover both grid columns.
     */
    @Override
    public void bind(Object o) {
        // Span the layout
        if (binding.rootLayout.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lp =
                    (StaggeredGridLayoutManager.LayoutParams) binding.rootLayout.getLayoutParams();
            lp.setFullSpan(true);
            binding.rootLayout.setLayoutParams(lp);
        }
    }


    /**
     * Shares from Glide's cache. It reuses an earlier copy in cacheDir if one exists; otherwise it
     * fetches the cached file through glideRequest and copies it under the gif's file name.
     */
    private class CacheImageTask extends AsyncTask<Void, Void, String> {
        private com.bumptech.glide.request.FutureTarget<File> cacheFuture;
        private File cacheFile;
        private String shareTarget;
        private String fileName;

        public CacheImageTask(String target) {
            shareTarget = target;
            fileName = FileUtils.getGifFileName(gif);
        }

        private String fetchCachePath() {
            // Blocks this background thread until get() returns. An interruption or failure
            // returns null, which onPostExecute reports as a failed share.
            cacheFuture = glideRequest.downloadOnly(gif.getWidth(), gif.getHeight());

            // Enqueue a fetching
            try {
                return cacheFuture.get().getAbsolutePath();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * When an earlier copy exists, it is shared from this background thread and null is
         * returned. cacheFuture stays null, so onPostExecute does nothing.
         */
        @Override
        protected String doInBackground(Void... params) {
            // Get the gif from cache dir
            if (cacheDir != null) {
                cacheFile = new File(cacheDir, fileName);
                if (cacheFile.exists()) {
                    ShareHelper.shareFile(context, shareTarget, cacheFile);
                    return null;
                }
            }

            // If not fetch one
            String path = fetchCachePath();
            Log.d("CurrentGifVH", "getImageCachePath: " + path);
            return path;
        }

        @Override
        protected void onPostExecute(String path) {


            // The copy is made on the UI thread, and cacheDir is remembered so the next task can
            // find it.
            if (path != null) {
                File cacheRealFile = new File(path);
                // Copy the cached file under the gif's file name
                cacheDir = cacheRealFile.getParentFile();
                cacheFile = new File(cacheDir, fileName);

                if (FileUtils.copyFile(cacheRealFile, cacheFile, false)) {
                    // Share the file
                    ShareHelper.shareFile(context, shareTarget, cacheFile);
                } else {
                    ToastUtil.showToast(R.string.share_failed);
                }

                Log.d("CurrentGifVH", "newPath: " + cacheFile.getPath());
            } else if (cacheFuture != null) {
                ToastUtil.showToast(R.string.share_failed);
            }
            // The Glide target is cleared whether the copy succeeded or not.
            if (cacheFuture != null) {
                cacheFuture.clear();
            }
        }
    }


    /**
     * The flag picks one of the two stored states queried in the background; the result sets the
     * matching icon on the UI thread.
     */
    private class StatusTask extends AsyncTask<Void, Void, Boolean> {
        private boolean isFavorite;

        public StatusTask(boolean favorite) {
            isFavorite = favorite;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (isFavorite) {
                // Check if has favorited
                return LocalGifDataSource.getInstance().isGifStored(gif, 1000);
            } else {
                // Check if has downloaded
                return LocalGifDataSource.getInstance().isGifStored(gif, 1001);
            }
        }

        @Override
        protected void onPostExecute(Boolean stored) {
            if (isFavorite) {
                setFavorite(stored);
            } else {
                setDownloaded(stored);
            }
        }
    }


    /**
     * Bound to the main looper so handleMessage can update views. For message 1, arg1 is the
     * amount loaded and arg2 the total, and arg2 must be nonzero.
     */
    private class ProgressHandler extends Handler {
        public ProgressHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Integer percent, e.g. 300 of 1200 gives 30000 / 1200 = 25.
                    int percent = msg.arg1 * 100 / msg.arg2;
                    binding.gifLoadingBar.setProgress(percent);
                    // Equal values mark the end of loading, which enables sharing from the cache
                    // and hides the bar.
                    if (msg.arg1 == msg.arg2) {
                        // Loading finished
                        cacheReady = true;
                        binding.gifLoadingBar.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    }
}
