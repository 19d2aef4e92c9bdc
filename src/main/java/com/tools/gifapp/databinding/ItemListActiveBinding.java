/*
 * Binds one list item that shows a category image and a name label, and it is the only binding
 * here with a settable value. setName stores the string, marks bit 0 dirty and schedules a rebind,
 * while invalidateAll marks bit 1. executeBindings copies the flags, clears them, and writes the
 * name into the label when either bit was set. The image view is only exposed so that callers can
 * fill it.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.ArialTextView;
import com.tools.gifapp.view.RoundImageView;

public class ItemListActiveBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only category_im needs an id entry; the name label at index 1 is reached through its
        // binding tag, which the constructor then clears.
        sViewsWithIds.put(R.id.category_im, 2);
    }
    public final RoundImageView categoryIm;
    /**
     * Last value passed to setName; read in executeBindings, and null until set.
     */
    private String name;
    private final RelativeLayout rootLayout;
    private final ArialTextView nameText;
    private long mDirtyFlags = -1;

    public ItemListActiveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, the name label at 1 and the image at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.categoryIm = (RoundImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (ArialTextView) bindings[1];
        // Clears the label's binding tag once mapBindings has located it.
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ItemListActiveBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_list_active_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListActiveBinding(bindingComponent, view);
    }

    public void setName(String name) {
        this.name = name;
        synchronized (this) {
            // OR keeps bit 1 if invalidateAll already set it, so a pending full refresh is not
            // lost.
            this.mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding with field id 1 before the rebind is
        // scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Copied to a local so the rest of the pass uses one value even if setName runs meanwhile.
        java.lang.String name = this.name;
        // bit 0 is set by setName, bit 1 by invalidateAll
        if ((dirtyFlags & 0x3L) != 0) {
            // A null name is passed straight through, so the label ends up empty rather than being
            // skipped.
            TextViewBindingAdapter.setText(this.nameText, name);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, which drops bit 0. The 0x3 mask still sets the text.
            this.mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after each setName
            // or invalidateAll.
            return this.mDirtyFlags != 0;
        }
    }
}
