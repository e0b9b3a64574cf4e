/*
 * Turns the string-valued extension map of a MonitorLoggerModel into a typed
 * AntTrackerNetworkSRPCReporter and reports it. innerRpcSchemaReport is the one public entry. It
 * copies subType, protocol and the logger level straight from the model, then looks up each metric
 * key in the map and passes the value through a typed helper. The numeric helpers cut the text at
 * a separator and fall back to -1, the boolean helper yields true only for one exact string, and
 * the string helper replaces empty input with a fixed value. Map keys, separators and log texts
 * all come from StringTable by number.
 */
package com.alipay.anttracker.network.SRPC;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

import java.util.Map;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-netsdkextdepend", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-netsdkextdepend")
public class RPCSchemaConvertUtils {
    /**
     * Returns -1 when str is null, empty or unparseable. A separator found after the first
     * character cuts the text first: with the separator after "120", only "120" is parsed and 120
     * is returned. A separator at index 0 is left in place. An out-of-range value such as
     * "3000000000" throws inside Integer.valueOf, is logged and gives -1, which cannot be told
     * apart from an input of "-1".
     */
    private static int getIntValFromStr(String str) {
        int value = -1;
        try {
            if (!TextUtils.isEmpty(str)) {
				int index = str.indexOf(StringTable.get(36256));
				if (index > 0) {
					str = str.substring(0, index);
				}
				value = Integer.valueOf(str);
			}
        } catch (Throwable t) {
			InnerLoggerUtils.error(StringTable.get(36259), new StringBuilder(StringTable.get(36257)).append(str).append(StringTable.get(36258)).append(t.toString()).toString());
        }
        return value;
    }

    /**
     * Same rules as getIntValFromStr over the long range, so "3000000000" parses to 3000000000,
     * while a value past 2^63-1 throws, is logged and gives -1.
     */
    private static long getLongValFromStr(String str) {
        long value = -1;
        try {
            if (!TextUtils.isEmpty(str)) {
				int index = str.indexOf(StringTable.get(36260));
				if (index > 0) {
					str = str.substring(0, index);
				}
				value = Long.valueOf(str);
			}
        } catch (Throwable t) {
			InnerLoggerUtils.error(StringTable.get(36263), new StringBuilder(StringTable.get(36261)).append(str).append(StringTable.get(36262)).append(t.toString()).toString());
        }
        return value;
    }

    /**
     * Same rules again with Double.valueOf, which also ignores surrounding whitespace and accepts
     * exponent forms, so "1.5e3" yields 1500.0. A failure or empty input gives -1.0.
     */
    private static double getDoubleValFromStr(String str) {
        double value = -1.0;
        try {
            if (!TextUtils.isEmpty(str)) {
				int index = str.indexOf(StringTable.get(36264));
				if (index > 0) {
					str = str.substring(0, index);
				}
				value = Double.valueOf(str);
			}
        } catch (Throwable t) {
			InnerLoggerUtils.error(StringTable.get(36267), new StringBuilder(StringTable.get(36265)).append(str).append(StringTable.get(36266)).append(t.toString()).toString());
        }
        return value;
    }

    /**
     * True only when str equals one fixed table string exactly, case included. Null, empty and
     * every other text give false, so a missing key reads as false.
     */
    private static boolean getBooleanValFromStr(String str) {
        if (TextUtils.isEmpty(str)) {
			return false;
        }
        if (TextUtils.equals(StringTable.get(36268), str)) {
			return true;
        }
        return false;
    }

    /**
     * Returns str unchanged unless it is null or empty, in which case the fixed table string in
     * ret replaces it. No trimming is done, so a value made only of spaces is kept.
     */
    private static String getStringValFromStr(String str) {
        String ret = StringTable.get(36269);
        try {
            if (TextUtils.isEmpty(str)) {
				return ret;
            }
            return str;
        } catch (Throwable t) {
			InnerLoggerUtils.error(StringTable.get(36272), new StringBuilder(StringTable.get(36270)).append(str).append(StringTable.get(36271)).append(t.toString()).toString());
			return ret;
        }
    }

