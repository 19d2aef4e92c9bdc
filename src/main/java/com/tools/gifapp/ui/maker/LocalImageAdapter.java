/*
 * A RecyclerView adapter for GifImage items in a staggered grid, with an edit mode in which check
 * boxes select items. mode is a bit field: setMode and addMode change it, rebind every item and
 * notify each registered OnEditModeListener. Item heights are computed once in setData and applied
 * in bind. Check box changes update selectedImages and report the select-all state to a single
 * OnSelectAllListener. A tap either opens the item or, in edit mode, toggles its check box; a file
 * missing from storage is dropped from the list and from LocalGifDataSource.
 */
package com.tools.gifapp.ui.maker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.funny.gifmaker.R;
import com.tools.gifapp.LayoutUtils;
import com.tools.gifapp.analytics.AnalyticsTracker;
import com.tools.gifapp.databinding.ItemListLocalImageBinding;
import com.tools.gifapp.datasource.GifImage;
import com.tools.gifapp.datasource.local.LocalGifDataSource;
import com.tools.gifapp.ui.GifFrameSelectUI;
import com.tools.gifapp.ui.detail.DetailUI;
import com.tools.gifapp.util.AppUtils;
import com.tools.gifapp.util.FileUtils;
import com.tools.gifapp.util.ImageLoader;
import com.tools.gifapp.util.ToastUtil;
import com.tools.gifapp.view.GifImageViewTarget;
import com.tools.gifapp.view.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocalImageAdapter extends BaseRecyclerAdapter {


    /**
     * Compared by identity in openItem; only DetailUI and GifFrameSelectUI lead anywhere, and with
     * any other class a tap does nothing.
     */
    private Class targetClass;
    /**
     * Empty by default, which suppresses the analytics event sent when DetailUI is opened.
     */
    private String analyticsKey = "";

    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        int marginSize;
        int dividerSize;

        public GridSpacingDecoration(Context ctx) {
            dividerSize = ctx.getResources().getDimensionPixelSize(R.dimen.item_divider);
            marginSize = ctx.getResources().getDimensionPixelOffset(R.dimen.common_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item gets a bottom gap. The right gap is added only when the item's layout
            // params are StaggeredGridLayoutManager.LayoutParams.
            outRect.bottom = dividerSize;
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                outRect.right = dividerSize;
            }
        }
    }

    // Mode flag: items show check boxes for selection
    public static final int EDIT_MODE = 1;

    /**
     * 0 means normal browsing; a set EDIT_MODE bit means selection.
     */
    private int mode = 0;

    private OnSelectAllListener selectAllListener;

    /**
     * A HashSet, so selection relies on GifImage equality, and adding an already selected item
     * leaves the size unchanged.
     */
    private Set<GifImage> selectedImages = new HashSet<>();

    /**
     * Keyed by gif id, so two items with the same id share one height entry.
     */
    private Map<String, Integer> itemHeights = new android.support.v4.util.ArrayMap<>();

    private List<OnEditModeListener> modeListeners = new ArrayList<>();

    /**
     * When false, no long-press or check box listener is installed. Edit mode can then only be
     * entered through setMode or addMode, and checking a box changes no selection.
     */
    private boolean longPressEnabled;

    public LocalImageAdapter(Context context, boolean longPressEnable, Class targetClass) {
        super(context);
        longPressEnabled = longPressEnable;
        this.targetClass = targetClass;
    }

    public LocalImageAdapter(Context context, boolean longPressEnable, Class targetClass, String analyticsKey) {
        super(context);
        longPressEnabled = longPressEnable;
        this.targetClass = targetClass;
        this.analyticsKey = analyticsKey;
    }

    public ImageViewHolder createViewHolder(View view, int viewType) {
        return new ImageViewHolder(view);
    }

    private void setFileTypeIcon(ImageView appMark, String imagePath) {

        // The badge is hidden when getRecentIconRes returns 0; otherwise it shows that icon
        // resource.
        String tag = AppUtils.resolveSocialApp(imagePath);
        int image = AppUtils.getRecentIconRes(tag);
        if (image == 0) {
            appMark.setVisibility(View.INVISIBLE);
        } else {
            appMark.setVisibility(View.VISIBLE);
            appMark.setImageResource(image);
        }
    }

    private void openItem(String filePath, GifImage image, Bitmap previewBitmap) {
        // Only GifFrameSelectUI receives the path, as the "file.path" extra. DetailUI receives the
        // item and the preview bitmap instead, and the caller here passes null for the bitmap.
        if (targetClass == DetailUI.class) {
            DetailUI.start(context, image, previewBitmap);
            if (!analyticsKey.isEmpty()) {
                AnalyticsTracker.sendEvent("Operation", analyticsKey);
            }
        } else if (targetClass == GifFrameSelectUI.class) {
            Intent intent = new Intent(context, targetClass);
            intent.putExtra("file.path", filePath);
            context.startActivity(intent);
            AnalyticsTracker.sendEvent("Operation", "Maker_local_item");
        }
    }

    private void notifyModeListeners() {
        for (OnEditModeListener modeListener : modeListeners) {
            modeListener.onEditModeChanged(mode);
        }
    }

    public void setSelectAllListener(OnSelectAllListener listener) {
        selectAllListener = listener;
    }

    public void addModeListener(OnEditModeListener modeListener) {
        if (modeListener != null) {
            modeListeners.add(modeListener);
        }
    }

    @Override
    public void setData(List data) {
        super.setData(data);
        itemHeights.clear();
        // For each item, the preview's width divided by its height (200 by 100 gives 2.0) is
        // passed with 10 dp in pixels to LayoutUtils.computeColumnCount. The result is stored per
        // gif id and used as the row height in bind. A zero preview height gives infinity or NaN
        // from the float division rather than an exception.
        for (Iterator<GifImage> iter = data.iterator(); iter.hasNext(); ) {
            GifImage i = iter.next();
            int height = LayoutUtils.computeColumnCount(
                    (float) i.getPreviewWidth() / i.getPreviewHeight(),
                    AppUtils.dp2px(context, 10.0F));
            itemHeights.put(i.getGifId(), height);
        }
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return createViewHolder(view, viewType);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_list_local_image, parent, false);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Setting mode to 0 drops the selection; any other value keeps it.
        if (this.mode == 0 && !getSelectedImages().isEmpty()) {
            getSelectedImages().clear();
        }
        // Rebinding every item is what shows or hides all the check boxes at once.
        notifyDataSetChanged();
        notifyModeListeners();
    }

    public Set<GifImage> getSelectedImages() {
        return selectedImages;
    }

    public void addMode(int appendMode) {
        // ORs the bit in, so existing bits stay set and adding EDIT_MODE twice gives the same
        // mode, though listeners are notified each time.
        mode = mode | appendMode;
        notifyDataSetChanged();
        notifyModeListeners();
    }

    public interface OnEditModeListener {
        void onEditModeChanged(int mode);
    }

    public interface OnSelectAllListener {
        void onSelectAllChanged(boolean selectAll);
    }

    public class ImageViewHolder extends BaseViewHolder<ItemListLocalImageBinding, GifImage> {
        private GifImageViewTarget gifView;

        public ImageViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(GifImage image) {
            // Items missing from itemHeights keep the layout params they were inflated with.
            if (itemHeights.containsKey(image.getGifId())) {
                binding.root.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, itemHeights.get(image.getGifId())));
            }

            if ((mode & EDIT_MODE) > 0) {
                binding.fileCheck.setVisibility(View.VISIBLE);
                // The box state is read from selectedImages, so a recycled holder shows the
                // correct state for its new item.
                binding.fileCheck.setChecked(selectedImages.contains(image));
            } else {
                binding.fileCheck.setVisibility(View.INVISIBLE);
            }

            // Urls ending in mp4, in any letter case, load straight into the photo view and show
            // the video badge; all others load through gifView.
            if (image.getImageUrl().toLowerCase().endsWith("mp4")) {
                ImageLoader.loadGifInto(binding.photo, image);
                binding.videoMark.setVisibility(View.VISIBLE);
            } else {
                ImageLoader.loadGifIntoTarget(gifView, image);
                binding.videoMark.setVisibility(View.INVISIBLE);
            }

            setFileTypeIcon(binding.appMark, image.getImageUrl());
        }

        public void onBind(GifImage data) {
            bind(data);
        }

        @Override
        public void onCreated() {
            binding.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside edit mode, a file gone from storage is removed from this list and
                    // from LocalGifDataSource instead of being opened.
                    GifImage image = getItem();
                    if ((mode & EDIT_MODE) == 0) {
                        if (!FileUtils.fileExists(image.getImageUrl())) {
                            ToastUtil.showToast(R.string.file_deleted);
                            data.remove(image);
                            LocalImageAdapter.this.notifyDataSetChanged();
                            LocalGifDataSource.getInstance().removeLocalGif(image);
                        } else {
                            openItem(image.getImageUrl(), getItem(), null);
                        }
                    } else {
                        // In edit mode the tap only flips the box, and the checked listener does
                        // the selection bookkeeping.
                        binding.fileCheck.setChecked(!binding.fileCheck.isChecked());
                    }
                }
            });
            if (longPressEnabled) {
                binding.photo.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only a long press outside edit mode enters it. Returning true consumes
                        // the press, so no click follows.
                        if ((mode & EDIT_MODE) == 0) {
                            addMode(EDIT_MODE);
                            AnalyticsTracker.sendEvent("Operation", "Local_long_click");
                        }
                        return true;
                    }
                });
                binding.fileCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectedImages.add(getItem());
                            // Select-all is reported true when the count reaches data.size(), for
                            // example on the 5th checked item of 5. It is reported false on every
                            // uncheck that leaves fewer than all selected.
                            if (selectAllListener != null && selectedImages.size() == data.size()) {
                                selectAllListener.onSelectAllChanged(true);
                            }
                        } else {
                            selectedImages.remove(getItem());
                            if (selectAllListener != null && selectedImages.size() != data.size()) {
                                selectAllListener.onSelectAllChanged(false);
                            }
                        }
                    }
                });
            }

            // Created after the listeners are installed and reused for every bind of this holder.
            gifView = new GifImageViewTarget(binding.photo);
        }

        @Override
        public void onAttached() {
            super.onAttached();
            // Clears any Glide request on the target and recycles a GifDrawable still on the photo
            // view, releasing its frames.
            Glide.clear(gifView);
            if (gifView.getView().getDrawable() instanceof pl.droidsonroids.gif.GifDrawable) {
                ((pl.droidsonroids.gif.GifDrawable) gifView.getView().getDrawable()).recycle();
            }
        }
    }
}
