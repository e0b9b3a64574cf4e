/*
 * Stores string key-value pairs in one greenDAO table, Base64-encoding each value on write and
 * decoding it on read. A lazily created shared instance opens the database on first request, and
 * all operations go through its DaoSession. Each read or write first checks whether a row exists
 * for the key, then reads, inserts, updates or deletes the first matching row. Errors are logged
 * or printed and swallowed, so reads return null or false instead of throwing.
 */
package com.mobile.mbank.common.api.data;

import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mobile.mbank.common.api.gdbean.AppData;
import com.mobile.mbank.common.api.greendao.AppDataDao;
import com.mobile.mbank.common.api.greendao.DaoMaster;
import com.mobile.mbank.common.api.greendao.DaoSession;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class AppDatabaseManager {
    private static AppDatabaseManager instance;
    private DaoSession mDaoSession;


    /**
     * The constructor is public, so each direct construction opens its own helper and session;
     * getInstance keeps a single shared one.
     */
    public AppDatabaseManager() {
        initSession();
    }




    private void initSession() {
        // getWritableDb opens or creates the database on the calling thread, so the first
        // getInstance call does disk work.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(LauncherApplicationAgent.getInstance().getApplicationContext(), StringTable.get(87442));
        Database database = devOpenHelper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(database);
        mDaoSession = daoMaster.newSession();
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized AppDatabaseManager getInstance() {
        if (instance == null) {
            instance = new AppDatabaseManager();
            return instance;
        } else {
            return instance;
        }
    }


    public String getData(String key) {
        try {
            // Runs the key query twice, once in isDataExit and once here, and decodes only the
            // first match.
            if (isDataExit(key)) {
                List<AppData> list = mDaoSession.getAppDataDao().queryBuilder()
                        .where(AppDataDao.Properties.Key.eq(key)).list();
                AppData data = list.get(0);
                // Decodes with the platform default charset, as saveData encodes; for example
                // "abc" is stored as "YWJj" plus the newline that Base64.DEFAULT appends, and it
                // decodes back to "abc".
                byte[] decode = Base64.decode(data.getValue().getBytes(), Base64.DEFAULT);
                return new String(decode);
            }
            return null;
        } catch (Exception e) {
            // Any failure, including a corrupt Base64 value, is logged and reported as null, the
            // same result as a missing key.
            MPLogger.error(StringTable.get(87443), e);
            return null;
        }

    }

    /**
     * True when at least one row matches; a query failure is printed and treated as absent.
     */
    public boolean isDataExit(String key) {
        try {
            List<AppData> list = mDaoSession.getAppDataDao().queryBuilder().where(AppDataDao.Properties.Key.eq(key)).list();
            if (list != null && list.size() > 0)
                return true;
            else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Throws IndexOutOfBoundsException when no row matches, so callers check isDataExit first.
     */
    public AppData queryByKey(String key) {
        return mDaoSession.getAppDataDao().queryBuilder()
                .where(AppDataDao.Properties.Key.eq(key))
                .list().get(0);
    }


    public void removeData(String key) {
        try {
            // Empty keys are ignored; only the first matching row is deleted, and failures are
            // logged.
            if (TextUtils.isEmpty(key))
                return;
            if (isDataExit(key)) {
                AppData data = queryByKey(key);
                mDaoSession.getAppDataDao().delete(data);
            }
        } catch (Exception e) {
            MPLogger.error(StringTable.get(87444), e);
        }
    }


    public void saveData(String key, String value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                // An empty value is never stored: with no row nothing is inserted, and with a row
                // that row is deleted, so a later getData returns null.
                if (!isDataExit(key)) {
                    if (!TextUtils.isEmpty(value)) {
                        AppData data = new AppData();
                        data.setKey(key);
                        // 值以Base64编码后存储
                        byte[] encode = Base64.encode(value.getBytes(), Base64.DEFAULT);
                        data.setValue(new String(encode));
                        mDaoSession.getAppDataDao().insert(data);
                    }
                } else {
                    AppData data = queryByKey(key);
                    if (!TextUtils.isEmpty(value)) {
                        byte[] encode = Base64.encode(value.getBytes(), Base64.DEFAULT);
                        data.setValue(new String(encode));
                        mDaoSession.update(data);
                    } else {
                        mDaoSession.delete(data);
                    }
                }
            }
        } catch (Exception e) {
            MPLogger.error(StringTable.get(87445), e);
        }
    }


}
