/*
 * Stores pending uplink sync messages in an SQLite table and reads them back, one row per message.
 * The methods insertMessage, queryPendingByUser, queryByUser, queryMsgStatus, markSent and the
 * delete methods all go through BaseSqlDao helpers (insertRow, queryRows, queryRowsLimited,
 * updateRows, deleteRows) on the table named by getTableName. Message payloads are written with
 * AccountIdProvider.encode and read back with decode/decodeBlob, so both sides must stay paired.
 * Rows are turned into SyncUplinkMsgItem objects by readItem or fillItem, which read columns by
 * position, so the COLUMNS projection order is shared state that both depend on.
 */
package com.alipay.mobile.rome.syncservice.sync.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.text.TextUtils;

import com.alipay.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.AccountIdProvider;
import com.alipay.mobile.rome.syncservice.sync.model.SyncUplinkMsgItem;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkCallbackType;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkHandler;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method logs and swallows exceptions and reports failure through its return value
 * instead, so callers must check for -1 or -4 and not rely on exceptions.
 */
public final class UplinkMessageDao extends BaseSqlDao {
	 /**
	  * Projection passed to every query; readItem and fillItem read positions 0 to 11 in a fixed
	  * order, so reordering these entries shifts which field each value lands in.
	  */
	 private static final String[] COLUMNS = { StringTable.get(69197), StringTable.get(69198), StringTable.get(69199), StringTable.get(69200), 
	            StringTable.get(69201), StringTable.get(69202), StringTable.get(69203), StringTable.get(69204), StringTable.get(69205), StringTable.get(69206), 
	            StringTable.get(69207), StringTable.get(69208),
	            StringTable.get(69209) };
	 
