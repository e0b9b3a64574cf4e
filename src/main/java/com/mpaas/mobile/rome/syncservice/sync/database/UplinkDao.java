/*
 * Persists outgoing uplink sync messages in a SQLite table and reads them back as SyncUpRequest
 * objects. insertMessage writes one row per message, with the user id, biz, timing fields, text
 * and binary payload, kind and callback type. queryByUserId and queryByUserAndBiz read rows
 * through the shared columns array and fromCursor, which also derives the sent flag and a message
 * key. updateStatus marks rows by the key of user, sequence, nonce and kind; deleteMessage,
 * deleteRecord and updateSendInfo remove rows. The write methods turn storage failures into
 * negative return codes, while createTable logs its failure and rethrows it.
 */
package com.mpaas.mobile.rome.syncservice.sync.database;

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

import com.mpaas.mobile.rome.longlinkservice.syncmodel.SyncUpMessage;
import com.mpaas.mobile.rome.syncsdk.util.SyncLogger;
import com.mpaas.mobile.rome.syncservice.sync.data.SyncUpRequest;
import com.mpaas.mobile.rome.syncservice.up.SyncUpManager;
import com.mpaas.mobile.rome.syncservice.up.SyncUplinkCallbackType;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

public class UplinkDao extends AbstractDbTable {
    /**
     * Projection used by both query methods; fromCursor reads its twelve entries by position 0 to
     * 11, so reordering this array changes which field each column fills.
     */
    private static final String[] columns;
    private static final String TAG = null;

    static {
        M.a(UplinkDao.class, 3836);
        columns = new String[]{M.b(102995), M.b(102996), M.b(102997), M.b(102998), M.b(102999), M.b(103000), M.b(103001), M.b(103002), M.b(103003), M.b(103004), M.b(103005), M.b(103006)};
    }

    /**
     * Runs two SQL statements in order; a SQLException is logged and rethrown, so the caller's
     * table setup fails instead of going on without the table.
     */
    public static void createTable(SQLiteDatabase database) {
        try {
            database.execSQL(M.b(103007));
            database.execSQL(M.b(103008));
        } catch (SQLException e) {
            SyncLogger.error(TAG, new StringBuilder(M.b(103009)).append(e).append(M.b(103010)).toString());
            throw e;
        }
    }

