/*
 * Non-cancelable dialog sized 240 by 135 dp whose loading image spins while the dialog is shown:
 * show starts the rotation and dismiss cancels it.
 */
package com.tools.gifapp.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.WindowManager;

import com.funny.gifmaker.R;
import com.tools.gifapp.databinding.LoadingBinding;
import com.tools.gifapp.util.AppUtils;

public class LoadingDialog extends BaseDialog<LoadingBinding> {

    private ObjectAnimator rotateAnimator ; 

    public LoadingDialog(Context context) {
        super(context);
        // Turns the image from 0 to -360 degrees, one counterclockwise turn every 1200 ms,
        // repeated until cancelled.
        rotateAnimator = ObjectAnimator.ofFloat(binding.loadingIm, "rotation", 0, -360f);
        rotateAnimator.setDuration(1200);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = AppUtils.dp2px(context, 240);
        layoutParams.height = AppUtils.dp2px(context, 135);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_loading;
    }

    @Override
	public void show() {
        super.show();
        rotateAnimator.start();
    }

    @Override
	public void dismiss() {
        super.dismiss();
        // Cancelling stops the endless animation once the dialog is closed.
        rotateAnimator.cancel();
    }
}
