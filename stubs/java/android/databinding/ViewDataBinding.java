// Stand-in for the data binding library's ViewDataBinding, the base of every binding class.
package android.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import android.databinding.library.R;

public abstract class ViewDataBinding {

    /**
     * The layouts a binding includes. No binding here includes any, so it carries nothing.
     */
    public static class IncludedLayouts {
    }

    private final View mRoot;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    /**
     * Walks the tree under root: root takes slot 0, a view tagged binding_N slot N, and a view
     * whose id is in viewsWithIds the slot given there.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        bindings[0] = root;
        if (root instanceof ViewGroup) {
            mapChildren((ViewGroup) root, bindings, viewsWithIds);
        }
        return bindings;
    }

    private static void mapChildren(ViewGroup parent, Object[] bindings, SparseIntArray viewsWithIds) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            Object tag = view.getTag();
            if (tag instanceof String && ((String) tag).startsWith("binding_")) {
                bindings[Integer.parseInt(((String) tag).substring("binding_".length()))] = view;
            } else if (viewsWithIds != null) {
                int index = viewsWithIds.get(view.getId(), -1);
                if (index >= 0) {
                    bindings[index] = view;
                }
            }
            if (view instanceof ViewGroup) {
                mapChildren((ViewGroup) view, bindings, viewsWithIds);
            }
        }
    }

    /**
     * Keeps this binding on its root, where DataBindingUtil.bind finds it again.
     */
    protected void setRootTag(View view) {
        view.setTag(R.id.dataBinding, this);
    }

    public View getRoot() {
        return mRoot;
    }

    protected abstract void executeBindings();

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    /**
     * Rebinds at once rather than on the next frame.
     */
    protected void requestRebind() {
        executeBindingsOn(this);
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other.hasPendingBindings()) {
            other.executeBindings();
        }
    }

    /**
     * Comes from BaseObservable in the library. Nothing can register for property changes here,
     * so nobody is told.
     */
    public void notifyPropertyChanged(int fieldId) {
    }

    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        return view.getContext().getDrawable(resourceId);
    }
}
