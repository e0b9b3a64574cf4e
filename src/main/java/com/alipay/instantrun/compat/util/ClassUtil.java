/*
 * Resolves a type name to its Class object for reflective use, returning null on every failure
 * instead of throwing. getClass checks for the array suffix through isArray and hands the element
 * name to getArrayClass, which calls getClass again, so each trailing suffix adds one array
 * dimension. Other names are matched against fixed primitive, wrapper, void and String entries
 * before falling back to Class.forName.
 */
package com.alipay.instantrun.compat.util;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import app.scanner.StringTable;

import java.lang.reflect.Array;

public class ClassUtil {

	private static final String TAG = null;

	private static final String ARRAY_SUFFIX = null;

	static {
		// Must run before any StringTable.string lookup in this class, including every name
		// comparison in getClass.
		StringTable.init(ClassUtil.class, 2960);
	}

	/**
	 * 根据元素类名获取对应的数组 Class。使用反射获取的 Class
	 *
	 * @param className 类名全路径，若为原生类则直接给出类型字段
	 * @return 数组对应的类
	 */
	private static Class getArrayClass(String className) {
		Class type = getClass(className);
		if (type == null) {
			return null;
		}

		// The zero-length array exists only to obtain its runtime class; an element resolving to
		// int.class yields the int[] class.
		return Array.newInstance(type, 0).getClass();
	}

	/**
	 * 根据类名获取对应的 Class。使用反射获取的 Class
	 *
	 * @param className 类名全路径，若为原生类则直接给出类型字段
	 * @return 类名对应的类，获取失败时为 null
	 */
	public static Class getClass(String className) {
		if (TextUtils.isEmpty(className)) {
			return null;
		}

		if (isArray(className)) {
			// Drops the last two characters before resolving the element type; if the element
			// fails to resolve, getArrayClass returns null too.
			return getArrayClass(className.substring(0, className.length() - 2));
		}

		Class<?> type = null;

		// Class.forName does not resolve primitive or void types, so they are matched here by
		// exact, case-sensitive comparison.
		if (className.equals(StringTable.string(99496))) {
			type = int.class;
		} else if (className.equals(StringTable.string(99500))) {
			type = Integer.class;
		} else if (className.equals(StringTable.string(99491))) {
			type = boolean.class;
		} else if (className.equals(StringTable.string(99487))) {
			type = Boolean.class;
		} else if (className.equals(StringTable.string(99490))) {
			type = float.class;
		} else if (className.equals(StringTable.string(99498))) {
			type = Float.class;
		} else if (className.equals(StringTable.string(99493))) {
			type = long.class;
		} else if (className.equals(StringTable.string(99485))) {
			type = Long.class;
		} else if (className.equals(StringTable.string(99489))) {
			type = short.class;
		} else if (className.equals(StringTable.string(99497))) {
			type = Short.class;
		} else if (className.equals(StringTable.string(99494))) {
			type = char.class;
		} else if (className.equals(StringTable.string(99488))) {
			type = Character.class;
		} else if (className.equals(StringTable.string(99499))) {
			type = double.class;
		} else if (className.equals(StringTable.string(99483))) {
			type = Double.class;
		} else if (className.equals(StringTable.string(99495))) {
			type = byte.class;
		} else if (className.equals(StringTable.string(99486))) {
			type = Byte.class;
		} else if (className.equals(StringTable.string(99492))) {
			type = void.class;
		} else if (className.equals(StringTable.string(99484))) {
			type = Void.class;
		} else if (className.equals(StringTable.string(99482))) {
			type = String.class;
		} else {
			try {
				// Any Throwable, linkage errors included, is logged as a warning and leaves type
				// null.
				type = Class.forName(className);
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().warn(StringTable.string(99501), e);
			}
		}
		return type;
	}

	/**
	 * 判断给出的类名是否为数组。
	 *
	 * @param className 类名
	 * @return 判断结果
	 */
	private static boolean isArray(String className) {

		if (TextUtils.isEmpty(className)) {
			return false;
		}

		return className.endsWith(StringTable.string(99502));
	}
}
