/*
 * Orders NoteInfo by update time, newest first for "desc" and oldest first for "asce". Any other
 * or null order treats all notes as equal, which leaves a stable sort unchanged.
 */
package com.baidu.notes.util;

import com.baidu.notes.data.model.NoteInfo;

import java.util.Comparator;

final class UpdateTimeComparator implements Comparator<NoteInfo> {
	private final String order;
    final NoteSorter owner;

	UpdateTimeComparator(NoteSorter noteSorter, String order) {
		owner = noteSorter;
        this.order = order;
	}

	@Override
	public final int compare(NoteInfo lhs, NoteInfo rhs) {
        int result = 0;
		if (order != null) {
			if ("desc".equals(order)) {
				result = rhs.getUpdateTime().compareTo(lhs.getUpdateTime());
			} else if ("asce".equals(order)) {
                result = lhs.getUpdateTime().compareTo(rhs.getUpdateTime());
            }
		}
        return result;
	}
}
