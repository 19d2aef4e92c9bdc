/*
 * Binds GIF items to tiles whose height follows each GIF's preview aspect ratio, and routes taps
 * to the detail screen or the frame editor. setData fills sizeCache with one height per GIF id,
 * scaled to the item width read in the constructor. bind applies that height and loads the GIF
 * into a GifImageViewTarget that onCreated makes once per holder. A tap checks whether the URL is
 * local or http and whether the file still exists. It removes missing local files, downloads
 * remote ones before editing, and sends analytics when a source tag is set.
 */
package com.tools.gifapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.funny.gifmaker.R;
import com.tools.gifapp.GifApp;
import com.tools.gifapp.LayoutUtils;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.ItemListGifImageBinding;
import com.tools.gifapp.datasource.DataSourceProvider;
import com.tools.gifapp.datasource.GifDataSource;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.datasource.local.LocalGifDataSource;
import com.tools.gifapp.ui.detail.DetailUI;
import com.tools.gifapp.util.FileUtils;
import com.tools.gifapp.util.ImageLoader;
import com.tools.gifapp.util.ToastUtil;
import com.tools.gifapp.view.GifImageViewTarget;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;

import java.io.File;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Adapter for GIF tiles. When mode equals modes[0] a tap opens DetailUI. Any other mode
 * opens the frame editor.
 */
public class GifImageAdapter extends BaseRecyclerAdapter<GifImageAdapter.GifImageViewHolder, GifImage> {
    /**
     * Starts at 0, equal to the default modes[0], so taps open DetailUI until setMode picks
     * another value.
     */
    private int mode = 0;

    /**
     * modes[0] is what mode is compared against to pick the detail path.
     */
    public int[] modes = new int[]{0, 1};
    /**
     * While empty, detail taps send no analytics event. FavoriteFragment passes a tag through the
     * second constructor.
     */
    private String sourceTag = "";

    /**
     * Maps a GIF id to the pixel height of its tile. It is rebuilt on each setData, so it holds
     * entries only for the current list.
     */
    private Map<String, Integer> sizeCache = new ArrayMap<>();
    /**
     * Tile width from LayoutUtils.getItemWidth, used as the scale for every cached height.
     */
    private int maxWidth;

    public GifImageAdapter(Context context) {
        super(context);
        maxWidth = LayoutUtils.getItemWidth();
    }

    public GifImageAdapter(Context context, String sourceTag) {
        super(context);
        this.sourceTag = sourceTag;
        maxWidth = LayoutUtils.getItemWidth();
    }

    private void openEditor(String gifPath) {
        // While an editor is open another never opens and no event is sent.
        if (!GifApp.getInstance().isEditorOpen()) {
            Intent intent = new Intent(context, GifFrameSelectUI.class);
            intent.putExtra("file.path", gifPath);
            context.startActivity(intent);
            AnalyticsTracker.sendEvent("Operation", "Maker_resource_item");
        }
    }

    @Override
    public GifImageViewHolder newViewHolder(View itemView, int viewType) {
        return new GifImageViewHolder(itemView);
    }

