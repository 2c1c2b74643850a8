/*
 * A header grid that computes its column width from the screen width and layout attributes, and
 * sends item clicks through its own listener wrappers. The public click setters only store the
 * caller's listeners. On each ACTION_DOWN, onInterceptTouchEvent installs a
 * NoteGridLongClickListener, given this view and the down event, and a NoteGridItemClickListener,
 * given this view, on the base class. The position helpers subtract the cells taken by header
 * rows.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.baidu.rp.lib.util.DensityUtil;

public class NoteGridView extends HeaderGridView {
	
	private int marginLeft;
	private int marginRight;
	private int verticalSpacing;
	int numColumns = 1;
	PopupWindow popupWindow;
	
	OnItemLongClickListener onItemLongClickListener;
	OnItemClickListener onItemClickListener;
	
	/**
	 * Indices 0 to 3 in initAttributes read these attributes in this order, so reordering the
	 * array changes which value each field gets.
	 */
	private static final int styleAttrs[] = {
		android.R.attr.layout_marginLeft,
		android.R.attr.layout_marginRight,
		android.R.attr.verticalSpacing,
		android.R.attr.numColumns,
	};
	
	private int screenWidth;
	
	public NoteGridView(Context context) {
		super(context);
		initAttributes(null); 
	}
	
	public NoteGridView(Context context, AttributeSet attrs){
		super(context, attrs);
		initAttributes(attrs); 
	}
	
	public NoteGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	/**
	 * With null attrs, as from the one-argument constructor, the margins and spacing stay 0 and
	 * numColumns stays 1.
	 */
	private void initAttributes(AttributeSet attrs){
		screenWidth = DensityUtil.getScreenWidth();
		
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, styleAttrs);
			this.marginLeft = a.getDimensionPixelOffset(0, 0);
			this.marginRight = a.getDimensionPixelOffset(1, 0);
			this.verticalSpacing = a.getDimensionPixelOffset(2, 0);
			this.numColumns = a.getInteger(3, 1);
			a.recycle();
		}
	}
	
	/**
	 * numColumns must be nonzero. Example: screen 1080, margins 30 and 30, spacing 20, 3 columns
	 * gives (1080 - 30 - 30 - 60) / 3 = 320.
	 */
	public final int computeColumnWidth() {
		return (screenWidth - marginLeft - marginRight 
				- verticalSpacing * numColumns) / numColumns;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
	}
	
	public final void setPopupWindow(PopupWindow popupWindow){
		this.popupWindow = popupWindow;
	}
	
	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener){
		onItemLongClickListener = listener;
	}
	
	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	// 位置减去header所占的格数
	int getRealPosition(int position) {
		// Each header fills a whole row of numColumns cells; with 1 header and 3 columns, position
		// 5 maps to 2.
		return position - getHeaderCount() * numColumns;
	}

	// 总数减去header所占的格数
	int getNoteBookCount() {
		return getCount() - getHeaderCount() * numColumns;
	}
		
	@Override  
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
	    // The wrappers are rebound on every down event, before the base class handles the gesture.
	    if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
	    	super.setOnItemLongClickListener(new NoteGridLongClickListener(this, ev));
	    	super.setOnItemClickListener(new NoteGridItemClickListener(this));
	    	super.onInterceptTouchEvent(ev);
	    }
        return super.onInterceptTouchEvent(ev);
    }
}
