/*
 * Classifies the active connection. getNetworkTypeCode produces a single bit flag from
 * ConnectivityManager's active NetworkInfo, checking first its type name and then the prefix of
 * its lower-cased extra info, and it consults the APN content provider for one prefix.
 * getNetworkType maps that flag to a label, falling back to getExtraNetworkName and then to a
 * default label. isWifi answers separately from TYPE_WIFI.
 */
package com.tencent.open.report;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.tencent.open.log.SLog;

import app.scanner.StringTable;

public class NetworkUtil {
	
	public static String getNetworkType(Context context) {
		int networkType = NetworkUtil.getNetworkTypeCode(context);
		// Each known flag maps to its own label. The default flag from getNetworkTypeCode, and any
		// other value, fall through to the extra name and then to the final label.
		if (networkType == 0x00000002) {
			return StringTable.get(15922);
		}
		if (networkType == 0x00000001) {
			return StringTable.get(15923);
		}
		if (networkType == 0x00000004) {
			return StringTable.get(15924);
		}
		if (networkType == 0x00000010) {
			return StringTable.get(15925);
		}
		if (networkType == 0x00000008) {
			return StringTable.get(15926);
		}
		if (networkType == 0x00000040) {
			return StringTable.get(15927);
		}
		if (networkType == 0x00000020) {
			return StringTable.get(15928);
		}
		if (networkType == 0x00000200) {
			return StringTable.get(15929);
		}
		if (networkType == 0x00000100) {
			return StringTable.get(15930);
		}
		if (networkType == 0x00000800) {
			return StringTable.get(15931);
		}
		if (networkType == 0x00000400) {
			return StringTable.get(15932);
		}
		String extranetType = getExtraNetworkName(context);
		if ((extranetType != null) && (extranetType.length() != 0)) {
			return extranetType;
		}

		return StringTable.get(15933);
	}
	
	protected static final Uri CONTENT_URI = Uri.parse(StringTable.get(15921));
	public static String queryCurrentApn(Context context) {
		try {
			// A null cursor or an empty result yields null, and the cursor is closed on both the
			// empty and the found paths. A SecurityException is logged and answered with a table
			// string instead of null.
			final Cursor c = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
			if (c == null) return null;
			c.moveToFirst();
			if (c.isAfterLast()) {
				c.close();
				return null;
			}
			final String apn = c.getString(c.getColumnIndex(StringTable.get(15935)));
			c.close();
			return apn;
		} catch (SecurityException e) {
			SLog.e(StringTable.get(15937), new StringBuilder(StringTable.get(15936)).append(e.getMessage()).toString());
			return StringTable.get(15938);
		}
	}

	public static String getExtraNetworkName(Context ctx) {
		return StringTable.get(15934);
	}
	/**
	 * 获取当前网络类型的标志位
	 */
	public static int getNetworkTypeCode(Context ctx) {
		// The flag stays at this default when there is no active network or when any exception is
		// thrown during classification.
		int flag = 0x00000080;
		try {
			final NetworkInfo localNetworkInfo = getActiveNetworkInfo(ctx);
			if (localNetworkInfo == null) {
				flag = 0x00000080;
			}
			else {
				// Upper-casing the type name makes this comparison case-insensitive.
				if (localNetworkInfo.getTypeName().toUpperCase().equals(StringTable.get(15939))) {
					flag = 0x00000002;
				} else {
					// Prefixes are tested in order and the first match wins, so a new prefix that
					// starts with an existing one must go before it. Two prefixes share flag
					// 0x00000004, and unmatched extra info keeps the default.
					String net = localNetworkInfo.getExtraInfo().toLowerCase();
					if (net.startsWith(StringTable.get(15940))) {
						flag = 0x00000001;
					} else if (net.startsWith(StringTable.get(15941))) {
						flag = 0x00000004;
					} else if (net.startsWith(StringTable.get(15942))) {
						flag = 0x00000004;
					} else if (net.startsWith(StringTable.get(15943))) {
						flag = 0x00000010;
					} else if (net.startsWith(StringTable.get(15944))) {
						flag = 0x00000008;
					} else if (net.startsWith(StringTable.get(15945))) {
						flag = 0x00000040;
					} else if (net.startsWith(StringTable.get(15946))) {
						flag = 0x00000020;
					} else if (net.startsWith(StringTable.get(15947))) {
						flag = 0x00000200;
					} else if (net.startsWith(StringTable.get(15948))) {
						flag = 0x00000100;
					} else if (net.startsWith(StringTable.get(15949))) {
						flag = 0x00000400;
					} else if (net.startsWith(StringTable.get(15950))) {
						flag = 0x00000800;
					} else if (net.startsWith(StringTable.get(15951))) {
						// For this prefix the APN lookup decides. Any non-empty result, including
						// a non-empty string returned after a SecurityException, gives 0x00000200;
						// otherwise the flag is 0x00000100.
						String apn = queryCurrentApn(ctx);
						if ((apn != null) && (apn.length() > 0)) {
							flag = 0x00000200;
						} else {
							flag = 0x00000100;
						}
					}
				}
			}
		} catch (Exception e) {
			final String message = StringTable.get(15952) + e.getMessage();
			SLog.e(StringTable.get(15953), message);
		}

		return flag;
	}

	/**
	 * Whether the active network is Wi-Fi.
	 */
	public static boolean isWifi(Context ctx) {
		NetworkInfo info = getActiveNetworkInfo(ctx);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 获取当前活动网络
	 */
	static NetworkInfo getActiveNetworkInfo(final Context context) {
		// A null context, a missing service or any thrown exception all give null, which callers
		// treat as no network.
		if (context == null) return null;
		try {
			final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringTable.get(15954));
			return cm.getActiveNetworkInfo();
		}
		catch (Exception e) {
			return null;
		}
	}

}
