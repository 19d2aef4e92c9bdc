// Stand-in for the data binding library's DataBindingUtil: binds the root of an inflated layout.
package android.databinding;

import android.view.View;

import android.databinding.library.R;

public class DataBindingUtil {

    /**
     * Returns the binding kept on root, or makes one for the layout named by root's tag.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        ViewDataBinding binding = (ViewDataBinding) root.getTag(R.id.dataBinding);
        if (binding == null) {
            Object tag = root.getTag();
            // The app sets no default component.
            binding = tag instanceof String ? DataBinderMapper.getDataBinder(null, root, (String) tag) : null;
            if (binding == null) {
                throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
            }
        }
        return (T) binding;
    }
}
