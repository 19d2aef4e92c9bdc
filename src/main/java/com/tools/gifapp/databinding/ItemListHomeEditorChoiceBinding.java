package com.tools.gifapp.databinding;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.funny.gifmaker.R;

/**
 * Binding for layout/item_list_home_editor_choice_0. It holds a root layout and one list, with no
 * variables.
 */
public class ItemListHomeEditorChoiceBinding extends android.a.i
{
    private static final android.a.i.b_2 sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The editor choice list sits at slot 1 by id and keeps its tag. Only the root at slot 0
        // has its tag cleared.
        sViewsWithIds.put(R.id.editor_choice_rv, 1);
    }
    // views
    public final LinearLayout root;
    public final RecyclerView editorChoiceList;

    private long mDirtyFlags = -1L;

    public ItemListHomeEditorChoiceBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // The count 2 covers slots 0 and 1.
        final Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.editorChoiceList = (RecyclerView) bindings[1];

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
            // There are no variables, so clearing the flags is the whole update.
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


    public static ItemListHomeEditorChoiceBinding bind(View view, android.a.d bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/item_list_home_editor_choice_0".equals(view.getTag())) { 
            // Thrown for a null tag as well, because the literal's equals returns false for null.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListHomeEditorChoiceBinding(bindingComponent, view);
    }

    }
