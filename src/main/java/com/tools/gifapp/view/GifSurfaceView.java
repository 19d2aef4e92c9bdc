package com.tools.gifapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tools.gifapp.media.BitmapCache;
import com.tools.gifapp.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of image paths as an animation on a background HandlerThread. The view itself is
 * the Runnable that schedules each tick, and FrameDrawTask draws one frame.
 */
public class GifSurfaceView extends SurfaceView implements SurfaceHolder.Callback , Runnable {

	private final static String TAG = "GifSurfaceView" ;
	
	private SurfaceHolder holder;
	private Handler handler ; 
	
	//bitmap decoder, cache the bitmap.
	private BitmapCache imageDecoder ;

	private Paint paint ; 
	
	private List<String> dataSource = new ArrayList<String>() ;
	
	private BitmapFactory.Options decodeOptions ;
	
	//frame delay. 
	private int delay = 45 ; 
	
	/**
	 * Index of the frame last posted. It starts at -1 so the first increment lands on index 0.
	 */
	private volatile int currentPosition = -1 ; 
	
	//play range boundary.
	private volatile int startPosition; 
	private volatile int endPosition ; 
	
	private FrameDrawListener frameDrawListener ;	

	public interface FrameDrawListener {
		void onFrameDrawn(Rect rect) ; 
	}
	
	public GifSurfaceView(Context context) {
		this(context, null);
	}

