/*
 * Orders SortModel entries by sortLetters. Equal strings tie, one table string is forced to the
 * front, and another to the back. Everything else falls back to String.compareTo.
 */
package com.mobile.mbank.launcher.contacts;

import com.mobile.mbank.launcher.contacts.bean.SortModel;

import app.scanner.StringTable;

import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o1.sortLetters.equals(o2.sortLetters)) {
			return 0;
		}
		// o1 goes first if it is the front marker or o2 is the back marker. This branch is checked
		// first, so it wins when both cases hold.
		if (o1.sortLetters.equals(StringTable.get(73560))
				|| o2.sortLetters.equals(StringTable.get(73561))) {
			return -1;
		} else if (o1.sortLetters.equals(StringTable.get(73561))
				|| o2.sortLetters.equals(StringTable.get(73560))) {
			return 1;
		} else {
			return o1.sortLetters.compareTo(o2.sortLetters);
		}
	}

}
