/*
 * Returns one device or app value as a string, chosen by an integer index. collectAtomicData looks
 * the index up in a static map, filled once at class load with the enum constants, and calls that
 * provider with the context. When the context is null, the index is unmapped or the provider
 * throws, it returns a string-table default instead. Each enum constant carries its index and a
 * short label, which only toString reads.
 */
package com.alipay.alipaysecuritysdk.apdid.collector;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.device.AppContextHolder;
import com.alipay.alipaysecuritysdk.modules.device.DeviceInfo3;
import com.alipay.alipaysecuritysdk.modules.device.DeviceInfo2;
import com.alipay.alipaysecuritysdk.modules.device.LogHelper2;
import com.alipay.alipaysecuritysdk.modules.device.PackageSigns;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;

public class AtomicDataCollector {
    /**
     * Written only in the static block below and read afterwards. The field initializer appears
     * earlier in the text, so it runs before that block fills the map.
     */
    private static final Map<Integer, DataProvider> COLLECTOR_MAPS = new HashMap<>();

    /**
     * Shared by the map values and the enum constants, so the lookup can call any provider the
     * same way.
     */
    interface DataProvider {
        String getData(Context context);
    }

    /**
     * Collects a single atomic data item by its index.
     *
     * @param context context
     * @param index   index
     * @return data
     */
    public static String collectAtomicData(Context context, int index) {
        // Kept as the result for a null context, an index with no entry (for example 22 or -1), or
        // a provider that throws.
        String data = StringTable.get(56139);
        if (context == null) return data;
        try {
            DataProvider collector = COLLECTOR_MAPS.get(index);
            // HashMap.get returns null for an unmapped index, and data then stays at the default.
            if (collector != null) {
                data = collector.getData(context);
            }
        } catch (Throwable t) {
            LogHelper2.error(StringTable.get(56140), StringTable.get(56141));
        }
        return data;
    }

    /**
     * Each constant overrides getData with its own source. Its index equals the key it is stored
     * under in COLLECTOR_MAPS, running from 0 to 21.
     */
    enum AtomicDataType implements DataProvider {
        PKG(0, "AA1") {
            @Override
            public
            final String getData(Context context) {
                // collectAtomicData already screens out null, but a direct call on the constant
                // could pass one. It then gets "" and a log line naming the constant.
                if (context == null) {
                    LogHelper2.error(
                            "SEC_SDK-tool",
                            "context is null in " + name() + " get data"
                    );
                    return "";
                }
                return context.getPackageName();
            }
        },

        APP_VERSION(1, "AA2") {
            @Override
            public
            final String getData(Context context) {
                if (context == null) {
                    LogHelper2.error(
                            "SEC_SDK-tool",
                            "context is null in " + name() + " get data"
                    );
                    return "";
                }
                return PackageSigns.getVersionName(context);
            }
        },

        /**
         * Reads from the DeviceInfo3 singleton and ignores the context, so no null check is needed
         * here.
         */
        OS_VERSION(2, "AE12") {
            @Override
            public
            final String getData(Context context) {
                final DeviceInfo3 deviceInfo = DeviceInfo3.getInstance();
                return deviceInfo.getReleaseVersion();
            }
        },

        BOARD(3, "AE5") {
            @Override
            public
            final String getData(Context context) {
                final DeviceInfo3 deviceInfo = DeviceInfo3.getInstance();
                return deviceInfo.getBoard();
            }
        },

        VERSION_INCREMENTAL(4, "AE8") {
            @Override
            public
            final String getData(Context context) {
                final DeviceInfo3 deviceInfo = DeviceInfo3.getInstance();
                return deviceInfo.getIncrementalVersion();
            }
        },

        MODEL(5, "AE10") {
            @Override
            public
            final String getData(Context context) {
                final DeviceInfo3 deviceInfo = DeviceInfo3.getInstance();
                return deviceInfo.getModel() ;
            }
        },

        SDK(6, "AE13") {
            @Override
            public
            final String getData(Context context) {
                final DeviceInfo3 deviceInfo = DeviceInfo3.getInstance();
                return deviceInfo.getSdkVersion();
            }
        },

        TAGS(7, "AE14") {
            @Override
            public
            final String getData(Context context) {
                final DeviceInfo3 deviceInfo = DeviceInfo3.getInstance();
                return deviceInfo.getTags();
            }
        },

        WIFIBSSID(8, "AL3") {
            @Override
            public
            final String getData(Context context) {
                // The context is checked for null but is not passed to DeviceInfo2.
                if (context == null) {
                    LogHelper2.error(
                            "SEC_SDK-tool",
                            "context is null in " + name() + " get data"
                    );
                    return "";
                }
                final DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
                return deviceInfo.getWifiBssid();
            }
        },

        /**
         * The elapsed-realtime number is turned into text; for example, 123456 becomes "123456".
         */
        SYSTEM_BOOT_TIME_LENGTH(9, "AD33") {
            @Override
            public
            final String getData(Context context) {
                final DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
                return String.valueOf(deviceInfo.getElapsedRealtime());

            }
        },

        /**
         * Its own catch returns "", so a failure here yields "" rather than collectAtomicData's
         * default.
         */
        BATTER_STATUS(10, "AD35") {
            @Override
            public final String getData(Context context) {
                if (context == null) {
                    LogHelper2.error(
                            "SEC_SDK-tool",
                            "context is null in " + name() + " get data"
                    );
                    return "";
                }
                try {
                    final DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
                    return deviceInfo.getBatteryStatus(context);
                } catch (Throwable t) {
                    LogHelper2.error("SEC_SDK-tool", "Get battery status failed.");
                    return "";
                }
            }

        },

