package com.alipay.android.phone.mobilecommon.dynamicrelease.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Which released resources (by kind, id and version) were received, applied or rolled back. An
 * apply is legal unless that version is already applied; a rollback only of an applied version.
 */
public class DynamicReleaseDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "dynamic_release.db";
    private static final String TABLE = "dynamic_resource_item";
    private static final int RECEIVED = 0;
    private static final int APPLIED = 1;
    private static final int ROLLED_BACK = 2;
    private static DynamicReleaseDatabaseHelper sInstance;

    private DynamicReleaseDatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized DynamicReleaseDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DynamicReleaseDatabaseHelper(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (biz_type TEXT NOT NULL, res_id TEXT NOT NULL, res_version TEXT NOT NULL,"
                + " release_version TEXT, state INTEGER NOT NULL, PRIMARY KEY (biz_type, res_id, res_version))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records the items of a release as received. */
    public synchronized void insertDynamicResourceItem(String bizType, String releaseVersion, List<DynamicResourceItem> items) {
        if (items == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (DynamicResourceItem item : items) {
                if (item != null && item.resId != null && item.resVersion != null && state(db, bizType, item.resId, item.resVersion) < 0) {
                    put(db, bizType, item.resId, item.resVersion, releaseVersion, RECEIVED);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Records the outcome of a processed release: the rolled-back and the applied entities. */
    public synchronized void updateDynamicResourceItemProcessed(String bizType, String releaseVersion, List<DynamicReleaseEntity> rolledBack,
                                                                List<DynamicReleaseEntity> applied, Set<String> resIds) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            mark(db, bizType, releaseVersion, rolledBack, ROLLED_BACK);
            mark(db, bizType, releaseVersion, applied, APPLIED);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public boolean checkApplyOperationLegal(Context context, String bizType, String resId, String resVersion) {
        return state(getReadableDatabase(), bizType, resId, resVersion) != APPLIED;
    }

    public boolean checkRollbackOperationLegal(Context context, String bizType, String resId, String resVersion) {
        return state(getReadableDatabase(), bizType, resId, resVersion) == APPLIED;
    }

    /** Applied resources: id to version. */
    public Map<String, String> queryAppliedDynamicResourceItem() {
        Map<String, String> applied = new HashMap<>();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"res_id", "res_version"}, "state = ?",
                new String[]{String.valueOf(APPLIED)}, null, null, null)) {
            while (c.moveToNext()) {
                applied.put(c.getString(0), c.getString(1));
            }
        }
        return applied;
    }

    private void mark(SQLiteDatabase db, String bizType, String releaseVersion, List<DynamicReleaseEntity> entities, int state) {
        if (entities == null) {
            return;
        }
        for (DynamicReleaseEntity entity : entities) {
            if (entity != null && entity.resId != null && entity.resVersion != null) {
                put(db, bizType, entity.resId, entity.resVersion, releaseVersion, state);
            }
        }
    }

    private static void put(SQLiteDatabase db, String bizType, String resId, String resVersion, String releaseVersion, int state) {
        ContentValues values = new ContentValues();
        values.put("biz_type", bizType);
        values.put("res_id", resId);
        values.put("res_version", resVersion);
        values.put("release_version", releaseVersion);
        values.put("state", state);
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The recorded state of one resource version; -1 when none is recorded. */
    private static int state(SQLiteDatabase db, String bizType, String resId, String resVersion) {
        try (Cursor c = db.query(TABLE, new String[]{"state"}, "biz_type = ? AND res_id = ? AND res_version = ?",
                new String[]{bizType, resId, resVersion}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
