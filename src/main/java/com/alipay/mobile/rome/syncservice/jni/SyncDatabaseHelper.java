package com.alipay.mobile.rome.syncservice.jni;

import android.database.sqlite.SQLiteException;

import com.alipay.mobile.rome.syncsdk.config.SwitchStrategy;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncservice.dao.SyncLock;
import com.alipay.mobile.rome.syncservice.sync.storage.SyncDatabase;

import app.scanner.StringTable;

/**
 * Static bridge that gives native callers transaction control and the last error, all through one
 * lazily built instance over SyncDatabase.
 */
public class SyncDatabaseHelper {
  private final SyncDatabase store;
  private String lastError;

  /**
   * Returns -1 when the database mutex switch is off and close-cache mode is also off. Returns
   * -100 if the store cannot begin, otherwise NONE. With the mutex switch on, SyncLock is taken
   * here and, unless -100 is returned, stays held until commit or rollback.
   */
  public static int beginTransaction() {
    if (SwitchStrategy.enableDatabaseMutex()) {
      SyncLock.getLock().lock();
    } else {
      if (!SwitchStrategy.closeCacheMutex()) {
        return -1;
      }
    }

    try {
      getInstance().store.beginTransactionWithRetry();
    } catch (Exception e) {
      String value = new StringBuilder().append(StringTable.get(51663)).append(e).append(StringTable.get(51664))
              .toString();
      LogUtils.e(StringTable.get(51665), value);
      if (SwitchStrategy.enableDatabaseMutex()) {
        SyncLock.getLock().unlock();
      }
      return -100;
    }

    return SyncDatabaseCode.NONE;
  }

  /**
   * Returns -1 under the same switch rule as beginTransaction. The finally block unlocks SyncLock
   * whenever the database mutex switch is on, even on the -100 paths, so each call must pair with an
   * earlier beginTransaction. Failure messages end up in lastError.
   */
  public static int commitTransaction() {
    if (!SwitchStrategy.enableDatabaseMutex()) {
      if (!SwitchStrategy.closeCacheMutex()) {
        return -1;
      }
    }

    try {
      getInstance().store.endTransaction(true);
    } catch (SQLiteException sqle) {
      getInstance().recordException(sqle);
      LogUtils.e(StringTable.get(51668), new StringBuilder()
              .append(StringTable.get(51667)).append(sqle).append(StringTable.get(51666)).toString());
      return -100;
    } catch (Exception e) {
      getInstance().recordErrorMessage(e.getMessage());
      LogUtils.e(StringTable.get(51668), new StringBuilder()
              .append(StringTable.get(51667)).append(e).append(StringTable.get(51666)).toString());
      return -100;
    } finally {
      //close_cache_mutex 不加锁
      if (SwitchStrategy.enableDatabaseMutex()) {
        SyncLock.getLock().unlock();
      }

    }
    return SyncDatabaseCode.NONE;
  }

  /**
   * Follows the same switch, lock and error rules as commitTransaction, but ends the transaction
   * without marking it successful.
   */
  public static int rollbackTransaction() {
    if (!SwitchStrategy.enableDatabaseMutex()) {
      if (!SwitchStrategy.closeCacheMutex()) {
        return -1;
      }
    }

    try {
      getInstance().store.endTransaction(false);
    } catch (SQLiteException sqle) {
      getInstance().recordException(sqle);
      LogUtils.e(StringTable.get(51671), new StringBuilder()
              .append(StringTable.get(51670)).append(sqle).append(StringTable.get(51669)).toString());
      return -100;
    } catch (Exception e) {
      getInstance().recordErrorMessage(e.getMessage());
      LogUtils.e(StringTable.get(51671), new StringBuilder()
              .append(StringTable.get(51670)).append(e).append(StringTable.get(51669)).toString());
      return -100;
    } finally {
      //close_cache_mutex 不加锁
      if (SwitchStrategy.enableDatabaseMutex()) {
        SyncLock.getLock().unlock();
      }
    }
    return SyncDatabaseCode.NONE;
  }

  /**
   * Holder idiom: class initialization builds the single instance on the first getInstance call.
   */
  private static final class InstanceHolder {
    static final SyncDatabaseHelper INSTANCE = new SyncDatabaseHelper();
  }

  private SyncDatabaseHelper() {
    this.store = SyncDatabase.getInstance(AppContextHelper.getApplicationContext());
    this.lastError = null;
  }

  private static SyncDatabaseHelper getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Holds only the most recent failure; every record call overwrites it.
   */
  public static String getLastError() {
    return getInstance().lastError;
  }

  public static void recordErrorMessage(String v) {
    getInstance().lastError = v;
  }

  public static void recordException(SQLiteException e) {
    getInstance().recordErrorMessage(e.getMessage());
  }

}
