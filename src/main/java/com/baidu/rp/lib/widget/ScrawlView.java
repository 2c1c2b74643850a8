/*
 * An image view that lays a view-sized offscreen bitmap over its image and lets the user scrawl on
 * that layer. Touch events build a smoothed Path, and each frame onDraw paints it into the layer
 * with DST_OUT, which clears the translucent dark overlay wherever a stroke passes. The same
 * events grow the shared bounds box, which cropBitmap, getMaskBytes and validateBounds turn into a
 * crop of the source image or a byte mask. Resets are only flagged by the public methods and
 * carried out on the next onDraw. setSourceBitmap draws on the layer, so the layer must already
 * exist, which needs the view to have a size.
 */
package com.baidu.rp.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.rp.lib.util.DensityUtil;
import com.baidu.rp.lib.util.LogUtils;

import java.util.ArrayList;


public class ScrawlView extends ImageView implements View.OnTouchListener {
	
	private ArrayList history;
	
	private Bitmap canvasBitmap;
	private Canvas bitmapCanvas;
	private Path scrawlPath;
	private Paint strokePaint;
	private Paint fillPaint;
	private int strokeWidth;
	
	private Bitmap sourceBitmap;
	
	private int viewWidth;
	private int viewHeight;
	
	private float lastX;
	private float lastY;
	
	private ScrawlListener listener;
	
	/**
	 * Set once the layer bitmap exists; touches are ignored until then.
	 */
	private boolean canvasReady = false;
	
	/**
	 * Flags consumed by the next onDraw: needsReset rebuilds the layer, and needsClear also
	 * darkens it.
	 */
	private boolean needsReset = false;
	private boolean needsClear = false;
	// left, top, right, bottom of the area touched so far
	private float[] bounds = new float[4];
	
	/**
	 * True until the first touch after a reset, so that touch seeds bounds instead of growing
	 * stale values.
	 */
	private boolean firstTouch = true;
	private boolean eraseMode = false;
	
	/**
	 * Set on ACTION_UP so onDraw knows the erase-mode path has been released.
	 */
	private boolean touchReleased = false;
	/**
	 * Down point of the current gesture, used to close the erase-mode path back to its start.
	 */
	private float[] lastPoint = new float[2];
	
	/**
	 * Off by default, so nothing can be drawn until setTouchEnabled(true).
	 */
	private boolean touchEnabled = false;
	
	public ScrawlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ScrawlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrawlView(Context context) {
		super(context);
		init();
	}
	
	
	private void init(){
		
		history = new ArrayList();
		
		this.setOnTouchListener(this);
		
		scrawlPath = new Path();
		
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(0xff62c5cf);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// DST_OUT clears the destination where the source is opaque, so strokes remove the overlay
		// rather than add the teal color.
		strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setColor(0xffff0000);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setStrokeJoin(Paint.Join.ROUND);
		fillPaint.setStrokeCap(Paint.Cap.ROUND);
		fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		
		updateStrokeWidth();
		
		// Before layout the view has no size and this returns false; onDraw then creates the layer
		// later.
		createCanvas();
	}
	
	public final boolean prepareCanvas(){
		return createCanvas();
	}
	
	private boolean createCanvas(){
		viewWidth = getWidth();
		viewHeight = getHeight();
		LogUtils.log("vWidth:" + viewWidth + " vHeight:" + viewHeight);
		// A zero-sized bitmap cannot be created, so the layer stays not ready.
		if(viewWidth <= 0 || viewHeight <= 0){
			return false;
		}
		if(canvasBitmap != null){
			canvasBitmap.recycle();
			canvasBitmap = null;
		}
		canvasBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(canvasBitmap);
		canvasReady = true;
		
		return true;
	}
	
