/*
 * Exposes the views of one item-detail layout: a GIF image view, a loading bar, a tag container, a
 * mark row with favorite, edit, download and share buttons, and a related-text label. mapBindings
 * fills a ten-slot array using the id table, and the constructor casts each slot into its field.
 * The remaining methods keep a dirty flag so the data binding framework knows whether a rebind is
 * pending. executeBindings pushes no values into views, so callers set content on the fields
 * directly.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.AutoLinefeedLayout;

import pl.droidsonroids.gif.GifImageView;

public class ItemDetailCurrentGifBinding extends ViewDataBinding {

    /**
     * Null because no nested binding layouts are included.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout rootLayout;
    public final ImageButton downloadButton;
    public final ImageButton editButton;
    public final ImageButton favoriteButton;
    public final GifImageView gifDetailIm;
    public final LinearLayout gifDetailMark;

    static {
        // Each index here has to match the cast in the constructor.
        sViewsWithIds.put(R.id.gif_detail_im, 1);
        sViewsWithIds.put(R.id.gif_loading_bar, 2);
        sViewsWithIds.put(R.id.gif_detail_tag, 3);
        sViewsWithIds.put(R.id.gif_detail_mark, 4);
        sViewsWithIds.put(R.id.favorite_button, 5);
        sViewsWithIds.put(R.id.edit_button, 6);
        sViewsWithIds.put(R.id.download_button, 7);
        sViewsWithIds.put(R.id.share_more, 8);
        sViewsWithIds.put(R.id.related_tv, 9);
    }
    public final AutoLinefeedLayout gifDetailTag;
    public final ProgressBar gifLoadingBar;
    public final TextView relatedTv;
    public final ImageButton shareMore;
    /**
     * Set to 1 by the constructor through invalidateAll, and back to 0 when executeBindings runs.
     */
    private long mDirtyFlags = -1;

    public ItemDetailCurrentGifBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 10 slots: the root at index 0 plus the nine ids above, at indexes 1 through 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.downloadButton = (ImageButton) bindings[7];
        this.editButton = (ImageButton) bindings[6];
        this.favoriteButton = (ImageButton) bindings[5];
        this.gifDetailIm = (GifImageView) bindings[1];
        this.gifDetailMark = (LinearLayout) bindings[4];
        // Cast to the custom AutoLinefeedLayout; the view with id gif_detail_tag must be that type
        // or this throws ClassCastException.
        this.gifDetailTag = (AutoLinefeedLayout) bindings[3];
        this.gifLoadingBar = (ProgressBar) bindings[2];
        this.relatedTv = (TextView) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the marker tag that bind checks, before setRootTag stores the binding on the
        // same root.
        this.rootLayout.setTag(null);
        this.shareMore = (ImageButton) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemDetailCurrentGifBinding bind(View view, DataBindingComponent bindingComponent) {
        // Putting the constant first makes a null tag fail the check instead of throwing
        // NullPointerException.
        if (!"layout/item_detail_current_gif_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDetailCurrentGifBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock keeps hasPendingBindings and invalidateAll
        // consistent across threads.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // The rebind runs later through the framework, so the new flag is visible before
        // executeBindings reads it.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
