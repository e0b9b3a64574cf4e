package com.mobile.mbank.common.api.utils;

import app.scanner.M;

import java.util.List;
import java.util.Map;

/**
 * Lenient casts. A value comes back only when its runtime type matches, otherwise the default;
 * strings are never parsed.
 */
public class TypeUtil {
	
	public static boolean getBoolean(Object o){
		return getBoolean(o, false);
	}
	
	public static Double getDouble(Object o){
		return getDouble(o, 0D);
	}
	
	public static Float getFloat(Object o){
		return getFloat(o, 0F);
	}
	
	/**
	 * Defaults when no fallback is passed: null for Integer, List, Long, Map and String; false for
	 * boolean; 0 for Double and Float.
	 */
	public static Integer getInteger(Object o){
		return getInteger(o, null);
	}
	
	public static List<Map<String,Object>> getList(Object o){
		return getList(o, null);
	}
	
	public static Long getLong(Object o){
		return getLong(o, null);
	}
	
	public static Map<String,Object> getMap(Object o){
		return getMap(o, null);
	}
	
	public static String getString(Object o){
		return getString(o, null);
	}
	
	/**
	 * 将一个对象转为Boolean类型
	 * @param o 对象
	 * @param ret 返回异常的默认值
	 * @return
	 */
	public static boolean getBoolean(Object o, boolean ret){
		return (o != null && o instanceof Boolean ? (Boolean)o : ret);
	}
	
	/**
	 * 将一个对象转为Double类型
	 * @param o 对象
	 * @param ret 返回异常的默认值
	 * @return
	 */
	public static Double getDouble(Object o, double ret){
		// Accepts any Number, e.g. Integer 3 gives 3.0. The String "3" gives the default.
		if(o instanceof Number){
			return ((Number)o).doubleValue();
		}else{
			return ret;
		}
	}
	
	/**
	 * 将一个对象转为Float类型
	 * @param o 对象
	 * @param ret 返回异常的默认值
	 * @return
	 */
	public static Float getFloat(Object o, float ret){
		if(o instanceof Number){
			return ((Number)o).floatValue();
		}else{
			return ret;
		}
	}
	
	/**
	 * 将一个对象转为Integer类型
	 * @param o 对象
	 * @param ret 返回异常的默认值
	 * @return
	 */
	public static Integer getInteger(Object o, Integer ret){
		// Exact Integer only, so a Long 5 or a Double 5.0 gives the default.
		return (o != null && o instanceof Integer ? (Integer)o : ret);
	}
	
	/**
	 * 将一个对象转为List类型
	 * @param o 对象
	 * @param ret 返回异常的默认值
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> getList(Object o, List<Map<String, Object>> ret) {
		// Element types are not checked, so a list of other objects fails only later, when an
		// element is read as a Map.
		return (o != null && o instanceof List ? (List<Map<String, Object>>)o : ret);
	}
	
	/**
	 * 将一个对象转为Long类型
	 * @param o 对象
	 * @param ret 返回异常的默认值
	 * @return
	 */
	public static Long getLong(Object o, Long ret){
		if(o != null){
			if(o instanceof Long){
				return (Long)o;
			}else if(o instanceof Integer){
				// An Integer is widened through its decimal text, e.g. 42 becomes "42" and then
				// 42L.
				return Long.parseLong(o.toString());
			}
		}
		
		return ret;
	}
	
	/**
	 * 将一个对象转为Map类型
	 * @param o 对象
	 * @param ret 返回异常的默认值
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> getMap(Object o, Map<String, Object> ret) {
		return (o != null && o instanceof Map ? (Map<String, Object>)o : ret);
	}
	
	/**
	 * 将一个对象转为String类型
	 * @param o 对象
	 * @param ret 返回异常的默认值
	 * @return
	 */
	public static String getString(Object o, String ret) {
		if(o != null && o instanceof String){
			return (String)o;
		}else if(o != null && o instanceof Number){
			// Numbers go through String.valueOf, e.g. Double 1.0 gives "1.0".
			return String.valueOf(o);
		}else{
			return ret;
		}
	}
	
	/**
	 * 转化对象为String
	 * @param o 对象
	 * @return
	 */
	public static String getId(Object o) {
		// null never comes back; it is replaced by a fixed string.
		return o!=null?o.toString(): M.b(52614);
	}
	
}