	private void updateStrokeWidth(){
		// Erase mode uses a thin 8 dip outline; normal mode uses a broad 30 dip brush.
		int multiple = eraseMode ? 8 : 30;
		strokeWidth = DensityUtil.dip2px(multiple);
		strokePaint.setStrokeWidth(strokeWidth);
		fillPaint.setStrokeWidth(strokeWidth);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// While the view still has no size, postInvalidate asks for another frame so creation is
		// retried.
		if(!canvasReady && !createCanvas()){
			postInvalidate();
			return;
		}
		
		if(needsReset){
			if(canvasBitmap != null && !canvasBitmap.isRecycled()){
				canvasBitmap.recycle();
				canvasBitmap = null;
			}
			canvasBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(canvasBitmap);
			// A fresh bounds array plus firstTouch = true makes the next touch start a new box.
			if(bounds != null){
				bounds = null;
			}
			bounds = new float[4];
			needsReset = false;
			firstTouch = true;
			if(needsClear){
				// Translucent black overlay that the DST_OUT strokes cut through to reveal the
				// image.
				bitmapCanvas.drawColor(0x70000000);
				LogUtils.log("draw canvas");
				needsClear = false;
			}
		}
		
		// Redraws the growing path in progress; ACTION_UP draws the final path and then empties
		// it.
		bitmapCanvas.drawPath(scrawlPath, strokePaint);
		
		if(eraseMode && touchReleased){
			bitmapCanvas.drawPath(scrawlPath, fillPaint);
		}

		// Layer is drawn after super.onDraw so it sits above the image.
		canvas.drawBitmap(canvasBitmap, 0, 0, null);
	}
	
	
	public final void clearImage(){
		// Needs no overlay here, because needsClear stays false and the rebuilt layer is fully
		// transparent.
		setImageBitmap(null);
		history.clear();
		needsReset = true;
		invalidate();
		if(sourceBitmap != null && !sourceBitmap.isRecycled()){
			sourceBitmap.recycle();
			sourceBitmap = null;
		}

	}
	
	public final void resetCanvas(){
		history.clear();
		needsReset = true;
		needsClear = true;
		invalidate();
	}
	
	public final void setSourceBitmap(Bitmap bm){
		sourceBitmap = bm;
		setImageBitmap(sourceBitmap);
		// Requires bitmapCanvas, so call only once prepareCanvas or a first onDraw has succeeded.
		bitmapCanvas.drawColor(0x70000000);
		LogUtils.log("draw canvas");
	}
	
	public final void setListener(ScrawlListener l){
		listener = l;
	}
	
	public final Bitmap cropBitmap(){
		Bitmap destBitmap = null;
		if(sourceBitmap != null && !sourceBitmap.isRecycled()){
			int width = sourceBitmap.getWidth();
			int height = sourceBitmap.getHeight();
			float offset;
			// Bounds are view coordinates padded by half the stroke. Subtracting the centering
			// offset maps them onto the unscaled, centered source; e.g. a 1080 wide view, an 800
			// wide bitmap and bounds[0] = 300 with a stroke width of 60 give xOffset 140 and left
			// = 300 - 30 - 140 = 130.
			float left = bounds[0] - (offset = strokeWidth / 2) * 2 / 2;
			float top = bounds[1] - offset;
			float right = bounds[2] + offset;
			float bottom = bounds[3] + offset;
			int xOffset = (viewWidth - width) / 2;
			left -= xOffset;
			right -= xOffset;
			int yOffset = (viewHeight - height) / 2;
			top -= yOffset;
			bottom -= yOffset;
			int x = (int) (left < 0 ? 0 : left);
			int y = (int) (top < 0 ? 0 : top);
			LogUtils.log("left:" + left + "top:" + top + "right:" + right + "bottom:" + bottom);
			// Width is cut at the bitmap's right edge: with width 800, x 130 and right 900, the
			// result is 800 - 130 = 670.
			int realWidth = (int) (Math.abs(right - x) > width - x ? width - x: Math.abs(right - x));
			int realHeight = (int) (Math.abs(bottom - y) > height - y ? height - y : Math.abs(bottom - y));
			if(realWidth <= 0 || realHeight <= 0){
				destBitmap = null;
			}else {
				// E.g. a 900x450 crop gives ratio 600/900 ≈ 0.667 and is scaled to 600x300; a
				// 400x300 crop gives ratio 1.5 and is returned unscaled.
				destBitmap = Bitmap.createBitmap(sourceBitmap, x, y, realWidth, realHeight);
				int max = 600;
				int mWidth = realWidth;
				int mHeight = realHeight;
				float ratio = 0;
				// only shrink, never enlarge, to at most 600 px on the longer side
				if((ratio = (float) max / Math.max(realWidth, realHeight)) > 1){
				}else {
					Bitmap scaledBitmap = null;
					if(destBitmap != null  && !destBitmap.isRecycled()){
						if(ratio <= 0 || ratio <= 0){
							scaledBitmap = destBitmap;
						}else {
							mWidth = (int) (destBitmap.getWidth() * ratio);
							mHeight = (int) (destBitmap.getHeight() * ratio);
							scaledBitmap = Bitmap.createScaledBitmap(destBitmap, mWidth, mHeight, true);
						}
					}
					// createScaledBitmap may return the same object when the size is unchanged, so
					// recycle only a distinct intermediate, never the source itself.
					if(destBitmap != scaledBitmap && destBitmap != sourceBitmap){
						destBitmap.recycle();
					}
					destBitmap = scaledBitmap;
				}
			}
		}
		return destBitmap;
	}
	
