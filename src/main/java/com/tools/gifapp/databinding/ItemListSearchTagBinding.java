package com.tools.gifapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * Binding for layout/item_list_search_tag_0. Its one text view is slot 0 and has its tag cleared.
 */
public class ItemListSearchTagBinding extends android.a.i
{
    private static final android.a.i.b_2 sIncludes = null;

    /**
     * Null: no view is looked up by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final TextView tag;

    /**
     * All bits are set so e() is true until c() runs; d() narrows the flags to 0x1 first.
     */
    private long mDirtyFlags = -1L;

    public ItemListSearchTagBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tag = (TextView) bindings[0];
        this.tag.setTag(null);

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


    public static ItemListSearchTagBinding bind(View view, android.a.d bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/item_list_search_tag_0".equals(view.getTag())) { 
            // A missing tag also throws, as null never equals the expected string.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListSearchTagBinding(bindingComponent, view);
    }

    }
