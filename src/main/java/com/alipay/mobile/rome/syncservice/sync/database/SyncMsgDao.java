/*
 * Stores, looks up and deletes sync message rows in one SQLite table through the helpers of
 * BaseSqlDao. save turns a model into ContentValues with toContentValues, inserts it, and maps
 * each SQLite failure to a SyncResult code. Reads go through rawQuery and readModel, which
 * rebuilds a model from a cursor row. Every write and lookup keys the biz column by the biz joined
 * with the app name when an app name is set, so the read side splits that value back into its two
 * parts.
 */
package com.alipay.mobile.rome.syncservice.sync.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.text.TextUtils;

import com.alipay.mobile.rome.syncsdk.diagnose.SyncFastDiagnose;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.model.ResultCodeEnum;
import com.alipay.mobile.rome.syncservice.model.SyncResult;
import com.alipay.mobile.rome.syncservice.sync.model.SyncMsgDbModel;

import app.scanner.StringTable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table name comes from getTableName, which BaseSqlDao is given by override.
 */
public final class SyncMsgDao extends BaseSqlDao {
	/**
	 * Maps each column name to its cursor index, filled by readModel on its first call and reused
	 * for all later calls on this instance.
	 */
	private final Map<String, Integer> columnIndexCache = new ConcurrentHashMap<String, Integer>();
	/**
	 * Set only after every index is stored; volatile so other threads see it once it is set.
	 */
	private volatile boolean columnsCached = false;

