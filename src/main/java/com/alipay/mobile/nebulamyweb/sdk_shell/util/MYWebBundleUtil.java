/*
 * Decides how to react to web view init failures and carries out bundle reverts.
 * handleInitException stores the failure count and then either marks the next init for forced
 * unzip, reverts the web bundles or does nothing. The choice depends on the count, a flag and
 * keywords in the reason. reportForceUnzip and revertBundles each send an exception log event
 * carrying the reason, the stored failure count, the SDK product version and the bundle version. A
 * revert is gated by a config switch in revertMYWebBundles and runs only in the main process.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.util;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.log.H5LogData;
import com.alipay.mobile.nebula.log.H5LogUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulamyweb.myweb.MYWebViewSwitch;
import com.alipay.mobile.nebulamyweb.sdk_shell.MYWebViewInit;
import com.alipay.mywebview.sdk.setup.SdkVersionConstants;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYWebBundleUtil {

    public static final String MYWEBVIEW_ALIPAY_BUNDLE = null;
    public static final String MYWEBVIEW_MYWEB_CORE = null;
    private static final String TAG = null;
    private static final int MAX_RETRY_FORCE_UNZIP_TIME = 0;
    private static final int MAX_RETRY_REVERT_BUNDLE_TIME = 0;
    private static final String[] FORCE_UNZIP_REASON;
    private static final String[] REVERT_BUNDLE_REASON;

    /**
     * Holds the last fail count given to handleInitException; the reports read it, so they show
     * the count from the latest call.
     */
    private static int sInitFailCount;

    static {
        StringTable.load(MYWebBundleUtil.class, 412);
        // handleInitException matches both lists as substrings of the failure reason, and checks
        // REVERT_BUNDLE_REASON first.
        FORCE_UNZIP_REASON = new String[]{StringTable.get(112726), StringTable.get(112727), StringTable.get(112728)};
        REVERT_BUNDLE_REASON = new String[]{StringTable.get(112729), StringTable.get(112730), StringTable.get(112731),
                StringTable.get(112732), StringTable.get(112733), StringTable.get(112734), StringTable.get(112735),
                StringTable.get(112736)};
        sInitFailCount = 0;
    }

    protected MYWebBundleUtil(){

    }

    /**
     * Always false; no bundle state is read.
     */
    public static boolean checkIfDiffBundle() {
        return false;
    }

    /**
     * String.split treats its separator as a regular expression. With four or more parts, only the
     * first four are kept and joined with a second separator, so a seven-part version loses its
     * last three parts. Input with fewer parts, and null or empty input, is returned unchanged.
     */
    public static String getOriginalBundleVersion(String bundleVersion) {
        if (!TextUtils.isEmpty(bundleVersion)) {
            String[] split = bundleVersion.split(StringTable.get(112739));
            if (split.length >= 4) {
                String separator = StringTable.get(112740);
                bundleVersion = split[0] + separator + split[1] + separator + split[2] + separator + split[3];
            }
        }

        return bundleVersion;
    }

    public static String getMYWebBundleLocation() {
        return StringTable.get(112738);
    }

    public static String getCoreBundleLocation() {
        return StringTable.get(112737);
    }

    /**
     * Checks run in a fixed order and the first match wins. A count of 5 does nothing. A count of
     * 3 or 4 reverts whatever the reason. A count of 2 with forceUnzip true marks forced unzip and
     * reports a fixed reason. A count of 1 whose reason holds a revert keyword reverts, and one
     * holding only a force-unzip keyword reports that reason. A null or empty reason with a low
     * count and no flag does nothing.
     */
    public static void handleInitException(String reason, boolean forceUnzip, int initFailCount) {
        H5Log.d(StringTable.get(112744), StringTable.get(112741) + reason + StringTable.get(112742) + forceUnzip + StringTable.get(112743) + initFailCount);
        // The count is stored before the early returns, so a later revertBundles call from
        // elsewhere still reports it, even when this call takes no action.
        sInitFailCount = initFailCount;
        if (initFailCount > 4) {
            return;
        }
        if (initFailCount > 2) {
            // Every path that reverts or reports marks the next init for forced unzip first.
            MYWebViewInit.markForceUnzipInit();
            revertMYWebBundles(reason);
            return;
        }
        if (forceUnzip) {
            MYWebViewInit.markForceUnzipInit();
            reportForceUnzip(StringTable.get(112745));
            return;
        }
        if (!TextUtils.isEmpty(reason)) {
            for (String revertBundleKeyWord : REVERT_BUNDLE_REASON) {
                if (reason.contains(revertBundleKeyWord)) {
                    MYWebViewInit.markForceUnzipInit();
                    revertMYWebBundles(reason);
                    return;
                }
            }
            for (String forceUnzipKeyWord : FORCE_UNZIP_REASON) {
                if (reason.contains(forceUnzipKeyWord)) {
                    MYWebViewInit.markForceUnzipInit();
                    reportForceUnzip(reason);
                    return;
                }
            }
        }
    }

    private static void reportForceUnzip(String reason) {
        H5LogUtil.logH5Exception(H5LogData.seedId(StringTable.get(112746)).param3()
                .add(StringTable.get(112747), reason)
                .add(StringTable.get(112748), sInitFailCount)
                .add(StringTable.get(112749), SdkVersionConstants.PRODUCT_VERSION)
                .add(StringTable.get(112750), MYWebViewSwitch.getBundleVersion()));
    }
    public static void revertMYWebBundles(String revertReason) {
        // The switch defaults to false, so no revert happens unless config enables it. The list
        // always holds the same two fixed bundle names.
        if (MYWebConfigUtil.getConfigBoolean(StringTable.get(112761), false)) {
            List<String> bundles = new ArrayList<>();
            bundles.add(StringTable.get(112762));
            bundles.add(StringTable.get(112763));
            revertBundles(bundles, revertReason);
        }
    }
    /**
     * Does nothing outside the main process. Otherwise it asks the bundle context to update with
     * an empty first list and the given names as the second argument. It then logs one event in
     * every outcome: param4 holds a fixed value on success and the exception message on failure.
     */
    public static void revertBundles(List<String> remoteBundles, String revertReason) {
        if (!H5Utils.isMainProcess()) {
            return;
        }
        Throwable e;
        try {
            LauncherApplicationAgent.getInstance().getBundleContext().updateBundles(Collections.emptyList(), remoteBundles, new HashSet());
        } catch (Throwable throwable) {
            e = throwable;
            String message;
            try {
                // If logging the failure itself throws, the event is sent with the fixed value and
                // that second Throwable is rethrown to the caller.
                H5Log.d(StringTable.get(112758), StringTable.get(112759) + e.getMessage() + StringTable.get(112760) + Log.getStackTraceString(e));
                message = e.getMessage();
            } catch (Throwable throwable1) {
                H5LogUtil.logH5Exception(H5LogData.seedId(StringTable.get(112756)).param3().add(StringTable.get(112755), revertReason)
                        .param3().add(StringTable.get(112754), sInitFailCount)
                        .param3().add(StringTable.get(112753), SdkVersionConstants.PRODUCT_VERSION)
                        .param3().add(StringTable.get(112752), MYWebViewSwitch.getBundleVersion())
                        .param4().add(StringTable.get(112751), StringTable.get(112757)));
                throw throwable1;
            }
            H5LogUtil.logH5Exception(H5LogData.seedId(StringTable.get(112756)).param3().add(StringTable.get(112755), revertReason)
                    .param3().add(StringTable.get(112754), sInitFailCount)
                    .param3().add(StringTable.get(112753), SdkVersionConstants.PRODUCT_VERSION)
                    .param3().add(StringTable.get(112752), MYWebViewSwitch.getBundleVersion())
                    .param4().add(StringTable.get(112751), message));
            return;
        }
        H5LogUtil.logH5Exception(H5LogData.seedId(StringTable.get(112756)).param3().add(StringTable.get(112755), revertReason)
                .param3().add(StringTable.get(112754), sInitFailCount)
                .param3().add(StringTable.get(112753), SdkVersionConstants.PRODUCT_VERSION)
                .param3().add(StringTable.get(112752), MYWebViewSwitch.getBundleVersion())
                .param4().add(StringTable.get(112751), StringTable.get(112757)));
    }
}
