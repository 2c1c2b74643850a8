/*
 * Wraps one grid header and measures to the owning grid's width instead of the width of the cell
 * it was given.
 */
package com.baidu.notes.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds a header view and measures to the grid's full inner width, so it spans every column.
 */
final class HeaderFrameLayout extends FrameLayout {

	final HeaderGridView grid;

	HeaderFrameLayout(HeaderGridView grid, Context context) {
		super(context);
		this.grid = grid;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A grid measured at 720 with 16 pixels of padding on each side gives 688. The parent's
		// measure mode is kept.
		int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)),
				heightMeasureSpec);
	}
}