	public SyncMsgDao(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * Logs a failing statement and rethrows it, so a caller creating the schema learns that the
	 * tables are not complete.
	 */
	public static void createTables(SQLiteDatabase db) {
		try {
			db.execSQL(StringTable.b(69509));
			db.execSQL(StringTable.b(69510));
		} catch (SQLException e) {
			LogUtils.e(StringTable.b(69513), StringTable.b(69511) + e + StringTable.b(69512));
			throw e;
		}
	}

	/**
	 * Despite the name, this deletes the rows whose user, combined biz key and send number all
	 * match, and returns the deleted-row count, or -1 if anything throws.
	 */
	public final int updateSendNum(String uid, String bizIdType, int sendNum, String appName) {
		int ret = -1;
		try {
			// Uses the same biz and app-name join as toContentValues, so the match lines up with
			// the stored value.
			bizIdType = !AccountIdProvider.isEmpty(appName) ? AccountIdProvider.joinBizAppName(bizIdType, appName) : bizIdType;
			ret = deleteRows(StringTable.b(69520), new String[]{uid, bizIdType, String.valueOf(sendNum)});
		} catch (Exception e) {
			LogUtils.e(StringTable.b(69522), StringTable.b(69521) + e);
		}
		return ret;
	}

	/**
	 * Returns 0 both for an empty table and when the query fails, so a caller can't tell the two
	 * apart.
	 */
	public final long count() {
		long ret = 0;
		try {
			ret = DatabaseUtils.queryNumEntries(database, StringTable.b(69553));
		} catch (Exception e) {
			LogUtils.e(StringTable.b(69555), StringTable.b(69554) + e);
		}
		return ret;
	}

	/**
	 * Throws on a null model or an empty biz or sKey, which save reports through its general
	 * Exception branch.
	 */
	private static ContentValues toContentValues(SyncMsgDbModel dbModel) throws Exception {
		if (dbModel == null) {
			throw new Exception(StringTable.b(69508));
		}
		if (TextUtils.isEmpty(dbModel.biz) || TextUtils.isEmpty(dbModel.sKey)) {
			throw new Exception(StringTable.b(69505) + dbModel.biz + StringTable.b(69506) + dbModel.sKey + StringTable.b(69507));
		}
		ContentValues values = new ContentValues();
		values.put(StringTable.b(69495), dbModel.userId);
		values.put(StringTable.b(69496), dbModel.sKey);
		values.put(StringTable.b(69497), dbModel.pf);
		values.put(StringTable.b(69498), dbModel.hm);
		values.put(StringTable.b(69499), AccountIdProvider.encodeMsgData(dbModel.md));
		values.put(StringTable.b(69500), dbModel.sendNum);
		// The local time is the moment of saving, not a value taken from the model.
		values.put(StringTable.b(69501), System.currentTimeMillis());
		values.put(StringTable.b(69502), dbModel.reserv1);
		values.put(StringTable.b(69503), dbModel.reserv2);
		// The biz column holds the biz alone, or combined with the app name when one is set
		if (AccountIdProvider.isEmpty(dbModel.appName)) {
			values.put(StringTable.b(69504), dbModel.biz);
		} else {
			values.put(StringTable.b(69504), AccountIdProvider.joinBizAppName(dbModel.biz, dbModel.appName));
		}
		return values;
	}

	/**
	 * Returns SUCCESS, REPEATED_ITEM, DB_CRUPT or ERROR. For example, a constraint error on a row
	 * that exists gives REPEATED_ITEM.
	 */
	public final SyncResult save(SyncMsgDbModel dbModel) {
		if (dbModel == null) {
			return new SyncResult(ResultCodeEnum.ERROR, StringTable.b(69526));
		}
		long rowId = -1;
		try {
			rowId = insertRow(toContentValues(dbModel));
			LogUtils.d(StringTable.b(69525), StringTable.b(69527) + rowId + StringTable.b(69528) + dbModel.sKey + StringTable.b(69529));
		} catch (SQLiteConstraintException e) {
			// A constraint failure counts as a duplicate only if a row with the same user, biz key
			// and sKey is found. Otherwise control falls through with rowId still -1, and the call
			// ends with ERROR.
			if (exists(dbModel.userId, dbModel.biz, dbModel.sKey, dbModel.appName)) {
				LogUtils.d(StringTable.b(69525), StringTable.b(69535) + dbModel.sKey);
				return new SyncResult(ResultCodeEnum.REPEATED_ITEM);
			}
			LogUtils.d(StringTable.b(69525), StringTable.b(69523) + dbModel.sKey + StringTable.b(69536) + e);
		} catch (SQLiteDiskIOException e) {
			LogUtils.e(StringTable.b(69525), StringTable.b(69524) + e);
			BaseSqlDao.flushCache();
			return new SyncResult(ResultCodeEnum.DB_CRUPT, String.valueOf(e));
		} catch (SQLiteDatabaseCorruptException e) {
			LogUtils.e(StringTable.b(69525), StringTable.b(69524) + e);
			BaseSqlDao.flushCache();
			return new SyncResult(ResultCodeEnum.DB_CRUPT, String.valueOf(e));
		} catch (SQLiteReadOnlyDatabaseException e) {
			LogUtils.e(StringTable.b(69525), StringTable.b(69524) + e);
			String msg = e.getMessage();
			if (!TextUtils.isEmpty(msg) && msg.contains(StringTable.b(69534))) {
				BaseSqlDao.flushCache();
				return new SyncResult(ResultCodeEnum.DB_CRUPT, String.valueOf(e));
			}
			return new SyncResult(ResultCodeEnum.ERROR, String.valueOf(e));
		} catch (SQLiteCantOpenDatabaseException e) {
			String msg = e.getMessage();
			if (!TextUtils.isEmpty(msg) && msg.contains(StringTable.b(69533))) {
				BaseSqlDao.closeCache();
				return new SyncResult(ResultCodeEnum.DB_CRUPT, String.valueOf(e));
			}
			return new SyncResult(ResultCodeEnum.ERROR, String.valueOf(e));
		} catch (SQLiteException e) {
			LogUtils.e(StringTable.b(69525), StringTable.b(69524) + e);
			String msg = e.getMessage();
			if (!TextUtils.isEmpty(msg) && (msg.contains(StringTable.b(69531)) && msg.contains(StringTable.b(69532)))) {
				BaseSqlDao.closeCache();
				return new SyncResult(ResultCodeEnum.DB_CRUPT, String.valueOf(e));
			}
			return new SyncResult(ResultCodeEnum.ERROR, String.valueOf(e));
		} catch (Exception e) {
			LogUtils.e(StringTable.b(69525), StringTable.b(69523) + e);
			SyncFastDiagnose.addParamByThreadId(StringTable.b(69530), String.valueOf(e), e.getMessage());
			return new SyncResult(ResultCodeEnum.ERROR, String.valueOf(e));
		}
		// insertRow yields a row id above 0 on success. For example, rowId 12 gives SUCCESS, while
		// -1 gives ERROR.
		return rowId > 0 ? new SyncResult(ResultCodeEnum.SUCCESS) : new SyncResult(ResultCodeEnum.ERROR);
	}

	/**
	 * Returns 0 on success and -1 on an SQLException. It does not return how many rows were
	 * removed.
	 */
	public final int deleteExpired(long expiredTime) {
		LogUtils.d(StringTable.b(69548), StringTable.b(69546) + expiredTime + StringTable.b(69547));
		try {
			execSql(StringTable.b(69549), new Object[]{expiredTime});
			return 0;
		} catch (SQLException e) {
			LogUtils.e(StringTable.b(69548), StringTable.b(69550) + expiredTime + StringTable.b(69551) + e.getMessage() + StringTable.b(69547));
			return -1;
		}
	}

	/**
	 * Returns false both when no row matches and when the query throws, so a failed lookup in save
	 * falls through to ERROR.
	 */
	private boolean exists(String uid, String bizIdType, String syncKey, String appName) {
		Cursor cursor = null;
		boolean found = false;
		String sql = StringTable.b(69489) + StringTable.b(69490) + StringTable.b(69491);
		bizIdType = !AccountIdProvider.isEmpty(appName) ? AccountIdProvider.joinBizAppName(bizIdType, appName) : bizIdType;
		try {
			cursor = this.rawQuery(sql, new String[]{uid, bizIdType, syncKey});
			// Only the row count is read; the cursor is closed in finally either way.
			found = cursor.getCount() > 0;
			return found;
		} catch (Exception e) {
			LogUtils.e(StringTable.b(69492), StringTable.b(69493) + e + StringTable.b(69494));
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the first matching row as a model, or null when none matches or the query fails.
	 */
	public final SyncMsgDbModel findByKey(String uid, String bizType, String syncKey) {
		Cursor cursor = null;
		String sql = StringTable.b(69537) + StringTable.b(69538) + StringTable.b(69539) + StringTable.b(69540) + StringTable.b(69538) + StringTable.b(69541);
		// The join here uses the syncKey argument as the second part, and the query binds only uid
		// and the joined value.
		bizType = !AccountIdProvider.isEmpty(syncKey) ? AccountIdProvider.joinBizAppName(bizType, syncKey) : bizType;
		try {
			cursor = this.rawQuery(sql, new String[]{uid, bizType});
			if (cursor.moveToFirst()) {
				return this.readModel(cursor);
			}
		} catch (Exception e) {
			LogUtils.e(StringTable.b(69542), StringTable.b(69543) + e + StringTable.b(69544));
		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}
		return null;
	}

	/**
	 * Exceptions from execSql are not caught here and reach the caller.
	 */
	public final void deleteBySendNum(int sendNum) {
		execSql(StringTable.b(69545), new Object[]{sendNum});
	}

	/**
	 * Depends on every cursor having the column layout of the first one seen, since the indexes
	 * are cached per instance.
	 */
	private SyncMsgDbModel readModel(Cursor c) {
		if (c == null) {
			return null;
		}
		SyncMsgDbModel model = new SyncMsgDbModel();
		// Column indexes are looked up once and reused for later rows
		if (!this.columnsCached) {
			this.columnIndexCache.put(StringTable.b(69488), c.getColumnIndex(StringTable.b(69488)));
			this.columnIndexCache.put(StringTable.b(69478), c.getColumnIndex(StringTable.b(69478)));
			this.columnIndexCache.put(StringTable.b(69487), c.getColumnIndex(StringTable.b(69487)));
			this.columnIndexCache.put(StringTable.b(69486), c.getColumnIndex(StringTable.b(69486)));
			this.columnIndexCache.put(StringTable.b(69485), c.getColumnIndex(StringTable.b(69485)));
			this.columnIndexCache.put(StringTable.b(69484), c.getColumnIndex(StringTable.b(69484)));
			this.columnIndexCache.put(StringTable.b(69483), c.getColumnIndex(StringTable.b(69483)));
			this.columnIndexCache.put(StringTable.b(69482), c.getColumnIndex(StringTable.b(69482)));
			this.columnIndexCache.put(StringTable.b(69481), c.getColumnIndex(StringTable.b(69481)));
			this.columnIndexCache.put(StringTable.b(69480), c.getColumnIndex(StringTable.b(69480)));
			this.columnIndexCache.put(StringTable.b(69479), c.getColumnIndex(StringTable.b(69479)));
			// If two threads fill the map at the same moment, they write the same keys and the
			// same indexes.
			this.columnsCached = true;
		}
		model.userId = c.getString(this.columnIndexCache.get(StringTable.b(69488)));
		model.sKey = c.getString(this.columnIndexCache.get(StringTable.b(69487)));
		model.pf = c.getString(this.columnIndexCache.get(StringTable.b(69486)));
		model.hm =  c.getString(this.columnIndexCache.get(StringTable.b(69485)));
		// The stored message data is decoded with the counterpart of the encodeMsgData call in
		// toContentValues.
		model.md = AccountIdProvider.decodeMsgData(model.md = c.getString(this.columnIndexCache.get(StringTable.b(69484))));
		model.sendNum = c.getInt(this.columnIndexCache.get(StringTable.b(69483)));
		model.localTime = c.getLong(this.columnIndexCache.get(StringTable.b(69482)));
		model.id = c.getInt(this.columnIndexCache.get(StringTable.b(69481)));
		model.reserv1 = c.getString(this.columnIndexCache.get(StringTable.b(69480)));
		model.reserv2 = c.getString(this.columnIndexCache.get(StringTable.b(69479)));
		String bizTypeAppName = c.getString(this.columnIndexCache.get(StringTable.b(69478)));
		// Undoes the join done on save: element 0 becomes biz and element 1 becomes appName.
		String[] appNames = AccountIdProvider.splitBizAppName(bizTypeAppName);
		model.biz = appNames[0];
		model.appName = appNames[1];
		return model;
	}

	/**
	 * Returns -1 on an SQLException, -4 when no row has that id, and 0 when a row was deleted. For
	 * example, an unknown id 7 makes deleteRows return 0, which gives -4.
	 */
	public final int removeById(long id) {
		LogUtils.d(StringTable.b(69516), StringTable.b(69514) + id + StringTable.b(69515));
		int result;
		try {
			result = deleteRows(StringTable.b(69517), new String[]{Long.toString(id)});
		} catch (SQLException e) {
			LogUtils.e(StringTable.b(69516), StringTable.b(69518) + id + StringTable.b(69519) + e.getMessage() + StringTable.b(69515));
			return -1;
		}
		return result == 0 ? -4 : 0;
	}

	/**
	 * Names the table that insertRow, deleteRows and count act on.
	 */
	@Override
	public final String getTableName() {
		return StringTable.b(69552);
	}
}
