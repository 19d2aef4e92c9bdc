/*
 * Exposes a RelativeLayout root holding a title and two text views for confirm and cancel, all
 * located by id. No variables are declared, so nothing is bound. Callers set the text and click
 * listeners through the public fields. Construction sets flag 0x1 through invalidateAll, and
 * executeBindings only resets it.
 */
package com.tools.gifapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funny.gifmaker.R;

public class UiDeleteConfirmBinding extends android.databinding.ViewDataBinding
{
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The ids fill slots 1 to 3 in the order title, confirm, cancel, and the constructor reads
        // them back with the same indices.
        sViewsWithIds.put(R.id.delete_title, 1);
        sViewsWithIds.put(R.id.confirm_btn, 2);
        sViewsWithIds.put(R.id.cancel_btn, 3);
    }
    // views
    public final TextView cancelButton;
    public final TextView confirmButton;
    public final TextView deleteTitle;
    /**
     * The root is private, so only the three text views are reachable from outside.
     */
    private final RelativeLayout root;

    private long mDirtyFlags = -1L;

    public UiDeleteConfirmBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Four slots: root at 0 plus the three id-mapped views. Only the root has its tag cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cancelButton = (TextView) bindings[3];
        this.confirmButton = (TextView) bindings[2];
        this.deleteTitle = (TextView) bindings[1];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    public static UiDeleteConfirmBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/ui_delete_confirm_0".equals(view.getTag())) { 
            // The exception is thrown before any view is cast, when the tag is missing or names
            // another layout.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UiDeleteConfirmBinding(bindingComponent, view);
    }

    }
