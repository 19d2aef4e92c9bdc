package com.tools.gifapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.ArialTextView;
import com.tools.gifapp.view.RoundImageView;

/**
 * Binding for layout/item_list_category_0. Its only variable is title, which feeds titleView.
 */
public class ItemListCategoryBinding extends android.databinding.ViewDataBinding
{
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps a view id to its slot in the bindings array. Photo is read from slot 2, and its tag
        // is left alone, unlike titleView's.
        sViewsWithIds.put(R.id.photo_im, 2);
    }
    // views
    public final RoundImageView photo;
    public final RelativeLayout root;
    private final ArialTextView titleView;
    // variables
    private String title;

    /**
     * All bits are set, so hasPendingBindings() reports pending work until the first executeBindings() clears it.
     */
    private long mDirtyFlags = -1L;

    public ItemListCategoryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // The count 3 matches the slots read below, 0 through 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.titleView = (ArialTextView) bindings[1];
        this.titleView.setTag(null);
        this.photo = (RoundImageView) bindings[2];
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

    /**
     * A null title is stored and later passed to the text view as is.
     */
    public void setTitle(String title) {
        this.title = title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = this.title;

        // Mask 0x3 covers both the setter bit 0x1 and the 0x2 set by invalidateAll().
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, title);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, so a pending 0x1 is dropped, but 0x2 alone still
                // passes the 0x3 check in executeBindings().
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    public static ItemListCategoryBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/item_list_category_0".equals(view.getTag())) { 
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListCategoryBinding(bindingComponent, view);
    }

    }
