/*
 * Routes each log call to an injected Logger first and falls back to a reflective Android logger.
 * Every v, d, i, w, e and footprint overload calls sTargetLogger when one is set and uses
 * sAndroidLogger only when none is set or the target returns -1. setLogger ignores null and copies
 * the new logger's LOG_LEVEL into the fallback, while setLogLevel updates both. The fallback is
 * created once in the static block, after StringTable.init, so it exists before any log method
 * runs.
 */
package com.alipay.instantrun.log;

import com.alipay.instantrun.utils.EnhancedInstantRunUtils;

import app.scanner.StringTable;

public final class Log {

	public static final String TAG = null;

	private Log() {
	}

	// 外部注入的日志输出对象
	private static Logger sTargetLogger;
	/**
	 * Assigned once in the static initializer and never replaced, so the fallback calls below need
	 * no null check.
	 */
	private static AndroidLogger sAndroidLogger;

	static {
		StringTable.init(Log.class, 2986);
		// Must follow StringTable.init, because the AndroidLogger constructor looks up its class
		// name through the table.
		sAndroidLogger = AndroidLogger.getInstance();
	}

	// * * * * * * * * * * * * * * * * * * * * * *
	// 初始化自定义 Log 打印对象
	// * * * * * * * * * * * * * * * * * * * * * *
	public static void setLogger(Logger logger) {
		if (logger != null) {
			// A null argument leaves the current target in place, so this method cannot clear the
			// target back to null.
			sTargetLogger = logger;

			// The fallback takes the injected logger's level as it is at this moment; later
			// changes reach the fallback only through setLogLevel.
			sAndroidLogger.setLogLevel(logger.LOG_LEVEL);
		}
	}

