package com.tools.gifapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.tools.gifapp.view.RoundImageView;

/**
 * Binding for layout/item_list_gif_image_0. It has no variables, so c() only clears the dirty
 * flags.
 */
public class ItemListGifImageBinding extends android.a.i
{
    private static final android.a.i.b_2 sIncludes = null;

    /**
     * Null because no view is looked up by id. The image comes from slot 0.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final RoundImageView image;

    /**
     * All bits are set until the constructor's d() narrows the flags to 0x1, so e() reports
     * pending work until c() runs.
     */
    private long mDirtyFlags = -1L;

    public ItemListGifImageBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.image = (RoundImageView) bindings[0];
        this.image.setTag(null);

        a(root);
        d();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void c() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public void d() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        g();
    }


    public static ItemListGifImageBinding bind(View view, android.a.d bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/item_list_gif_image_0".equals(view.getTag())) { 
            // Also thrown for an untagged view, because the tag is compared with equals on the
            // literal.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListGifImageBinding(bindingComponent, view);
    }

    }
