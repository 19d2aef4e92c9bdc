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

/**
 * Binding for layout/item_list_editor_choice_0. Category drives the name text and both icons.
 */
public class ItemListEditorChoiceBinding extends android.a.i
{
    private static final android.a.i.b_2 sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the photo slot (4) is listed by id. Slots 1 to 3 have their tags cleared in the
        // constructor instead.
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

    public ItemListEditorChoiceBinding(android.a.d bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // The count 5 matches the slots read below, 0 through 4.
        final Object[] bindings = a(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.photo = (RoundImageView) bindings[4];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.name = (ArialTextView) bindings[1];
        this.name.setTag(null);
        this.typeIcon = (ImageView) bindings[2];
        this.typeIcon.setTag(null);
        this.adIcon = (ImageView) bindings[3];
        this.adIcon.setTag(null);

        a(root);
        d();
    }

    @Override
    public boolean e() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Sets bit 0x1. Since d() uses 0x2, c() reacts to either bit.
     */
    public void setCategory(Category Category) {
        this.category = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        a(1);
        super.g();
    }

    @Override
    protected void c() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and reset under the lock. A setCategory during this pass
            // sets 0x1 again, so e() is true for the next pass.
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
            // With a null category, the name becomes null, the type icon falls back to the fire
            // drawable, and the ad drawable stays null.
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

            drawableTypeIconAndroidDrawable = isLocation ? a(this.typeIcon, R.drawable.location) : a(this.typeIcon, R.drawable.fire);

            drawableAdIconAndroidDrawable = isNativeAd ? a(this.adIcon, R.drawable.ad) : null;
        }
        // This uses the same 0x3 mask as the block above. The tag and drawables pushed here are
        // therefore always the ones just computed, never the initial nulls.
        if ((dirtyFlags & 0x3L) != 0) {
            android.a.a.b_2.a(this.name, tag);
            android.a.a.a_2.a(this.typeIcon, drawableTypeIconAndroidDrawable);
            android.a.a.a_2.a(this.adIcon, drawableAdIconAndroidDrawable);
        }
    }

    @Override
    public void d() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        g();
    }


    public static ItemListEditorChoiceBinding bind(View view, android.a.d bindingComponent) {
    // checks if layout matches with view xml file
        if (!"layout/item_list_editor_choice_0".equals(view.getTag())) { 
            // A view with no tag also ends here, since null never equals the literal.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemListEditorChoiceBinding(bindingComponent, view);
    }

    }
