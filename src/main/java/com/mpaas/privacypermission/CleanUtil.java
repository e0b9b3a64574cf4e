/*
 * Helpers that end the current process, either directly or by starting CleanInstrumentation with a
 * one-flag arguments Bundle.
 */
package com.mpaas.privacypermission;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.Callback;
import com.alipay.mobile.quinox.utils.TraceLogger;

import app.scanner.StringTable;

public class CleanUtil {
	final static String TAG = null;

	static {
		StringTable.load(CleanUtil.class, 3587);
	}

	/**
	 * 获取Context（解包装方法）
	 *
	 */
	private static Context getContextImpl(Context context) {
		// Unwraps a single level only, so a wrapper around another wrapper yields the inner
		// wrapper.
		Context result = context;

		// 返回上下文包含的原始上下文
		if (result instanceof ContextWrapper) {
			result = ((ContextWrapper) result).getBaseContext();
		}

		return result;
	}

	/**
	 * 关闭自身应用
	 */
	public static void killSelf() {
		killSelf(null);
	}

	@Keep
	public static void killSelfNoRestart(@NonNull Context context) {
		String tag = StringTable.get(116682);
		String errorMsg = StringTable.get(116681);
		try {
			TraceLogger.d(tag, errorMsg);
			// Logs are flushed before the process is ended so that pending entries are written
			// first.
			LoggerFactory.getLogContext().flush(true);
			ComponentName component = new ComponentName(context, CleanInstrumentation.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean(StringTable.get(116683), true);
			// Starts CleanInstrumentation for this package with a Bundle holding one boolean set
			// to true. Failures are logged, not thrown.
			context.startInstrumentation(component, null, bundle);
		} catch (Throwable t) {
			TraceLogger.e(tag, errorMsg, t);
		}
	}

	/**
	 * 杀进程工具方法
	 *
	 * @param applyVerify 结果回调，可为空
	 */
	public static void killSelf(@Nullable Callback<Boolean> applyVerify) {
		try {
			int pid = android.os.Process.myPid();
			if (applyVerify != null) {
				// The callback gets true before the kill, because code after killProcess may never
				// run. System.exit follows in case the process is still alive. Only a thrown error
				// leads to a false callback.
				applyVerify.onCallback(true);
			}
			android.os.Process.killProcess(pid);
			System.exit(0);
		} catch (Throwable t) {
			TraceLogger.w(StringTable.get(116680), t);
			if (applyVerify != null) {
				applyVerify.onCallback(false);
			}
		}
	}
}
