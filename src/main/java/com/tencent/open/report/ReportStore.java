/*
 * Static storage helpers for report data. newSyncList supplies a fresh synchronized list that
 * ReportSender merges into its pending reports, and clearDatabase deletes a named app database.
 */
package com.tencent.open.report;

import android.content.Context;

import com.tencent.open.utils.AppInfo2;

import app.scanner.StringTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportStore {

	public static void saveFileList(String fileName,
			List<Serializable> objList) {

	}

	public static void saveFile(String fileName) {

	}

	/**
	 * Returns a new, empty synchronized list.
	 */
	public static List<Serializable> newSyncList(String fileName) {
		return Collections.synchronizedList(new ArrayList<Serializable>());
	}

	static void clearDatabase() {
		Context context = AppInfo2.getContext();
		// Does nothing when AppInfo2 has no context.
		if (context == null) {
			return;
		}
		context.deleteDatabase(StringTable.get(17279));
	}
}