    /**
     * The model and its extension map must not be null; otherwise the dereference throws, the
     * outer catch logs it and nothing is reported. Every Throwable is caught here, so callers
     * never see an exception from this method.
     */
    public static void innerRpcSchemaReport(MonitorLoggerModel monitorLoggerModel) {
        // Reference value for prio and ground only. Those two are true when the map value equals
        // this string, and they are compared directly rather than through getBooleanValFromStr.
        String retNullValStr = StringTable.get(36273);
        try {
			AntTrackerNetworkSRPCReporter antTrackerNetworkSRPCReporter = new AntTrackerNetworkSRPCReporter();
			antTrackerNetworkSRPCReporter.subType = monitorLoggerModel.getSubType();
			antTrackerNetworkSRPCReporter.protocol = monitorLoggerModel.getParam3();
			// Replaces the constructor's default sampleLevel of 2.
			antTrackerNetworkSRPCReporter.sampleLevel = monitorLoggerModel.getLoggerLevel();
            // Read once, and each lookup below uses this map. A missing key gives null, which
            // every helper maps to its fallback.
            Map<String, String> ext_map = monitorLoggerModel.getExtParams();
			antTrackerNetworkSRPCReporter.targetHost = getStringValFromStr(ext_map.get(StringTable.get(36274)));
			antTrackerNetworkSRPCReporter.targetHostShort = getStringValFromStr(ext_map.get(StringTable.get(36275)));
			// The primitive long from the helper is boxed into the Long field, so after this line
			// cid is never null and at worst -1.
			antTrackerNetworkSRPCReporter.cid = getLongValFromStr(ext_map.get(StringTable.get(36276)));
			antTrackerNetworkSRPCReporter.mTag = getStringValFromStr(ext_map.get(StringTable.get(36277)));
			antTrackerNetworkSRPCReporter.reqSize = getIntValFromStr(ext_map.get(StringTable.get(36278)));
			antTrackerNetworkSRPCReporter.rpcAllTime = getDoubleValFromStr(ext_map.get(StringTable.get(36279)));
			antTrackerNetworkSRPCReporter.qos = getStringValFromStr(ext_map.get(StringTable.get(36280)));
			antTrackerNetworkSRPCReporter.rpcId = getLongValFromStr(ext_map.get(StringTable.get(36281)));
			antTrackerNetworkSRPCReporter.utcTime = getDoubleValFromStr(ext_map.get(StringTable.get(36282)));
			antTrackerNetworkSRPCReporter.resSize = getIntValFromStr(ext_map.get(StringTable.get(36283)));
			antTrackerNetworkSRPCReporter.uuid = getStringValFromStr(ext_map.get(StringTable.get(36284)));
			// Boolean fields filled here overwrite the constructor's FALSE, and a missing key
			// gives false again.
			antTrackerNetworkSRPCReporter.result = getBooleanValFromStr(ext_map.get(StringTable.get(36285)));
			antTrackerNetworkSRPCReporter.cip = getStringValFromStr(ext_map.get(StringTable.get(36286)));
			antTrackerNetworkSRPCReporter.uct = getIntValFromStr(ext_map.get(StringTable.get(36287)));
			antTrackerNetworkSRPCReporter.dct = getIntValFromStr(ext_map.get(StringTable.get(36288)));
			antTrackerNetworkSRPCReporter.error = getStringValFromStr(ext_map.get(StringTable.get(36289)));
			antTrackerNetworkSRPCReporter.networkType = getStringValFromStr(ext_map.get(StringTable.get(36290)));
			antTrackerNetworkSRPCReporter.dgHttp1 = getBooleanValFromStr(ext_map.get(StringTable.get(36291)));
			antTrackerNetworkSRPCReporter.airTime = getDoubleValFromStr(ext_map.get(StringTable.get(36292)));
			antTrackerNetworkSRPCReporter.api = getStringValFromStr(ext_map.get(StringTable.get(36293)));
			antTrackerNetworkSRPCReporter.libv = getIntValFromStr(ext_map.get(StringTable.get(36294)));
			antTrackerNetworkSRPCReporter.prio = TextUtils.equals(ext_map.get(StringTable.get(36295)), retNullValStr);
			antTrackerNetworkSRPCReporter.ground = TextUtils.equals(ext_map.get(StringTable.get(36296)), retNullValStr);
			antTrackerNetworkSRPCReporter.tryIPv6 = getBooleanValFromStr(ext_map.get(StringTable.get(36297)));
			antTrackerNetworkSRPCReporter.isSoft = getBooleanValFromStr(ext_map.get(StringTable.get(36298)));
			antTrackerNetworkSRPCReporter.isRetry = getBooleanValFromStr(ext_map.get(StringTable.get(36299)));
			antTrackerNetworkSRPCReporter.lbs = getStringValFromStr(ext_map.get(StringTable.get(36300)));
			antTrackerNetworkSRPCReporter.onShort = getBooleanValFromStr(ext_map.get(StringTable.get(36301)));
			antTrackerNetworkSRPCReporter.ignErr = getBooleanValFromStr(ext_map.get(StringTable.get(36302)));
			antTrackerNetworkSRPCReporter.bizLog = getStringValFromStr(ext_map.get(StringTable.get(36303)));
			antTrackerNetworkSRPCReporter.signTime = getDoubleValFromStr(ext_map.get(StringTable.get(36304)));
			antTrackerNetworkSRPCReporter.hrc = getIntValFromStr(ext_map.get(StringTable.get(36305)));
			// Inverted test: netAva is false only when the value equals this table string. A
			// missing key, read as null, yields true unless that table string is itself null.
			antTrackerNetworkSRPCReporter.netAva = !TextUtils.equals(ext_map.get(StringTable.get(36306)), StringTable.get(36307));
			antTrackerNetworkSRPCReporter.tag = getStringValFromStr(ext_map.get(StringTable.get(36308)));
			antTrackerNetworkSRPCReporter.cps = getBooleanValFromStr(ext_map.get(StringTable.get(36309)));
			antTrackerNetworkSRPCReporter.cancel = getBooleanValFromStr(ext_map.get(StringTable.get(36310)));
			antTrackerNetworkSRPCReporter.multiMain = getBooleanValFromStr(ext_map.get(StringTable.get(36311)));
			antTrackerNetworkSRPCReporter.localAmnet = getBooleanValFromStr(ext_map.get(StringTable.get(36312)));
			antTrackerNetworkSRPCReporter.ipStack = getIntValFromStr(ext_map.get(StringTable.get(36313)));
			antTrackerNetworkSRPCReporter.multiLink = getBooleanValFromStr(ext_map.get(StringTable.get(36314)));
			antTrackerNetworkSRPCReporter.proxy = getBooleanValFromStr(ext_map.get(StringTable.get(36315)));
			antTrackerNetworkSRPCReporter.slen = getBooleanValFromStr(ext_map.get(StringTable.get(36316)));
			antTrackerNetworkSRPCReporter.trx = getDoubleValFromStr(ext_map.get(StringTable.get(36317)));
			antTrackerNetworkSRPCReporter.ttx = getDoubleValFromStr(ext_map.get(StringTable.get(36318)));
			antTrackerNetworkSRPCReporter.tmrx = getDoubleValFromStr(ext_map.get(StringTable.get(36319)));
			antTrackerNetworkSRPCReporter.tmtx = getDoubleValFromStr(ext_map.get(StringTable.get(36320)));
			antTrackerNetworkSRPCReporter.tts = getDoubleValFromStr(ext_map.get(StringTable.get(36321)));
			antTrackerNetworkSRPCReporter.rCookie = getBooleanValFromStr(ext_map.get(StringTable.get(36322)));
			antTrackerNetworkSRPCReporter.gwRs = getIntValFromStr(ext_map.get(StringTable.get(36323)));
			antTrackerNetworkSRPCReporter.url = getStringValFromStr(ext_map.get(StringTable.get(36324)));
			antTrackerNetworkSRPCReporter.channelSelect = getStringValFromStr(ext_map.get(StringTable.get(36325)));
			antTrackerNetworkSRPCReporter.netTunnel = getStringValFromStr(ext_map.get(StringTable.get(36326)));
			antTrackerNetworkSRPCReporter.isZeroRTT = getBooleanValFromStr(ext_map.get(StringTable.get(36327)));
			antTrackerNetworkSRPCReporter.isZeroRTTWork = getBooleanValFromStr(ext_map.get(StringTable.get(36328)));
			antTrackerNetworkSRPCReporter.psInitTime = getDoubleValFromStr(ext_map.get(StringTable.get(36329)));
			antTrackerNetworkSRPCReporter.quicSmart = getBooleanValFromStr(ext_map.get(StringTable.get(36330)));
			antTrackerNetworkSRPCReporter.bindCellular = getBooleanValFromStr(ext_map.get(StringTable.get(36331)));
			antTrackerNetworkSRPCReporter.rpcSource = getStringValFromStr(ext_map.get(StringTable.get(36332)));
			antTrackerNetworkSRPCReporter.h2Long = getBooleanValFromStr(ext_map.get(StringTable.get(36333)));
			antTrackerNetworkSRPCReporter.dataEnabled = getBooleanValFromStr(ext_map.get(StringTable.get(36334)));
			antTrackerNetworkSRPCReporter.readTime = getDoubleValFromStr(ext_map.get(StringTable.get(36335)));
			antTrackerNetworkSRPCReporter.saTime = getDoubleValFromStr(ext_map.get(StringTable.get(36336)));
			antTrackerNetworkSRPCReporter.stalledTime = getDoubleValFromStr(ext_map.get(StringTable.get(36337)));
			antTrackerNetworkSRPCReporter.isNewPro = getBooleanValFromStr(ext_map.get(StringTable.get(36338)));
			antTrackerNetworkSRPCReporter.aixCost = getDoubleValFromStr(ext_map.get(StringTable.get(36339)));
			antTrackerNetworkSRPCReporter.aixSize = getIntValFromStr(ext_map.get(StringTable.get(36340)));
			antTrackerNetworkSRPCReporter.uErrCode = getStringValFromStr(ext_map.get(StringTable.get(36341)));
			// Runs only after every field above is set. Fields with no line here, such as scRPC,
			// fetch, headLen, wuaLen, wuaTime and qoeCur, keep the constructor defaults of FALSE
			// or null.
			antTrackerNetworkSRPCReporter.report();
        } catch (Throwable t) {
			// Logs only the throwable's toString, without a stack trace, and does not rethrow.
			InnerLoggerUtils.error(StringTable.get(36343), new StringBuilder(StringTable.get(36342)).append(t.toString()).toString());
        }
    }
}