	// Returns one byte per pixel of the scaled scrawl area: 0xff where nothing was drawn, 0 elsewhere
	public final byte[] getMaskBytes(int dstWidth, int dstHeight){
		byte[] dest = null;
		int[] data = null;
		Bitmap mBitmap = null;
		if(canvasBitmap != null && !canvasBitmap.isRecycled()){
			
			int width = canvasBitmap.getWidth();
			int height = canvasBitmap.getHeight();
			float offset;
			// The layer is view-sized, so no centering offset is applied here, unlike cropBitmap.
			float left = bounds[0] - (offset = strokeWidth / 2);
			float top = bounds[1] - offset;
			float right = bounds[2] + offset;
			float bottom = bounds[3] + offset;
			int x = (int) (left < 0 ? 0 : left);
			int y = (int) (top < 0 ? 0 : top);
			int realWidth = (int) (Math.abs(right - left) > width - x ? width - x: Math.abs(right - left));
			int realHeight = (int) (Math.abs(bottom - top) > height - y ? height - y : Math.abs(bottom - top));
			mBitmap = Bitmap.createBitmap(canvasBitmap, x, y, realWidth, realHeight);
		}
		if(mBitmap != null){
			// The scaled bitmap has dstWidth x dstHeight pixels, matching the length of dest.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(mBitmap, dstWidth, dstHeight, true);
			if(mBitmap != scaledBitmap){
				mBitmap.recycle();
			}
			dest = new byte[dstWidth * dstHeight];
			if(scaledBitmap == null){
				data = null;
			}else {
				int scaledWidth = scaledBitmap.getWidth();
				int scaledHeight = scaledBitmap.getHeight();
				data = new int[scaledWidth * scaledHeight];
				scaledBitmap.getPixels(data, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
				scaledBitmap.recycle();
			}
			for (int i = 0; i < dest.length; i++) {
				// Only a pixel whose packed ARGB is exactly 0 becomes 0xff, such as one fully
				// cleared by an opaque DST_OUT stroke. Partly cleared edge pixels and the
				// 0x70000000 overlay become 0.
				if(data[i] == 0){
					dest[i] = (byte) 0xff;
				}else {
					dest[i] = 0;
				}
			}
		}
		return dest;
	}
	
	public final void setTouchEnabled(boolean enabled){
		touchEnabled = enabled;
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consume = true;
		
		if(!touchEnabled || !canvasReady){
			// Returning false leaves the event unconsumed while drawing is disabled or the layer
			// is missing.
			return false;
		}
		
		float x = event.getX();
		float y = event.getY();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(listener != null){
				listener.onScrawlStart();
			}
			
			scrawlPath.reset();
			scrawlPath.moveTo(x, y);
			
			if(eraseMode){
				// While the finger is down in erase mode, the path is previewed as a plain 6 px
				// teal line instead of clearing.
				strokePaint.setXfermode(null);
				strokePaint.setStrokeWidth(6);
			}

			lastX = x;
			lastY = y;
			
			lastPoint[0] = x;
			lastPoint[1] = y;
			
			touchReleased = false;
			
			invalidate();
			if(x >= 0 && x <= this.getWidth() && y >= 0 && y <= this.getHeight()){
				// Only an in-view first touch seeds the box; later downs of the same session just
				// extend it below.
				if(firstTouch){
					bounds[0] = x;
					bounds[1] = y;
					bounds[2] = x;
					bounds[3] = y;
					firstTouch = false;
				}
			}
			// falls through so the touched area also grows by the down point
		case MotionEvent.ACTION_MOVE:
			float disX = Math.abs(x - lastX);
			float disY = Math.abs(y - lastY);
			
			if(disX >= 1 || disY >= 1){
				// The last sample is the control point and the path ends at the midpoint, which
				// smooths corners; last (10,10) and now (20,30) give quadTo(10,10,15,20).
				scrawlPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
				lastX = x;
				lastY = y;
			}
			
			invalidate();
			if(x < bounds[0]){
				bounds[0] = x;
			}
			if(x > bounds[2]){
				bounds[2] = x;
			}
			if(y < bounds[1]){
				bounds[1] = y;
			}
			if(y > bounds[3]){
				bounds[3] = y;
			}
			// Clamps the box to the view so points dragged outside do not extend it past the
			// layer.
			if (x <= 0) {
				bounds[0] = 0;
			}
			if(x >= getWidth()){
				bounds[2] = getWidth();
			}
			if(y < 0){
				bounds[1] = 0;
			}
			if(y >= getHeight()){
				bounds[3] = getHeight();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Completes the path from the last midpoint to the final sampled point.
			scrawlPath.lineTo(lastX, lastY);
			
			touchReleased = true;
			
			if(eraseMode){
				// Restores DST_OUT at 8 px so the wider clearing stroke covers the 6 px teal
				// preview along the same path. The closed path is then filled, cutting out the
				// whole enclosed area.
				strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				strokePaint.setStrokeWidth(8);
				scrawlPath.lineTo(lastPoint[0], lastPoint[1]);
				bitmapCanvas.drawPath(scrawlPath, strokePaint);
				bitmapCanvas.drawPath(scrawlPath, fillPaint);
			}else {
				bitmapCanvas.drawPath(scrawlPath, strokePaint);
			}

			
			// Emptied after being committed to the layer, so onDraw does not draw it again.
			scrawlPath.reset();
			invalidate();
			
			if(x < bounds[0]){
				bounds[0] = x;
			}
			if(x > bounds[2]){
				bounds[2] = x;
			}
			if(y < bounds[1]){
				bounds[1] = y;
			}
			if(y > bounds[3]){
				bounds[3] = y;
			}
			if (x <= 0) {
				bounds[0] = 0;
			}
			if(x >= getWidth()){
				bounds[2] = getWidth();
			}
			if(y < 0){
				bounds[1] = 0;
			}
			if(y >= getHeight()){
				bounds[3] = getHeight();
			}
			if(listener != null){
				// Called after bounds hold the final point, so the listener can use cropBitmap,
				// getMaskBytes or validateBounds.
				listener.onScrawlEnd(this);
			}
			break;
		default:
			break;
		}
		return consume;
	}
	
	public final boolean validateBounds(){
		boolean result = true;
		if(sourceBitmap != null && !sourceBitmap.isRecycled()){
			int p_width = sourceBitmap.getWidth();
			int p_height = sourceBitmap.getHeight();
			float offset = 0;
			float  left = bounds[0] - strokeWidth / 2;
			float top = bounds[1] - strokeWidth / 2;
			float right = bounds[2] + strokeWidth / 2;
			float bottom = bounds[3] + strokeWidth / 2;
			// Uses the same centered mapping as cropBitmap. E.g. with a 1080 wide view, an 800
			// wide bitmap, right 100 and a half stroke of 30, right becomes 130 - 140 = -10, so
			// the box misses the image.
			left = left - (offset = (viewWidth - p_width) / 2);
			right -= offset;
			top -= (offset = (viewHeight - p_height) / 2);
			bottom -= offset;
			LogUtils.log("left:" + left + "top:" + top + "right:" + right + "bottom:" + bottom);
			if(bottom < 0 || p_height < top
					|| right < 0 || p_width < left){
				result = false;
				LogUtils.log("invalid");
				// A box that does not overlap the image also restores the overlay and empties the
				// layer.
				resetCanvas();
			}
		}else {
			result = false;
		}
		return result;
	}
	
	public final void setEraseMode(boolean erase){
		eraseMode = erase;
		// Updates both paints, but strokePaint's width is set again by the next erase-mode
		// gesture.
		updateStrokeWidth();
	}
	
}
