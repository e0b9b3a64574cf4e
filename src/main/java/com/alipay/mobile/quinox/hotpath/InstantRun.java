/*
 * Drives hot patch loading through a patch proxy class loaded from the application's class loader.
 * Each operation loads that class, invokes a named method on it to get an object, then invokes
 * operation methods on that object, with all names taken from StringTable. startHookHostPreLoad
 * records the installed, non-denied patch names in mHostPreLoadPatchNames and loads them;
 * startHookHost loads the rest and skips those names, so the skip only works if preload ran first.
 * startHookBundlePreLoad warms bundle class loaders on a background executor for installed patches
 * that were not preloaded. loadPatch stamps the patch name and time into CrashCenter and native
 * crash headers around each load, and every failure is caught and logged, never thrown.
 */
package com.alipay.mobile.quinox.hotpath;

import android.app.Application;
import android.text.TextUtils;

import com.alipay.mobile.quinox.api.QuinoxAgent;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobile.quinox.utils.crash.CrashCenter;
import com.alipay.mobile.quinox.utils.crash.UcNativeCrashApi;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**Instant Run 入口
 */
public class InstantRun {

    /**
     * Set once by getInstance; later calls return this same object.
     */
    private static InstantRun sInstantRun;
    private Application mApplication;

    /**
     * 系统 debug 开关
     */
    private boolean mIsDebuggable;
    private static final String TAG = null;

    /**
     * host 插桩配置预加载包名的集合
     */
    private Set<String> mHostPreLoadPatchNames;

    static { StringTable.init(InstantRun.class, 3973); }

    /**Instant Run入口
     * @param application 主 application
     * @param isDebuggable 系统debug 开关
     */
    public InstantRun(Application application, boolean isDebuggable){

        mApplication = application;
        mIsDebuggable = isDebuggable;
        // Starts empty and is filled only by startHookHostPreLoad; startHookHost and the bundle
        // preload task read it to skip names that were already handled.
        mHostPreLoadPatchNames = new HashSet<String>();
    }

    /**单例
     * @param application 主 application
     * @param isDebuggable 系统debug 开关
     */
    public static InstantRun getInstance(Application application, boolean isDebuggable) {
        // Double-checked locking creates one instance. Arguments passed on later calls are
        // ignored, so the first caller's application and debug flag stay in effect.
        if (sInstantRun == null) {
            synchronized (InstantRun.class) {
                if (sInstantRun == null) {
                    sInstantRun = new InstantRun(application, isDebuggable);
                }
            }
        }
        return sInstantRun;
    }


    /**是否存在补丁
     * @param patchName 补丁包名
     */
    private boolean hasPatch(String patchName){
        // Any Throwable, including unboxing a null result from the proxy, leaves result false, so
        // a failed check reads as "no patch".
        String tag = StringTable.get(114041);
        boolean result = false;
        try {
            Class<?> sSysClsPatchProxy = mApplication.getClassLoader().loadClass(StringTable.get(114042));
            Object sysPatchInstance = ReflectUtil.invokeMethod(sSysClsPatchProxy, StringTable.get(114043));
            result = (Boolean) ReflectUtil.invokeMethod(sysPatchInstance, StringTable.get(114044),new Class<?>[]{String.class},new Object[]{patchName});
            if (result) {
                TraceLogger.i(tag,new StringBuilder(StringTable.get(114045)).append(patchName).append(StringTable.get(114046)).
                        append(result).toString());
            }

        } catch (Throwable e) {
            TraceLogger.e(tag, e);

        }
        return result;
    }

    /**卸载补丁
     * @param all 传给补丁代理的清理参数
     */
    public void cleanPatches(boolean all){

        // Forwards the flag to the proxy as is; any failure is logged as a warning and swallowed.
        try {
            Class<?> sSysClsPatchProxy = mApplication.getClassLoader().loadClass(StringTable.get(114047));
            Object sysPatchInstance = ReflectUtil.invokeMethod(sSysClsPatchProxy, StringTable.get(114048));
            ReflectUtil.invokeMethod(sysPatchInstance, StringTable.get(114049), new Class<?>[]{boolean.class}, new Object[]{all});

        } catch (Throwable e) {
            TraceLogger.w(StringTable.get(114050), e);
        }

    }


