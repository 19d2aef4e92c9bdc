package com.tools.gifapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.funny.gifmaker.R;
import com.tools.gifapp.util.DebugLog;

/**
 * Selection window over a horizontal range. Dragging an edge resizes the window, and dragging
 * inside it moves it. start and end are reported as fractions of the view width.
 */
public class ScrollWindow extends View{

	private int handleWidth ; 
	
	private Rect windowRect = new Rect() ; 
	private Rect leftMask = new Rect() ; 
	private Rect rightMask = new Rect() ; 
	
	private float start = 0 ;  //start position(percentage).
	private float end = 1 ;  //end position (percentage)
	
	/**
	 * Tolerance is half of this, 60 px, so a touch within 60 px of an edge grabs that edge.
	 */
	private int touchArea = 120 ; //touch valid area, default 120 px.
	private int touchTolerance ; //tolerance range.
	
	private Paint paint ;
	private Paint maskPaint ; 
	
	private boolean scrollEnabled = true ; //scroll able.
	
	private Drawable normalDrawable ; 
	private Drawable pressedDrawable ; 
	
	private float lastX ;  //last x.
	
	//drag left.
	private boolean draggingLeft; 
	
	//drag right. 
	private boolean draggingRight ;
	 
	private WindowMoveListener moveListener ; 
	
	public ScrollWindow(Context context) {
		super(context);
		init() ; 
	}

	public ScrollWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init() ; 
		
	}

	public ScrollWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init() ; 
	}
	
	private void init(){
		//init paint.
		paint = new Paint() ; 
		paint.setAntiAlias(true) ; 
		
		maskPaint = new Paint(paint) ; 
		maskPaint.setColor(getResources().getColor(R.color.scroll_window_mask)) ; 
		maskPaint.setStyle(Paint.Style.FILL) ; 
	
		//init draw bitmap. 
		normalDrawable = getResources().getDrawable(R.drawable.choose_window) ; 
		pressedDrawable = getResources().getDrawable(R.drawable.choose_window_press) ; 
		handleWidth = normalDrawable.getIntrinsicWidth() ; 
		
		touchTolerance = touchArea / 2 ; 
		setBackgroundDrawable(null) ; 
		
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// Set only after the first layout, because the listener then removes itself. Later
				// size changes do not reset the window.
				windowRect.set(0, 0, getWidth(), getHeight()) ;
				
				// The masks start empty because the window covers the full width.
				leftMask.set(0, 0, 0, getHeight()) ; 
				rightMask.set(getWidth(), 0, getWidth(), getHeight()) ; 
				getViewTreeObserver().removeOnGlobalLayoutListener(this) ; 
			}
		});
		
		setClickable(true) ; 
	}
	
	public float getEnd() {
		return end ; 
	}
	
	public float getStart() {
		return start ; 
	}

	@Override
	protected void onDraw(Canvas canvas) {	
		
		// The window is kept inside the view before drawing.
		if(windowRect.left < 0) {
			windowRect.left = 0 ; 
		}
		if(windowRect.right > getWidth()) {
			windowRect.right = getWidth() ; 
		}
		
		// The normal drawable is shown only while the window spans the whole range: start at most
		// 0.01 and end at 1.
		if(Float.compare(start, 0.01f) <= 0 && Float.compare(end, 1) >= 0){
			normalDrawable.setBounds(windowRect) ;
			normalDrawable.draw(canvas) ; 
		} else {
			pressedDrawable.setBounds(windowRect) ; 
			pressedDrawable.draw(canvas) ; 
		}
		
		canvas.drawRect(leftMask, maskPaint) ; 
		canvas.drawRect(rightMask, maskPaint) ; 
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		//if scroll is disabled, consume the event without moving.
		if(!scrollEnabled) {
			// Returning true still consumes the gesture, so parents do not act on it.
			return true ; 
		}
		
		boolean pass = true ; 
		
		switch(event.getAction()) {

		case MotionEvent.ACTION_MOVE:
			
			if(draggingLeft) {
				// An edge dragged past the side of the view stops at that side.
				windowRect.left = Math.max(0, (int)event.getX()); 
				// The window stays at least one handle wide. Pulling the left edge past that pins
				// left at right - handleWidth.
				if(windowRect.width() < handleWidth) {
					windowRect.left = windowRect.right - handleWidth; 
				}
			} else if(draggingRight){
				windowRect.right = Math.min(getWidth(), (int) event.getX()) ; 
				if(windowRect.width() < handleWidth) {
					windowRect.right = windowRect.left + handleWidth; 
				}
			} else {
				
				float deltaX = event.getX() - lastX ; 
				
				// A whole-window move keeps the width. Moving within touchTolerance of a side
				// snaps the window flush to that side.
				int currentWidth = windowRect.width() ; 
				windowRect.left += deltaX ; 
				windowRect.right += deltaX ;
				
				DebugLog.verbose("ScrollWindow", "current rect " + windowRect.toString());
				
				//valid check.
				if(deltaX < 0 && windowRect.left - touchTolerance < 0){
					windowRect.left = 0  ; 
					windowRect.right = windowRect.left  + currentWidth ; 
				}
				
				//valid check.
				if(deltaX > 0 && windowRect.right + touchTolerance > getWidth()) {
					windowRect.right = getWidth() ; 
					windowRect.left = windowRect.right -currentWidth ; 
				}
				
				lastX = event.getX(); 
			}
			
			
			//reset left mask 
			leftMask.set(0, 0, windowRect.left, windowRect.height()) ; 
			
			//reset right mask.
			rightMask.set(windowRect.right, 0, getWidth(), windowRect.height()) ; 
			
			
			//change start and end position . 
			if(moveListener != null) {
				// Fractions of the width, only updated when a listener is set.
				start = windowRect.left / (float)getWidth()  ;
				end = windowRect.right / (float)getWidth() ; 
				moveListener.onWindowMoved(start, end);
			}
			
			invalidate() ; 
			break ; 
			
		case MotionEvent.ACTION_DOWN:

			lastX = event.getX() ; 
			
			// A down counts only within touchTolerance of the window. Otherwise, returning false
			// leaves the rest of the gesture to other views.
			if( !(lastX + touchTolerance < windowRect.left || lastX - touchTolerance > windowRect.right)){
				
				//if drag left handle
				draggingLeft = (Math.abs(event.getX() - windowRect.left) < touchTolerance) ; 
				// The left edge wins when both edges are in reach, as happens with a narrow
				// window.
				draggingRight = !draggingLeft && (Math.abs(event.getX() - windowRect.right) < touchTolerance) ; 
				setPressed(true) ; 
				
			} else {
				pass = false ; 
			}
			break ; 
			
		default :
			break ;
		}
		return pass;
	}
	
	/*
	 * set whether can scroll. 
	 */
	public void setCanScroll(boolean canScroll) {
		this.scrollEnabled = canScroll ; 
	}
	
	/*
	 * set on window move listener. 
	 */
	public void setOnWindowMoveListener(WindowMoveListener listener) {
		this.moveListener = listener ; 
	}

	/*
	 * listener window move position change.
	 * @param start, current window's start position, percent.
	 * @param end, current window's end position, percent.
	 */
	public interface WindowMoveListener {
		void onWindowMoved(float start, float end) ; 
	}
}
