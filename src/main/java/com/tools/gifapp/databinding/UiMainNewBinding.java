/*
 * Data binding for the newer main layout: a RelativeLayout root holding a GifViewPager and a
 * navigation bar with home, mine and maker buttons. mapBindings fills a slot array, and the
 * constructor casts each slot into its field. invalidateAll then requests a rebind.
 * executeBindings has no expressions to evaluate and only clears the dirty flag.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.GifViewPager;

public class UiMainNewBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * home_vp, nav_rl, home_ib, mine_ib and maker_btn take slots 1 to 5, in that order.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final ImageButton homeButton;
    public final GifViewPager homeViewPager;
    public final Button makerButton;
    public final ImageButton mineButton;
    public final RelativeLayout navLayout;
    /**
     * -1 marks every bit dirty until the first executeBindings.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;

    static {
        viewsWithIds.put(R.id.home_vp, 1);
        viewsWithIds.put(R.id.nav_rl, 2);
        viewsWithIds.put(R.id.home_ib, 3);
        viewsWithIds.put(R.id.mine_ib, 4);
        viewsWithIds.put(R.id.maker_btn, 5);
    }

    public UiMainNewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 slots for the root and five ids. If an id is absent from the layout, its slot stays
        // null, and so does its field.
        Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.homeButton = (ImageButton) mapBindings[3];
        this.homeViewPager = (GifViewPager) mapBindings[1];
        this.makerButton = (Button) mapBindings[5];
        this.mboundView0 = (RelativeLayout) mapBindings[0];
        // Removes the layout tag checked by bind; setRootTag below then links this binding.
        this.mboundView0.setTag(null);
        this.mineButton = (ImageButton) mapBindings[4];
        this.navLayout = (RelativeLayout) mapBindings[2];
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
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Read and reset under the lock, so a concurrent invalidateAll is not lost between the
            // two steps.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static UiMainNewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws on any other tag.
        if ("layout/ui_main_new_0".equals(view.getTag())) {
            return new UiMainNewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
