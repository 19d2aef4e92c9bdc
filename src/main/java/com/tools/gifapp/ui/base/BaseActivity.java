/*
 * Base activity that places every subclass layout inside one container view inflated from a shared
 * layout, binds that layout with data binding, tints the status bar, and plays slide animations
 * when activities start or when back finishes one. onCreate must run first: it installs the
 * container, then passes getLayoutId through the setContentView overloads, which all end in the
 * three-argument one that swaps the container's only child.
 */
package com.tools.gifapp.ui.base;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.funny.gifmaker.R;

/**
 * Wraps every content view in a shared FrameLayout container and keeps the content view's data
 * binding in binding.
 */
public abstract class BaseActivity<T extends ViewDataBinding> extends FragmentActivity {

    /**
     * Parent of the content view; it is only set in onCreate, so the setContentView overloads must
     * not run before that.
     */
    private FrameLayout mContainer;
    private View mContentView;
    /**
     * Set to true in onDestroy before the framework teardown runs, for subclasses to check later.
     */
    protected boolean destroyed;
    protected T binding;

    public abstract int getLayoutId();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
    }

    @Override
    @SuppressWarnings({"deprecation", "ResourceType"})
    public void onCreate(Bundle savedInstanceState) {
        // The translucent status bar is requested only on API 19 and 20, and before any content
        // view is set.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);

        // create containers and wrap sub-views into that.
        mContainer = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.base_data_binding_view_container,
                (ViewGroup) getWindow().getDecorView().getRootView(), false);
        // The container is inflated with the decor root as parent only to get its layout params,
        // without attaching it, and then becomes the real content view through the framework
        // method.
        super.setContentView(mContainer);

        int layoutId = getLayoutId();
        // Negative ids are rejected before any inflation happens.
        if (layoutId < 0) {
            throw new IllegalArgumentException("please check the layout file!");
        }
        setContentView(layoutId);
        // Binds the layout root that the setContentView call above stored in mContentView.
        binding = DataBindingUtil.bind(mContentView);
        com.tools.gifapp.util.StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.app_background));
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutId) {
        // Inflated without a parent, so the layout root's own params are dropped and the overload
        // below supplies MATCH_PARENT in both directions.
        setContentView(LayoutInflater.from(this).inflate(layoutId, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Removing all views first keeps the container at one child, and mContentView always names
        // that child.
        mContentView = view;
        mContainer.removeAllViews();
        mContainer.addView(view, params);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // New screens slide in from the right; onBackPressed plays the reverse pair.
        overridePendingTransition(R.anim.in_right, R.anim.out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_right, R.anim.out_left);
    }
}
