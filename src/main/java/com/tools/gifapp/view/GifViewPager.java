/*
 * ViewPager that handles touches only while a flag is set; the flag starts false, so swiping
 * between pages is off until setCanScroll(true).
 */
package com.tools.gifapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
 * customized viewpager, supports dynamic control if scroll able. 
 */
public class GifViewPager extends ViewPager {

	private boolean canScroll ;
	
	public GifViewPager(Context context) {
		super(context);
	}

	public GifViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false leaves the gesture to the child views instead of starting a page swipe.
		if(!canScroll){
			return false ; 
		}
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(!canScroll){
			return false ; 
		}
		
		return super.onTouchEvent(event);
	}
	
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll ; 
	}
}