    /**
     * Maps the cursor's current row into a request by column index, so it is only correct for
     * cursors built from the columns projection. The callback type is stored as an int and turned
     * back into the enum by toType. A null cursor gives null.
     */
    private static SyncUpRequest fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        SyncUpRequest syncUpRequest = new SyncUpRequest();
        syncUpRequest.sequenceId = cursor.getInt(0);
        syncUpRequest.tag = cursor.getString(1);
        syncUpRequest.biz = cursor.getString(2);
        syncUpRequest.nonce = cursor.getLong(3);
        syncUpRequest.sendTime = cursor.getLong(4);
        syncUpRequest.expireTime = cursor.getLong(5);
        syncUpRequest.kind = cursor.getInt(6);
        syncUpRequest.msgData = cursor.getString(7);
        syncUpRequest.msgData_pb = cursor.getBlob(8);
        syncUpRequest.retryTimes = cursor.getInt(9);
        syncUpRequest.callbackType = SyncUplinkCallbackType.toType(cursor.getInt(10));
        syncUpRequest.bizId = cursor.getString(11);
        // Flagged once the send delay has passed and before expiry; always flagged without a send time
        if (syncUpRequest.sendTime > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            // Worked case: nonce 1000, sendTime 500, expireTime 5000. At now 1600, 1600 > 1500 and
            // 1600 < 6000, so sent is true; at now 6000 or later it stays false.
            if (currentTimeMillis > syncUpRequest.nonce + syncUpRequest.sendTime && currentTimeMillis < syncUpRequest.nonce + syncUpRequest.expireTime) {
                syncUpRequest.sent = true;
            }
        } else {
            syncUpRequest.sent = true;
        }
        // The key is built from sequence, nonce and kind, the same values that updateStatus and
        // deleteMessage bind, along with the user id, to find this row.
        syncUpRequest.bizKey = SyncUpManager.buildMessageId(syncUpRequest.sequenceId, syncUpRequest.nonce, syncUpRequest.kind);
        return syncUpRequest;
    }

    public UplinkDao(SQLiteDatabase database) {
        super(database);
    }

    @Override
    protected final String getTableName() {
        return M.b(103068);
    }

    /**
     * Returns the row id from insert on success, -1 for a null message or an unrecognised failure,
     * and -4 when the shared database was closed or deleted after a storage error. A null
     * callbackType fails at ordinal(), lands in the final catch and gives -1.
     */
    public final long insertMessage(String userId, int kind, long time, SyncUpMessage syncUpMessage, SyncUplinkCallbackType callbackType) {
        String format = M.b(103012);
        SyncLogger.debug(TAG, new StringBuilder(M.b(103013)).append(userId).append(M.b(103014)).append(syncUpMessage).toString());
        if (syncUpMessage == null) {
            return -1;
        }
        long result = -1;
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put(M.b(103015), userId);
            contentValues.put(M.b(103016), syncUpMessage.biz);
            contentValues.put(M.b(103017), Long.valueOf(syncUpMessage.sendTime));
            contentValues.put(M.b(103018), Long.valueOf(syncUpMessage.expireTime));
            contentValues.put(M.b(103019), syncUpMessage.msgData);
            contentValues.put(M.b(103020), syncUpMessage.msgData_pb);
            contentValues.put(M.b(103021), Integer.valueOf(kind));
            contentValues.put(M.b(103022), Long.valueOf(time));
            contentValues.put(M.b(103023), Integer.valueOf(callbackType.ordinal()));
            contentValues.put(M.b(103024), syncUpMessage.bizId);
            return insert(contentValues);
        } catch (SQLiteDiskIOException e) {
            SyncLogger.error(TAG, format + e);
            AbstractDbTable.closeDatabase();
            return -4;
        } catch (SQLiteDatabaseCorruptException e) {
            SyncLogger.error(TAG, format + e);
            AbstractDbTable.closeDatabase();
            return -4;
        } catch (SQLiteReadOnlyDatabaseException e) {
            SyncLogger.error(TAG, format + e);
            String message = e.getMessage();
            if (TextUtils.isEmpty(message) || !message.contains(M.b(103030))) {
                return -1;
            }
            AbstractDbTable.closeDatabase();
            return -4;
        } catch (SQLiteCantOpenDatabaseException e) {
            String message = e.getMessage();
            if (TextUtils.isEmpty(message) || !message.contains(M.b(103029))) {
                return -1;
            }
            AbstractDbTable.deleteDatabase();
            return -4;
        } catch (SQLiteException e) {
            SyncLogger.error(TAG, format + e);
            String message = e.getMessage();
            if (TextUtils.isEmpty(message) || !message.contains(M.b(103027)) || !message.contains(M.b(103028))) {
                return -1;
            }
            AbstractDbTable.deleteDatabase();
            return -4;
        } catch (Exception e) {
            SyncLogger.error(TAG, new StringBuilder(M.b(103025)).append(e).append(M.b(103026)).toString());
            return result;
        }
    }

    /**
     * Returns every row bound to userId, or an empty list if the query fails, including when query
     * returns null and moveToNext throws. The cursor is closed on each path.
     */
    public final List<SyncUpRequest> queryByUserId(String userId) {
        SyncLogger.debug(TAG, M.b(103069).concat(String.valueOf(userId)));
        List<SyncUpRequest> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = query(columns, M.b(103070), new String[]{userId});
            while (cursor.moveToNext()) {
                arrayList.add(fromCursor(cursor));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SyncLogger.error(TAG, new StringBuilder(M.b(103071)).append(e).append(M.b(103072)).toString());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return arrayList;
    }

    /**
     * Sets one column to 1 on rows matching user, sequence, nonce and kind. It returns the count
     * from update, or -1 if any exception is thrown.
     */
    public final long updateStatus(String userId, long sequenceId, long nonce, int kind) {
        SyncLogger.debug(TAG, new StringBuilder(M.b(103032)).append(userId).append(M.b(103033)).append(nonce).toString());
        String format = M.b(103031);
        int result = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(M.b(103034), Integer.valueOf(1));
            // The selection is put together from fragments with format between them. The four
            // arguments must keep the same order as the placeholders in the assembled string.
            return update(contentValues, M.b(103035) + format + M.b(103036) + format + M.b(103037) + format + M.b(103038) + M.b(103039), new String[]{userId, Long.toString(sequenceId), Long.toString(nonce), Long.toString(kind)});
        } catch (Exception e) {
            SyncLogger.error(TAG, new StringBuilder(M.b(103040)).append(e).append(M.b(103041)).toString());
            return result;
        }
    }

    /**
     * The third bound argument is the string "1", the same value updateStatus writes. An empty
     * list is returned on failure.
     */
    public final List<SyncUpRequest> queryByUserAndBiz(String userId, String biz) {
        SyncLogger.debug(TAG, new StringBuilder(M.b(103052)).append(userId).append(M.b(103053)).append(biz).append(M.b(103054)).toString());
        List<SyncUpRequest> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = query(columns, M.b(103055), new String[]{userId, biz, Integer.toString(1)});
            while (cursor.moveToNext()) {
                arrayList.add(fromCursor(cursor));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            SyncLogger.error(TAG, new StringBuilder(M.b(103056)).append(e).append(M.b(103057)).toString());
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return arrayList;
    }

    /**
     * Uses the same four-part key as updateStatus. kind is bound with Integer.toString here and
     * Long.toString there; both give the same text for any int, such as "3".
     */
    public final long deleteMessage(String userId, long sequenceId, long nonce, int kind) {
        int result = -1;
        SyncLogger.debug(TAG, new StringBuilder(M.b(103059)).append(userId).append(M.b(103060)).append(nonce).toString());
        String format = M.b(103058);
        try {
            return delete(M.b(103061) + format + M.b(103062) + format + M.b(103063) + format + M.b(103064) + M.b(103065), new String[]{userId, Long.toString(sequenceId), Long.toString(nonce), Integer.toString(kind)});
        } catch (Exception e) {
            SyncLogger.error(TAG, new StringBuilder(M.b(103066)).append(e).append(M.b(103067)).toString());
            return result;
        }
    }

    /**
     * Passes the request's tag in the user id position, so it matches the row that fromCursor
     * built the request from.
     */
    public final long deleteRecord(SyncUpRequest syncUpRequest) {
        if (syncUpRequest == null) {
            SyncLogger.error(TAG, M.b(103011));
            return -1;
        }
        return deleteMessage(syncUpRequest.tag, syncUpRequest.sequenceId, syncUpRequest.nonce, syncUpRequest.kind);
    }

    /**
     * Deletes, rather than updates, rows matching user, biz and messageId. It needs a non-empty
     * biz and messageId, but userId is not checked. Returns the deleted count, or -1 on bad input
     * or an exception.
     */
    public final long updateSendInfo(String userId, String biz, String messageId) {
        int result = -1;
        String format = M.b(103042);
        if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(biz)) {
            SyncLogger.debug(TAG, new StringBuilder(M.b(103043)).append(biz).append(M.b(103044)).append(messageId).toString());
            try {
                return delete(M.b(103045) + format + M.b(103046) + format + M.b(103047) + M.b(103048), new String[]{userId, biz, messageId});
            } catch (Exception e) {
                SyncLogger.error(TAG, new StringBuilder(M.b(103049)).append(e).append(M.b(103050)).toString());
            }
        } else {
            SyncLogger.error(TAG, M.b(103051));
        }
        return result;
    }

    /**
     * Runs one statement through execSql with a single bound argument. Nothing is caught or
     * returned here.
     */
    public final void clearAll() {
        String[] args = new String[]{M.b(103073)};
        execSql(M.b(103074), (Object[]) args);
    }
}
