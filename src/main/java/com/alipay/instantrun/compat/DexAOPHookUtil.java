package com.alipay.instantrun.compat;

import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;
import com.alipay.dexaop.runtime.DexAOPHook;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.StringTable;

import java.lang.reflect.Member;

/**
 * Main API to manage DexAOP Register/unRegister
 * 
 */
public class DexAOPHookUtil {
  
  private static final String TAG = null;

  static {
      StringTable.register(DexAOPHookUtil.class, 1667);
  }


  /**
   * Get the Hooked Target
   * @param chain
   * @return
   */
  public static Member getHookTargetFromChain(Chain<?, ?> chain) {
      // Each wrapper catches any Throwable and logs it, so hook runtime failures never reach
      // callers. The fallback is null here and false in the others.
      try {
          return DexAOPHook.getHookTargetFromChain(chain);
      } catch (Throwable t) {
          LoggerFactory.getTraceLogger().warn(StringTable.get(20558), t);
      }
      return null;
  }
  
  /**
   * Target compare method. Check the real target and StubClass target
   * @param target1
   * @param target2
   * @return
   */
  public static boolean isSameMember(Member target1, Member target2) {
      try {
          // False is also returned on failure, so a failure cannot be told apart from two
          // different members.
          return DexAOPHook.isSameMember(target1, target2);
      } catch (Throwable t) {
          LoggerFactory.getTraceLogger().warn(StringTable.get(20559), t);
      }
      return false;
  }
  
  /**
   * Register
   * @param member
   * @param interceptor
   * @return  true:success. false:fail or has registered
   */
  public static boolean registerPointInterceptor(Member member, ChainInterceptor interceptor) {
      try {
          return DexAOPHook.registerPointInterceptor(member, interceptor);
      } catch (Throwable t) {
          LoggerFactory.getTraceLogger().warn(StringTable.get(20560), t);
      }
      return false;
  }
  
  public static boolean unregisterPointInterceptor(Member member, ChainInterceptor interceptor) {
      try {
          // False covers both a thrown failure and the runtime's own false result.
          return DexAOPHook.unregisterPointInterceptor(member, interceptor);
      } catch (Throwable t) {
          LoggerFactory.getTraceLogger().warn(StringTable.get(20561), t);
      }
      return false;
  }
}
