/*
 * Data binding for the ui_mine layout: a RelativeLayout root with a tab strip, a view pager and an
 * operation bar that holds a select-all text view and a delete icon. The constructor maps each
 * view from its mapBindings slot into a field, clears the root tag, links the binding and requests
 * a rebind. The layout binds no expressions, so executeBindings only clears the dirty flag.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.funny.gifmaker.R;
import com.tools.gifapp.view.ColorfulTabStrip;
import com.tools.gifapp.view.GifViewPager;
import com.tools.gifapp.view.SelectAllTextView;

public class UiMineBinding extends ViewDataBinding {
    private static final IncludedLayouts includes = null;
    /**
     * main_ts, operation_rl, all_tv, delete_iv and main_vp map to slots 1 to 5; slot 0 is the
     * root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final ImageView deleteImage;
    /**
     * -1 keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1;
    private final RelativeLayout mboundView0;
    public final RelativeLayout operationLayout;
    public final SelectAllTextView selectAllText;
    public final ColorfulTabStrip tabStrip;
    public final GifViewPager viewPager;

    static {
        viewsWithIds.put(R.id.main_ts, 1);
        viewsWithIds.put(R.id.operation_rl, 2);
        viewsWithIds.put(R.id.all_tv, 3);
        viewsWithIds.put(R.id.delete_iv, 4);
        viewsWithIds.put(R.id.main_vp, 5);
    }

    public UiMineBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 6 slots: the root plus five ids. The casts expect each id's view to have the matching
        // type; otherwise they throw ClassCastException.
        Object[] mapBindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.selectAllText = (SelectAllTextView) mapBindings[3];
        this.deleteImage = (ImageView) mapBindings[4];
        this.tabStrip = (ColorfulTabStrip) mapBindings[1];
        this.viewPager = (GifViewPager) mapBindings[5];
        this.mboundView0 = (RelativeLayout) mapBindings[0];
        // Clears the layout tag that bind checks; setRootTag then attaches this binding to the
        // root.
        this.mboundView0.setTag(null);
        this.operationLayout = (RelativeLayout) mapBindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Queues executeBindings through the base class.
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
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static UiMineBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root that does not carry this layout's tag.
        if ("layout/ui_mine_0".equals(view.getTag())) {
            return new UiMineBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
