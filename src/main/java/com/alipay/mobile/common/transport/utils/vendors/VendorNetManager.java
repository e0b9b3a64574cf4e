/*
 * Gives the transport layer one entry point to vendor network-acceleration features on Oppo and
 * Honor devices, and makes every call a no-op elsewhere. The lazily created singleton picks its
 * VendorBaseNetCapability once, in the constructor: OlkNetHelper on Oppo, LinkTurboHelper on
 * Honor, and none outside the Alipay client or on other vendors. Each public method checks that
 * capability first. With none, the int getters return
 * VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE and the other methods do nothing. Socket
 * priority and bandwidth calls forward to the capability and log its return code, and listener
 * registration goes to the matching vendor's callback holder.
 */
package com.alipay.mobile.common.transport.utils.vendors;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorBaseNetCapability;
import com.alipay.mobile.common.transport.utils.vendors.base.VendorNetConstants;
import com.alipay.mobile.common.transport.utils.vendors.linkturbokit.LinkTurboHelper;
import com.alipay.mobile.common.transport.utils.vendors.olk.APScoreCallback;
import com.alipay.mobile.common.transport.utils.vendors.olk.OlkNetHelper;
import com.alipay.mobile.common.transport.utils.vendors.utils.VendorUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

@MpaasClassInfo(ExportJarName = "unknown",  Level = "base-component",  BundleName = "android-phone-mobilesdk-transport",  Product = ":android-phone-mobilesdk-transport")
public class VendorNetManager {
    /**
     * This flag is how the instance is published: instance is written before the flag becomes
     * true, so a thread that sees true also sees the built instance.
     */
    private static volatile boolean initialized = false;
    private static VendorNetManager instance;
    /**
     * Chosen once in the constructor and never reassigned, so a null here leaves the manager inert
     * for the life of the process.
     */
    private VendorBaseNetCapability capability = null;

    static {
        // Runs StringTable.initFields for this class, with the argument 3770, when the class
        // loads.
        StringTable.initFields(VendorNetManager.class, 3770);
    }

    private VendorNetManager() {
        if (MiscUtils.isInAlipayClient(TransportEnvUtil.getContext())) {
            // Oppo is tested before Honor, so a device that matches both gets the Olk helper.
            if (VendorUtils.isOppoSystem()) {
                capability = OlkNetHelper.getInstance();
            } else if (VendorUtils.isHonorSystem()) {
                capability = LinkTurboHelper.getInstance();
            }
        }
    }

    public static VendorNetManager getInstance() {
        // Only the first callers take the lock; once the flag is true, reads skip synchronization
        // entirely.
        if (initialized) {
            return instance;
        } else {
            synchronized (VendorNetManager.class) {
                if (!initialized) {
                    instance = new VendorNetManager();
                    initialized = true;
                }
            }
            return instance;
        }
    }

    /**
     * This getter and the two after it forward to the capability. When there is none they return
     * VENDOR_CAPABILITY_NOT_ENABLE, which is read from VendorNetConstants at call time.
     */
    public int getAppDenyFlag() {
        if (capability != null) {
            return capability.getAppDenyFlag();
        }
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }

    public int getNetworkScore() {
        if (capability != null) {
            return capability.getNetworkScore();
        }
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }

    public int getNetQosLevel() {
        if (capability != null) {
            return capability.getNetQosLevel();
        }
        return VendorNetConstants.VENDOR_CAPABILITY_NOT_ENABLE;
    }

    public void notifySystemAppSlow() {
        if (capability != null) {
            // Reports the slow state as setApState(true); nothing in this class ever passes false.
            capability.setApState(true);
        }
    }

    public void setSocketHighPriority(String name, int sockfd, int level) {
        if (capability != null) {
            // The arguments are forwarded unchanged. The capability's return code is only logged,
            // not returned, and clearSocketHighPriority below behaves the same way.
            int ret = capability.setSocketPriority(name, sockfd, level);
            LogCatUtil.info(StringTable.get(99441), StringTable.get(99438) + name + StringTable.get(99439) + sockfd + StringTable.get(99440) + ret);
        }
    }

    public void clearSocketHighPriority(String name, int sockfd, int level) {
        if (capability != null) {
            int ret = capability.clearSocketPriority(name, sockfd, level);
            LogCatUtil.info(StringTable.get(99437), StringTable.get(99434) + name + StringTable.get(99435) + sockfd + StringTable.get(99436) + ret);
        }
    }

    public void registerListener(VendorNetListener listener) {
        if (capability != null) {
            // The listener is not handed to the capability object. The vendor is tested again, and
            // the listener goes to APScoreCallback on Oppo or to LinkTurboHelper on Honor; if
            // neither test matches, the listener is dropped.
            if (VendorUtils.isOppoSystem()) {
                APScoreCallback.getInstance().registerListener(listener);
            } else if (VendorUtils.isHonorSystem()) {
                LinkTurboHelper.getInstance().registerListener(listener);
            }
        }
    }

    public void startSmartBandWidth() {
        if (capability != null) {
            // Start and stop differ only in the event code passed to setRealTimeEvent: 1 here and
            // 2 in stopSmartBandWidth.
            int ret = capability.setRealTimeEvent(1);
            LogCatUtil.info(StringTable.get(99443), StringTable.get(99442) + ret);
        }
    }

    public void stopSmartBandWidth() {
        if (capability != null) {
            int ret = capability.setRealTimeEvent(2);
            LogCatUtil.info(StringTable.get(99445), StringTable.get(99444) + ret);
        }
    }
}
