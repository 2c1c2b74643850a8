/*
 * Fields for one header row, which HeaderWrapperAdapter reads for the row's view, item and enabled
 * state.
 */
package com.baidu.notes.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * A header row of HeaderGridView: the view and the full-width frame that holds it.
 */
final class HeaderItem {
	View view;
	ViewGroup viewContainer;
	Object data;
	boolean isSelectable;
}
