/*
 * Sends use-case statistics to an MdapService fetched once when the class loads. Each public
 * method picks a StatsEvent and hands its use-case and seed IDs, an optional extra map, and string
 * parameters to uploadMdap. The setConfig flag decides whether a config table entry or null is
 * sent. Most methods are synchronized and swallow every Throwable. reportUseCase,
 * reportUseCaseUnsampled and uploadWithMap are neither, so their callers see exceptions.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import com.alipay.alipaysecuritysdk.api.service.MdapService;
import com.alipay.alipaysecuritysdk.api.service.ServiceManager;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class MdapReporter {
    private static final MdapService mdapService = (MdapService) ServiceManager.getService(StringTable.get(7184),
            ServiceManager.TYPE_SERVICE_MDAP);


    /**
     * Classifies the local apdid before sending, with setConfig false. Unprintable text gets one
     * label. A 24-character value gets one label if it equals a given entry and another otherwise.
     * A 32-character value may be skipped. Null and every other length get a further label.
     */
    public static synchronized void reportApdid(String bizCode, String apdidToken, String apdidLocal) {
        StatsEvent uc = StatsEvent.UC_APDID_LOCAL;
        try {
            String tokenSupported;
            // tokenSupported is one of two entries, chosen by whether apdidToken is non-blank.
            if (StringUtils2.isNotBlank(apdidToken)) {
                tokenSupported = StringTable.get(7188);
            } else {
                tokenSupported = StringTable.get(7189);
            }

            String apdidFieldType = null;
            if ((apdidLocal == null) || StringUtils2.isPrintable(apdidLocal)) {
                if ((apdidLocal != null) && (apdidLocal.length() == 24)
                   &&
                        StringTable.get(7191).equals(apdidLocal)) {
                    apdidFieldType = StringTable.get(7192);
                } else if ((apdidLocal != null) && (apdidLocal.length() == 24)) {
                    apdidFieldType = StringTable.get(7193);
                } else if ((apdidLocal != null) && (apdidLocal.length() == 32)) {
                    // For a 32-character apdid nothing is reported when tokenSupported equals this
                    // entry.
                    if (tokenSupported.equals(StringTable.get(7194))) {
                        return;
                    } else {
                        apdidFieldType = StringTable.get(7195);
                    }
                } else {
                    apdidFieldType = StringTable.get(7196);
                }
            } else {
                apdidFieldType = StringTable.get(7190);
            }
            uploadMdap(uc, false, null, bizCode, apdidFieldType, tokenSupported);
        } catch (Throwable t) {
            // ignore
        }
    }

    public static synchronized void reportApdidToken(String apdid) {
        StatsEvent uc = StatsEvent.UC_APDID;
        try {
            // Sent with setConfig true and the apdid as the only parameter.
            uploadMdap(uc, true, null, apdid);
        } catch (Throwable t) {
            // ignore
        }
    }

    public static synchronized void reportSampledScpResult(double threshold, String key1,
                                                              String key2,
                                                              String summary,
                                                              Map<String, String> extra) {
        try {
            // Same event as reportScpEventResult, but only sent for a sampled share of calls.
            reportSampled(StatsEvent.UC_SCP_EVENT_FRAMEWORK_RESULT, threshold, extra, key1, key2,
                    summary);
        } catch (Throwable t) {
            // ignore
        }
    }

    public static synchronized void reportScpEventResult(String key1, String key2, String summary) {
        try {
            uploadMdap(StatsEvent.UC_SCP_EVENT_FRAMEWORK_RESULT, true, null, key1, key2, summary);
        } catch (Throwable t) {
            // ignore
        }
    }

    public static synchronized void reportDynamicTimerDetect(String key1, String key2, String summary) {
        try {
            uploadMdap(StatsEvent.UC_DYNAMIC_TIMER_DETECT, true, null, key1, key2, summary);
        } catch (Throwable t) {
            // ignore
        }
    }

    public static synchronized void reportDynamicDetect(String type, String dataId, String entries,
                                                        Map detail) {
        try {
            uploadMdap(StatsEvent.UC_DYNAMIC_DETECT_RESULT, true, detail, type, dataId, entries);
        } catch (Throwable t) {
            // ignore
        }
    }

    public static synchronized void reportDeviceColorInfo(String appId, String sessionId,
                                                          String colorCode,
                                                          Map<String, String> extra) {
        try {
            uploadMdap(StatsEvent.UC_DEVICE_COLOR_INFO, true, extra, appId, sessionId, colorCode);
        } catch (Throwable t) {
            // ignore
        }
    }

    /**
     * Math.random() is in [0,1), so a threshold of 5 sends about 5% of calls. A threshold of 100
     * or more always sends, and 0 or less never does.
     */
    private static void reportSampled(StatsEvent uc, double threshold, Map<String, String> extra,
                                      String... parameter) {
        if (Math.random() < threshold / 100) {
            uploadMdap(uc, true, extra, parameter);
        }
    }

    private static void uploadMdap(StatsEvent uc, boolean setConfig, Map<String, String> extra, String... parameter) {
        // A null event is dropped without a report.
        if (uc == null)
            return;

        String useCaseId = uc.getUseCaseID();
        String seedId = uc.getSeedID();
        // true sends a config table entry; false sends null in its place.
        String config = setConfig ? StringTable.get(7186) : null;
        mdapService.uploadMdap(StringTable.get(7187), useCaseId, seedId, config, extra, parameter);
    }

    public static synchronized void reportValue(StatsEvent uc, String value) {
        // A blank value is skipped. Otherwise the value is sent after a fixed label entry.
        if (StringUtils2.isBlank(value)) {
            return;
        }
        try {
            uploadMdap(uc, true, null, StringTable.get(7185), value);
        } catch (Throwable t) {
            // ignore
        }
    }

    public static void reportUseCase(StatsEvent uc, String... parameter) {
        uploadMdap(uc, true, null, parameter);
    }

    public static void reportUseCaseUnsampled(StatsEvent uc, String... parameter) {
        uploadMdap(uc, false, null, parameter);
    }

    public static void uploadWithMap(StatsEvent uc, Map<String, String> extra, String... parameter) {
        uploadMdap(uc, true, extra, parameter);
    }

    public static void reportTtmInfo(String deviceHash, String dataId, String ttmCode, Map<String, String> detail) {
        try {
            uploadMdap(StatsEvent.RDS_TTM_INFO, true, detail, deviceHash, dataId, ttmCode);
        } catch (Throwable ignore) {
        }
    }

    public static void reportScErrors(String error, String mdapLabel) {
        try {
            // The varargs array holds error, mdapLabel and null, sent with setConfig false.
            MdapReporter.uploadMdap(StatsEvent.UC_SC_ERRORS, false, null, error, mdapLabel,
                    null);
        } catch (Throwable t) {
            // ignore
        }
    }

    public static synchronized void reportSoftTeeMonitor(String appName, String apdid, Map<String, String> extra, double threshold) {
        try {
            reportSampled(StatsEvent.UC_SOFT_TEE_MONITOR, threshold, extra, appName, apdid);
        } catch (Throwable t) {
            // ignore
        }
    }

    public static synchronized void reportEdgeSafeStore(String key1, String key2, String summary) {
        StatsEvent uc = StatsEvent.UC_EDGE_SAFE_STORE;
        Objects.toString(uc);
        try {
            uploadMdap(uc, false, null, key1, key2, summary);
        } catch (Throwable t) {
            // ignore
        }
    }

    public static void reportEdgeDjyDetecting(String dynamicKey, String deviceId, String ansObject,int status,Map<String, String> extra) {
        try {
            // A null extra is replaced with a new map so that the status can be added. A caller's
            // non-null map is changed in place.
            if (extra == null) {
                extra = new HashMap<String, String>();
            }
            extra.put(StringTable.get(7197), String.valueOf(status));
            // Blank strings are replaced with a placeholder entry, so all three positions are
            // filled.
            uploadMdap(StatsEvent.UC_EDGE_DJY_DYNAMIC_DETECTING, true, extra,
                    StringUtils2.isNotBlank(dynamicKey) ? dynamicKey : StringTable.get(7198),
                    StringUtils2.isNotBlank(deviceId) ? deviceId : StringTable.get(7198),
                    StringUtils2.isNotBlank(ansObject) ? ansObject : StringTable.get(7198));
        } catch (Throwable t) {
            //do nothing
        }
    }

}
