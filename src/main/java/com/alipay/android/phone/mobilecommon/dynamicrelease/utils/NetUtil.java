/*
 * Classifies the active network into a coarse NetLevel and checks it against a caller's allowed
 * list. getNetworkType reads the active NetworkInfo and produces a type string. getNetworkLevel
 * upper-cases that string and looks it up in TYPE_TO_LEVEL. isNetworkUsable compares the resulting
 * level, and isWifiOnly compares WIFI, with list entries parsed by NetLevel.fromString. An unknown
 * type or an unknown list entry becomes LEVEL_DEFAULT, which is 2G, and comparisons treat it as a
 * real level.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.quinox.utils.TraceLogger;

import app.scanner.M;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetUtil {
	/**
	 * Each level carries the lower-case text used to parse list entries and to log the current
	 * level.
	 */
	public enum NetLevel {
		LEVEL_2G("2g"), 
		LEVEL_3G("3g"), 
		LEVEL_4G("4g"), 
		LEVEL_5G("5g"), 
		LEVEL_WIFI("wifi");

		private String desc;
		
		NetLevel(String desc) {
			this.desc = desc;
		}
		
		public String getDesc() {
			return desc;
		}

		/**
		 * Matches desc without regard to case. Null or unrecognised text yields LEVEL_DEFAULT, so
		 * "4G" gives LEVEL_4G while "lte" gives LEVEL_2G.
		 */
		static NetLevel fromString(String name) {
			NetLevel res = LEVEL_DEFAULT;

			if (LEVEL_2G.getDesc().equalsIgnoreCase(name)) {
				res = LEVEL_2G;
			} else if (LEVEL_3G.getDesc().equalsIgnoreCase(name)) {
				res = LEVEL_3G;
			} else if (LEVEL_4G.getDesc().equalsIgnoreCase(name)) {
				res = LEVEL_4G;
			} else if (LEVEL_5G.getDesc().equalsIgnoreCase(name)) {
				res = LEVEL_5G;
			} else if (LEVEL_WIFI.getDesc().equalsIgnoreCase(name)) {
				res = LEVEL_WIFI;
			}

			return res;
		}
	};
	
	private static final String TYPE_WIFI = null;
	private static final String TYPE_GSM = null;
	private static final String TYPE_TDS_HSUPA = null;
	private static final String TYPE_TDS_HSDPSA = null;
	private static final String TYPE_TD_CDMA = null;
	private static final String TYPE_DEFAULT = null;

	private static final NetLevel LEVEL_DEFAULT = NetLevel.LEVEL_2G;
	
	/**
	 * Keys must be upper case because getNetworkLevel upper-cases the type before the lookup. The
	 * only values stored are LEVEL_DEFAULT, LEVEL_3G, LEVEL_4G and LEVEL_WIFI.
	 */
	private static Map<String, NetLevel> TYPE_TO_LEVEL = new HashMap<String, NetLevel>();
	
	static {
		M.a(NetUtil.class, 355);
		TYPE_TO_LEVEL.put(M.b(86616), LEVEL_DEFAULT);
		TYPE_TO_LEVEL.put(M.b(86617), NetLevel.LEVEL_4G);
		TYPE_TO_LEVEL.put(M.b(86618), LEVEL_DEFAULT);
		TYPE_TO_LEVEL.put(M.b(86619), LEVEL_DEFAULT);
		TYPE_TO_LEVEL.put(M.b(86620), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86621), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86622), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86623), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86624), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86625), LEVEL_DEFAULT);
		TYPE_TO_LEVEL.put(M.b(86626), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86627), LEVEL_DEFAULT);
		TYPE_TO_LEVEL.put(M.b(86628), LEVEL_DEFAULT);
		TYPE_TO_LEVEL.put(M.b(86629), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86630), LEVEL_DEFAULT);
		TYPE_TO_LEVEL.put(M.b(86631), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86632), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86633), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86634), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86635), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86636), LEVEL_DEFAULT);
		TYPE_TO_LEVEL.put(M.b(86637), LEVEL_DEFAULT);
		TYPE_TO_LEVEL.put(M.b(86638), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86639), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86640), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86641), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86642), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86643), LEVEL_DEFAULT);
		TYPE_TO_LEVEL.put(M.b(86644), NetLevel.LEVEL_4G);
		TYPE_TO_LEVEL.put(M.b(86645), NetLevel.LEVEL_4G);
		TYPE_TO_LEVEL.put(M.b(86646), NetLevel.LEVEL_4G);
		TYPE_TO_LEVEL.put(M.b(86647), NetLevel.LEVEL_4G);
		TYPE_TO_LEVEL.put(M.b(86648), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86649), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86650), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86651), NetLevel.LEVEL_3G);
		TYPE_TO_LEVEL.put(M.b(86652), LEVEL_DEFAULT);
		TYPE_TO_LEVEL.put(M.b(86653), NetLevel.LEVEL_WIFI);
		TYPE_TO_LEVEL.put(M.b(86654), LEVEL_DEFAULT);
	}

	/**
	 * Returns null for a null context, when the service lookup or query throws, and when the
	 * system reports no active network.
	 */
	private static NetworkInfo getActiveNetworkInfo(Context context) {
		NetworkInfo info = null;
		if (context == null)
			return info;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(M.b(86655));

			return connectivityManager.getActiveNetworkInfo();
		} catch (Throwable t) {
			Log.w(M.b(86656), t);
		}
		return info;
	}

	public static NetLevel getNetworkLevel(Context context) {
		// Type strings with no mapping fall back to LEVEL_DEFAULT below.
		NetLevel res = TYPE_TO_LEVEL.get(getNetworkType(context).toUpperCase());
		
		if (res == null) {
			res = LEVEL_DEFAULT;
		}
		
		return res;
	}

	public static String getNetworkType(Context context) {
		// Fallback type used when there is no active network, or when the subtype name is empty
		// and its code is not one of the three handled below.
		String type = M.b(86657);
		NetworkInfo networkInfo = getActiveNetworkInfo(context);
		if (networkInfo == null)
			return type;
		// A type name matching the fixed literal in any case returns that literal itself, so
		// callers always see one spelling.
		if (M.b(86658).equalsIgnoreCase(networkInfo.getTypeName())) {
			return M.b(86658);
		}

		// A non-empty subtype name takes precedence. Only when it is empty are subtype codes 17,
		// 18 and 19 mapped to fixed names; any other code keeps the fallback type.
		if (!TextUtils.isEmpty(networkInfo.getSubtypeName())) {
			type = networkInfo.getSubtypeName();
		} else if (networkInfo.getSubtype() == 17) {
			type = M.b(86659);
		} else if (networkInfo.getSubtype() == 18) {
			type = M.b(86660);
		} else if (networkInfo.getSubtype() == 19) {
			type = M.b(86661);
		}

		return type;
	}

	/**
	 * True only when an active network exists and reports itself connected; any exception yields
	 * false.
	 */
	public static boolean isNetworkConnected(Context context) {
		try {
			NetworkInfo networkInfo = getActiveNetworkInfo(context);
			return networkInfo != null && networkInfo.isConnected();
		} catch (Throwable t) {
			Log.w(M.b(86662), t);
		}
		return false;
	}

	/**
	 * A null or empty list means no restriction and returns true. Otherwise the current level must
	 * equal the parsed level of at least one entry: with the network at LEVEL_3G, the list
	 * ["wifi", "3G"] matches on "3G". An unknown entry parses to 2G, so it accepts a 2G
	 * connection. On no match, the current level is logged before false is returned.
	 */
	public static boolean isNetworkUsable(Context context, List<String> networkTypes) {
		if (null != networkTypes && !networkTypes.isEmpty()) {
			NetLevel activityLevel = getNetworkLevel(context);

			for (String level : networkTypes) {
				if (activityLevel.compareTo(NetLevel.fromString(level)) == 0) {
					return true;
				}
			}

			String errMsg = M.b(86663) + activityLevel.getDesc();
			TraceLogger.w(M.b(86664), errMsg);
			return false;
		}

		return true;
	}

	/**
	 * Unlike isNetworkUsable, a null or empty list returns false here. Every entry must parse to
	 * WIFI: ["wifi", "WIFI"] returns true, while ["wifi", "4g"] returns false at the second entry.
	 * The current network is never queried.
	 */
	public static boolean isWifiOnly(Context context, List<String> networkTypes) {
		String TAG = M.b(86665);
		if (null == networkTypes || networkTypes.isEmpty()) {
			TraceLogger.d(TAG, M.b(86669));
			return false;
		}

		NetLevel wifi = NetLevel.LEVEL_WIFI;
		for (String level : networkTypes) {
			if (wifi.compareTo(NetLevel.fromString(level)) != 0) {
				TraceLogger.d(TAG, M.b(86666) + level + M.b(86667));
				return false;
			}
		}

		TraceLogger.d(TAG, M.b(86668));
		return true;
	}

}
