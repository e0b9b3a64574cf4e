/*
 * Brings up a native security layer once per process and then hands out module objects built on
 * demand. getInstance runs initialize, a chain of native setup steps where each step needs the
 * previous one to return 0. Only on success does it create the single manager and record the auth
 * code. getModule maps a requested interface to its implementation class, creates and initializes
 * it under a shared lock, and caches it only after its initialize returns 0. Failures are reported
 * as numeric codes and logged, with monitoring reports sampled through
 * TrustedTerminalUtils.shouldSample.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.device.AppContextHolder;
import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.device.NativeContextHolder;
import com.alipay.alipaysecuritysdk.modules.device.ScpManager;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeBridge;
import com.alipay.softtee.NativeHelper;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class TrustedTerminalManager
{
  /**
   * Interface-to-implementation table used by getModule; the constructor fills it, so it holds
   * entries only once the single instance exists.
   */
  private static final Map<Class<?>, Class<?>> clazzMap;
  public static final int SUCCESS = 0;
  /**
   * Volatile so the unsynchronized first check in getInstance sees a fully built instance.
   */
  private static volatile TrustedTerminalManager mInstance;
  /**
   * Shared across all instances; serializes module creation in getModule so two threads asking for
   * the same interface build it once.
   */
  private static final Object LOCK = new Object();
  /**
   * Auth code of the one successful initialization; it stays null until getInstance succeeds.
   */
  private static String initedAuthoCode = null;
  private final Context mContext;
  /**
   * Holds only modules whose initialize returned 0; failed ones are left out so a later request
   * tries again.
   */
  private final ConcurrentHashMap<Class<?>, ITrustedModule> moduleMap = new ConcurrentHashMap();
  private final Set<String> initedAuthCodeSets = new CopyOnWriteArraySet();
  
  static
  {
    clazzMap = new HashMap();
  }
  
  private TrustedTerminalManager(Context context)
  {
    this.mContext = context;
    // Registers each supported interface with its implementation; getModule answers code 102 for
    // any interface not listed here.
    clazzMap.put(IEvelopeCryptoModule.class, EvelopeCryptoModule.class);
    clazzMap.put(ISafeOtpModule.class, SafeOtpModule.class);
    clazzMap.put(IDynamicCryptoModule.class, DynamicCryptoModule.class);
    clazzMap.put(ITrustedSignatureModule.class, TrustedSignatureModule.class);
    clazzMap.put(IStaticCryptoModule.class, StaticCryptoModule.class);
    clazzMap.put(ISafeSignatureModule.class, SafeSignatureModule.class);
    clazzMap.put(IStaticStoreModule.class, StaticStoreModule.class);
    clazzMap.put(IModelProtectModule.class, ModelProtectModule.class);
    clazzMap.put(ITrustedEngineModule.class, TrustedEngineModule.class);
    clazzMap.put(IDeviceColorModule.class, DeviceColorModule.class);
  }
  
  public static String getInitedAuthoCode()
  {
    return initedAuthoCode;
  }
  
  /**
   * Double-checked creation: when native setup fails, nothing is stored and null is returned, so
   * the next call reruns the whole setup. Once an instance exists, the authCode passed to later
   * calls is ignored.
   */
  public static TrustedTerminalManager getInstance(Context context, String authCode)
  {
    if (mInstance == null)
    {
      synchronized (TrustedTerminalManager.class)
      {
        if (mInstance == null)
        {
          int code = initialize(context, authCode);
          if (code == 0)
          {
            mInstance = new TrustedTerminalManager(context);
            initedAuthoCode = authCode;
          }
        }
      }
    }
    return mInstance;
  }
  
  private static int initialize(Context context, String authCode)
  {
    long startTime = System.currentTimeMillis();
    // Sets the context only if none is held yet, so an earlier context is kept.
    if (!AppContextHolder.getInstance().hasContext())
    {
      AppContextHolder.getInstance().context = context;
    }
    int code = 0;
    try
    {
      // A thrown EdgeException supplies the failure code; otherwise code stays 0 and the chain
      // below runs.
      EdgeNativeBridge.scpInvokeEvent(533853635);
    }
    catch (EdgeException e)
    {
      code = e.getErrorCode();
    }
    String message = StringTable.get(29307) + code;
    String tag = StringTable.get(29308);
    LogHelper2.reportError(tag, message);
    // Each step only runs when the previous one succeeded
    if (code == 0)
    {
      code = ScpManager.initScp();
      LogHelper2.reportError(tag, StringTable.get(29309) + code);
      if (code == 0)
      {
        code = EdgeNativeBridge.initSI(context, authCode);
        LogHelper2.reportError(tag, StringTable.get(29310) + code);
        if (code == 0)
        {
          NativeContextHolder holder = NativeContextHolder.getInstance();
          // A null context fails this last step with code 1 instead of reaching the native init.
          if (context == null)
          {
            code = 1;
          }
          else
          {
            holder.context = context;
            code = NativeHelper.init(context);
          }
          LogHelper2.reportError(tag, StringTable.get(29311) + code);
        }
      }
    }
    long endTime = System.currentTimeMillis();
    if (code != 0)
    {
      LogHelper2.logExceptionWithMessage(tag, StringTable.get(29312), new TrustedException(code));
    }
    // Failures are always reported; successes only at the configured sample rate. The params carry
    // the elapsed time in milliseconds and the result code.
    if (TrustedTerminalUtils.shouldSample(code))
    {
      String result = String.valueOf(code);
      String duration = String.valueOf(endTime - startTime);
      String errorCode = String.valueOf(code);
      HashMap<String, String> params = new HashMap<>();
      params.put(StringTable.get(29313), duration);
      params.put(StringTable.get(29314), errorCode);
      MdapReporter.reportTtmInfo(StringTable.get(29315), StringTable.get(29316), result, params);
    }
    return code;
  }
  
  /**
   * Returns null for codes 101 and 102, and for 103 or 104 when instantiation throws. When the
   * module's own initialize returns non-zero, that value becomes the code and the object is not
   * cached, so the next call builds a new one.
   */
  public ITrustedModule getModule(Class<?> moduleClass)
  {
    // 101: no class given, 102: class not registered, 103/104: instantiation failed
    int code = 0;
    ITrustedModule module;
    if (moduleClass == null)
    {
      code = 101;
      module = null;
    }
    else
    {
      // Lock-free fast path for a module that is already initialized.
      module = this.moduleMap.get(moduleClass);
      if (module == null)
      {
        Class<?> implClass = clazzMap.get(moduleClass);
        if (implClass == null)
        {
          code = 102;
        }
        else
        {
          synchronized (LOCK)
          {
            // Re-check under LOCK, since another thread may have finished the same module while
            // this one waited.
            module = this.moduleMap.get(moduleClass);
            if (module == null)
            {
              try
              {
                LogHelper2.reportError(StringTable.get(29317), StringTable.get(29318) + moduleClass.toString());
                module = (ITrustedModule)implClass.newInstance();
                LogHelper2.reportError(StringTable.get(29319), StringTable.get(29320) + moduleClass.toString());
                int result = module.initialize(this.mContext);
                if (result != 0)
                {
                  code = result;
                }
                else
                {
                  this.moduleMap.put(moduleClass, module);
                  LogHelper2.reportError(StringTable.get(29321), StringTable.get(29322) + moduleClass.toString());
                }
              }
              catch (InstantiationException e)
              {
                code = 103;
              }
              catch (IllegalAccessException e)
              {
                code = 104;
              }
            }
          }
        }
      }
    }
    if (code != 0)
    {
      LogHelper2.reportError(StringTable.get(29323), StringTable.get(29324) + code);
      return module;
    }
    moduleClass.getName();
    return module;
  }
  
  public String getVersion()
  {
    return StringTable.get(29325);
  }
}
