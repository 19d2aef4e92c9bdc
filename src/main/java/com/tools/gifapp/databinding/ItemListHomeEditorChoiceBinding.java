/*
 * Exposes a LinearLayout root and the RecyclerView it contains, and declares no binding variables.
 * Construction maps both views, stores this binding on the root and marks flag 0x1 through
 * invalidateAll. The resulting executeBindings pass writes nothing to the views and only clears
 * the flags, after which hasPendingBindings() returns false.
 */
package com.tools.gifapp.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.funny.gifmaker.R;

public class ItemListHomeEditorChoiceBinding extends android.databinding.ViewDataBinding
{
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is filled by looking up this id in the layout. Slot 0 is the root, giving the two
        // slots mapBindings is told to expect.
        sViewsWithIds.put(R.id.editor_choice_rv, 1);
    }
    // views
    public final LinearLayout root;
    public final RecyclerView editorChoiceList;

    private long mDirtyFlags = -1L;

    public ItemListHomeEditorChoiceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.editorChoiceList = (RecyclerView) bindings[1];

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


    public static ItemListHomeEditorChoiceBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/item_list_home_editor_choice_0".equals(view.getTag())) { 
            // A missing tag makes getTag() null and lands here too, because equals on the literal
            // string returns false for null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListHomeEditorChoiceBinding(bindingComponent, view);
    }

    }
