/*
 * Binds one list row to a Category by filling in a name text, a type icon and an optional ad icon.
 * setCategory stores the item, sets dirty bit 0x1 and asks for a rebind, while invalidateAll sets
 * bit 0x2 instead. executeBindings later takes a snapshot of the flags and clears them under the
 * object lock. It then derives the text and two drawables from the category and writes them into
 * the views. The photo view is only looked up by id and is never written here, so callers must
 * fill it themselves.
 */
package com.tools.gifapp.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.funny.gifmaker.R;
import com.tools.gifapp.datasource.Category;
import com.tools.gifapp.view.ArialTextView;
import com.tools.gifapp.view.RoundImageView;

public class ItemListEditorChoiceBinding extends android.databinding.ViewDataBinding
{
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The photo's view id is mapped to slot 4 of the bindings array. It is the only view in
        // this row that is found by id rather than by its binding tag.
        sViewsWithIds.put(R.id.category_im, 4);
    }
    // views
    private final RelativeLayout root;
    public final RoundImageView photo;
    private final ArialTextView name;
    private final ImageView typeIcon;
    private final ImageView adIcon;
    // variables
    private Category category;

    private long mDirtyFlags = -1L;

    public ItemListEditorChoiceBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // There are five slots: 0 root, 1 name, 2 type icon, 3 ad icon, 4 photo. Each cast below
        // must match the view type found at its slot, or construction fails with a
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.photo = (RoundImageView) bindings[4];
        this.root = (RelativeLayout) bindings[0];
        // The bound views have their tags set to null once they are found. The photo keeps its tag
        // because it was located by id.
        this.root.setTag(null);
        this.name = (ArialTextView) bindings[1];
        this.name.setTag(null);
        this.typeIcon = (ImageView) bindings[2];
        this.typeIcon.setTag(null);
        this.adIcon = (ImageView) bindings[3];
        this.adIcon.setTag(null);

        // Stores this binding on the root view, so the binding can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Sets bit 0x1. Since invalidateAll() uses 0x2, executeBindings() reacts to either bit.
     */
    public void setCategory(Category category) {
        this.category = category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and reset under the lock. A setCategory during this pass
            // sets 0x1 again, so hasPendingBindings() is true for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Category category = this.category;
        String tag = null;
        boolean isLocation = false;
        boolean isNativeAd = false;

        Drawable drawableTypeIconAndroidDrawable = null;

        Drawable drawableAdIconAndroidDrawable = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null category the defaults stay in place: text null, isLocation and
            // isNativeAd false. The type icon therefore gets the fire drawable and the ad icon
            // gets no drawable.
            if (category != null) {
                isLocation = category.isLocation;
                isNativeAd = category.isNativeAd;
                tag = category.tag;
            }

            if ((dirtyFlags & 0x3L) != 0) {
                if (isLocation) {
                    dirtyFlags |= 0x8L;
                }
                 else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (isNativeAd) {
                    dirtyFlags |= 0x20L;
                }
                 else {
                    dirtyFlags |= 0x10L;
                }
            }

            // For example, isLocation true picks R.drawable.location and false picks
            // R.drawable.fire, so the type icon always receives one of the two drawables.
            drawableTypeIconAndroidDrawable = isLocation ? getDrawableFromResource(this.typeIcon, R.drawable.location) : getDrawableFromResource(this.typeIcon, R.drawable.fire);

            // When isNativeAd is false the ad icon's drawable is set to null. This clears whatever
            // drawable that view held from an earlier pass.
            drawableAdIconAndroidDrawable = isNativeAd ? getDrawableFromResource(this.adIcon, R.drawable.ad) : null;
        }
        // This uses the same 0x3 test as above, so the text and both icons are written only on a
        // pass that follows setCategory or invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.name, tag);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.typeIcon, drawableTypeIconAndroidDrawable);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.adIcon, drawableAdIconAndroidDrawable);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    public static ItemListEditorChoiceBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/item_list_editor_choice_0".equals(view.getTag())) { 
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListEditorChoiceBinding(bindingComponent, view);
    }

    }
