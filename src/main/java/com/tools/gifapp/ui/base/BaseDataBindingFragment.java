package com.tools.gifapp.ui.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId() and keeps the data binding in binding for subclasses.
 */
public abstract class BaseDataBindingFragment<T extends ViewDataBinding> extends Fragment {

    protected T binding;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(getLayoutId(), container, false);
        binding = DataBindingUtil.bind(v);
        return v;
    }

    // The app's own hooks: onVisible on each resume (the view exists), onReset once the view is
    // destroyed, onFragmentVisible with each visibility hint (it may come before the view).
    @Override
    public void onResume() {
        super.onResume();
        onVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onReset();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onFragmentVisible(isVisibleToUser);
    }

    public void onVisible() {
    }

    public void onReset() {
    }

    public void onFragmentVisible(boolean visible) {
    }
}