        BATTER_LEVEL(11, "AD35") {
            @Override
            public final String getData(Context context) {
                try {
                    if (context == null) {
                        LogHelper2.error(
                                "SEC_SDK-tool",
                                "context is null in " + name() + " get data"
                        );
                        return "";
                    }
                    final DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
                    return deviceInfo.getBatteryStatus(context);
                } catch (Throwable t) {
                    LogHelper2.error("SEC_SDK-tool", "Get battery level failed.");
                    return "";
                }
            }
        },

        USERID(12, "AC5") {
            @Override
            public
            final String getData(Context context) {
                // A null user id is mapped to "" so this provider never returns null.
                String userId = AppContextHolder.getInstance().userId;
                return userId == null ? "" : userId;
            }
        },

        ICCID(13, "AD9") {
            @Override
            public
            final String getData(Context context) {
                if (context == null) {
                    LogHelper2.error(
                            "SEC_SDK-tool",
                            "context is null in " + name() + " get data"
                    );
                    return "";
                }
                final DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
                return deviceInfo.getIccid();
            }
        },

        RAMSIZE(14, "AD14") {
            @Override
            public
            final String getData(Context context) {
                final DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
                // RAMSIZE, ROMSIZE and SDCARDSIEZE all convert a numeric reading with
                // String.valueOf.
                return String.valueOf(deviceInfo.getMemTotal());
            }
        },

        ROMSIZE(15, "AD15") {
            @Override
            public
            final String getData(Context context) {
                final DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
                return String.valueOf(deviceInfo.getTotalInternalStorage());
            }
        },

        SDCARDSIEZE(16, "AD16") {
            @Override
            public
            final String getData(Context context) {
                final DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
                return String.valueOf(deviceInfo.getTotalExternalStorage());
            }
        },

        AIRPLANEMODE(17, "AD39") {
            @Override
            public
            final String getData(Context context) {
                final DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
                // The context goes to DeviceInfo2 without a null check, unlike the constants that
                // guard it.
                return deviceInfo.getAirplaneMode(context);
            }
        },

        ZENMODE(18, "N/A") {
            @Override
            public
            final String getData(Context context) {
                final DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
                // The zen-mode reading is converted with String.valueOf, whatever type DeviceInfo2
                // returns.
                return String.valueOf(deviceInfo.getZenMode(context));
            }
        },

        /**
         * DTXAPP, DTXINSTALLEDAPP and DTXUSEDAPP always return "", so indices 19 to 21 yield ""
         * rather than the default.
         */
        DTXAPP(19, "N/A") {
            @Override
            public
            final String getData(Context context) {
                return "";
            }
        },

        DTXINSTALLEDAPP(20, "N/A") {
            @Override
            public
            final String getData(Context context) {
                return "";
            }
        },

        DTXUSEDAPP(21, "N/A") {
            @Override
            public
            final String getData(Context context) {
                return "";
            }
        };

        /**
         * Matches the key used in COLLECTOR_MAPS.
         */
        private final int index;
        /**
         * A short source label, or "N/A" for the last four constants.
         */
        private final String desc;

        /**
         * For PKG this gives "AtomicDataType{ name= PKG index= 0 from= AA1}".
         */
        @Override
        public String toString() {
            return "AtomicDataType{ name= " + name()
                    + " index= " + getIndex()
                    + " from= " + getDesc() + "}";
        }

        AtomicDataType(int index, String desc) {
            this.index = index;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public int getIndex() {
            return index;
        }
    }

    static {
        // The keys are written by hand to match each constant's index. A new constant needs its
        // own put line here, or its index falls back to the default.
        COLLECTOR_MAPS.put(0, AtomicDataType.PKG);
        COLLECTOR_MAPS.put(1, AtomicDataType.APP_VERSION);
        COLLECTOR_MAPS.put(2, AtomicDataType.OS_VERSION);
        COLLECTOR_MAPS.put(3, AtomicDataType.BOARD);
        COLLECTOR_MAPS.put(4, AtomicDataType.VERSION_INCREMENTAL);
        COLLECTOR_MAPS.put(5, AtomicDataType.MODEL);
        COLLECTOR_MAPS.put(6, AtomicDataType.SDK);
        COLLECTOR_MAPS.put(7, AtomicDataType.TAGS);
        COLLECTOR_MAPS.put(8, AtomicDataType.WIFIBSSID);
        COLLECTOR_MAPS.put(9, AtomicDataType.SYSTEM_BOOT_TIME_LENGTH);
        COLLECTOR_MAPS.put(10, AtomicDataType.BATTER_STATUS);
        COLLECTOR_MAPS.put(11, AtomicDataType.BATTER_LEVEL);
        COLLECTOR_MAPS.put(12, AtomicDataType.USERID);
        COLLECTOR_MAPS.put(13, AtomicDataType.ICCID);
        COLLECTOR_MAPS.put(14, AtomicDataType.RAMSIZE);
        COLLECTOR_MAPS.put(15, AtomicDataType.ROMSIZE);
        COLLECTOR_MAPS.put(16, AtomicDataType.SDCARDSIEZE);
        COLLECTOR_MAPS.put(17, AtomicDataType.AIRPLANEMODE);
        COLLECTOR_MAPS.put(18, AtomicDataType.ZENMODE);
        COLLECTOR_MAPS.put(19, AtomicDataType.DTXAPP);
        COLLECTOR_MAPS.put(20, AtomicDataType.DTXINSTALLEDAPP);
        COLLECTOR_MAPS.put(21, AtomicDataType.DTXUSEDAPP);
    }
}
