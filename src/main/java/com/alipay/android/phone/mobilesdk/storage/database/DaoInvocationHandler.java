/*
 * Intercepts every call made on a DAO proxy, forwards it to the wrapped target by reflection, and
 * reports counts and elapsed time to the shared UniformStorageStatisManager. Methods are sorted
 * into two tracked groups by name prefix. For those groups, a call counter is bumped before the
 * call and a failure counter after an exception. Every call, tracked or not, produces a timing
 * event with the method's name and parameter types. Failures are logged and then rethrown to the
 * caller with the reflective wrapper removed.
 */
package com.alipay.android.phone.mobilesdk.storage.database;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.UniformStorageMethodTimeoutParam;
import com.alipay.android.phone.mobilesdk.storage.UniformStorageStatisManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.M;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DaoInvocationHandler<T>
  implements InvocationHandler
{
  public static final String PREFIX_CREATE = null;
  public static final String PREFIX_DELETE = null;
  public static final String PREFIX_EXECUTE = null;
  public static final String PREFIX_QUERY = null;
  public static final String PREFIX_UPDATE = null;
  private static final String TAG = null;
  private BehavorParam behavorParam;
  private T target;
  private UniformStorageStatisManager uniformStorageStatisManager;
  
  static
  {
    M.a(DaoInvocationHandler.class, 1352);
  }
  
  public DaoInvocationHandler(T target, BehavorParam behavorParam)
  {
    this.target = target;
    this.behavorParam = behavorParam;
    this.uniformStorageStatisManager = UniformStorageStatisManager.getInstance();
  }
  
  /**
   * Joins the simple names of the parameter types with a separator: (String, int) gives String,
   * then the separator, then int. A method with no parameters yields a fixed placeholder string
   * instead of an empty one.
   */
  private String getMethodParamTypeStr(Class<?>[] parameterTypes)
  {
    if ((parameterTypes == null) || (parameterTypes.length == 0)) {
      return M.b(18070);
    }
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < parameterTypes.length; i++)
    {
      builder.append(parameterTypes[i].getSimpleName());
      if (i != parameterTypes.length - 1) {
        builder.append(M.b(18069));
      }
    }
    return builder.toString();
  }
  
  // Returns 0 or 1 for the two tracked method groups, -1 for anything else
  private int getTypeOfSQL(String methodName)
  {
    if (TextUtils.isEmpty(methodName)) {
      return -1;
    }
    // Matching is by prefix, and group 0 is checked first. A name starting with one of its two
    // prefixes is therefore never counted in group 1.
    if ((methodName.startsWith(M.b(18071))) || (methodName.startsWith(M.b(18072)))) {
      return 0;
    }
    if ((methodName.startsWith(M.b(18073))) || (methodName.startsWith(M.b(18074))) || (methodName.startsWith(M.b(18075)))) {
      return 1;
    }
    return -1;
  }
  
  @Override
  public Object invoke(Object proxy, Method method, Object[] args)
  {
    // The clock starts before the counters are updated, so spendTime also covers the counter call.
    long startTime = SystemClock.elapsedRealtime();
    String methodName = method.getName();
    int sqlType = getTypeOfSQL(methodName);
    Object result;
    Throwable failure = null;
    try
    {
      if (sqlType == 0) {
        this.uniformStorageStatisManager.incrementAndGet(this.behavorParam.bizType, 2, 0);
      } else if (sqlType == 1) {
        this.uniformStorageStatisManager.incrementAndGet(this.behavorParam.bizType, 2, 2);
      }
      // Method.invoke accepts the null args array the proxy passes for a no-argument method. An
      // exception thrown by the target arrives here wrapped in InvocationTargetException.
      result = method.invoke(this.target, args);
    }
    catch (Throwable throwable)
    {
      if (sqlType == 0) {
        this.uniformStorageStatisManager.incrementAndGet(this.behavorParam.bizType, 2, 1);
      } else if (sqlType == 1) {
        this.uniformStorageStatisManager.incrementAndGet(this.behavorParam.bizType, 2, 3);
      }
      LoggerFactory.getTraceLogger().error(M.b(18078), M.b(18076) + method.getName() + M.b(18077) + throwable);
      result = null;
      failure = throwable;
    }
    // The timing event is sent for failed calls as well, before the failure is rethrown.
    UniformStorageMethodTimeoutParam timeoutParam = new UniformStorageMethodTimeoutParam();
    timeoutParam.spendTime = (SystemClock.elapsedRealtime() - startTime);
    timeoutParam.bizType = this.behavorParam.bizType;
    timeoutParam.className = this.behavorParam.daoClassName;
    timeoutParam.methodName = methodName;
    Class<?>[] parameterTypes = method.getParameterTypes();
    String paramTypes = getMethodParamTypeStr(parameterTypes);
    timeoutParam.methodParamNum = parameterTypes.length;
    timeoutParam.methodParamType = paramTypes;
    this.uniformStorageStatisManager.methodInvokeTimeEvent(timeoutParam);
    if (failure != null) {
      Throwable cause = failure;
      // Unwrapping hands the caller the target's own exception, such as a SQLException, rather
      // than the reflective wrapper.
      if ((failure instanceof InvocationTargetException) && (failure.getCause() != null)) {
        cause = failure.getCause();
      }
      DaoInvocationHandler.<RuntimeException>rethrow(cause);
    }
    return result;
  }
  
  /**
   * The unchecked cast lets any Throwable, checked or not, leave invoke without being declared.
   */
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> void rethrow(Throwable throwable) throws E
  {
    throw (E) throwable;
  }
  
  static class BehavorParam
  {
    public String bizType;
    public String daoClassName;
    public String databaseName;
  }
}
