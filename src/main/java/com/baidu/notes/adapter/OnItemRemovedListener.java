/*
 * Callback fired after an entry is deleted from or restored out of the adapter's list.
 */
package com.baidu.notes.adapter;

public interface OnItemRemovedListener {
	public abstract void onItemRemoved();
}
