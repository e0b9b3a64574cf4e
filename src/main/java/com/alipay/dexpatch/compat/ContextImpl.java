/*
 * Supplies the host-side hooks the patch manager calls: it resolves the current process, decides
 * class loader types and which classes stay with the origin loader, installs patched dex files
 * into a PathClassLoader, and kills listed processes of the same uid. Host code is reached only by
 * reflection through the class loader of DexPatchManager's context. Every such call catches
 * Throwable and logs through LoggerImpl.trace instead of throwing. The static flags
 * outerEnvInited, pendingPatchPrepare and pendingKillProcess let patch callbacks and the kill
 * notice be requested early and run once setOuterEnvInited is called.
 */
package com.alipay.dexpatch.compat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.dexpatch.DexPatchContext;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.SystemClassLoaderAdder;

import dalvik.system.PathClassLoader;

import app.scanner.M;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * DexPatchContext的默认实现
 */
public class ContextImpl implements DexPatchContext {
    /**
     * Type returned by getClassLoaderType for the one matching tag; every other tag gets 1, and
     * loadByOriginClassLoader answers true only for this type.
     */
    public static final int ORIGIN_LOADER_TYPE = 0;
    
    /**
     * Cache filled by resolveProcessName; it is reused only once non-empty, so a null or empty
     * result is looked up again on the next call.
     */
    private static String processName;
    private static boolean outerEnvInited;
	/**
	 * Set while the outer environment is not ready; each is a single boolean, so several early
	 * requests collapse into one deferred run.
	 */
	private static boolean pendingPatchPrepare;
	private static boolean pendingKillProcess;
	/**
	 * Filled lazily by getOriginDexFilePath; stays null if loading the bridge class fails.
	 */
	private Class bridgeClass;
	

