package com.alipay.instantrun;

import android.content.Context;

import com.alipay.instantrun.aop.IMethodAOPListener;

import java.lang.reflect.Member;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host's side of instant-run: process facts, method hooks, native-library loading and logs.
 * {@link com.alipay.instantrun.compat.IRContextImpl} is its implementation.
 */
public interface IRContext {
    void customFixRes(Context context);

    boolean customSoPatch(ClassLoader classLoader, List<String> libPathList);

    String[] getSupportCpuList();

    boolean isLibLoaded(Set<String> libList);

    boolean isPureProcess();

    boolean isResCustomFix(Context context);

    boolean loadByDefaultClassLoader(String path);

    void pauseLibLoad(boolean pauseAll, Set<String> libs);

    void resumeLibLoad();

    void toggleLibLoadRecord(boolean enable);

    void registerMethodAOPListener(Member member, IMethodAOPListener listener);

    void unregisterMethodAOPListener(Member member, IMethodAOPListener listener);

    void writeLog(String category, Map<String, String> reportMap);
}