    /**加载补丁
     * @param patchName 补丁包名
     * @param classLoader 补丁包名 classloader
     */

    public void loadPatch(final String patchName, final ClassLoader classLoader){
                // The load below is attempted even when hasPatch is false; only the crash
                // bookkeeping depends on it.
                String tag = StringTable.get(114051);
                boolean hasPatch = hasPatch(patchName);
                if (hasPatch){
                    // These are set before loading, so a crash during the load is attributed to
                    // this patch name and start time.
                    CrashCenter.sLastHotPatchLoadBundle = patchName;
                    CrashCenter.sLastHotPatchLoadTime = System.currentTimeMillis();
                    UcNativeCrashApi.addCrashHeadInfo(StringTable.get(114052),CrashCenter.sLastHotPatchLoadBundle);
                    UcNativeCrashApi.addCrashHeadInfo(tag,String.valueOf(CrashCenter.sLastHotPatchLoadTime));
                }
                try {

                    Class<?> sSysClsPatchProxy = mApplication.getClassLoader().loadClass(StringTable.get(114053));
                    Object sIntance = ReflectUtil.invokeMethod(sSysClsPatchProxy, StringTable.get(114054));
                    // The caller-supplied classLoader is passed to the proxy together with the
                    // name; it may differ from the application loader used to find the proxy.
                    ReflectUtil.invokeMethod(sIntance, StringTable.get(114055),new Class<?>[]{String.class, ClassLoader.class}, new Object[]{patchName,classLoader});
                } catch (Throwable e) {
                    TraceLogger.e(StringTable.get(114056), e);
                }

                // Overwrites the start timestamp with the completion time, so crash headers then
                // show when the last load finished.
                if (hasPatch){
                    CrashCenter.sLastHotPatchLoadTime = System.currentTimeMillis();
                    UcNativeCrashApi.addCrashHeadInfo(tag,String.valueOf(CrashCenter.sLastHotPatchLoadTime));
                }

    }

    /**启动 host 补丁加载
     * @param denyPatchs 过滤列表
     */
    public void startHookHost(String[] denyPatchs){
                // Host patches are loaded synchronously on the calling thread.
                String tag = StringTable.get(114058);
                try {
                    List<String> hostJarPatchs = new ArrayList<String>();

                    Class<?> sSysClsPatchProxy = mApplication.getClassLoader().loadClass(StringTable.get(114059));
                    Object sysPatchInstance = ReflectUtil.invokeMethod(sSysClsPatchProxy, StringTable.get(114060));
                    // A no-argument proxy call is made before installed names are queried; the
                    // bundle preload task skips this call.
                    ReflectUtil.invokeMethod(sysPatchInstance, StringTable.get(114061));
                    Set<String> installedPatchNames = (Set<String>)ReflectUtil.invokeMethod(sysPatchInstance,StringTable.get(114062));

                    if (installedPatchNames != null) {
                        for (String patchName : installedPatchNames) {
                            boolean deniedPatch = false;
                            // A null or empty deny list denies nothing, and matching is exact
                            // string equality. For example, installed {a,b,c} with deny [b] leaves
                            // a and c.
                            if (denyPatchs != null && denyPatchs.length > 0) {
                                for (String denyPatch : denyPatchs) {
                                    if (patchName.equals(denyPatch)){
                                        deniedPatch = true;
                                    }
                                }
                            }
                            if (deniedPatch){
                                continue;
                            }
                            hostJarPatchs.add(patchName);
                        }
                    }
                    ClassLoader classLoader = mApplication.getClassLoader();
                    // Loads only names that are non-empty, differ from one fixed StringTable entry
                    // and were not preloaded. For example, if preload already handled a, only c is
                    // loaded here.
                    for (String patchName : hostJarPatchs) {
                        //防护校验一下，过滤重复加载。
                        if (!TextUtils.isEmpty(patchName) && !StringTable.get(114063).equals(patchName) && !mHostPreLoadPatchNames.contains(patchName)) {
                            loadPatch(patchName, classLoader);
                        }
                    }
                    TraceLogger.d(tag, StringTable.get(114064));

                } catch (Throwable e) {
                    TraceLogger.d(tag, StringTable.get(114065), e);

                }

    }

