/*
 * Holds the views of the text editor screen: a back button, a content label, a ClearEditText input
 * and a done button. mapBindings places them in slots 1 to 4 by id, with the root at 0, and the
 * constructor casts each slot. The flag methods report a pending rebind only until executeBindings
 * clears it.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.ClearEditText;

public class UiTextEditorBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView btnBack;
    public final TextView btnDone;
    /**
     * Custom view type; the view with id clear_edit_text must be a ClearEditText, or the cast in
     * the constructor throws.
     */
    public final ClearEditText clearEditText;
    private final RelativeLayout rootLayout;
    public final TextView tvContent;
    /**
     * Is -1 at creation and is replaced by 1 in the constructor.
     */
    private long mDirtyFlags = -1;
    static {
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.clear_edit_text, 3);
        sViewsWithIds.put(R.id.btn_done, 4);
    }

    public UiTextEditorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots, one more than the largest index in the table.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.btnBack = (ImageView) bindings[1];
        this.btnDone = (TextView) bindings[4];
        this.clearEditText = (ClearEditText) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the layout marker tag before setRootTag attaches the binding.
        this.rootLayout.setTag(null);
        this.tvContent = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static UiTextEditorBinding bind(View view, DataBindingComponent bindingComponent) {
        // Guards against binding a view that comes from a different layout.
        if (!"layout/ui_text_editor_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UiTextEditorBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound; resetting the flags to zero is the only effect.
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
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
