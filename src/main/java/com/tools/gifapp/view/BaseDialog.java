/*
 * Wraps an Android Dialog whose content is inflated from a layout chosen by a subclass and bound
 * with data binding, so subclasses reach their views through the typed binding. The constructor
 * applies the dialog style, keeps the soft keyboard hidden and makes the dialog non-cancelable;
 * the other methods pass straight through to the wrapped dialog.
 */
package com.tools.gifapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.funny.gifmaker.R;

public abstract class BaseDialog<T extends android.databinding.ViewDataBinding> {
    
	protected Dialog dialog;
	protected Context context ; 
	protected T binding ; 
	
	public BaseDialog(Context context) {
		this.context = context ; 
		dialog = new Dialog(context, R.style.common_dialog_style);
		// getLayoutId is called here, before the subclass constructor body has run, so an override
		// must not read subclass fields.
		View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
		dialog.setContentView(view);
		binding = android.databinding.DataBindingUtil.bind(view) ; 
		
		//keep the soft keyboard hidden
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//set cancelable="false";
		setCancelable(false) ; 
	}
	
	public abstract int getLayoutId();

	public BaseDialog<T> setKeyListener(DialogInterface.OnKeyListener keyListener) {
		dialog.setOnKeyListener(keyListener);
		return this;
	}

	public BaseDialog<T> setCancelable(boolean cancelable) { 
		dialog.setCancelable(cancelable);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}
}
