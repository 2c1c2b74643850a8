package com.baidu.notes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.baidu.rp.lib.util.DensityUtil;
import com.baidu.rp.lib.util.LogUtils;

/**
 * Grid with header rows. The click positions passed to listeners exclude the header cells.
 */
public class NoteGridView extends HeaderGridView {
	
	private int marginLeft;
	private int marginRight;
	private int verticalSpacing;
	int numColumns = 1;
	PopupWindow popupWindow;
	
	OnItemLongClickListener onItemLongClickListener;
	OnItemClickListener onItemClickListener;
	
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
	 * The read indexes 0 to 3 follow the order of styleAttrs. Changing that array shifts which
	 * attribute each read gets.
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
	 * For example, screen 1080, margins 30 and 30, spacing 20 and 3 columns give (1080-60-60)/3 =
	 * 320. numColumns of 0 would divide by zero.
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
	private int getRealPosition(int position) {
		return position - getHeaderViewCount() * numColumns;
	}

	// 总数减去header所占的格数
	private int getRealCount() {
		return getCount() - getHeaderViewCount() * numColumns;
	}
		
	@Override  
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
	    if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
	    	// The wrappers are installed through super, so the user's listeners stored in the
	    	// fields are not replaced. They are reinstalled on every ACTION_DOWN.
	    	super.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					LogUtils.debug("onTouchEvent--ACTION_DOWN" + id + "position: " + position);
					// The item index times 2 is compared with the touch y in pixels. When it is
					// not above y, the long press is not handled.
					if(position * 2 <= ev.getY()) {
						LogUtils.debug("onTouchEvent--ACTION_DOWN" + id + "position: " + position);
						return false;
					} else {
						LogUtils.debug("onTouchEvent--ACTION_DOWN" + id + "position: " + position);
						if(onItemLongClickListener != null) {
							return onItemLongClickListener.onItemLongClick(parent, view, getRealPosition(position), id);
						}
						return true;
					}
				}
	    	});
	    	
	    	super.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					int realPosition = getRealPosition(position);
					// Clicks on header cells, or beyond the real item count, are dropped.
					if(onItemClickListener != null && realPosition >= 0
							&& realPosition < getRealCount()) {
						onItemClickListener.onItemClick(parent, view, realPosition, id);
					}
				}
			});
	    	super.onInterceptTouchEvent(ev);
	    }
        return super.onInterceptTouchEvent(ev);
    }
}