	// * * * * * * * * * * * * * * * * * * * * * *
	// * * * * * * * * * * * * * * * * * * * * * *
	// 分割线：使用 msg 模式打印日志
	// * * * * * * * * * * * * * * * * * * * * * *
	// * * * * * * * * * * * * * * * * * * * * * *
	public static void v(String tag, String msg) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null
				|| -1 == sTargetLogger.v(tag, msg)) {
			// A return of -1 means the target did not handle the call; any other value skips the
			// fallback, so one call is not written by both loggers.
			sAndroidLogger.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null
				|| -1 == sTargetLogger.d(tag, msg)) {
			sAndroidLogger.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null
				|| -1 == sTargetLogger.i(tag, msg)) {
			sAndroidLogger.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null
				|| -1 == sTargetLogger.w(tag, msg)) {
			sAndroidLogger.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null
				|| -1 == sTargetLogger.e(tag, msg)) {
			sAndroidLogger.e(tag, msg);
		}
	}

	/**
	 * footprint takes no tag but follows the same target-then-fallback rule.
	 */
	public static void footprint(String msg) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null
				|| -1 == sTargetLogger.footprint(msg)) {
			sAndroidLogger.footprint(msg);
		}
	}

	// * * * * * * * * * * * * * * * * * * * * * *
	// * * * * * * * * * * * * * * * * * * * * * *
	// 分割线：使用 exception 模式打印日志
	// * * * * * * * * * * * * * * * * * * * * * *
	// * * * * * * * * * * * * * * * * * * * * * *
	/**
	 * @param tag       标记类型
	 * @param throwable 需要打印的异常信息
	 */
	public static void v(String tag, Throwable throwable) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null
				|| -1 == sTargetLogger.v(tag, throwable)) {
			// The throwable overloads use the same -1 convention and pass the throwable through
			// unchanged.
			sAndroidLogger.v(tag, throwable);
		}
	}

	/**
	 * @param tag       标记类型
	 * @param throwable 需要打印的异常信息
	 */
	public static void d(String tag, Throwable throwable) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null
				|| -1 == sTargetLogger.d(tag, throwable)) {
			sAndroidLogger.d(tag, throwable);
		}
	}

	/**
	 * @param tag       标记类型
	 * @param throwable 需要打印的异常信息
	 */
	public static void i(String tag, Throwable throwable) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null
				|| -1 == sTargetLogger.i(tag, throwable)) {
			sAndroidLogger.i(tag, throwable);
		}
	}

	/**
	 * @param tag       标记类型
	 * @param throwable 需要打印的异常信息
	 */
	public static void w(String tag, Throwable throwable) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null
				|| -1 == sTargetLogger.w(tag, throwable)) {
			sAndroidLogger.w(tag, throwable);
		}
	}

	/**
	 * @param tag       标记类型
	 * @param throwable 需要打印的异常信息
	 */
	public static void e(String tag, Throwable throwable) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null
				|| -1 == sTargetLogger.e(tag, throwable)) {
			sAndroidLogger.e(tag, throwable);
		}
	}

	// * * * * * * * * * * * * * * * * * * * * * *
	// * * * * * * * * * * * * * * * * * * * * * *
	// 分割线：使用 msgAndException 模式打印日志
	// * * * * * * * * * * * * * * * * * * * * * *
	// * * * * * * * * * * * * * * * * * * * * * *
	/**
	 * @param tag       标记类型
	 * @param msg       日志内容
	 * @param throwable 需要打印的异常信息
	 */
	public static void v(String tag, String msg, Throwable throwable) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null || -1 == sTargetLogger
				.v(tag, msg, throwable)) {
			// Message and throwable always go together to one logger, never split between the
			// target and the fallback.
			sAndroidLogger.v(tag, msg, throwable);
		}
	}

	/**
	 * @param tag       标记类型
	 * @param msg       日志内容
	 * @param throwable 需要打印的异常信息
	 */
	public static void d(String tag, String msg, Throwable throwable) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null || -1 == sTargetLogger
				.d(tag, msg, throwable)) {
			sAndroidLogger.d(tag, msg, throwable);
		}
	}

	/**
	 * @param tag       标记类型
	 * @param msg       日志内容
	 * @param throwable 需要打印的异常信息
	 */
	public static void i(String tag, String msg, Throwable throwable) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null || -1 == sTargetLogger
				.i(tag, msg, throwable)) {
			sAndroidLogger.i(tag, msg, throwable);
		}
	}

	/**
	 * @param tag       标记类型
	 * @param msg       日志内容
	 * @param throwable 需要打印的异常信息
	 */
	public static void w(String tag, String msg, Throwable throwable) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null || -1 == sTargetLogger
				.w(tag, msg, throwable)) {
			sAndroidLogger.w(tag, msg, throwable);
		}
	}

	/**
	 * @param tag       标记类型
	 * @param msg       日志内容
	 * @param throwable 需要打印的异常信息
	 */
	public static void e(String tag, String msg, Throwable throwable) {
		// 输出到外部的 LOGGER 中
		if (sTargetLogger == null || -1 == sTargetLogger
				.e(tag, msg, throwable)) {
			sAndroidLogger.e(tag, msg, throwable);
		}
	}

	/**
	 * Unlike setLogger, this also reaches the target; with no target set only the fallback level
	 * changes.
	 */
	public static void setLogLevel(int logLevel) {
		if (sTargetLogger != null) {
			sTargetLogger.setLogLevel(logLevel);
		}

		sAndroidLogger.setLogLevel(logLevel);
	}

	/**
	 * Log 代理类
	 */
	static class AndroidLogger extends Logger {

		/**
		 * Lazily created singleton, built by getInstance under a lock on the class object.
		 */
		private static AndroidLogger instance;

		Class androidLoggerClass;

		private AndroidLogger() {
			try {
				// On failure the stack trace is printed and androidLoggerClass stays null, which
				// makes every method below return -1 without calling anything.
				androidLoggerClass = Class
						.forName(StringTable.string(76297));
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
		}

		public static AndroidLogger getInstance() {

			if (instance == null) {
				synchronized (AndroidLogger.class) {
					if (instance == null) {
						instance = new AndroidLogger();
					}
				}
			}
			return instance;
		}

		/**
		 * Calls a static (String, String) method, named by a table string, on the loaded class.
		 */
		@Override
		public int debug(String tag, String msg) {

			if (androidLoggerClass == null) {
				return -1;
			}

			Object[] args = new Object[] { tag, msg };
			Class<?>[] paramTypes = new Class<?>[] { String.class,
					String.class };
			EnhancedInstantRunUtils.invokeReflectStaticMethod(
					StringTable.string(76298), androidLoggerClass, args,
					paramTypes);

			// 0 is returned once the call is made, whatever the reflective call does, since its
			// result is not inspected.
			return 0;
		}

		/**
		 * Same pattern as debug, differing only in the table-supplied method name.
		 */
		@Override
		public int info(String tag, String msg) {

			if (androidLoggerClass == null) {
				return -1;
			}

			Object[] args = new Object[] { tag, msg };
			Class<?>[] paramTypes = new Class<?>[] { String.class,
					String.class };
			EnhancedInstantRunUtils.invokeReflectStaticMethod(
					StringTable.string(76300), androidLoggerClass, args,
					paramTypes);

			return 0;
		}

		@Override
		public int warn(String tag, String msg) {

			if (androidLoggerClass == null) {
				return -1;
			}

			Object[] args = new Object[] { tag, msg };
			Class<?>[] paramTypes = new Class<?>[] { String.class,
					String.class };
			EnhancedInstantRunUtils.invokeReflectStaticMethod(
					StringTable.string(76302), androidLoggerClass, args,
					paramTypes);

			return 0;
		}

		@Override
		public int verbose(String tag, String msg) {

			if (androidLoggerClass == null) {
				return -1;
			}

			Object[] args = new Object[] { tag, msg };
			Class<?>[] paramTypes = new Class<?>[] { String.class,
					String.class };
			EnhancedInstantRunUtils.invokeReflectStaticMethod(
					StringTable.string(76301), androidLoggerClass, args,
					paramTypes);

			return 0;
		}

		/**
		 * Log ignores the return value of sAndroidLogger, so a -1 here only signals that nothing
		 * was written.
		 */
		@Override
		public int error(String tag, String msg) {

			if (androidLoggerClass == null) {
				return -1;
			}

			Object[] args = new Object[] { tag, msg };
			Class<?>[] paramTypes = new Class<?>[] { String.class,
					String.class };
			EnhancedInstantRunUtils.invokeReflectStaticMethod(
					StringTable.string(76299), androidLoggerClass, args,
					paramTypes);

			return 0;
		}
	}
}
