/*
 * Binds the new home layout, a search bar above a tab strip and view pager, to typed fields.
 * sViewsWithIds assigns slots 1 to 3, and the constructor has mapBindings fill four slots, casts
 * them, clears the root's layout tag, stores the binding on the root and schedules a first rebind.
 * bind checks that the root carries this layout's tag before building the binding. With no
 * variables declared, executeBindings only resets the dirty flags that invalidateAll sets and
 * hasPendingBindings reads.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.BdSearchView;
import com.tools.gifapp.view.ColorfulTabStrip;

public class HomeNewBinding extends ViewDataBinding {

    /**
     * No included layouts, so null is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ColorfulTabStrip mainTs;
    public final ViewPager mainVp;
    public final BdSearchView searchBar;
    private final LinearLayout rootLayout;
    /**
     * -1 keeps every bit set, so hasPendingBindings is true right after construction.
     */
    private long mDirtyFlags = -1L;

    public HomeNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0, and searchBar, mainTs and mainVp at 1, 2 and 3.
        Object[] views = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);;
        mainTs = (ColorfulTabStrip) views[2];
        mainVp = (ViewPager) views[3];
        rootLayout = (LinearLayout) views[0];
        // Clears the layout tag that bind checks, so the root can hold this binding through
        // setRootTag.
        rootLayout.setTag(null);
        searchBar = (BdSearchView) views[1];
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, which only resets the flags.
        invalidateAll();
    }

    public static HomeNewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this exact string throws, and the message shows the tag found, or
        // "null".
        if (!"layout/ui_home_new_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        }
        return new HomeNewBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags together under the lock, then does no view work.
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
            if (this.mDirtyFlags != 0) {
                // Non-zero means an invalidateAll, or the initial -1, has not yet been followed by
                // executeBindings.
                return true;
            }
            return false;
        }
    }

    static {
        // Each index here and the constructor's cast of that slot must change together.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_bar, 1);
        sViewsWithIds.put(R.id.main_ts, 2);
        sViewsWithIds.put(R.id.main_vp, 3);
    }
}
