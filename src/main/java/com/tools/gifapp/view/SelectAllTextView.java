/*
 * Text view that acts like a check box: each click toggles a selected flag and swaps the left icon
 * between checked and unchecked. Clicks notify the status listener, while setSelectAll changes the
 * state and icon without notifying it.
 */
package com.tools.gifapp.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.funny.gifmaker.R;

/*
 * customized select all check box. 
 */
public class SelectAllTextView extends TextView implements View.OnClickListener{

	private boolean selected = false ; 
	private Resources resources ; 
	
	private Drawable checkDrawable ; 
	private SelectStatusListener statusListener ; 
	
	public SelectAllTextView(Context context) {
		super(context);
		resources = getResources() ; 
		// Each constructor starts unchecked and registers the view as its own click listener.
		setDrawLeft(false) ; 
		// A later setOnClickListener call from outside would replace this listener and stop the
		// toggling.
		setOnClickListener(this) ; 
	}


	public SelectAllTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resources = getResources() ; 
		setDrawLeft(false) ; 
		setOnClickListener(this) ; 
	}


	public SelectAllTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resources = getResources() ; 
		setDrawLeft(false) ; 
		setOnClickListener(this) ; 
	}

	
	private void setClickChange(boolean isSelect){
		
		//update status
		selected = isSelect ; 
		setDrawLeft(selected)  ; 
		
		if(statusListener != null) {
			// Reached only through onClick, so the listener hears only changes made by the user.
			statusListener.onSelectChanged(selected) ; 
		}
	}
	
	/**
	 * set left drawable . 
	 * @param isCheck is check status. 
	 */
	private void setDrawLeft(boolean isCheck){
		if(isCheck){
			checkDrawable = resources.getDrawable(R.drawable.file_checked) ; 
		} else {
			checkDrawable = resources.getDrawable(R.drawable.file_uncheck) ; 
		}
		
		// Passing null for the other sides removes any top, right or bottom compound drawable.
		setCompoundDrawablesWithIntrinsicBounds(checkDrawable, null, null, null);
	}
	
	/*
	 * get current select status. 
	 */
	public boolean getSelectAll(){
		return selected ; 
	}

	@Override
	public void onClick(View arg0) {
		setClickChange(!selected) ; 
	}
	
	/*
	 * set current select status.
	 */
	public void setSelectAll(boolean isSelected){
		// Does not notify the listener, so setting the state from code is not reported back as a
		// change.
		this.selected = isSelected ; 
		setDrawLeft(isSelected) ; 
	}
	
	/*
	 *  set select status listener. 
	 */
	public void setViewStatusListener(SelectStatusListener listener){
		this.statusListener = listener ; 
	}
	
	/*
	 * listens select status change. 
	 */
	public interface SelectStatusListener {
		void onSelectChanged(boolean selected) ; 
	}
}
