/*
 * Data binding for the main screen layout: a LinearLayout root holding a search bar, a tab strip
 * and a view pager. The constructor fills the fields from mapBindings by slot, and invalidateAll
 * queues one rebind. The layout has no bound expressions, so executeBindings only resets the dirty
 * flag that hasPendingBindings reports.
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

public class UiMainBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * Maps search_bar, main_ts and main_vp to slots 1 to 3; slot 0 holds the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final ColorfulTabStrip tabStrip;
    public final ViewPager viewPager;
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    public final BdSearchView searchBar;

    static {
        viewsWithIds.put(R.id.search_bar, 1);
        viewsWithIds.put(R.id.main_ts, 2);
        viewsWithIds.put(R.id.main_vp, 3);
    }

    public UiMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 slots, one per mapped id plus the root. A view whose type differs from its cast throws
        // ClassCastException.
        Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.tabStrip = (ColorfulTabStrip) mapBindings[2];
        this.viewPager = (ViewPager) mapBindings[3];
        this.mboundView0 = (LinearLayout) mapBindings[0];
        // Clears the layout tag that bind checks; setRootTag then ties the binding to the root.
        this.mboundView0.setTag(null);
        this.searchBar = (BdSearchView) mapBindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            // Nonzero after construction or invalidateAll, and zero once executeBindings has run.
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static UiMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; anything else throws.
        if ("layout/ui_main_0".equals(view.getTag())) {
            return new UiMainBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