    @Override
    public void setData(List<GifImage> images) {
        super.setData(images);
        // Height is previewHeight / previewWidth × maxWidth, truncated. A preview 200 wide and 100
        // tall with maxWidth 300 gives 0.5 × 300 = 150. A zero width makes the float division give
        // Infinity, which casts to Integer.MAX_VALUE, or NaN when the height is also zero, which
        // casts to 0. For duplicate ids the last value is kept.
        sizeCache.clear();
        for (GifImage image : images) {
            sizeCache.put(image.getGifId(), (int) ((image.getPreviewHeight() / (float) image.getPreviewWidth()) * maxWidth));
        }
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_list_gif_image, parent, false);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public class GifImageViewHolder extends BaseRecyclerAdapter.BaseViewHolder<ItemListGifImageBinding, GifImage> {

        private GifImageViewTarget gifView;

        public GifImageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(GifImage gifImage) {
            // With no cached height the layout params are left untouched, so a recycled view keeps
            // the height from its previous item.
            if (sizeCache.containsKey(gifImage.getGifId())) {
                binding.image.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sizeCache.get(gifImage.getGifId())));
            }
            ImageLoader.loadGifIntoTarget(gifView,gifImage);
        }

        @Override
        public void onCreated() {
            binding.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final GifImage gifImage = getItem();
                    // Anything that is not an http URL is treated as a local file path.
                    if (!FileUtils.isHttpUrl(gifImage.getImageUrl())) {
                        // A local file that is gone from disk is dropped from this adapter's list
                        // and from LocalGifDataSource, and the list is redrawn. The tap then opens
                        // nothing.
                        if (!FileUtils.fileExists(gifImage.getImageUrl())) {
                            ToastUtil.showToast(R.string.file_deleted);
                            data.remove(gifImage);
                            GifImageAdapter.this.notifyDataSetChanged();
                            LocalGifDataSource.getInstance().removeLocalGif(gifImage);
                        } else {
                            if (mode == modes[0]) {
                                DetailUI.start(v.getContext(), gifImage, null);
                                if (!sourceTag.isEmpty()) {
                                    AnalyticsTracker.sendEvent("Operation", sourceTag);
                                }
                            } else {
                                openEditor(gifImage.getImageUrl());
                            }
                        }
                    } else {
                        if (mode == modes[0]) {
                            // For remote GIFs the frame currently on screen is handed to DetailUI.
                            // If the drawable is null or not a GifDrawable, the exception is
                            // swallowed and null is passed instead.
                            Bitmap bmp = null;
                            try {
                                bmp = ((GifDrawable) binding.image.getDrawable()).getCurrentFrame();
                            } catch (Exception e) {
                            }
                            DetailUI.start(v.getContext(), gifImage, bmp);
                            if (!sourceTag.isEmpty()) {
                                AnalyticsTracker.sendEvent("Operation", sourceTag);
                            }
                        } else {
                            // Editing needs a local copy at the path FileUtils.getGifPath gives.
                            // If no copy exists, the GIF is downloaded there and the editor opens
                            // only when onDownloaded reports success.
                            File localFile = new File(FileUtils.getGifPath(gifImage));
                            if (FileUtils.fileExists(localFile.getPath())) {
                                openEditor(localFile.getPath());
                            } else {
                                ToastUtil.showToastFor(R.string.edit_with_not_download, Toast.LENGTH_LONG);
                                DataSourceProvider.getDataSource().downloadGif(gifImage, localFile, new GifDataSource.DownloadCallback() {
                                    @Override
                                    public void onResult(int progress) {
                                        ToastUtil.showToast(R.string.download_failed);
                                    }

                                    @Override
                                    public void onDownloaded(boolean success) {
                                        if (success)
                                            openEditor(localFile.getPath());
                                        else
                                            ToastUtil.showToast(R.string.download_failed);
                                    }
                                });
                            }
                        }
                    }
                }
            });
            // Made once per holder, after the click listener. bind and onAttached use it, so they
            // depend on onCreated having run first.
            gifView = new GifImageViewTarget(binding.image);
        }

        @Override
        public void onAttached() {
            super.onAttached();
            // The Glide request is cleared when the view is recycled. A GifDrawable still shown then has
            // recycle called on it.
            Glide.clear(gifView);
            if (gifView.getView().getDrawable() instanceof GifDrawable) {
                ((GifDrawable) gifView.getView().getDrawable()).recycle();
            }
        }
    }

    /**
     * Item spacing used by the category, favorite and local lists, for both grid and staggered
     * layouts.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        int dividerHeight;
        int marginSide;

        public GridSpacingDecoration(Context context) {
            // getDimensionPixelSize rounds and never yields 0 for a nonzero size, while
            // getDimensionPixelOffset truncates.
            dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.item_divider);
            marginSide= context.getResources().getDimensionPixelOffset(R.dimen.common_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item gets the divider below it, whatever the layout type.
            outRect.bottom = dividerHeight;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (params instanceof GridLayoutManager.LayoutParams) {
                // Parity of getSpanIndex picks the side. Even items get the outer margin on the left and half
                // a divider on the right, and odd items are mirrored. With divider 8 and margin
                // 16, that gives 16/4 then 4/16, so columns sit 8 apart.
                if (((GridLayoutManager.LayoutParams) params).getSpanIndex() % 2 == 0) {
                    outRect.right = dividerHeight / 2;
                    outRect.left = marginSide;
                } else {
                    outRect.left = dividerHeight / 2;
                    outRect.right = marginSide;
                }
            } else if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                // Staggered items get only the full divider on their right. Their left offset
                // stays at the 0 that super set.
                outRect.right = dividerHeight;
            }
        }
    }
}
