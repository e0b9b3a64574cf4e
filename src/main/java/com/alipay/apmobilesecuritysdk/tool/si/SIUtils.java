/*
 * Reports monitoring events to MdapReporter under StatsEvent.UC_SI_MONITOR, one static method per
 * event kind. Each method fills a fresh HashMap with one fixed key/value pair from StringTable
 * plus its own arguments under further table keys. It then uploads the map with a third table
 * string. A catch of Throwable around every step means no failure in building or uploading reaches
 * the caller.
 */
package com.alipay.apmobilesecuritysdk.tool.si;

import com.alipay.alipaysecuritysdk.modules.device.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.device.StatsEvent;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public class SIUtils {
    static {
        // Runs once when the class is initialised, before any of the static methods below can
        // execute their StringTable.get calls.
        StringTable.register(SIUtils.class, 3766);
    }

    private static final String TAG = null;

    public static void onSIInit(int status, long time, long time2) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(StringTable.get(95579), StringTable.get(95580));
            params.put(StringTable.get(95581), String.valueOf(status));
            params.put(StringTable.get(95582), String.valueOf(time));
            params.put(StringTable.get(95583), String.valueOf(time2));
            MdapReporter.uploadWithMap(StatsEvent.UC_SI_MONITOR, params, StringTable.get(95584));
        } catch (Throwable e) {

        }
    }


    public static void onSIVerifyPathResult(String status) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(StringTable.get(95585), StringTable.get(95586));
            params.put(StringTable.get(95587), status);
            MdapReporter.uploadWithMap(StatsEvent.UC_SI_MONITOR, params, StringTable.get(95588));
        } catch (Throwable e) {

        }
    }

    public static void onSIVerifyResult(String status, String time, String time2) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put(StringTable.get(95589), StringTable.get(95590));
            // HashMap accepts null values, so a null status or time is stored as is and handed to
            // the uploader unchanged.
            params.put(StringTable.get(95591), status);
            params.put(StringTable.get(95592), time);
            params.put(StringTable.get(95593), time2);
            MdapReporter.uploadWithMap(StatsEvent.UC_SI_MONITOR, params, StringTable.get(95594));
        } catch (Throwable e) {

        }
    }
}