    /**启动 host 补丁预加载
     * @param denyPatchs 过滤列表
     */
    public void startHookHostPreLoad(String[] denyPatchs){

                // The preload set is never cleared, so a second call adds new names and then
                // reloads every name recorded so far.
                String tag = StringTable.get(114066);
                try {
                    Class<?> sSysClsPatchProxy = mApplication.getClassLoader().loadClass(StringTable.get(114067));
                    Object sysPatchInstance = ReflectUtil.invokeMethod(sSysClsPatchProxy, StringTable.get(114068));
                    ReflectUtil.invokeMethod(sysPatchInstance, StringTable.get(114069));
                    Set<String> installedPatchNames = (Set<String>) ReflectUtil.invokeMethod(sysPatchInstance,StringTable.get(114070));

                    if (installedPatchNames != null) {
                        for(String patchName : installedPatchNames) {
                            boolean deniedPatch = false;
                            if (denyPatchs != null && denyPatchs.length > 0) {
                                for (String denyPatch : denyPatchs) {
                                    if (patchName.equals(denyPatch)){
                                        deniedPatch = true;
                                    }
                                }
                            }
                            if (deniedPatch){
                                continue;
                            }
                            // Only patches that pass the deny filter are recorded here;
                            // startHookHost and the bundle preload task later skip these names.
                            mHostPreLoadPatchNames.add(patchName);
                        }
                    }
                    ClassLoader classLoader = mApplication.getClassLoader();
                    // Unlike startHookHost, this loop does not test the set against itself, since
                    // the set is the source of the names.
                    if (mHostPreLoadPatchNames.size() > 0) {
                        for (String patchName : mHostPreLoadPatchNames) {
                            //防护校验一下，过滤重复加载。
                            if (!TextUtils.isEmpty(patchName) &&  !StringTable.get(114071).equals(patchName)) {
                                loadPatch(patchName, classLoader);
                            }
                        }

                    }

                    TraceLogger.d(tag, StringTable.get(114072));

                } catch (Throwable e) {
                    TraceLogger.d(tag, StringTable.get(114073), e);
                }

    }

    /**遍历已安装补丁对应的 bundle，并预加载 bundle cl。
     * 跳过 host 预加载的补丁
     */
    public void startHookBundlePreLoad() {


    	// Returns at once; the scan runs later on the executor under the given task name.
    	AsyncTaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
String tag=StringTable.get(44240);
                try {
                    TraceLogger.d(tag, StringTable.get(44241));
                    // Resets the worker thread's priority to normal for the duration of this task.
                    Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
                    Class<?> sSysClsPatchProxy = mApplication.getClassLoader().loadClass(StringTable.get(44242));
                    Object sysPatchInstance = ReflectUtil.invokeMethod(sSysClsPatchProxy, StringTable.get(44243));
                    // The installed list is queried without the no-argument proxy call that the
                    // host methods make first.
                    Set<String> installedPatchNames = (Set<String>) ReflectUtil.invokeMethod(sysPatchInstance,StringTable.get(44244));

                    if (installedPatchNames != null) {
                        for (String patchName : installedPatchNames) {
                            // Patches already preloaded as host patches are skipped, and a class
                            // loader is requested only for names that QuinoxAgent resolves to a
                            // bundle.
                            if (!mHostPreLoadPatchNames.contains(patchName)) {
                                if (QuinoxAgent.getInstance().findBundleByName(patchName) != null) {
                                    // 预加载 bundle cl, 不关心结果
                                    QuinoxAgent.getInstance().findClassLoaderByBundleName(patchName);
                                }
                            }
                        }
                    }

                    TraceLogger.d(tag, StringTable.get(44245));
                } catch (Throwable e) {
                    TraceLogger.d(tag, StringTable.get(44246), e);
                }
            }
		}, StringTable.get(114057));

    }

}
