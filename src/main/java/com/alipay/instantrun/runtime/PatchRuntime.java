/*
 * Installs and rolls back one named patch for one class loader. installPatch works in a fixed
 * order: resource replacement, then native library directories, then Java code. It stores 1 on
 * failure or 16 on success in mInstallResult, and later calls return that cached value. Java
 * patching loads a PatchesInfo class per package prefix through the patch class loader. For each
 * listed class it either stores a patch instance in the class's static ChangeQuickRedirect field
 * or registers a MethodInterceptor per method. rollbackByPPN undoes both kinds of change, and
 * rollbackSo removes the added library directories.
 */
package com.alipay.instantrun.runtime;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.IRContext;
import com.alipay.instantrun.InstantRunManager;
import com.alipay.instantrun.Patch;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchedClassInfo;
import com.alipay.instantrun.PatchesInfo;
import com.alipay.instantrun.aop.IMethodAOPListener;
import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.runtime.resFix.ResPatchInfo;
import com.alipay.instantrun.runtime.sofix.NativeLibs;
import com.alipay.instantrun.runtime.sofix.SoHelper;
import com.alipay.instantrun.util.FileUtil;
import com.alipay.instantrun.util.ReflectUtil;
import com.alipay.instantrun.utils.ToolsUtil;

import dalvik.system.DexClassLoader;

