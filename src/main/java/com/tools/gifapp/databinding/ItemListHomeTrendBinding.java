/*
 * Exposes a FrameLayout root holding a rounded image and an ad image view, both found by id. Since
 * there are no variables, the binding only keeps the dirty-flag cycle that the base class expects.
 * The constructor calls invalidateAll to set 0x1 and request a rebind, and executeBindings resets
 * the flags to zero without touching any view.
 */
package com.tools.gifapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.RoundImageView;

public class ItemListHomeTrendBinding extends android.databinding.ViewDataBinding
{
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The two ids fill slots 1 and 2, and the root takes slot 0. These three slots must agree
        // with the count passed to mapBindings and with the indices read in the constructor.
        sViewsWithIds.put(R.id.gif_detail_im, 1);
        sViewsWithIds.put(R.id.iv_ad, 2);
    }
    // views
    public final RoundImageView gifDetailImage;
    public final ImageView adImage;
    public final FrameLayout root;

    private long mDirtyFlags = -1L;

    public ItemListHomeTrendBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Only the root has its tag cleared, because the image views are located by id rather than
        // by tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.gifDetailImage = (RoundImageView) bindings[1];
        this.adImage = (ImageView) bindings[2];
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The read is under the same lock as the writes in executeBindings() and invalidateAll(), so a flag change from
        // another thread is seen here.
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
                // All flags are overwritten with 0x1, so hasPendingBindings() stays true until the
                // scheduled pass sets them back to zero.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    public static ItemListHomeTrendBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/item_list_home_trend_0".equals(view.getTag())) { 
            // Rejects any view whose tag is not exactly the expected layout string, including a
            // view with no tag at all.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListHomeTrendBinding(bindingComponent, view);
    }

    }
