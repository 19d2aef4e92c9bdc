/*
 * Binds the speed panel layout: a close image and a RadioGroup of five speed RadioButtons under a
 * RelativeLayout root. The id table places the close image at slot 1, the group at slot 2 and the
 * buttons at slots 3 to 7, and the constructor casts each slot to its field. Its dirty flag is set
 * on construction and cleared by executeBindings without touching any view.
 */
package com.tools.gifapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.funny.gifmaker.R;

public class ViewStubSpeedPanelBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView closeIm;
    public final RadioButton speed1Rb;
    public final RadioButton speed2Rb;
    public final RadioButton speed3Rb;
    public final RadioButton speed4Rb;
    public final RadioButton speed5Rb;
    public final RelativeLayout rootLayout;
    public final RadioGroup speedRg;
    /**
     * Is -1 at creation; the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1;
    static {
        sViewsWithIds.put(R.id.close_im, 1);
        sViewsWithIds.put(R.id.speed_rg, 2);
        // The buttons take consecutive slots 3 to 7 in the order 1 to 5, matching the casts to
        // speed1Rb through speed5Rb.
        sViewsWithIds.put(R.id.speed_1_rb, 3);
        sViewsWithIds.put(R.id.speed_2_rb, 4);
        sViewsWithIds.put(R.id.speed_3_rb, 5);
        sViewsWithIds.put(R.id.speed_4_rb, 6);
        sViewsWithIds.put(R.id.speed_5_rb, 7);
    }

    public ViewStubSpeedPanelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root plus the seven ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.closeIm = (ImageView) bindings[1];
        this.speed1Rb = (RadioButton) bindings[3];
        this.speed2Rb = (RadioButton) bindings[4];
        this.speed3Rb = (RadioButton) bindings[5];
        this.speed4Rb = (RadioButton) bindings[6];
        this.speed5Rb = (RadioButton) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's marker tag before setRootTag stores the binding there.
        this.rootLayout.setTag(null);
        this.speedRg = (RadioGroup) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ViewStubSpeedPanelBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged as the speed panel layout passes.
        if (!"layout/view_stub_speed_panel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewStubSpeedPanelBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {
        // No properties are bound, so clearing the flags is the only effect.
        long dirtyFlags = 0;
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
        // Schedules executeBindings instead of running it on this thread.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }
}
