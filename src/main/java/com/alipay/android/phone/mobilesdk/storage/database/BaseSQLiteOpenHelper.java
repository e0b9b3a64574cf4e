/*
 * Hands out DAOs from an OrmLite SQLite helper, each wrapped in a reflection proxy that reports
 * call counts and timings through DaoInvocationHandler. Callers use getDaoProxy, which builds a
 * key from the DAO class name, the database name and a business name, and caches one proxy per key
 * in daoMap. newDaoProxy fetches the real DAO with getDao and wraps it. close releases the helper
 * and drops the cache, and a later getDaoProxy starts a fresh map.
 */
package com.alipay.android.phone.mobilesdk.storage.database;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.mpaasdb.MPDatabaseErrorHandler;
import com.alibaba.mpaasdb.MPSQLiteDatabase;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.M;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseSQLiteOpenHelper
  extends OrmLiteSqliteOpenHelper
{
  private Context context;
  /**
   * Cache of proxies keyed by the composite key built in getDaoProxy. Only proxies that were
   * created successfully are stored. It becomes null after close clears a non-empty map.
   */
  private Map<String, Dao<?, ?>> daoMap;
  
  public BaseSQLiteOpenHelper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion)
  {
    super(context, databaseName, factory, databaseVersion);
    // Every constructor ends here, so the cache exists before the first getDaoProxy call.
    initParam(context);
  }
  
  public BaseSQLiteOpenHelper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, int configFileId)
  {
    super(context, databaseName, factory, databaseVersion, configFileId);
    initParam(context);
  }
  
  public BaseSQLiteOpenHelper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, File configFile)
  {
    super(context, databaseName, factory, databaseVersion, configFile);
    initParam(context);
  }
  
  public BaseSQLiteOpenHelper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, InputStream stream)
  {
    super(context, databaseName, factory, databaseVersion, stream);
    initParam(context);
  }
  
  public BaseSQLiteOpenHelper(Context context, String databaseName, MPSQLiteDatabase.MPCursorFactory factory, int databaseVersion, MPDatabaseErrorHandler errorHandler)
  {
    super(context, databaseName, factory, databaseVersion, errorHandler);
    initParam(context);
  }
  
  /**
   * Packs the DAO class name, this helper's database name and the given business value into the
   * object the handler reads when it reports statistics.
   */
  private DaoInvocationHandler.BehavorParam initBehavorParam(String daoClassName, String bizType)
  {
    DaoInvocationHandler.BehavorParam behavorParam = new DaoInvocationHandler.BehavorParam();
    behavorParam.bizType = bizType;
    behavorParam.databaseName = getDatabaseName();
    behavorParam.daoClassName = daoClassName;
    return behavorParam;
  }
  
  private void initParam(Context context)
  {
    this.context = context;
    this.daoMap = new HashMap<>();
  }
  
  // Wraps the DAO in a proxy that records call statistics
  private <D extends Dao<T, ?>, T> D newDaoProxy(Class<T> daoClass, String bizType)
  {
    // Any failure, whether in the superclass DAO lookup or in proxy creation, is caught below,
    // logged and turned into a null return.
    try
    {
      Dao<T, ?> dao = getDao(daoClass);
      DaoInvocationHandler<Dao<T, ?>> handler = new DaoInvocationHandler<>(dao, initBehavorParam(daoClass.getName(), bizType));
      // The proxy implements only the Dao interface and forwards every call to the handler, which
      // then invokes the real DAO.
      return (D)Proxy.newProxyInstance(Dao.class.getClassLoader(), new Class[] { Dao.class }, handler);
    }
    catch (Throwable throwable)
    {
      LoggerFactory.getTraceLogger().error(M.b(87569), M.b(87568).concat(String.valueOf(throwable)));
    }
    return null;
  }
  
  @Override
  public void close()
  {
    super.close();
    // An empty map is left in place rather than nulled. Either way getDaoProxy still works
    // afterwards, because it recreates the map when it is null.
    if ((this.daoMap != null) && (!this.daoMap.isEmpty()))
    {
      this.daoMap.clear();
      this.daoMap = null;
    }
  }
  
  @Override
  @Deprecated
  public <D extends Dao<T, ?>, T> D getDao(Class<T> daoClass) throws SQLException
  {
    return super.getDao(daoClass);
  }
  
  public synchronized <D extends Dao<T, ?>, T> D getDaoProxy(Class<T> daoClass, String bizType)
  {
    if (daoClass == null)
    {
      LoggerFactory.getTraceLogger().info(M.b(87570), M.b(87571));
      return null;
    }
    // An empty or null bizType falls back to the DAO class's simple name, so a class com.x.UserDao
    // with no bizType gets a key ending in UserDao.
    String name = TextUtils.isEmpty(bizType) ? daoClass.getSimpleName() : bizType;
    String key = daoClass.getName() + M.b(87572) + getDatabaseName() + M.b(87573) + name;
    LoggerFactory.getTraceLogger().info(M.b(87574), M.b(87575).concat(String.valueOf(key)));
    if (this.daoMap == null)
    {
      this.daoMap = new HashMap<>();
    }
    // This uses containsKey rather than a null check. A failed proxy creation is not cached, so
    // creation is retried on the next call.
    if (this.daoMap.containsKey(key))
    {
      Dao<?, ?> cachedDao = this.daoMap.get(key);
      LoggerFactory.getTraceLogger().info(M.b(87576), M.b(87577) + (cachedDao == null));
      return (D)cachedDao;
    }
    // The handler receives the composite key, not the bare business name, as its bizType, so
    // statistics are grouped by class, database and name.
    D newDao = newDaoProxy(daoClass, key);
    if (newDao != null)
    {
      this.daoMap.put(key, newDao);
    }
    return newDao;
  }
}
