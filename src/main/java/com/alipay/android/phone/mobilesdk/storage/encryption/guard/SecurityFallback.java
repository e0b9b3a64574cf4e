/*
 * Responds to security component exceptions by writing a default string set into the app's default
 * shared preferences, at most once for the process-wide singleton. The instance is created lazily
 * with double-checked locking. onSecException triggers the write for one specific error code only.
 */
package com.alipay.android.phone.mobilesdk.storage.encryption.guard;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.SecException;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;

import app.scanner.M;

import java.util.HashSet;
import java.util.Set;

public class SecurityFallback
{
  private static volatile SecurityFallback instance;
  private volatile boolean initialized;
  
  private SecurityFallback() {}
  
  public static SecurityFallback getInstance()
  {
    if (instance == null) {
      synchronized (SecurityFallback.class)
      {
        if (instance == null) {
          instance = new SecurityFallback();
        }
      }
    }
    return instance;
  }
  
  // Runs at most once per instance
  private void initDefaultPrefs(Context context)
  {
    // The flag is set before the preferences are touched, so a failure during the write is not
    // retried on later calls.
    if (!this.initialized)
    {
      synchronized (this)
      {
        if (this.initialized) {
          return;
        }
        this.initialized = true;
      }
      SharedPreferences preferences = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context);
      // The boolean is read with a default of true and is never changed here, so the set is
      // written whenever that entry is absent or true.
      if (preferences.getBoolean(M.b(83387), true))
      {
        Set<String> fallbackSet = new HashSet<>(5);
        fallbackSet.add(M.b(83388));
        fallbackSet.add(M.b(83389));
        fallbackSet.add(M.b(83390));
        fallbackSet.add(M.b(83391));
        fallbackSet.add(M.b(83392));
        preferences.edit().putStringSet(M.b(83393), fallbackSet).apply();
        LoggerFactory.getTraceLogger().info(M.b(83394), M.b(83395));
        return;
      }
      LoggerFactory.getTraceLogger().info(M.b(83396), M.b(83397));
    }
  }
  
  public final void onSecException(Context context, SecException exception)
  {
    if (context == null) {
      return;
    }
    // Any other error code is ignored.
    if (199 == exception.getErrorCode()) {
      initDefaultPrefs(context);
    }
  }
}