import app.scanner.StringTable;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatchRuntime {
    private static final String PPN_SUFFIX = null;
    private static final String TAG = null;

    private final Patch mPatch;
    private final String mPatchName;
    private final ClassLoader mClassLoader;
    /**
     * Package prefixes read once from mPatch at construction; each one names a PatchesInfo class.
     * An empty set makes both patchJava and rollback fail.
     */
    private final Set<String> mPatchesInfoImplPackages;
    private final File mLibDir;
    private final File mResDir;

    /**
     * Created lazily by patchJava or rollback from mPatch and then reused by every later load. It
     * stays null if mPatch cannot supply one.
     */
    private DexClassLoader mPatchClassLoader;
    /**
     * Stays 0 until installPatch reaches an outcome, then holds 1 (failure) or 16 (success). Any
     * nonzero value makes installPatch return at once without redoing work.
     */
    private int mInstallResult = 0;
    /**
     * Volatile because interceptors read it on whichever threads call the patched methods. While
     * it is false, every interceptor of this runtime returns an empty result.
     */
    private volatile boolean mAOPWorking = false;
    private final IRContext mIRContext;
    /**
     * Holds the library directories that were actually added to a class loader, so rollbackSo
     * removes exactly those.
     */
    private final List<String> mFixedSoPathList;

    /**
     * Maps each hooked Member to the listener instance registered with mIRContext, so rollback can
     * unregister that same instance. The concurrent map allows reads alongside registration.
     */
    private Map<Member, MethodInterceptor> mMethodInterceptorMap = new ConcurrentHashMap<Member, MethodInterceptor>();

    static {
        StringTable.init(PatchRuntime.class, 1680);
    }

    /**
     * mIRContext is captured from the InstantRunManager singleton here, so this runtime keeps
     * using that context even if the manager's context changes later.
     */
    public PatchRuntime(Patch patch, String name, ClassLoader clazzLoader, File libFile, File resFile) {
        this.mPatch = patch;
        this.mPatchName = name;
        this.mClassLoader = clazzLoader;
        this.mPatchesInfoImplPackages = mPatch.getPatchPackageNames(name);
        this.mLibDir = libFile;
        this.mResDir = resFile;
        this.mIRContext = InstantRunManager.getInstance().getIRContext();
        mFixedSoPathList = new ArrayList<String>();
    }

    /**
     * Fails when no patch class loader or no package prefix is available. Because of the &&
     * short-circuit, the prefixes after the first failing one are never patched. For example, with
     * prefixes A, B, C where B fails: A is patched, B returns false, and C is skipped.
     */
    private boolean patchJava() {
        if (mPatchClassLoader == null) {
            mPatchClassLoader = mPatch.getPatchClassLoader(mClassLoader);
        }
        if (mPatchClassLoader == null) {
            Log.i(StringTable.get(127428), StringTable.get(127429));
            return false;
        }

        if (mPatchesInfoImplPackages.isEmpty()) {
            Log.i(StringTable.get(127428), StringTable.get(127430));
            return false;
        }

        boolean successful = true;
        for (String ppn : mPatchesInfoImplPackages) {
            successful = successful && patchJavaByPPN(ppn);
        }
        return successful;
    }

    /**
     * Returns false only when the PatchesInfo class cannot be instantiated or lists no classes.
     * Failures on individual classes are logged and skipped, so the result is true even if none of
     * them was applied.
     */
    private boolean patchJavaByPPN(String packagePrefix) {
        PatchesInfo patchesInfo = null;
        String className = packagePrefix + StringTable.get(127433);
        String tag = StringTable.get(127432);
        String errorInfo = StringTable.get(127431);
        try {
            Log.d(tag, StringTable.get(127434) + className);
            Class<?> patchInfoClazz = mPatchClassLoader.loadClass(className);
            patchesInfo = (PatchesInfo) patchInfoClazz.newInstance();
            Log.d(tag, StringTable.get(127435));
        } catch (Throwable e) {
            Log.e(tag, StringTable.get(127436) + e);
        }

        if (patchesInfo == null) {
            Log.i(tag, StringTable.get(127438) + mPatchName + StringTable.get(127437) + ToolsUtil.getLineInfo());
            return false;
        }

        List<PatchedClassInfo> patchedClasses = patchesInfo.getPatchedClassesInfo();
        if (patchedClasses == null || patchedClasses.isEmpty()) {
            Log.i(tag, StringTable.get(127457) + mPatchName + StringTable.get(127437) + ToolsUtil.getLineInfo());
            return false;
        }

        for (PatchedClassInfo patchedClazz : patchedClasses) {
            String patchedClassName = patchedClazz.patchedClassName;
            String patchClassName = patchedClazz.patchClassName;

            // Entries missing either class name are skipped before any state changes.
            if (TextUtils.isEmpty(patchedClassName) || TextUtils.isEmpty(patchClassName)) {
                Log.i(tag, StringTable.get(127455) + mPatchName + StringTable.get(127437) + ToolsUtil.getLineInfo());
                continue;
            }
            // AOP entries without method descriptors are skipped before mAOPWorking is touched.
            if (patchedClazz.isRuntimeAOPPatch) {
                Map<String, String> patchedMethodDescMap = patchedClazz.patchedMethodDescMap;
                if (patchedMethodDescMap == null || patchedMethodDescMap.size() <= 0) {
                    Log.i(tag, StringTable.get(127439) + mPatchName + StringTable.get(127437) + ToolsUtil.getLineInfo());
                    continue;
                }
            }

            Log.d(tag, StringTable.get(127440) + patchedClassName);
            if (patchedClazz.isRuntimeAOPPatch) {
                // mAOPWorking is shared by every interceptor of this runtime, so all of them pass
                // calls through while this class's methods are registered. If the patch class
                // cannot be created, interception is switched back on before the continue.
                mAOPWorking = false;
                try {
                    Log.d(tag, StringTable.get(127440) + patchedClassName + StringTable.get(127441) + patchClassName);
                    ChangeQuickRedirect patchClassInstance = null;
                    try {
                        Class<?> patchClazz = mPatchClassLoader.loadClass(patchClassName);
                        patchClassInstance = (ChangeQuickRedirect) patchClazz.newInstance();
                        Log.d(tag, StringTable.get(127442) + patchClassName);
                    } catch (Throwable e) {
                        Log.e(tag, StringTable.get(127447), e);
                        mAOPWorking = true;
                        continue;
                    }

                    // Each key is a JSON method description and each value is the method id that
                    // PatchProxy dispatches on.
                    for (Map.Entry<String, String> entry : patchedClazz.patchedMethodDescMap.entrySet()) {
                        String methodDesc = entry.getKey();
                        String methodId = entry.getValue();
                        if (TextUtils.isEmpty(methodDesc) || TextUtils.isEmpty(methodId)) {
                            continue; //empty method desc is unavailable
                        }

                        Member m = null;
                        // Malformed JSON throws here and reaches the outer catch, which abandons
                        // this class's remaining methods. mAOPWorking is still switched back on
                        // afterwards.
                        JSONObject methodInfo = new JSONObject(methodDesc).optJSONObject(StringTable.get(127443));
                        if (!TextUtils.isEmpty(patchedClassName) && methodInfo != null && methodInfo.length() > 0) {

                            String methodName = methodInfo.optString(StringTable.get(127444));

                            if (!TextUtils.isEmpty(methodName)) {
                                JSONArray paramTypeArr = methodInfo.optJSONArray(StringTable.get(127445));

                                // paramTypes stays null when the parameter array is missing or
                                // empty, and in that case null is what ReflectUtil.getMember
                                // receives.
                                String[] paramTypes = null;
                                if (paramTypeArr != null && paramTypeArr.length() > 0) {
                                    paramTypes = new String[paramTypeArr.length()];
                                }

                                if (paramTypes != null) {
                                    for (int i = 0; i < paramTypeArr.length(); i++) {
                                        paramTypes[i] = paramTypeArr.optString(i);
                                    }
                                }

                                m = ReflectUtil.getMember(patchedClassName, methodName, paramTypes);
                            }
                        }

                        // A description that resolves to no member is skipped, and the other
                        // methods of the class are still processed.
                        if (m == null) {
                            Log.i(tag, StringTable.get(127446) + mPatchName + StringTable.get(127437) + ToolsUtil.getLineInfo());
                            continue;
                        }

                        // All methods of one class share the same patch instance and differ only
                        // by methodId. Putting the interceptor into the map before registering it
                        // keeps it reachable for rollback, and a repeated Member replaces the
                        // earlier map entry.
                        MethodInterceptor interceptor = new MethodInterceptor(patchClassInstance, methodId);
                        mMethodInterceptorMap.put(m, interceptor);
                        mIRContext.registerMethodAOPListener(m, interceptor);
                    }
                } catch (Throwable t) {
                    Log.e(tag, StringTable.get(127448), t);
                }

                // Reached after normal completion and after any caught error alike, so
                // interception resumes in both cases.
                mAOPWorking = true;

            } else {
                try {
                    // The patched class is resolved through the patch class loader, using a
                    // trimmed name.
                    Class<?> patchedClass = mPatchClassLoader.loadClass(patchedClassName.trim());
                    Field[] fields = patchedClass.getDeclaredFields();
                    Log.d(tag, StringTable.get(127449) + patchedClass + StringTable.get(127450) + fields.length);
                    Field patchedField = null;
                    // Takes the first declared field whose type is ChangeQuickRedirect and whose
                    // declaring class matches, comparing canonical names rather than Class
                    // objects.
                    for (Field field : fields) {
                        if (TextUtils.equals(field.getType().getCanonicalName(), ChangeQuickRedirect.class.getCanonicalName())
                            && TextUtils.equals(field.getDeclaringClass().getCanonicalName(), patchedClass.getCanonicalName())) {
                            patchedField = field;
                            break;
                        }
                    }
                    if (patchedField == null) {
                        Log.i(tag, StringTable.get(127451) + mPatchName + StringTable.get(127437) + ToolsUtil.getLineInfo());
                        Log.d(tag, StringTable.get(127440) + patchedClassName + StringTable.get(127452) + patchClassName);
                        continue;
                    }
                    Log.d(tag, StringTable.get(127440) + patchedClassName + StringTable.get(127453) + patchClassName);

                    Class<?> patchClazz = mPatchClassLoader.loadClass(patchClassName);
                    Object patchClassInstance = patchClazz.newInstance();
                    patchedField.setAccessible(true);
                    // The field is set with a null receiver, so it must be static. Any failure
                    // here or in instantiating the patch class is logged and only this class is
                    // skipped.
                    patchedField.set(null, patchClassInstance);

                    Log.d(tag, StringTable.get(127454) + patchClassName);
                } catch (Throwable t) {
                    Log.e(tag, errorInfo, t);
                }
            }
        }
        Log.d(tag, StringTable.get(127456));
        // Returns true even when some classes were skipped above.
        return true;
    }

    /**
     * Every listed path must have a fingerprint from the security checker and an extracted file at
     * mLibDir/abi/md5/soName. Any miss returns false before a class loader is touched. What gets
     * added is the md5 directory, not the file.
     */
    private boolean patchSo() {
        String tag = StringTable.get(127458);
        try {
            List<String> pathList = mPatch.getSoList(mPatchName);
            List<String> fixedSoPathList = new ArrayList<String>();
            for (String path : pathList) {
                if (InstantRunManager.getInstance().getSecurityChecker().getFingerprint(path) == null) {
                    Log.i(tag, StringTable.get(127459) + path);
                    return false;
                }
                SoHelper soHelper = new SoHelper(path);
                String soName = soHelper.getSoName();
                String md5 = soHelper.getNewMD5();
                File soFile = new File(mLibDir, mPatch.getRuntimeAbi() + File.separator + md5 + File.separator + soName);
                if (!FileUtil.isLegalFile(soFile)) {
                    Log.i(tag, StringTable.get(127460) + path);
                    return false;
                }
                fixedSoPathList.add(new File(mLibDir, mPatch.getRuntimeAbi() + File.separator + md5).getAbsolutePath());
            }

            boolean result = false;
            // The patch's setting decides whether the app's default class loader gets the extra
            // directories or mIRContext applies them to mClassLoader.
            if (mIRContext.loadByDefaultClassLoader(mPatchName)) {
                result = NativeLibs.addExtraNativeLibraryDirectories(InstantRunManager.getInstance().getContext().getClassLoader(), fixedSoPathList);
            } else {
                result = mIRContext.customSoPatch(mClassLoader, fixedSoPathList);
            }
            if (!result) {
                Log.i(tag, StringTable.get(127462));
                return false;
            }
            // Replaced only after a successful insertion, so a failed attempt leaves the previous
            // list for rollbackSo.
            mFixedSoPathList.clear();
            mFixedSoPathList.addAll(fixedSoPathList); //only success add path into fixedSoPathList
            Log.i(tag, StringTable.get(127461));
            return true;
        } catch (Throwable thr) {
            Log.w(tag, thr);
            return false;
        }
    }

    /**
     * Returns 1 when the PatchesInfo class cannot be loaded or lists no classes, and 16 otherwise,
     * whatever happens to individual classes. Once past those checks it sets mAOPWorking to false
     * and never turns it back on.
     */
    private int rollbackByPPN(String packagePrefix) {
        PatchesInfo patchesInfo = null;
        String className = packagePrefix + StringTable.get(127464);
        String tag = StringTable.get(127463);
        try {
            Log.d(tag, StringTable.get(127465) + className);
            Class<?> patchInfoClazz = mPatchClassLoader.loadClass(className);
            patchesInfo = (PatchesInfo) patchInfoClazz.newInstance();
            Log.d(tag, StringTable.get(127466));
        } catch (Throwable e) {
            Log.e(tag, StringTable.get(127467) + e);
        }

        if (patchesInfo == null) {
            Log.i(tag, StringTable.get(127469) + mPatchName + StringTable.get(127468) + ToolsUtil.getLineInfo());
            return 1;
        }
        List<PatchedClassInfo> patchedClasses = patchesInfo.getPatchedClassesInfo();
        if (patchedClasses == null || patchedClasses.isEmpty()) {
            Log.i(tag, StringTable.get(127480) + mPatchName + StringTable.get(127468) + ToolsUtil.getLineInfo());
            return 1;
        }

        // stop aop
        mAOPWorking = false;
        for (PatchedClassInfo patchedClazz : patchedClasses) {
            String patchedClassName = patchedClazz.patchedClassName;
            if (TextUtils.isEmpty(patchedClassName)) {
                Log.i(tag, StringTable.get(127470) + mPatchName + StringTable.get(127468) + ToolsUtil.getLineInfo());
                continue;
            }
            Log.d(tag, StringTable.get(127471) + patchedClassName);
            if (patchedClazz.isRuntimeAOPPatch) {
                try {
                    // Covers every member in mMethodInterceptorMap, not only those of this class,
                    // and runs again for each AOP entry. The map itself is left unchanged.
                    for (Member m : mMethodInterceptorMap.keySet()) {
                        mIRContext.unregisterMethodAOPListener(m, mMethodInterceptorMap.get(m));
                    }
                } catch (Throwable t) {
                    Log.e(tag, StringTable.get(127472), t);
                }
            } else {
                //reset field
                try {
                    Class<?> patchedClazz2 = mPatchClassLoader.loadClass(patchedClassName.trim());
                    Field[] fields = patchedClazz2.getDeclaredFields();
                    Log.d(tag, StringTable.get(127473) + patchedClazz2 + StringTable.get(127474) + fields.length);
                    Field patchedField = null;
                    for (Field field : fields) {
                        if (TextUtils.equals(field.getType().getCanonicalName(), ChangeQuickRedirect.class.getCanonicalName())
                            && TextUtils.equals(field.getDeclaringClass().getCanonicalName(), patchedClazz2.getCanonicalName())) {
                            patchedField = field;
                            break;
                        }
                    }
                    if (patchedField == null) {
                        Log.i(tag, StringTable.get(127475) + mPatchName + StringTable.get(127468) + ToolsUtil.getLineInfo());
                        Log.d(tag, StringTable.get(127471) + patchedClassName + StringTable.get(127476));
                        continue;
                    }

                    Log.d(tag, StringTable.get(127471) + patchedClassName + StringTable.get(127477));
                    try {
                        patchedField.setAccessible(true);
                        // Clearing the static field removes the patch instance that patchJavaByPPN
                        // stored there.
                        patchedField.set(null, null);
                        Log.d(tag, StringTable.get(127478) + patchedClassName);
                    } catch (Throwable t) {
                        Log.e(tag, StringTable.get(127472), t);
                    }
                } catch (Throwable t) {
                    Log.e(tag, StringTable.get(127472), t);
                }
            }
        }
        Log.d(tag, StringTable.get(127479));
        return 16;
    }

    /**
     * Mirrors patchSo's choice of class loader. The default loader has the listed directories
     * removed, while the custom path receives null. The result is only logged.
     */
    private void rollbackSo(List<String> fixedSoPathList) {
        boolean result = false;
        if (mIRContext.loadByDefaultClassLoader(mPatchName)) {
            result = NativeLibs.reduceExtraNativeLibraryDirectories(InstantRunManager.getInstance().getContext().getClassLoader(), fixedSoPathList);
        } else {
            result = mIRContext.customSoPatch(mClassLoader, null);
        }
        Log.i(StringTable.get(127482), StringTable.get(127481) + result);
    }

    /**
     * A stored nonzero result short-circuits, so a patch is installed at most once per runtime.
     * isHaveRes also turns true when the patch's bundle needs resources; resource replacement must
     * then succeed, or the method returns 1 before native or Java work begins.
     */
    public int installPatch(int patchFlag) {
        if (getInstallResult() != 0) {
            return getInstallResult();
        }

        boolean isHaveJava = !mPatch.getNoJava(mPatchName);
        boolean isHaveSo = mPatch.hasSoPatch(mPatchName);

        // 1.还原res目录
        boolean isHaveRes = mPatch.hasResPatch(mPatchName);
        isHaveRes = isHaveRes || mPatch.isBundleNeedRes(mPatchName);

        final String TAG = StringTable.get(127484);
        if (isHaveRes) {
            ResPatchInfo resPatchInfo = mPatch.getResPatchInfo();
            if (resPatchInfo != null) {
                File arscFile = resPatchInfo.resApk;
                if (!InstantRunManager.getInstance().getResReplace(arscFile)) {
                    Log.d(TAG, StringTable.get(127486));
                    mInstallResult = 1;
                    return getInstallResult();
                }
            } else {
                Log.d(TAG, StringTable.get(127485));
                mInstallResult = 1;
                return getInstallResult();
            }
        }

        // A patch with no Java, native or resource content counts as a failure.
        if (!isHaveJava && !isHaveSo && !isHaveRes) {
            Log.i(TAG, StringTable.get(127487));
            mInstallResult = 1;
            return getInstallResult();
        }

        try {
            // 2.还原So目录
            if (isHaveSo) {
                Set<String> soNameSet = mPatch.getSoNameSet(mPatchName);
                if (soNameSet == null || soNameSet.isEmpty()) {
                    Log.i(TAG, StringTable.get(127489));
                    mInstallResult = 1;
                    return getInstallResult();
                }
                // Library loading is paused before the loaded check. The finally block calls
                // resumeLibLoad whenever isHaveSo is true, on every return out of the try.
                mIRContext.pauseLibLoad(mPatch.isSoLoadPauseAll(mPatchName), soNameSet);

                boolean isLibLoaded = false;
                // The loaded check runs only when patchFlag is 1 or the patch requests it. If a
                // library is already loaded, the short-circuit skips patchSo and the install
                // fails.
                if (patchFlag == 1 || mPatch.isSoCheckLoaded(mPatchName)) {
                    isLibLoaded = mIRContext.isLibLoaded(soNameSet);
                }

                if (isLibLoaded || !patchSo()) {
                    Log.i(TAG, StringTable.get(127488));
                    mInstallResult = 1;
                    return getInstallResult();
                }
            }

            // 3.还原java目录
            if (!isHaveJava) {
                Log.d(TAG, StringTable.get(127490));
                mInstallResult = 16;
                return getInstallResult();
            }
            // On Java failure, every prefix is rolled back and any added library directories are
            // removed before 1 is stored.
            if (!patchJava()) {
                for (String ppn : mPatchesInfoImplPackages) {
                    rollbackByPPN(ppn);
                }
                if (isHaveSo) {
                    rollbackSo(mFixedSoPathList);
                }
                mInstallResult = 1;
                return getInstallResult();
            } else {
                Log.d(TAG, StringTable.get(127491));
                mInstallResult = 16;
                return getInstallResult();
            }
        } finally {
            if (isHaveSo) {
                mIRContext.resumeLibLoad();
            }
        }
    }

    /**
     * judge FULL properties
     */
    public boolean isMyself(Patch patch, String name, ClassLoader classLoader) {
        if (mPatch == null || TextUtils.isEmpty(mPatchName) || mClassLoader == null) {
            return false;
        }
        if (mPatch != patch) {
            return false;
        }
        if (!mPatchName.equals(name)) {
            return false;
        }
        if (mClassLoader != classLoader) {
            return false;
        }
        return true;
    }

    /**
     * judge UID properties
     */
    public boolean isSamePatch(Patch patch, String name) {
        if (mPatch == null || TextUtils.isEmpty(mPatchName) || mClassLoader == null) {
            return false;
        }
        if (patch == null || TextUtils.isEmpty(name)) {
            return false;
        }
        String id1 = mPatch.getPatchID(mPatchName);
        String id2 = patch.getPatchID(name);
        if (TextUtils.isEmpty(id1) || TextUtils.isEmpty(id2)) {
            return false;
        }
        return TextUtils.equals(id1, id2);
    }

    /**
     * Refuses with 1 for patches carrying native libraries, resources or bundle resources.
     * Per-prefix results are OR-ed, so 16 and 1 give 17, which has bit 1 set and returns 1; all 16
     * give 16. mInstallResult is not changed.
     */
    public int rollback() {
        if (mPatch.hasSoPatch(mPatchName) || mPatch.getHaveRes(mPatchName) || mPatch.getBundleNeedRes(mPatchName)) {
            return 1;
        }

        if (mPatchClassLoader == null) {
            mPatchClassLoader = mPatch.getPatchClassLoader(mClassLoader);
        }

        if (mPatchClassLoader == null) {
            return 1;
        }

        if (mPatchesInfoImplPackages.isEmpty()) {
            Log.i(StringTable.get(127492), StringTable.get(127493));
            return 1;
        }

        int result = 0;
        for (String ppn : mPatchesInfoImplPackages) {
            result |= rollbackByPPN(ppn);
        }
        if ((result & 1) > 0) {
            return 1;
        }
        return result;
    }

    /**
     * Returns a copy of the wrapped Patch, not of this runtime. A failure is logged and yields
     * null.
     */
    @Override
    public Patch clone() {
        try {
            return mPatch.clone();
        } catch (Throwable e) {
            Log.w(StringTable.get(127483), e);
        }
        return null;
    }

    public int getInstallResult() {
        return mInstallResult;
    }

    /**
     * An inner class, so every instance reads the enclosing runtime's mAOPWorking flag.
     */
    private class MethodInterceptor implements IMethodAOPListener {
        private ChangeQuickRedirect changeQuickRedirect;
        private String methodId;

        MethodInterceptor(ChangeQuickRedirect changeQuickRedirect, String methodId) {
            this.changeQuickRedirect = changeQuickRedirect;
            this.methodId = methodId;
        }

        /**
         * Returns a fresh InterceptResult with its fields left at their defaults unless
         * interception is enabled, the method and patch data are present, and PatchProxy.isSupport
         * accepts the call. Only then are isSupported and result filled from
         * PatchProxy.accessDispatch.
         */
        @Override
        public InterceptResult intercept(Member method, Object[] args, Object thiz, boolean returnType, Class<?>[] params, Class<?> returnValue) {
            InterceptResult result = new InterceptResult();

            if (!mAOPWorking) {
                return result;
            }

            if (method == null) {
                return result;
            }

            if (changeQuickRedirect == null || TextUtils.isEmpty(methodId)) {
                return result;
            }

            if (PatchProxy.isSupport(args, thiz, changeQuickRedirect, returnType, methodId, params, returnValue)) {
                result.isSupported = true;
                result.result = PatchProxy.accessDispatch(args, thiz, changeQuickRedirect, returnType, methodId, params, returnValue);
            }
            return result;
        }
    }
}
