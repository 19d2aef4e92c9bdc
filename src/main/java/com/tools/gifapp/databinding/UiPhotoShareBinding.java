/*
 * Gives the share screen its views: a cancel button, a saved-status label, a GIF image view and a
 * RecyclerView. The id table sends each view to a fixed slot of a five-slot array, and the
 * constructor casts the slots to typed fields. The dirty-flag methods let the framework ask
 * whether anything remains to rebind, and the next executeBindings clears that flag.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.funny.gifmaker.R;

import pl.droidsonroids.gif.GifImageView;

public class UiPhotoShareBinding extends ViewDataBinding {

    /**
     * Null because no binding layouts are included.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView btnCancel;
    public final GifImageView ivGif;
    public final RecyclerView recyclerView;
    public final TextView tvSaved;
    private final LinearLayout rootLayout;
    /**
     * Stays at -1 until the constructor calls invalidateAll, which sets it to 1.
     */
    private long mDirtyFlags = -1;

    static {
        // Slot order follows this table, not the field order: btn_cancel is 1 and recycler_view is
        // 4.
        sViewsWithIds.put(R.id.btn_cancel, 1);
        sViewsWithIds.put(R.id.tv_saved, 2);
        sViewsWithIds.put(R.id.iv_gif, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }
    public UiPhotoShareBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: the LinearLayout root at 0 and the four ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnCancel = (ImageView) bindings[1];
        this.ivGif = (GifImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the marker tag on the root before setRootTag stores the binding.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[4];
        this.tvSaved = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static UiPhotoShareBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from another layout fails here, with its actual tag in the message.
        if (!"layout/ui_photo_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UiPhotoShareBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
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
        // Schedules the rebind after releasing the lock.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
