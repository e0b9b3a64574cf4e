/*
 * Tracks and gates native library loading, answers whether given libraries are already loaded, and
 * attaches per-method AOP listeners through dexaop point interceptors. One shared static
 * interceptor, registered at four interception points by initLibLoadInterceptor, records library
 * names in two static sets and, while a pause is active, blocks load calls on other threads on a
 * latch until resumeLibLoad releases it. isLibLoaded reads those sets before falling back to
 * SoUtil.isSoLoadedByMaps. pauseLibLoad and resumeLibLoad must be called as a pair, and the state
 * they share is static, so it is common to every instance. The remaining methods are reflective
 * resource and library-path helpers, process checks and logging.
 */
package com.alipay.instantrun.compat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.dexaop.Chain;
import com.alipay.dexaop.ChainInterceptor;
import com.alipay.dexaop.InterceptorCategory;
import com.alipay.dexaop.InterceptorCenter;
import com.alipay.instantrun.IRContext;
import com.alipay.instantrun.aop.IMethodAOPListener;
import com.alipay.instantrun.compat.util.ClassUtil;
import com.alipay.instantrun.compat.util.ConfigUtil;
import com.alipay.instantrun.compat.util.SoUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.hotpath.IRBridge;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.SystemUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import app.scanner.M;

import java.io.File;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class IRContextImpl implements IRContext {
    /**
     * Maps each hooked member to its listeners and the IRInterceptor wrapper created for each one,
     * so that unregistering can hand dexaop the same interceptor instance it received; an inner
     * map that becomes empty is removed.
     */
    private final Map<Member, Map<IMethodAOPListener, IRInterceptor>> mMemberInterceptorMap = new ConcurrentHashMap<Member, Map<IMethodAOPListener, IRInterceptor>>();

    static {
        M.a(IRContextImpl.class, 2649);
    }

    /**
     * Formatted names of libraries whose load call passed the pause gate while recording was on.
     * Entries are added before the real load runs and are never removed here, so a load that later
     * failed still counts.
     */
    private static final Set<String> sLibLoadRecordSet = new CopyOnWriteArraySet<>();
    /**
     * Formatted names of libraries currently inside a load call: added on entry, removed in the
     * finally block, and also removed while the call is blocked by a pause.
     */
    private static final Set<String> sLibLoadingRecordSet = new CopyOnWriteArraySet<>();
    /**
     * Pause gate, changed only by compareAndSet in pauseLibLoad and resumeLibLoad; the related
     * flag, name set, latch and pausing thread below are meaningful only while it is true.
     */
    private static final AtomicBoolean sPauseLibLoad = new AtomicBoolean(false);
    private static volatile     boolean sPauseLibLoadAll = false;
    private static final Set<String> sLibsToPause     = new CopyOnWriteArraySet<>();
    private static volatile     CountDownLatch sPauseLibLatch = null;
    /**
     * The thread that called pauseLibLoad; it is never blocked, so it can still load libraries
     * itself while others wait.
     */
    private static volatile     Thread sPauseLibThread = null;
    private static volatile boolean sEnableLibLoadRecord = false;


    private Class mClazz_IRBridge;

    private static final String TAG = null;

    private static final String RUNTIME_LOAD_LIB = null;
    private static final String RUNTIME_LOAD = null;
    private static final String SYSTEM_LOAD_LIB = null;
    private static final String SYSTEM_LOAD = null;
    /**
     * Set only after all four registrations, so later calls return early and the interceptor is
     * not registered twice.
     */
    private static volatile boolean sLibLoadAOPInit     = false;

    /**
     * Recording starts at construction only in the main process and only when the config check
     * passes; otherwise it stays off until toggleLibLoadRecord(true).
     */
    public IRContextImpl(Context context) {
        if (LoggerFactory.getProcessInfo().isMainProcess() && ConfigUtil.isConfigOn(context, M.b(39929), M.b(39930))) {
            toggleLibLoadRecord(true);
        }
    }

    private final static ChainInterceptor sLibLoadInterceptor = new ChainInterceptor() {
        @NonNull
        private String getSoName(Chain chain) {
            // Fallback name returned when the chain is null, has no parameters, or its first
            // parameter is not a String.
            String value = M.b(90286);
            Object[] params = null;
            if (chain == null || (params = chain.getParams()) == null ||
                    params.length <= 0 || !(params[0] instanceof String)) {
                return value;
            }
            return (String)params[0];
        }

        @Override
        public final Object intercept(Chain chain) {
            try {
                String PAUSE_LOAD_LOG = M.b(90287);
                String logTag = M.b(90288);

                // Step one of three, in this order: mark the library as loading, wait if paused,
                // then mark it as loaded before the real load proceeds.
                if (sEnableLibLoadRecord) {
                    try {
                        String soName = getSoName(chain);
                        soName = SoUtil.formatSoName(soName);
                        sLibLoadingRecordSet.add(soName);
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().warn(logTag, t);
                    }
                }

                if (sPauseLibLoad.get()) {
                    try {
                        String soName = getSoName(chain);
                        soName = SoUtil.formatSoName(soName);
                        boolean needPause = sPauseLibLoadAll || sLibsToPause.contains(soName);
                        // The latch is read once into a local, so a concurrent resume that sets
                        // the field to null cannot cause a null dereference; awaiting the captured
                        // latch still returns once resume counts it down.
                        CountDownLatch pauseLibLatch = sPauseLibLatch;
                        // Example: after pauseLibLoad(false, {"libfoo"}), another thread loading
                        // libfoo blocks here until resumeLibLoad, while a load of libbar, or
                        // libfoo on the pausing thread, goes straight through.
                        if (needPause && pauseLibLatch != null && sPauseLibThread != Thread.currentThread()) {
                            LoggerFactory.getTraceLogger().info(logTag, PAUSE_LOAD_LOG + getSoName(chain));
                            // A blocked library is not reported as loading while it waits; it is
                            // re-added afterwards only if recording is still on.
                            sLibLoadingRecordSet.remove(soName);
                            try {
                                // If the wait is interrupted, the exception is logged and the load
                                // continues instead of failing.
                                pauseLibLatch.await();
                            } catch (Throwable t) {
                                LoggerFactory.getTraceLogger().info(logTag,
                                    M.b(90289) + Log.getStackTraceString(t));
                            }
                            if (sEnableLibLoadRecord) {
                                sLibLoadingRecordSet.add(soName);
                            }
                            LoggerFactory.getTraceLogger().info(logTag, PAUSE_LOAD_LOG + getSoName(chain) + M.b(90290));
                        }
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().warn(logTag, t);
                    }
                }

                if (sEnableLibLoadRecord) {
                    try {
                        String soName = getSoName(chain);
                        soName = SoUtil.formatSoName(soName);
                        LoggerFactory.getTraceLogger().info(logTag, M.b(90291) + soName);
                        sLibLoadRecordSet.add(soName);
                    } catch (Throwable t) {
                        LoggerFactory.getTraceLogger().warn(logTag, t);
                    }
                }

                // The finally block clears the loading mark whether the real load returns or
                // throws.
                try {
                    return chain.proceed();
                } finally {
                    if (sEnableLibLoadRecord) {
                        try {
                            String soName = getSoName(chain);
                            soName = SoUtil.formatSoName(soName);
                            sLibLoadingRecordSet.remove(soName);
                        } catch (Throwable t) {
                            LoggerFactory.getTraceLogger().warn(logTag, t);
                        }
                    }
                }
            } catch (Throwable t) {
                // Any throwable, including one from the real load, reaches the caller unchanged
                // rather than wrapped.
                throw sneakyThrow(t);
            }
        }

        // rethrows any throwable without declaring it
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    };

    public static void initLibLoadInterceptor() {
        if (sLibLoadAOPInit) {
            return;
        }

        LoggerFactory.getTraceLogger().info(M.b(39931), M.b(39932));
        ChainInterceptor interceptor = sLibLoadInterceptor;
        InterceptorCategory ic = InterceptorCategory.Intercept;

        // All four points share the same interceptor instance, category and priority 10000.
        InterceptorCenter.registerPointInterceptor(
                M.b(39933), interceptor, ic, (short)10000);
        InterceptorCenter.registerPointInterceptor(
                M.b(39934), interceptor, ic, (short)10000);
        InterceptorCenter.registerPointInterceptor(
                M.b(39935), interceptor, ic, (short)10000);
        InterceptorCenter.registerPointInterceptor(
                M.b(39936), interceptor, ic, (short)10000);

        sLibLoadAOPInit = true;
    }

    @Override
    public void customFixRes(Context context) {
        String logTag = M.b(39937);
        // Resources are set up only when the context is a LauncherApplication; the closing warning
        // is logged in every case.
        if (context instanceof LauncherApplication) {
            try {
                ((LauncherApplication)context).setupResources(false);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(logTag, M.b(39938) + t);
            }
        }
        LoggerFactory.getTraceLogger().warn(logTag, M.b(39939));
    }

    @Override
    public boolean customSoPatch(ClassLoader classLoader, List<String> libPathList) {
        if (classLoader == null) {
            return false;
        }

        try {
            String hookClassName = M.b(39940);
            if (classLoader.getClass().getName().equals(hookClassName)) {
                String[] pathList = new String[0];
                if (libPathList != null && !libPathList.isEmpty()) {
                    pathList = libPathList.toArray(pathList);
                }
                File[] pathFileArr = new File[pathList.length];
                for (int i = 0; i < pathList.length; ++i) {
                    pathFileArr[i] = new File(pathList[i]);
                }

                String methodName = M.b(39941);
                Class[] paramTypes = new Class[] {File[].class};
                Object[] paramValues = new Object[] {pathFileArr};
                ReflectUtil.invokeMethod(classLoader, methodName, paramTypes, paramValues);
                return true;
            }
            return false;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(M.b(39942), t);
            return false;
        }
    }

    @Override
    public boolean isLibLoaded(Set<String> libList) {
        LoggerFactory.getTraceLogger().info(
                M.b(39944),
                M.b(39943) + StringUtil.collection2String(libList));
        if (libList == null || libList.isEmpty()) {
            return true;
        }
        //有so还未加载结束
        boolean loadingLibNotEnd = false;
        for (String soName : libList) {
            if (!TextUtils.isEmpty(soName)) {
                if (sLibLoadingRecordSet.contains(SoUtil.formatSoName(soName)) ||
                    sLibLoadRecordSet.contains(SoUtil.formatSoName(soName))) {
                    loadingLibNotEnd = true;
                    break;
                }
            }
        }

        if (loadingLibNotEnd) {
            return true;
        }

        return SoUtil.isSoLoadedByMaps(libList);
    }

    @Override
    public boolean isPureProcess() {
        try {
            return !LoggerFactory.getProcessInfo().isMainProcess();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(M.b(39945), t);
            //默认情况下设为淬火进程，可以客户化定制IRContext来做详细判定
            return true;
        }
    }

    @Override
    public boolean isResCustomFix(Context context) {
        try {
            String packageName = context.getApplicationInfo().packageName;
            String processName = SystemUtil.getProcessName();
            if (TextUtils.isEmpty(processName)) {
                return false;
            }
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }
            if (packageName.equals(M.b(39946)) && packageName.equalsIgnoreCase(processName)) {
                return true;
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public boolean loadByDefaultClassLoader(String path) {
        String logTag = M.b(39947);
        if (mClazz_IRBridge == null) {
            try {
                mClazz_IRBridge = IRBridge.class;
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().warn(logTag, t);
            }
        }
        try {
            Method m_isAliveLib = mClazz_IRBridge.getDeclaredMethod(M.b(39948), String.class);
            Boolean r = (Boolean)m_isAliveLib.invoke(null, path);
            LoggerFactory.getTraceLogger().info(logTag, M.b(39949) + r);
            //不能重新加载，即表示已经被系统加载之
            return !r;

        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(logTag, t);
        }
        return false;
    }

    @Override
    public synchronized void pauseLibLoad(boolean pauseAll, Set<String> libs) {
        LoggerFactory.getTraceLogger().info(M.b(39950), M.b(39951)
                + pauseAll + M.b(39952) + StringUtil.collection2String(libs));

        IRContextImpl.initLibLoadInterceptor();
        if (sPauseLibLoad.compareAndSet(false, true)) {
            if (sPauseLibLatch != null) {
                sPauseLibLatch.countDown();
            }
            sPauseLibLoadAll = pauseAll;
            sLibsToPause.clear();
            if (libs != null && !libs.isEmpty()) {
                for (String soName : libs) {
                    if (!TextUtils.isEmpty(soName)) {
                        sLibsToPause.add(SoUtil.formatSoName(soName));
                    }
                }
            }

            sPauseLibLatch = new CountDownLatch(1);
            sPauseLibThread = Thread.currentThread();
        }
    }

    @Override
    public void registerMethodAOPListener(Member member, IMethodAOPListener listener) {
        // Null arguments are ignored and a listener already registered for the member is not
        // hooked twice; locking the outer map keeps the check, the hook registration and the put
        // together with respect to unregistration.
        if (member == null || listener == null) {
            return;
        }
        synchronized (mMemberInterceptorMap) {
            Map<IMethodAOPListener, IRInterceptor> map = mMemberInterceptorMap.get(member);
            if (map == null) {
                map = new ConcurrentHashMap<IMethodAOPListener, IRInterceptor>();
                mMemberInterceptorMap.put(member, map);
            }

            if (!map.containsKey(listener)) {
                IRInterceptor interceptor = new IRInterceptor(listener);
                DexAOPHookUtil.registerPointInterceptor(member, interceptor);
                map.put(listener, interceptor);
            }
        }
    }
    @Override
    public synchronized void resumeLibLoad() {
        LoggerFactory.getTraceLogger().info(M.b(39953), M.b(39954));
        IRContextImpl.initLibLoadInterceptor();
        if (sPauseLibLoad.compareAndSet(true, false)) {
            if (sPauseLibLatch != null) {
                sPauseLibLatch.countDown();
            }
            sPauseLibLoadAll = false;
            sLibsToPause.clear();
            sPauseLibLatch = null;
            sPauseLibThread = null;
        }
    }
    @Override
    public synchronized void toggleLibLoadRecord(boolean enable) {
        LoggerFactory.getTraceLogger().info(M.b(39955), M.b(39956) + enable);
        if (enable) {
            sEnableLibLoadRecord = true;
            IRContextImpl.initLibLoadInterceptor();
        } else {
            sEnableLibLoadRecord = false;
        }
    }

    @Override
    public void unregisterMethodAOPListener(Member member, IMethodAOPListener listener) {
        if (member == null || listener == null) {
            return;
        }
        synchronized (mMemberInterceptorMap) {
            Map<IMethodAOPListener, IRInterceptor> map = mMemberInterceptorMap.get(member);
            if (map != null) {
                if (map.containsKey(listener)) {
                    DexAOPHookUtil.unregisterPointInterceptor(member, map.get(listener));
                    map.remove(listener);
                }
                if (map.size() <= 0) {
                    mMemberInterceptorMap.remove(member);
                }
            }
        }
    }

    @Override
    public void writeLog(String category, Map<String, String> reportMap) {
        if (TextUtils.isEmpty(category) || (reportMap == null || reportMap.size() == 0)) {
            return ;
        }
        StringBuilder sb = new StringBuilder();
        for (String key : reportMap.keySet()) {
            sb.append(key).append(reportMap.get(key)).append(M.b(39957));
        }
        LoggerFactory.getTraceLogger().warn(M.b(39960), M.b(39958) + category + M.b(39959) + sb);
        DynamicReleaseBehaveLogger.writeInstantRunLog(DynamicResourceBizType.HOTPATCH.name(),
                M.b(39961), M.b(39962), 2, category,
                M.b(39963), reportMap);
    }

    @Override
    public String[] getSupportCpuList() {
        // Fully qualified because the imported SystemUtil is a different class.
        return com.alipay.instantrun.compat.util.SystemUtil.getSupportCpuList();
    }

    /**
     * Adapts a dexaop chain to an IMethodAOPListener: it resolves the hooked member and its
     * parameter and return types, then either returns the listener's result or runs the original
     * call.
     */
    private static class IRInterceptor implements ChainInterceptor {
        IMethodAOPListener methodAOPListener;
        IRInterceptor(IMethodAOPListener listener) {
            methodAOPListener = listener;
        }

        @Override
        public Object intercept(Chain chain) {
            try {
                Member member = DexAOPHookUtil.getHookTargetFromChain(chain);
                // When the target cannot be resolved, the original call runs untouched.
                if (member == null || methodAOPListener == null) {
                    return chain.proceed();
                }


                String[] paramTypes = chain.getParamTypes();
                String returnType = chain.getReturnType();

                // Parameter type names from the chain are turned into Class objects in order by
                // ClassUtil.
                Class[] params = new Class[paramTypes.length];

                for (int i = 0; i < params.length; ++i) {
                    Class cls = ClassUtil.getClass(paramTypes[i]);
                    params[i] = cls;
                }

                Class returnCls = ClassUtil.getClass(returnType);

                IMethodAOPListener.InterceptResult result =
                        methodAOPListener.intercept(member, chain.getParams(), chain.getInstance(),
                                Modifier.isStatic(member.getModifiers()), params, returnCls);
                // isSupported means the listener handled the call, and its result replaces the
                // original call's return value.
                if (result.isSupported) {
                    return result.result;
                } else {
                    return chain.proceed();
                }
            } catch (Throwable t) {
                // Exceptions from the listener or from the original call reach the caller
                // unchanged.
                throw sneakyThrow(t);
            }
        }

        // rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
