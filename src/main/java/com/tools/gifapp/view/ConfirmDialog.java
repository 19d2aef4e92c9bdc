/*
 * Message dialog sized 280 by 135 dp that shows the given text in its title view and can be
 * cancelled. Its cancel button dismisses it unless that listener is replaced, and its confirm
 * button does nothing until a listener is set.
 */
package com.tools.gifapp.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.funny.gifmaker.R;
import com.tools.gifapp.databinding.UiDeleteConfirmBinding;
import com.tools.gifapp.util.AppUtils;

public class ConfirmDialog extends BaseDialog<UiDeleteConfirmBinding> {

	public ConfirmDialog(Context context, int messageRes) { 
		this(context, context.getString(messageRes)) ; 
	}

	public ConfirmDialog(Context context, String msg) {
        super(context);
        
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = AppUtils.dp2px(context, 280 );
        layoutParams.height = AppUtils.dp2px(context, 135);
        // Overrides the non-cancelable default set by the base constructor.
        setCancelable(true) ; 
        
        binding.deleteTitle.setText(msg) ; 
        
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_delete_confirm;
    }

    /**
     * 设置确认按钮点击后callback
     * @param listener
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        // The confirm button does not dismiss the dialog by itself, so the listener must call
        // dismiss if the dialog should close.
        binding.confirmButton.setOnClickListener(listener);
    }
    
    /**
     * 取消按钮，默认只做隐藏处理，若不满足需求，可以自定义 
     * @param listener
     */
    public void setCancelClickListener(View.OnClickListener listener) { 
        // Replaces the default listener that only dismisses the dialog.
        binding.cancelButton.setOnClickListener(listener);
    }
}
