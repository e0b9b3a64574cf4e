/*
 * Schedules optional background warm-up of the manager and selected modules, and decides whether
 * an initialization result is reported to monitoring.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.TaskExecutor;

import app.scanner.StringTable;

import java.util.concurrent.atomic.AtomicBoolean;

public class TrustedTerminalUtils
{
  /**
   * Guards preInit. It is reset to false whenever warm-up is not scheduled, so only a scheduled
   * warm-up blocks later calls.
   */
  private static AtomicBoolean isPreInited = new AtomicBoolean(false);
  /**
   * Read once when the class loads; later config changes are not seen.
   */
  private static int sampleRate = GlobalConfig.getGlobalSwitchInt(StringTable.get(95152), 0);
  
  public static void preInit(final Context context)
  {
    if (isPreInited.getAndSet(true)) {
      return;
    }
    int switchValue = GlobalConfig.getGlobalSwitchInt(StringTable.get(95153), 0);
    // A switch of 0 means warm-up is off; the flag is cleared so a later call can try again.
    if ((switchValue == 0) || (!preInitInternal(context, switchValue))) {
      isPreInited.set(false);
    }
  }
  
  private static boolean preInitInternal(final Context context, final int switchValue)
  {
    try
    {
      Runnable task = new Runnable()
      {
        public final void run()
        {
          TrustedTerminalManager manager = TrustedTerminalManager.getInstance(context, StringTable.get(50903));
          if (manager != null)
          {
            // Each bit of the switch selects a module to load up front
            if ((switchValue & 0x1) == 1) {
              manager.getModule(ITrustedSignatureModule.class);
            }
            if ((switchValue & 0x2) == 2) {
              manager.getModule(IEvelopeCryptoModule.class);
            }
            if ((switchValue & 0x4) == 4) {
              manager.getModule(IDynamicCryptoModule.class);
            }
          }
        }
      };
      TaskExecutor.getInstance().execute(task);
      // True means only that the task was queued; a failure inside the task does not clear
      // isPreInited.
      return true;
    }
    catch (Throwable e)
    {
      LogHelper2.logExceptionWithMessage(StringTable.get(95154), StringTable.get(95155), e);
    }
    return false;
  }
  
  public static boolean shouldSample(int code)
  {
    if (code != 0) {
      return true;
    }
    boolean sample = false;
    try
    {
      // Rate is given per 10000
      int rate = sampleRate;
      if (rate == 0) {
        return false;
      }
      if (rate == 10000) {
        return true;
      }
      // Example: rate 250 keeps draws 0 to 249 out of 0 to 9999, so about 2.5% of successes are
      // reported.
      sample = (int)(Math.random() * 10000.0D) < sampleRate;
    }
    catch (Exception e)
    {
      LogHelper2.logException(StringTable.get(95156), e);
    }
    return sample;
  }
}
