// Stand-in for the data binding library's ViewStubProxy: binds the layout a ViewStub inflates.
package android.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {

    private ViewStub mViewStub;
    private ViewDataBinding mViewDataBinding;
    private ViewDataBinding mContainingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        mViewStub = viewStub;
        mViewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                mViewDataBinding = DataBindingUtil.bind(inflated);
                // The stub has left the tree.
                mViewStub = null;
                if (mContainingBinding != null) {
                    // The containing binding's pass reaches the new binding.
                    mContainingBinding.invalidateAll();
                }
            }
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        mContainingBinding = containingBinding;
    }

    public boolean isInflated() {
        return mViewStub == null;
    }

    /**
     * Null once inflated.
     */
    public ViewStub getViewStub() {
        return mViewStub;
    }

    /**
     * Null until inflated.
     */
    public ViewDataBinding getBinding() {
        return mViewDataBinding;
    }
}
