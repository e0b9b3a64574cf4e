/*
 * Prepares web-view bundle state at startup. The start method waits on MYWebViewUtils, then caches
 * the installed and configured bundle versions, today's formatted date and a configured download
 * stage in static fields. The static block calls M.a with this class before any static method can
 * run. Until start completes, those cached fields stay null.
 */
package com.alipay.mobile.nebulamyweb.engine.api.mywebview;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebulamyweb.engine.webview.mywebview.MYWebViewUtils;
import com.alipay.mobile.nebulamyweb.util.H5ConfigUtil;

import app.scanner.M;

import java.text.SimpleDateFormat;
import java.util.Date;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public final class MYWebViewPreSetup {
    public static final String MYWEB_SP_NAME = null;
    public static final String MYWEB_NETWORK_DOWNLOAD_STAGE = null;
    private static final String MYWEB_LOCAL_BUNDLE_VERSION = null;
    private static final String MYWEB_BUNDLE_REPORT_RECORD = null;

    private static final String MYWEBVIEW_BUDNLE_NAME = null;

    private static final String TAG = null;
    // 当前bundle安装的版本
    private static String sLocalBundleVersion;
    // 当前配置的版本
    private static String sConfigBundleVersion;
    // 当前日期
    public static String sTodayDateTime;
    // 当前网络下载bundle中间状态
    public static String sDownloadStage;

    // 加载本类的常量
    static {
        M.a(MYWebViewPreSetup.class, 2173);
    }

    public static void start() {
        // This runs before the version reads, so they see whatever state this wait leaves behind.
        MYWebViewUtils.waitDelayBundleUpdate();

        sLocalBundleVersion = MYWebViewUtils.getBundleVersion();
        sConfigBundleVersion = getMYWebConfigBundleVersion();
        TraceLogger traceLogger = LoggerFactory.getTraceLogger();
        traceLogger.debug(M.b(55153), M.b(55151) + sLocalBundleVersion + M.b(55152) + sConfigBundleVersion);
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads.
        sTodayDateTime =  new SimpleDateFormat(M.b(55154)).format(new Date());
        // This overwrites any stage stored by an earlier call of start.
        sDownloadStage = H5ConfigUtil.getConfig(M.b(55155), M.b(55156));
        ensureMYWebBundleLatest();
    }

    /**
     * The class is never instantiated; all of its members are static.
     */
    private MYWebViewPreSetup() {

    }

    private static void ensureMYWebBundleLatest() {
    }

    /**
     * 检查当前是否需要升级bundle.
     */
    public static boolean checkIfNeedUpgradeBundle() {
        return false;
    }

    /**
     * 检查当前是否需要预下载bundle.
     */
    public static boolean checkIfNeedPreDownloadBundle() {
        return false;
    }

    /**
     * 获取最新配置的bundle版本
     */
    public static String getMYWebConfigBundleVersion() {
        // Delegates on every call with no caching; start stores the result in
        // sConfigBundleVersion.
        return MYWebViewUtils.getConfigBundleVersion();
    }

    /**
     * 检查是否需要预下载我的网页内核
     */
    public static boolean checkIfNeedPreDownloadBundleForTest() {
        return false;
    }

    public static void updateBundleReportRecordForTest(String downloadStage) {
    }
}
