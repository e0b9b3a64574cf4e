/*
 * Moves two SQLite files from older locations to the paths the app now opens: one for the main
 * database and one for a backup copy. Each step checks that the old file exists, deletes whatever
 * sits at the target and renames the old file onto it. Any throwable is logged and reported
 * through send4001 instead of propagating, so a failed move does not stop the caller or the second
 * step.
 */
package com.alipay.mobile.rome.syncservice.sync.storage;

import android.content.Context;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.sync2.LinkSyncManager2;

import app.scanner.StringTable;

import java.io.File;

public final class DatabaseMigrator {
	private static void migrateMainDatabase() {
		String fileName =  StringTable.get(57787);
		String tag = StringTable.get(57788);
		try {
			Context appContext = AppContextHelper.getApplicationContext();
			// The old path is the resolved database path with the file name appended once more;
			// the target is the plain database path.
			File oldDbFile = new File(appContext.getDatabasePath(fileName).getAbsolutePath()  + fileName);
			LogUtils.d(tag, StringTable.get(57789) + oldDbFile.toString());
			if (!oldDbFile.exists()) {
				LogUtils.d(tag, StringTable.get(57790));
				return;
			}

			File newDbFile = AppContextHelper.getApplicationContext().getDatabasePath(fileName);
			if (newDbFile == null) {
				return;
			}
			if (newDbFile.exists()) {// TODO : 直接删掉，无法回滚
				newDbFile.delete();
			}
			oldDbFile.renameTo(newDbFile);
		} catch (Throwable e) {
			LogUtils.d(tag,  StringTable.get(57791) + e);
			LinkSyncManager2.getInstance().send4001(String.valueOf(e), null, null,
					StringTable.get(57792));
		}


	}

	private static void migrateBackupDatabase() {
		String fileName =  StringTable.get(57793);
		String tag = StringTable.get(57794);
		try {
			Context appContext = AppContextHelper.getApplicationContext();
			// Both the old and the new path add a string-table suffix to the same resolved
			// database path.
			File oldDbFile = new File(appContext.getDatabasePath(fileName).getAbsolutePath() +  StringTable.get(57795));
			LogUtils.d(tag, StringTable.get(57796) + oldDbFile.toString());
			if (!oldDbFile.exists()) {
				LogUtils.d(tag, StringTable.get(57797));
				return;
			}

			File newDbFile =  new File(AppContextHelper.getApplicationContext().getDatabasePath(fileName).getAbsolutePath() +  StringTable.get(57798));
			if (newDbFile.exists()) {
				newDbFile.delete();
			}
			oldDbFile.renameTo(newDbFile);
		} catch (Throwable e) {
			LogUtils.d(tag,  StringTable.get(57799) + e);
			LinkSyncManager2.getInstance().send4001(String.valueOf(e), null, null,
					StringTable.get(57800));
		}

	}

	/**
	 * Main file first, then backup; each step handles its own failures, so the backup move runs
	 * even when the main one fails.
	 */
	public static void migrateDatabases() {
		migrateMainDatabase();
		migrateBackupDatabase();
	}
}
