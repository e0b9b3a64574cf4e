/*
 * Picks one AppDifference for the process and caches it; SyncSDKLifecycle, for one, asks it
 * whether tunnel changes should be handled.
 */
package com.alipay.mobile.rome.syncsdk.adapter;

import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.zlink2.LongLinkManager2;

import app.scanner.M;

public class SyncMultiAppAdapter {

    /**
     * Once set, the cached adapter is returned without rechecking the LongLinkManager2 flags or
     * the package name.
     */
    private volatile static AppDifference appDifference = null;

    public static AppDifference getAppDifference() {
        if (null != appDifference) {
            return appDifference;
        }

        // Priority order: the BifrostH2-only flag wins, then the enhanced-tunnel flag, and only
        // then the app identified from the package name.
        if (LongLinkManager2.getInstance().isOnlyBifrostH2()) {
            appDifference = new BifrostH2Adapter();
        } else if (LongLinkManager2.getInstance().isUseEnhanceNetworkTunnel()) {
            appDifference = new EnhancedTunnelAdapter();
        } else {

            AppEnum appEnum = getCurrentApp();

            switch (appEnum) {
                case WALLET:
                case WALLETRC:
                case JB:
                case JBRC:
                case KB:
                case KB_MERCHANT:
                case KB_DEVICE:
                case KB_DEVICE_CASHIER:
                    appDifference = new EnhancedTunnelAdapter();
                    break;
                case HK:
                case HKRC:
                    appDifference = new HkAdapter();
                    break;
                // Any app not listed above falls back to BaseAppAdapter.
                default:
                    appDifference = new BaseAppAdapter();
                    break;
            }
        }

        return appDifference;
    }

    public static AppEnum getCurrentApp() {
        // Defaults to WALLET when reading or mapping the package name throws, and WALLET in turn
        // selects EnhancedTunnelAdapter.
        AppEnum appEnum = AppEnum.WALLET;

        try {
            String packageName = currentPackageName();
            appEnum = AppEnum.getAppEnum(packageName);
        } catch (Throwable e) {
            LogUtils.e(M.b(117197), M.b(117196).concat(String.valueOf(e)));
        }

        return appEnum;
    }

    private static String currentPackageName() {
        return AppContextHelper.getApplicationContext().getPackageName();
    }

}
