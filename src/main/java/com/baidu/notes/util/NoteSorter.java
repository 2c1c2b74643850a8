/*
 * Orders lists of NoteInfo in place by a named mode, then moves pinned notes to the front. Time
 * modes use Collections.sort with UpdateTimeComparator. Page-number modes use a hand-written
 * insertion pass in which notes without a valid page number are never moved themselves and are
 * stepped over when placing others. sortNotes is the entry point, and an unknown mode only applies
 * the pinning.
 */
package com.baidu.notes.util;

import com.baidu.notes.data.model.NoteInfo;

import java.util.Collections;
import java.util.List;

public final class NoteSorter {
	public final void sortByUpdateTime(List<NoteInfo> notes, final String order) {
		Collections.sort(notes, new UpdateTimeComparator(this, order));
	}

	/**
	 * Each numbered note at position i is placed after the nearest earlier numbered note it must
	 * follow, or at the front. It is added first and then remove(i + 1) drops the old copy, which
	 * the insert shifted one place right. Example desc [3, 5]: i=1, j=0, 5>=3 and j==0, so 5 goes
	 * to index 0, giving [5, 3]. Orders other than "desc" and "asce" change nothing.
	 */
	public static void sortByPageNum(List<NoteInfo> notes, String order) {
		if (order.equals("desc")) {
			for (int i = 1; i < notes.size(); i++) {
				int j = i - 1;
				if (ImageUtils.isValidText(notes.get(i).getPageNum())) {
					while (j >= 0) {
						if (ImageUtils.isValidText(notes.get(j).getPageNum())) {
							if (Integer.parseInt(notes.get(i).getPageNum()) >= Integer.parseInt(notes.get(j).getPageNum())) {
								if (j == 0) {
									notes.add(j, notes.get(i));
									notes.remove(i + 1);
								}
								--j;
							} else {
								notes.add(j + 1, notes.get(i));
								notes.remove(i + 1);

								break;
							}
						} else if (j == 0) {
							notes.add(j, notes.get(i));
							notes.remove(i + 1);
							--j;
						} else {
							--j;
						}
					}
				}
			}
		} else if (order.equals("asce")) {
			for (int i = 1; i < notes.size(); i++) {
				int j = i - 1;
				if (ImageUtils.isValidText(notes.get(i).getPageNum())) {
					while (j >= 0) {
						if (ImageUtils.isValidText(notes.get(j).getPageNum())) {
							if (Integer.parseInt(notes.get(i).getPageNum()) <= Integer.parseInt(notes.get(j).getPageNum())) {
								if (j == 0) {
									notes.add(j, notes.get(i));
									notes.remove(i + 1);
								}
								j--;
							} else {
								notes.add(j + 1, notes.get(i));
								notes.remove(i + 1);

								break;
							}
						} else if (j == 0) {
							notes.add(j, notes.get(i));
							notes.remove(i + 1);
							j--;
						} else {
							j--;
						}
					}
				}
			}
		}
	}

	/**
	 * Stable: pinned notes keep their relative order, and k counts how many are already at the
	 * front. Example [a, B, c, D] with B and D pinned: i=1 gives [B, a, c, D] with k=1, and i=3
	 * gives [B, D, a, c].
	 */
	public static void moveTopNotesFirst(List<NoteInfo> notes) {
		int k = 0;
		for (int i = 0; i < notes.size(); i++) {
			if (notes.get(i).getNoteIsTop() == 1) {
				notes.add(k, notes.get(i));
				notes.remove(i + 1);
				k++;
			}
		}
	}

	/**
	 * Accepts number_asce, number_desc, time_asce and time_desc. Pinning always runs last, so
	 * pinned notes lead whatever the mode.
	 */
	public final void sortNotes(List<NoteInfo> notes, String order) {
		if (order.equals("number_asce")) {
			sortByPageNum(notes, "asce");
		} else if (order.equals("number_desc")) {
			sortByPageNum(notes, "desc");
		} else if (order.equals("time_asce")) {
			sortByUpdateTime(notes, "asce");
		} else if (order.equals("time_desc")) {
			sortByUpdateTime(notes, "desc");
		}

		moveTopNotesFirst(notes);
	}
}
