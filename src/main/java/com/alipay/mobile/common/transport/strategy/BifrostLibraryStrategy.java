/*
 * Keeps a process-wide record of whether the Bifrost library loaded, and uses it with a per-device
 * grayscale switch from transport configuration to decide whether Bifrost may be used. One lazily
 * created instance holds a tri-state Boolean: it stays null until setBifrostLoadSuccess reports an
 * outcome, then holds true or false. canUseBifrost checks the grayscale switch first and only then
 * the recorded outcome. isBifrostLoadFail and isBifrostLoadSuccess read the outcome alone and
 * treat the unreported state as neither.
 */
package com.alipay.mobile.common.transport.strategy;

import com.alipay.mobile.common.netsdkextdependapi.deviceinfo.DeviceInfoUtil;
import com.alipay.mobile.common.transport.config.TransportConfigureItem;
import com.alipay.mobile.common.transport.config.TransportConfigureManager;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

@MpaasClassInfo(ExportJarName = "unknown",  Level = "base-component",  BundleName = "android-phone-mobilesdk-transport",  Product = ":android-phone-mobilesdk-transport")
public class BifrostLibraryStrategy {

    private static BifrostLibraryStrategy instance;
    /**
     * Null means no load result has been reported yet. canUseBifrost and isBifrostLoadFail treat
     * null differently from false, so this cannot become a primitive boolean without changing
     * their results.
     */
    private Boolean bifrostLoadSuccess = null;

    private BifrostLibraryStrategy() {
    }

    /**
     * Reads the GO_SYSTEM_BIFROST_LOAD_ERROR configuration string on every call and lets
     * MiscUtils.grayscaleUtdid decide whether this device id falls inside it. Any Throwable from
     * the config read, the device id lookup or the check is logged and yields false, which makes
     * canUseBifrost return true.
     */
    private static boolean isGrayscaleEnabled() {
        try {
            String mGrey = TransportConfigureManager.getInstance().getStringValue(TransportConfigureItem.GO_SYSTEM_BIFROST_LOAD_ERROR);
            return MiscUtils.grayscaleUtdid(DeviceInfoUtil.getDeviceId(), mGrey);
        } catch (Throwable e) {
            LogCatUtil.error(StringTable.get(113687), StringTable.get(113686) + e.toString());
        }
        return false;
    }

    /**
     * Lazily creates the single instance. The lock is taken only while the field is still null,
     * and the null test is repeated inside the lock so two racing callers cannot both construct
     * one.
     */
    public static BifrostLibraryStrategy getInstance() {
        if (null != instance) {
            return instance;
        }
        synchronized (BifrostLibraryStrategy.class) {
            if (null == instance) {
                instance = new BifrostLibraryStrategy();
            }
        }
        return instance;
    }

    /**
     * Returns true unless the grayscale switch is on for this device and a failed load has been
     * recorded. Example: with the switch on and setBifrostLoadSuccess(false) called, the result is
     * false; with the switch on and nothing reported, it is true; with the switch off, it is true
     * whatever was reported.
     */
    public boolean canUseBifrost() {
        if (!isGrayscaleEnabled()) {
            return true;
        }
        if (null != this.bifrostLoadSuccess) {
            return this.bifrostLoadSuccess.booleanValue();
        }
        return true;
    }

    /**
     * True only after a failure was explicitly reported; the unreported state counts as not
     * failed.
     */
    public boolean isBifrostLoadFail() {
        if (null == this.bifrostLoadSuccess) {
            return false;
        } else {
            return !this.bifrostLoadSuccess;
        }
    }

    /**
     * True only after success was explicitly reported, so before any report both this method and
     * isBifrostLoadFail return false.
     */
    public boolean isBifrostLoadSuccess() {
        if (null == bifrostLoadSuccess) {
            return false;
        }
        return bifrostLoadSuccess.booleanValue();
    }

    /**
     * Records the outcome, replacing any earlier one, and logs it as a warning. The primitive is
     * boxed on assignment, so the field never returns to null afterwards.
     */
    public void setBifrostLoadSuccess(boolean bTmpValue) {
        bifrostLoadSuccess = bTmpValue;
        LogCatUtil.warn(StringTable.get(113689), StringTable.get(113688) + String.valueOf(bTmpValue));
    }
}
