/*
 * Collects the views of the photo editor screen. These are a top bar with back, reset and confirm
 * buttons, a GIF preview surface with a sticker overlay, a bottom bar of toggles, a selection
 * panel with a sticker grid and a horizontal list, and a lazily inflated speed panel. mapBindings
 * fills seventeen slots from the id table and the constructor casts them, wrapping the speed
 * panel's ViewStub in a ViewStubProxy tied to this binding. executeBindings clears the dirty flag
 * and then forwards to the speed panel's own binding once that stub has been inflated.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.GifSurfaceView;
import com.tools.gifapp.view.stickerview.StickerView;

public class UiPhotoEditorBinding extends ViewDataBinding {

    /**
     * Null: the speed panel comes in through a ViewStub, not an include.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout bottomLayout;
    public final ImageView btnBack;
    public final ImageView btnCancel;
    public final ImageView btnConfirm;
    public final ImageView btnReset;
    public final TextView btnSpeed;
    public final TextView btnSticker;
    public final TextView btnText;
    public final GifSurfaceView gifPreviewSv;
    public final GridView gvSticker;
    public final RecyclerView hlv;
    public final CheckBox orderCt;
    public final RelativeLayout selectionPanel;
    private final RelativeLayout rootLayout;
    /**
     * Holds the ViewStub until inflation and the inflated panel's binding afterward; getBinding is
     * null before that.
     */
    public final ViewStubProxy speedStub;
    public final StickerView stickerView;
    public final RelativeLayout topLayout;
    /**
     * Starts at -1 and is set to 1 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.top_layout, 1);
        sViewsWithIds.put(R.id.btn_back, 2);
        sViewsWithIds.put(R.id.btn_reset, 3);
        sViewsWithIds.put(R.id.btn_confirm, 4);
        sViewsWithIds.put(R.id.gif_preview_sv, 5);
        sViewsWithIds.put(R.id.sticker_view, 6);
        sViewsWithIds.put(R.id.bottom_layout, 7);
        sViewsWithIds.put(R.id.order_ct, 8);
        sViewsWithIds.put(R.id.btn_speed, 9);
        sViewsWithIds.put(R.id.btn_text, 10);
        sViewsWithIds.put(R.id.btn_sticker, 11);
        sViewsWithIds.put(R.id.selection_panel, 12);
        sViewsWithIds.put(R.id.btn_cancel, 13);
        sViewsWithIds.put(R.id.gv_sticker, 14);
        sViewsWithIds.put(R.id.hlv, 15);
        // Index 16 is the stub itself, recorded by mapBindings while it is still a ViewStub in the
        // tree.
        sViewsWithIds.put(R.id.speed_stub, 16);
    }

    public UiPhotoEditorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 17 slots: the root at 0 plus indexes 1 to 16 from the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.bottomLayout = (LinearLayout) bindings[7];
        this.btnBack = (ImageView) bindings[2];
        this.btnCancel = (ImageView) bindings[13];
        this.btnConfirm = (ImageView) bindings[4];
        this.btnReset = (ImageView) bindings[3];
        this.btnSpeed = (TextView) bindings[9];
        this.btnSticker = (TextView) bindings[11];
        this.btnText = (TextView) bindings[10];
        this.gifPreviewSv = (GifSurfaceView) bindings[5];
        this.gvSticker = (GridView) bindings[14];
        this.hlv = (RecyclerView) bindings[15];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.orderCt = (CheckBox) bindings[8];
        this.selectionPanel = (RelativeLayout) bindings[12];
        // Slot 16 holds a ViewStub, so it is wrapped rather than cast to a panel view.
        this.speedStub = new ViewStubProxy((ViewStub) bindings[16]);
        // Links the proxy to this binding, so the binding created for the panel on inflation uses
        // the same binding component.
        this.speedStub.setContainingBinding(this);
        this.stickerView = (StickerView) bindings[6];
        this.topLayout = (RelativeLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static UiPhotoEditorBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/ui_photo_editor_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UiPhotoEditorBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Before inflation there is no child binding and this is skipped; afterward the panel's
        // pending bindings run in the same pass as the parent's.
        if (this.speedStub.getBinding() != null) {
            executeBindingsOn(this.speedStub.getBinding());
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Sets only this binding's flag; the speed panel's bindings run only through the
        // forwarding in executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