	 /**
	  * Runs two schema statements in order; if the first throws, the second is never run.
	  */
	 public static void createTable(SQLiteDatabase db) {
	        try {
	            db.execSQL(StringTable.get(69212));
	            db.execSQL(StringTable.get(69213));
	        } catch (SQLException e) {
	            String logInfo = new StringBuilder(StringTable.get(69214)).append(e).append(StringTable.get(69215)).toString();
	            LogUtils.e(StringTable.get(69216), logInfo);
	            // Rethrown after logging so the caller creating the database sees the schema
	            // failure rather than a half-built table.
	            throw e;
	        }
	    }
	 /**
	  * Returns insertRow's result on success, -1 for a null message or a non-matching failure, and
	  * -4 for storage failures that triggered a cache flush or close.
	  */
	 public final long insertMessage(String user_id, int random, long random_seend, SyncUpMessage msg,
             SyncUplinkCallbackType type) {
		 
     final String errorPrefix = StringTable.get(69224);
     final String TAG = StringTable.get(69227);

     LogUtils.d(TAG, new StringBuilder(StringTable.get(69225)).append(user_id).append(StringTable.get(69226)).append(msg).toString());

     // A null message is rejected before any database work, so nothing is written.
     if (msg == null) {
         return -1;
     }

     final ContentValues values = new ContentValues();

     long result = -1;
     try {
         values.put(StringTable.get(69228), user_id);
         values.put(StringTable.get(69229), msg.biz);
         values.put(StringTable.get(69230), msg.sendTime);
         values.put(StringTable.get(69231), msg.expireTime);
         // Payloads go through AccountIdProvider.encode here and are undone by decode/decodeBlob
         // when reading, so changing one side alone corrupts stored data.
         values.put(StringTable.get(69232), AccountIdProvider.encode(msg.msgData));
         values.put(StringTable.get(69233), AccountIdProvider.encode(msg.msgData_pb));
         values.put(StringTable.get(69234), random);
         values.put(StringTable.get(69235), random_seend);
         // The enum ordinal is stored and read back with SyncUplinkCallbackType.toType, so
         // reordering that enum changes the meaning of existing rows; a null type throws here and
         // ends in the generic catch with -1.
         values.put(StringTable.get(69236), type.ordinal());
         values.put(StringTable.get(69237), msg.bizId);
         values.put(StringTable.get(69238), msg.appName);
         result = insertRow(values);
     } catch (SQLiteDiskIOException e) {
         LogUtils.e(TAG, errorPrefix + e);
         BaseSqlDao.flushCache();
         result = -4;
     } catch (SQLiteDatabaseCorruptException e) {
         LogUtils.e(TAG, errorPrefix + e);
         BaseSqlDao.flushCache();
         result = -4;
     } catch (SQLiteReadOnlyDatabaseException e) {
         LogUtils.e(TAG, errorPrefix + e);

         String errorMessage = e.getMessage();
         // A read-only failure counts as a storage failure (-4, cache flushed) only when its
         // message contains the looked-up text; otherwise result stays -1 and nothing is flushed.
         if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains(StringTable.get(69244))) {
             BaseSqlDao.flushCache();
             result = -4;
         }
     } catch (SQLiteCantOpenDatabaseException e) {
    	 String errorMessage = e.getMessage();
         if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains(StringTable.get(69243))) {
             BaseSqlDao.closeCache();
             result = -4;
         }
     } catch (SQLiteException e) {
         LogUtils.e(TAG, errorPrefix + e);

         String errorMessage = e.getMessage();
         // Both substrings must appear in the message; with only one, the cache is left open and
         // -1 is returned.
         if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains(StringTable.get(69241)) &&
                 errorMessage.contains(StringTable.get(69242))) {
             BaseSqlDao.closeCache();
             result = -4;
         }

     } catch (Exception e) {
         // Any other exception, including a null type, leaves result at -1.
         LogUtils.e(TAG, new StringBuilder(StringTable.get(69239)).append(e).append(StringTable.get(69240)).toString());
     }

     return result;
 }

 /**
  * Returns 0 when a matching row exists, -4 when the query yields no cursor or no row, and -1 when
  * reading fails or an exception is thrown.
  */
 public final int queryMsgStatus(String accountId, String msgId) {
     final String TAG = StringTable.get(69295);
     LogUtils.d(TAG, new StringBuilder(StringTable.get(69292)).append(accountId).append(StringTable.get(69293)).append(msgId).append(StringTable.get(69294)).toString());
     int result = -1;
     Cursor cursor = null;
     try {
         final String sortOrder = StringTable.get(69297);
         final String limit = StringTable.get(69298);
         String selection = StringTable.get(69296);

         // The selection gets an extra fragment only when AccountIdProvider.hasAccountId accepts
         // the account id; the rest of the clause is appended after it in either case.
         if (AccountIdProvider.hasAccountId(accountId)){
             selection += StringTable.get(69299);
         }
         selection += StringTable.get(69300);
         selection += StringTable.get(69301);

         final String[] selectionArgs = { accountId, msgId };

         // Uses the sort order and limit above, so only the first row in that order is examined.
         cursor = this.queryRowsLimited(COLUMNS, selection, selectionArgs, sortOrder, limit);

         // A null cursor is reported as -4, the same as an empty result, so callers cannot tell
         // the two apart.
         if (cursor == null) {
              return -4;
         }

         SyncUplinkMsgItem item = new SyncUplinkMsgItem();
         // Only the first row is read; the filled item is used just to confirm the row could be
         // decoded.
         if (cursor.moveToNext()) {
             if (fillItem(cursor, item) == false) {
            	 return -1;
             }
         } else {
             return -4;
         }

         // Reached only after a row was read without error; an exception skips this and keeps -1.
         result = 0;

     } catch (Exception e) {
         // The cursor is still closed by the finally block after this logs.
         LogUtils.d(TAG, new StringBuilder(StringTable.get(69302)).append(accountId).append(StringTable.get(69293)).append(msgId).append(StringTable.get(69303)).append(e).append(StringTable.get(69294)).toString());
     } finally {
         if (cursor != null) {
             cursor.close();
         }
     }
     return result;
 }

 /**
  * Returns the rows matching the user, key and the literal 1; on any error it returns the rows
  * read so far, possibly an empty list, and never null.
  */
 public final List<SyncUplinkMsgItem> queryPendingByUser(String user_id, String random_key) {
     final String TAG = StringTable.get(69288);
     LogUtils.d(TAG, new StringBuilder(StringTable.get(69285)).append(user_id).append(StringTable.get(69286)).append(random_key).append(StringTable.get(69287)).toString());
     List<SyncUplinkMsgItem> list = new ArrayList<SyncUplinkMsgItem>();
     Cursor cursor = null;
     final String selection = StringTable.get(69289);
     try {
         // The third bound value is the number 1 passed as a string, since selection arguments are
         // all strings.
         final String[] selectionArgs = { user_id, random_key, Integer.toString(1) };
         cursor = this.queryRows(COLUMNS, selection, selectionArgs);
         // If queryRows returned null, this throws, the catch logs it and the empty list is
         // returned.
         while (cursor.moveToNext()) {
             final SyncUplinkMsgItem item = readItem(cursor);
             list.add(item);
         }
     } catch (Exception e) {
         LogUtils.e(TAG, new StringBuilder(StringTable.get(69290)).append(e).append(StringTable.get(69291)).toString());
     } finally {
         if (cursor != null) {
             cursor.close();
         }
     }
     return list;
 }

 /**
  * Builds an item from the current cursor row; it fills the same fields as fillItem, so a change
  * to the column layout must be made in both.
  */
 private static SyncUplinkMsgItem readItem(Cursor cursor) {
     if (cursor == null) {
         return null;
     }
     final SyncUplinkMsgItem item = new SyncUplinkMsgItem();

     // Positions advance by one per read, so each getter must match the projection order in
     // COLUMNS.
     int column = 0;

     item.id = cursor.getInt(column++);
     item.userId = cursor.getString(column++);
     item.biz = cursor.getString(column++);
     item.dateTime = cursor.getLong(column++);
     item.sendTime = cursor.getLong(column++);
     item.expireTime = cursor.getLong(column++);
     item.random = cursor.getInt(column++);
     // msgData is stored as text and msgData_pb as a blob, hence the two decode calls.
     item.msgData = AccountIdProvider.decode(cursor.getString(column++));
     item.msgData_pb = AccountIdProvider.decodeBlob(cursor.getBlob(column++));
     item.sendStatus = cursor.getInt(column++);
     // The stored ordinal written by insertMessage is mapped back to the enum here.
     item.callbackType = SyncUplinkCallbackType.toType(cursor.getInt(column++));
     item.bizId = cursor.getString(column++);

     // A non-positive sendTime always marks the item for immediate sending; a positive one marks
     // it only inside the open window after dateTime+sendTime and before dateTime+expireTime.
     if (item.sendTime > 0) {
         long currentTime = System.currentTimeMillis();
         // Example: dateTime 1000, sendTime 500, expireTime 5000: at 1600 the item is sent at
         // once; at 1400 or 6000 sendImmediate is left unchanged.
         if (currentTime > (item.dateTime + item.sendTime) && currentTime < (item.dateTime + item.expireTime)) {
             item.sendImmediate = true;
         }
     } else {
         item.sendImmediate = true;
     }

     // The message id is derived from row id, dateTime and random, so those three stored values
     // identify a message for deleteMessage and markSent.
     item.msgId = SyncUplinkHandler.buildMsgId(item.id, item.dateTime, item.random);
     // appName is looked up by column name rather than position, so it does not depend on its
     // place in COLUMNS.
     item.appName = cursor.getString(cursor.getColumnIndex(StringTable.get(69210)));
     return item;
	
 }

 
 /**
  * Returns the number of rows deleted, or -1 if an exception was thrown.
  */
 public final long deleteMessage(String user_id, long id, long dateTime, int random, String random_key) {
     final String TAG = StringTable.get(69277);

     LogUtils.d(TAG, new StringBuilder(StringTable.get(69275)).append(user_id).append(StringTable.get(69276)).append(dateTime).toString());

     int count = -1;

     try {
         String selection = StringTable.get(69278);
         // The extra fragment is added only when hasAccountId accepts random_key.
         if (AccountIdProvider.hasAccountId(random_key)) {
             selection += StringTable.get(69279);
         }
         selection += StringTable.get(69280);
         selection += StringTable.get(69281);
         final String[] selectionArgs = { random_key, user_id, Long.toString(id), Long.toString(dateTime), Integer.toString(random) };
         // The bound values follow the order random_key, user, id, dateTime, random.
         count = this.deleteRows(selection, selectionArgs);
     } catch (Exception e) {
         LogUtils.e(TAG, new StringBuilder(StringTable.get(69282)).append(e).append(StringTable.get(69283)).toString());
     }
     return count;
 }
 
 /**
  * A null item is logged and returns -1 without touching the database.
  */
 public final long deleteItem(SyncUplinkMsgItem item) {
     if (item == null) {
         LogUtils.e(StringTable.get(69222), StringTable.get(69223));
         return -1;
     }
     // The item's appName is passed as random_key, so it takes part in matching the row.
     return deleteMessage(item.userId, item.id, item.dateTime, item.random, item.appName);
 }

 /**
  * Returns every row matching the user and key, or whatever was read before an error; never null.
  */
 public final List<SyncUplinkMsgItem> queryByUser(String user_id, String random_key) {
     final String TAG = StringTable.get(69268);
     LogUtils.d(TAG, new StringBuilder(StringTable.get(69266)).append(user_id).append(StringTable.get(69267)).append(random_key).toString());

     List<SyncUplinkMsgItem> list = new ArrayList<SyncUplinkMsgItem>();
     Cursor cursor = null;

     try {
         String selection = StringTable.get(69269);
         if (AccountIdProvider.hasAccountId(random_key)) {
             selection += StringTable.get(69270);
         }
         selection += StringTable.get(69271);
         selection += StringTable.get(69272);

         final String[] selectionArgs = { random_key, user_id };

         // If this returns null, the loop throws and the catch returns the empty list.
         cursor = queryRows(COLUMNS, selection, selectionArgs);
         while (cursor.moveToNext()) {
             final SyncUplinkMsgItem item = readItem(cursor);
             list.add(item);
         }
     } catch (Exception e) {
         LogUtils.e(TAG, new StringBuilder(StringTable.get(69273)).append(e).append(StringTable.get(69274)).toString());
     } finally {
         if (cursor != null) {
             cursor.close();
         }
     }
     return list;
 }

 /**
  * Updates matching rows and returns how many changed, or -1 on an exception.
  */
 public final long markSent(String userId, long msgId, long dateTime, int random, String random_key) {
     final String TAG = StringTable.get(69248);

     LogUtils.d(TAG, new StringBuilder(StringTable.get(69245)).append(userId).append(StringTable.get(69246)).append(dateTime).append(StringTable.get(69247)).append(random_key).toString());

     int count = -1;
     try {
         final ContentValues values = new ContentValues();
         // Writes the value 1 into the first looked-up column of the matching rows.
         values.put(StringTable.get(69249), 1);
         String selection = StringTable.get(69250);
         if (AccountIdProvider.hasAccountId(random_key)) {
             selection += StringTable.get(69251);
         }
         selection += StringTable.get(69252);
         selection += StringTable.get(69253);
         // The int random is widened to long before conversion, which yields the same string as
         // Integer.toString.
         final String[] selectionArgs = { random_key, userId, Long.toString(msgId), Long.toString(dateTime),
                 Long.toString(random) };
         count = this.updateRows(values, selection, selectionArgs);
     } catch (Exception e) {
         LogUtils.e(TAG, new StringBuilder(StringTable.get(69254)).append(e).append(StringTable.get(69255)).toString());
     }
     return count;
 }
 
 /**
  * Deletes rows matching user, biz and msgId; returns the count deleted or -1.
  */
 public final long removeByKeys(String userId, String biz, String msgId, String random_key) {
     final String TAG = StringTable.get(69256);

     // An empty or null msgId or biz is rejected before any query, returning -1.
     if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(biz)) {
         LogUtils.e(TAG, StringTable.get(69265));
         return -1;
     }

     LogUtils.d(TAG, new StringBuilder(StringTable.get(69257)).append(biz).append(StringTable.get(69258)).append(msgId).toString());

     int count = -1;
     try {
         String selection = StringTable.get(69259);
         if (AccountIdProvider.hasAccountId(random_key)) {
             selection += StringTable.get(69260);
         }
         selection += StringTable.get(69261);
         selection += StringTable.get(69262);

         final String[] selectionArgs = { random_key, userId, biz, msgId };

         count = this.deleteRows(selection, selectionArgs);

     } catch (Exception e) {
         LogUtils.e(TAG, new StringBuilder(StringTable.get(69263)).append(e).append(StringTable.get(69264)).toString());
     }
     return count;
 }

 /**
  * Same reads as readItem but fills a caller-supplied item and returns false only for a null
  * cursor.
  */
 private static boolean fillItem(Cursor cursor, SyncUplinkMsgItem item) {
     if (cursor == null) {
         return false;
     }

     int column = 0;

     item.id = cursor.getInt(column++);
     item.userId = cursor.getString(column++);
     item.biz = cursor.getString(column++);
     item.dateTime = cursor.getLong(column++);
     item.sendTime = cursor.getLong(column++);
     item.expireTime = cursor.getLong(column++);
     item.random = cursor.getInt(column++);
     item.msgData = AccountIdProvider.decode(cursor.getString(column++));
     item.msgData_pb = AccountIdProvider.decodeBlob(cursor.getBlob(column++));
     item.sendStatus = cursor.getInt(column++);
     item.callbackType = SyncUplinkCallbackType.toType(cursor.getInt(column++));
     item.bizId = cursor.getString(column++);

     if (item.sendTime > 0) {
         long currentTime = System.currentTimeMillis();
         if (currentTime > (item.dateTime + item.sendTime) && currentTime < (item.dateTime + item.expireTime)) {
             item.sendImmediate = true;
         }
     } else {
         item.sendImmediate = true;
     }
     item.msgId = SyncUplinkHandler.buildMsgId(item.id, item.dateTime, item.random);
     item.appName = cursor.getString(cursor.getColumnIndex(StringTable.get(69211)));
     return true;
 }
 
 /**
  * Returns 0 after the delete even when no row matched, since deleteRows' count is discarded; -1
  * only on an exception.
  */
 public final int deleteById(long id) {
     final String TAG = StringTable.get(69219);
     LogUtils.d(TAG,
             new StringBuilder(StringTable.get(69217)).append(id).append(StringTable.get(69218)).toString());
     try {
         final String selection = StringTable.get(69220);
         final String[] selectionArgs = { Long.toString(id) };
         deleteRows(selection, selectionArgs);
     } catch (Exception e) {
         LogUtils.e(TAG, new StringBuilder(StringTable.get(69221)).append(e).append(StringTable.get(69218)).toString());
         return -1;
     }

     return 0;
 }
 
/**
 * The database handle is handed to BaseSqlDao, whose helpers run every query here.
 */
public UplinkMessageDao(SQLiteDatabase db) {
	super(db);
}

/**
 * Supplies the table name for the inherited helpers used by every method here.
 */
@Override
protected final String getTableName() {
	return StringTable.get(69284);
}
}