	public GifSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public GifSurfaceView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs, defStyle);
		init() ; 
	}

	private void init() {
		holder = getHolder();
		holder.addCallback(this);
		
		//init paint.
		paint = new Paint() ;
		paint.setAntiAlias(true) ;
		
		//init bitmap decoder
		imageDecoder = BitmapCache.getInstance() ;
	}
	
	//post next frame.
	private void postNextFrame() {
		
		if(dataSource ==null || dataSource.isEmpty()) {
			return ; 
		}
		
		// The index advances before the wrap check, so endPosition itself is still drawn.
		currentPosition++ ; 
		
		//start loop.
		if(currentPosition > endPosition){
			currentPosition = startPosition ; 
		}
		
		// The draw task and the next tick are queued on the same handler thread, so frames draw in
		// order, one after another.
		handler.post(new FrameDrawTask(holder,dataSource.get(currentPosition), imageDecoder, paint, decodeOptions, frameDrawListener)) ; 
		handler.postDelayed(this, delay) ; 
	}

	/*
	 * set the play range of the gif view. 
	 * @param start, start index
	 * @param end, end index. 
	 */
	public void setPlayRange(final int start, final int end){
		// The range is applied on the handler thread, so it changes between frames and not while
		// postNextFrame is reading it.
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if(dataSource != null) {
					
					if(start > end) {
						DebugLog.error(TAG, "end position should smaller than start position") ; 
						return ;
					}
					
					int correctStartPos = start ; 
					int correctEndPos = end ; 
					
					//make sure startPos and endPos is valid.
					if(correctStartPos <0 ) {
						correctStartPos = 0 ; 
					}
					
					if(correctEndPos  >= dataSource.size()) {
						correctEndPos = dataSource.size() -1 ; 
					}
					
					if(correctStartPos >= dataSource.size()) {
						correctStartPos = dataSource.size() -1 ; 
					}
					
					startPosition = correctStartPos; 
					endPosition = correctEndPos; 
					// Set one before start so the next tick draws startPosition first.
					currentPosition = startPosition -1 ; 
				}
			}
		} ; 
		// Before the surface exists there is no handler thread and no loop reading the range, so
		// it is applied here and surfaceCreated starts the loop on it.
		if(handler == null) {
			task.run() ; 
		} else {
			handler.post(task) ; 
		}
	}
	
	/*
	 * get the datasource.
	 */
	public List<String> getDataSource() {
		return dataSource ;
	}
	
	/*
	 * get the delay between two frame.
	 */
	public int getDelay() {
		return delay ; 
	}
	
	/*
	 * get the image size.
	 */
	public int getImageSize() {
		if(dataSource == null) {
			return 0 ; 
		}
		return dataSource.size() ;
	}

	@Override
	protected void onDetachedFromWindow() {
		
		//clear resource.
		super.onDetachedFromWindow();
		// The list is the caller's, so the view lets go of it instead of emptying it.
		dataSource = new ArrayList<String>() ; 
	}

	@Override
	public void run() {
		postNextFrame();
	}

	public void setDataSource(List<String> dataSource){
		
		this.dataSource = dataSource ; 
		
		//reset start and end position. 
		currentPosition = -1 ; 
		// The list must not be null, because its size is read here before the check below.
		endPosition = dataSource.size() -1 ; 
		startPosition = 0 ; 
		
		//init bitmap options.
		if(dataSource != null && !dataSource.isEmpty()) {
			// Decode options come from the first frame and the current view size. They are
			// computed once per data source and reused for every frame.
			decodeOptions = BitmapCache.decodeOptions(dataSource.get(0), getWidth(), getHeight()) ;
		}
		
		//start the drawing loop. 
		if(handler != null) {
			// handler is null until the surface exists. In that case surfaceCreated starts the
			// loop itself. A loop already running has its pending tick dropped first, on the
			// handler thread, so only one loop runs.
			handler.post(new Runnable() {
				@Override
				public void run() {
					handler.removeCallbacks(GifSurfaceView.this) ; 
					postNextFrame() ; 
				}
			}) ;
		}
	}

	/*
	 * set frame delay in ms.
	 * @param delay, the value should >= 20;
	 */
	public void setDelay(int delay) {
		if( delay <20) {
			delay = 20  ; 
		}
		this.delay = delay ; 
	}
	
	/*
	 * set frame draw callback.
	 */
	public void setFrameDrawListener(FrameDrawListener listener) {
		this.frameDrawListener = listener ; 
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		
		//init the handler thread
		HandlerThread handlerThread = new HandlerThread(TAG) ; 
		handlerThread.start();
		// Each surface creation starts a new thread and looper. surfaceDestroyed quits that
		// looper, which drops the pending ticks.
		handler = new Handler(handlerThread.getLooper()) ; 
		
		//start draw frame. 
		handler.post(this) ; 
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		handler.getLooper().quit() ; 
	}
	
	/*
	 * the render task. 
	 */
	private static class FrameDrawTask implements Runnable{
		private SurfaceHolder holder; 
		private String path; 
		private BitmapCache imageDecoder ; 
		private Paint paint ; 
		private FrameDrawListener frameDrawListener ;
		
		private BitmapFactory.Options decodeOptions ; 
		
		public FrameDrawTask(SurfaceHolder holder, String path, BitmapCache decoder, Paint paint, BitmapFactory.Options options, FrameDrawListener drawListener){
			this.holder = holder ; 
			this.path = path ; 
			this.paint = paint ; 
			this.imageDecoder = decoder ; 
			this.frameDrawListener = drawListener ; 
			this.decodeOptions = options ; 
		}
		

		@Override
		public void run() {
			// lockCanvas returns null when the surface is not ready. That frame is then skipped,
			// but the loop keeps going.
			Canvas canvas = holder.lockCanvas() ; 
			if(canvas != null) {
				
				Bitmap bitmap = imageDecoder.getBitmap(path, decodeOptions) ; 
				if(bitmap != null) {
					
					//calculate rectangle to draw. 
					float scale = 1 ;
					//width is larger than height. 
					if(bitmap.getWidth() / (float)holder.getSurfaceFrame().width() >= bitmap.getHeight() / (float)holder.getSurfaceFrame().height()) {
						scale = bitmap.getWidth() / (float)holder.getSurfaceFrame().width() ; 
					} else {
						scale = bitmap.getHeight() / (float)holder.getSurfaceFrame().height() ; 
					}
					
					int destWidth = (int)(bitmap.getWidth()/scale) ; 
					int destHeight = (int)(bitmap.getHeight() / scale); 
					
					
					Rect rect = new Rect() ; 
					if(bitmap.getWidth() / (float)holder.getSurfaceFrame().width() >= bitmap.getHeight() / (float)holder.getSurfaceFrame().height()){
						// The image is centered on the short axis.
						int top = holder.getSurfaceFrame().height() /2 -destHeight /2 ; 
						rect.set(0, top, holder.getSurfaceFrame().width(), top + destHeight) ; 
					} else {
						int left = holder.getSurfaceFrame().width() / 2 - destWidth / 2 ; 
						rect.set(left,0, left+destWidth, holder.getSurfaceFrame().height()) ; 
					}
					
					//draw bitmap.
					canvas.drawBitmap(bitmap,null,rect,paint) ; 
					
					if(frameDrawListener != null){
						// The listener is called on the handler thread while the canvas is still
						// locked.
						frameDrawListener.onFrameDrawn(rect) ; 
					}
				}
				
				//release resource.
				holder.unlockCanvasAndPost(canvas) ;
			} else {
				DebugLog.debug(TAG,"canvas is null, this frame wil missing") ; 
			}
		}
    }
}