    /**
     * 触发之前需要触发的回调
     */
    private static void notifyKillProcess() {
		// Calls a static (Context, boolean) method with true on the class the context's class
		// loader finds under M.b(122836); any failure is logged under M.b(122838) and swallowed,
		// so callers never see it.
		try {
			Context context = DexPatchManager.getInstance().getContext();
			ClassLoader loader = context.getClassLoader();
			Class<?> clazz = loader.loadClass(M.b(122836));
			Method method = clazz.getDeclaredMethod(M.b(122837), Context.class, boolean.class);
			method.invoke(null, context, true);
		} catch (Throwable e) {
			String stackTrace = Log.getStackTraceString(e);
			LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, M.b(122838), stackTrace);
		}
	}
    
    /**
     * 触发Patch运行回调
     */
    private static void runPatchCallbacks() {
		try {
			Context context = DexPatchManager.getInstance().getContext();
			ClassLoader loader = context.getClassLoader();
			Class<?> clazz = loader.loadClass(M.b(122839));
			Method method = clazz.getDeclaredMethod(M.b(122840), Runnable.class);
			// Hands a Runnable to a static method of the class named by M.b(122839); the Runnable
			// calls two static (Context, Throwable) methods of another class, both with a null
			// Throwable.
			method.invoke(null, new Runnable() {
				@Override
				public void run() {
					try {
						Context context = DexPatchManager.getInstance().getContext();
						Class<?> clazz = context.getClassLoader().loadClass(M.b(16356));
						Method method = clazz.getDeclaredMethod(M.b(16358), Context.class, Throwable.class);
						method.invoke(null, context, null);
					} catch (Throwable e) {
						String stackTrace = Log.getStackTraceString(e);
						LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, M.b(16357), stackTrace);
					}
					// Separate try so a failure in the first call still lets the second one run.
					try {
						Context context = DexPatchManager.getInstance().getContext();
						Class<?> clazz = context.getClassLoader().loadClass(M.b(16356));
						Method method = clazz.getDeclaredMethod(M.b(16359), Context.class, Throwable.class);
						method.invoke(null, context, null);
					} catch (Throwable e) {
						String stackTrace = Log.getStackTraceString(e);
						LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, M.b(16357), stackTrace);
					}
				}
			});
		} catch (Throwable e) {
			String stackTrace = Log.getStackTraceString(e);
			LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, M.b(122841), stackTrace);
		}
	}
    
    /**
     * 解析当前进程名
     * 
     * @return 无论如何都不会有异常
     */
    private static String resolveProcessName() {
    	if (!TextUtils.isEmpty(processName)) {
    		return processName;
    	}
    	try {
			Class<?> cls = Class.forName(M.b(122842));
			// findDeclaredMethod also searches superclasses and makes the method accessible, and a
			// null parameter array means a no-argument lookup; the first method is static and
			// yields the instance the second is called on.
			Method instanceMethod = findDeclaredMethod(cls, M.b(122843), null);
			Object instance = instanceMethod.invoke(null);
			Method nameMethod = findDeclaredMethod(cls, M.b(122844), null);
			processName = (String) nameMethod.invoke(instance);
			return processName;
		} catch (Throwable e) {
			String stackTrace = Log.getStackTraceString(e);
			LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, M.b(122845), stackTrace);
			// Null rather than an exception; isPureProcess treats it as a pure process.
			return null;
		}
    }
    
    /**
     * 标记外围环境初始化完成
     */
    public static void setOuterEnvInited() {
    	// Set before draining so a callback that calls beforeModulePatchLoad, onPatchPrepared or
    	// triggerKillProcess again runs directly instead of setting a pending flag. The kill
    	// notice goes out before the patch callbacks, and each flag is cleared before its call so
    	// it fires once.
    	outerEnvInited = true;
    	if (pendingKillProcess) {
    		pendingKillProcess = false;
    		notifyKillProcess();
    	}
    	if (pendingPatchPrepare) {
    		pendingPatchPrepare = false;
    		runPatchCallbacks();
    	}
    }
    
    /**
     * Only forwards to DexPatchManager.trigPreparePatch; it does not touch the pending flags.
     */
    public static void setOuterFrameworkInited() {
    	DexPatchManager manager = DexPatchManager.getInstance();
    	manager.trigPreparePatch();
    }
    

	@Override
	public void beforeModulePatchLoad(String classloaderTag) {
		// 环境还没有初始化完成时，在初始化完成后执行一次回调
		if (!outerEnvInited) {
			pendingPatchPrepare = true;
			return;
		}
		runPatchCallbacks();
	}


	@Override
	public boolean customPatch(ClassLoader loader, List<File> patchedDexFiles,
			String packageName) {
		// Rejects anything but a PathClassLoader with at least one dex file and a non-empty
		// package name, returning false before touching the loader.
		if (loader == null
				|| !(loader instanceof PathClassLoader) 
				|| patchedDexFiles == null
				|| patchedDexFiles.size() <= 0
				|| TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			// packageName is wrapped in a File and both trailing flags are false.
			SystemClassLoaderAdder.installDexes(null, (PathClassLoader) loader, 
					new File(packageName), patchedDexFiles, false, false);
			// getDeclaredMethod looks only at the loader's own runtime class, not its
			// superclasses; a failure here returns false even though installDexes has already run.
			Method declaredMethod = loader.getClass().getDeclaredMethod(M.b(122846));
			declaredMethod.setAccessible(true);
			declaredMethod.invoke(loader);
			return true;
		} catch (Throwable e) {
			LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT, M.b(122847),  Log.getStackTraceString(e));
			return false;
		}
	}
	
	@Override
	public int getClassLoaderType(String classloaderTag) {
		// Only an exact match with M.b(122848) gives ORIGIN_LOADER_TYPE; a null tag gives 1
		// because equals on null is false.
		return M.b(122848).equals(classloaderTag) 
				? ORIGIN_LOADER_TYPE : 1;
	}
	
	@Override
	public String getOriginDexFilePath(String classloaderTag) {
		if (bridgeClass == null) {
			try {
				// 读取静态字段以确保类已加载并初始化
				int initFlag = DexPatchBridge.INIT_FLAG;
				bridgeClass = DexPatchBridge.class;
			} catch (Throwable e) {
				LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT,  M.b(122849), 
						Log.getStackTraceString(e));
			}
		}
		
		// If bridgeClass is still null, the NullPointerException from getDeclaredMethod lands in
		// the catch below, which logs and returns null.
		Class<?> bridge = bridgeClass;
		try {
			// Static method taking the tag as its only String argument.
			Method method = bridge.getDeclaredMethod(M.b(122850), String.class);
			return (String) method.invoke(null, classloaderTag);
		} catch (Throwable e) {
			LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT,  M.b(122849), 
					Log.getStackTraceString(e));
			return null;
		}
	}
	
	@Override
	public String[] classesLoadByOriginClassLoader() {
		// An empty array rather than null.
		return new String[] {};
	}

	@Override
	public boolean loadByOriginClassLoader(int loader, String className) {
		// Exact string matches against four fixed names, and only for ORIGIN_LOADER_TYPE; a null
		// className or any other loader type gives false.
		if (ORIGIN_LOADER_TYPE == loader) {
			if (M.b(122852).equals(className)) {
				return true;
			}
			if (M.b(122853).equals(className)) {
				return true;
			}
			if (M.b(122854).equals(className)) {
				return true;
			}
			if (M.b(122855).equals(className)) {
				return true;
			}
		}
		
		return false;
	}
	
	
    /**
     * Walks from cls up through its superclasses and returns the first declared match, made
     * accessible. Neither failure is declared: a missing method throws NoSuchMethodException and a
     * failed setAccessible rethrows the original error, both through sneakyThrow.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Method findDeclaredMethod(Class<?> cls, String methodName, Class[] parameterTypes) {
        Method result = null;

        // 在当前类及其父类中依次查找
        while (cls != null) {
            try {
                if (parameterTypes == null) {
                    result = cls.getDeclaredMethod(methodName);
                } else {
                    result = cls.getDeclaredMethod(methodName, parameterTypes);
                }
                // Stops at the first class that declares the name, so a subclass declaration hides
                // one in a superclass.
                break;
            } catch (NoSuchMethodException e) {
                cls = cls.getSuperclass();
            }
        }

        if (result != null) {
            try {
                result.setAccessible(true);
            } catch (Throwable ex) {
                throw sneakyThrow(ex);
            }
        } else {
            throw sneakyThrow(new NoSuchMethodException(methodName));
        }
        return result;
    }

	
	/**
	 * 触发进程kill
	 */
	@Override
	public void triggerKillProcess() {
		// Before setOuterEnvInited the request is only recorded, and setOuterEnvInited sends the
		// notice later.
		if (!outerEnvInited) {
			pendingKillProcess = true;
			return;
		}
		notifyKillProcess();
	}

	/**
	 * 杀掉进程
	 */
	@Override
	public void triggerKillPureProcesses(List<String> filteredProcesses) {
		final String DEBUG_TAG = M.b(122858);
		// A null or empty list does nothing.
		if (filteredProcesses == null || filteredProcesses.size() <= 0) {
			return ;
		}

		// Only these seven fixed names can be killed; a name passed in but absent here is ignored,
		// so a list holding one unknown name kills nothing.
		Set<String> allowedPureProcesses = new HashSet<String>();
		allowedPureProcesses.add(M.b(122859));
		allowedPureProcesses.add(M.b(122860));
		allowedPureProcesses.add(M.b(122861));
		allowedPureProcesses.add(M.b(122862));
		allowedPureProcesses.add(M.b(122863));
		allowedPureProcesses.add(M.b(122864));
		allowedPureProcesses.add(M.b(122865));
		
		Set<String> appropriateTargets = new HashSet<>();
		for (String current : filteredProcesses) {
			if (allowedPureProcesses.contains(current)) {
				appropriateTargets.add(current);
			}
		}
		
		try {
			Context context = DexPatchManager.getInstance().getContext();
		    // The service name comes from M.b(122866) and the result is cast to ActivityManager.
		    ActivityManager am = (ActivityManager) context.getSystemService(M.b(122866));
		    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
		    int uid = android.os.Process.myUid();
		    for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
		        // A process is killed only when it runs under this app's uid and its name is in
		        // the intersection built above.
		        if (uid == appProcess.uid && appropriateTargets.contains(appProcess.processName)) {
		            //kill the process
		        	LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_DEBUG_INT, DEBUG_TAG,
		        			M.b(122867) + appProcess.processName);
		            android.os.Process.killProcess(appProcess.pid);
		        }
		    }
		} catch (Throwable e) {
			LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_ERROR_INT,  DEBUG_TAG, 
					Log.getStackTraceString(e));
		}
	}

	
	@Override
	public String getModuleName(String originModuleName) {
		return originModuleName;
	}
	
	@Override
	public boolean isUseInterpretModeOnSupported32BitSystem() {
		// Defaults to true, both when the key M.b(122851) is absent and when reading the
		// preferences throws.
		boolean ret = true;
		try {
			SharedPreferences sharedPref = 
					PreferenceManager.getDefaultSharedPreferences(DexPatchManager.getInstance().getContext());
			ret = sharedPref.getBoolean(M.b(122851), true);
		} catch (Throwable e) {}
		return ret;
	}
	
	@Override
	public boolean isPureProcess() {
		// Returns false only when the resolved process name equals the context's package name; an
		// unknown name, a null context or any error counts as pure.
		try {
			final String processName = resolveProcessName();
			if (TextUtils.isEmpty(processName)) {
				return true;
			}
			
			Context context = DexPatchManager.getInstance().getContext();
			if (!processName.equals(context == null ? null : context.getPackageName())) {
				return true;
			}
			
			return false;
		} catch (Throwable e) {
			return true;
		}
	}

	@Override
	public void onPatchPrepared(String tempFile) {
		final String TAG = M.b(122857);
		// String.valueOf turns a null path into the text null so concat cannot throw; the log line
		// is written even when the callbacks are deferred.
		tempFile = String.valueOf(tempFile);
		LoggerImpl.trace(LoggerImpl.TRACE_LEVEL_INFO_INT, TAG, M.b(122856).concat(tempFile));
		
		// 环境还没有初始化完成时，在初始化完成后执行一次回调
		if (!outerEnvInited) {
			pendingPatchPrepare = true;
			return;
		}
		runPatchCallbacks();
	}

	/**
	 * The cast to T is erased, so the original Throwable is thrown unwrapped even when checked;
	 * the RuntimeException return type only lets callers write throw sneakyThrow(e), and the
	 * method never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
