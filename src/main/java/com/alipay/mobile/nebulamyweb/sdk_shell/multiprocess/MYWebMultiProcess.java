/*
 * Tracks the render process's last reported pid, main-thread tid, state and URL in static fields,
 * and uses them to decide how to reset a render process that stopped responding. changeRenderState
 * stores each new state under the class lock and, depending on the previous state, clears or
 * records the ANR URL through MYWebStatesHandler. killAnrRenderProcess reclassifies the requested
 * scene with getRealResetRenderWhy, logs a report map, and kills the render process directly only
 * for scenes 1 or 2 when the stored state, pid and tid qualify; otherwise it hands off to
 * H5RenderAnrProcessProvider on the main thread. The background and foreground callbacks add up
 * time spent in background while the state counts as ANR, and each kill clears those counters
 * through updateAnrResumed.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.multiprocess;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulamyweb.myweb.MYWebStatesHandler;
import com.alipay.mobile.nebulamyweb.provider.H5RenderAnrProcessProvider;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.LogHelper;
import com.alipay.mobile.nebulamyweb.sdk_shell.util.MYWebConfigUtil;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * MYWeb多进程工具类
 */
@MpaasClassInfo(ExportJarName = "unknown", BundleName = "com-mpaas-nebula-nebulamyweb", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYWebMultiProcess {

    static {
        // Runs once when the class initializes, which is before any of the static methods below
        // that call StringTable.get.
        StringTable.load(MYWebMultiProcess.class, 299);
    }

    private static final String TAG = null;

    /**
     * 解决Render ANR 问题的策略Level
     */
    private static final int MYWEB_ANR_FORCE_RESET_FREQUENTLY = 0; // 重置渲染进程触发过于频繁（1小时内）
    private static final int MYWEB_ANR_FORCE_RESET_FORBIT = 0; // 当前不允许强制重置渲染进程
    public static final int MYWEB_ANR_APP_BACKGROUND = 0; // APP 被切后台
    public static final int MYWEB_ANR_RENDER_NOT_RESUMED = 0; // 渲染进程非 resumed 状态
    public static final int MYWEB_ANR_WEBVIEW_OPEN_LIMIT = 0; // ANR 后 Webview 创建过多，超过限制
    public static final int MYWEB_ANR_WEBVIEW_DESTROYED = 0; // ANR 状态下 Webview 已销毁

    /**
     * 渲染进程状态
     */
    public static final String VAL_RENDER_STATE_INITED = null; // 渲染进程初始化完毕
    public static final String VAL_RENDER_STATE_RESUME = null; // 渲染进程被激活
    public static final String VAL_RENDER_STATE_ANR = null; // 渲染进程无响应

    /**
     * 渲染进程Pid，在渲染进程上报状态改变时更新
     */
    public static int sMYWebChromeRenderPid = 0;

    /**
     * 渲染进程主线程TID，在渲染进程上报状态改变时更新
     */
    public static int sMYWebChromeRenderTid = 0;

    /**
     * 渲染进程当前状态
     */
    public static String sMYWebChromeRenderState;

    /**
     * 上一次渲染进程上报状态时的URL
     */
    public static String sMYWebChromeRenderANRUrl;

    /**
     * 渲染进程无响应的时间戳
     */
    public static long sRenderAnrStamp = 0;

    /**
     * ANR 后进程内创建的WebView个数
     */
    public static int sMYWebANRCreateWebviewCount = 0;

    /**
     * 重置渲染进程的时间戳记录，用于限制频繁重置
     */
    private static ArrayList<Long> skillRenderRecord = new ArrayList<Long>();

    /**
     * APP当前是否在前台
     */
    public static boolean sAppForeground = true;
    /**
     * APP当前进入后台的时间戳
     */
    private static long sBackgroundTimeStamp = 0;

    /**
     * APP当前进入前台的时间戳
     */
    private static long sForegroundTimeStamp = 0;
    /**
     * 用户进入后台后，计算耗时
     */
    private static long sAnrBackgroundTime = 0;

    /**
     * 最后因 ANR 被发送崩溃信号的线程 TID
     */
    private static AtomicInteger sMYWebCrashedTid = new AtomicInteger(-1);

    /**
     * Reports that repeat the current state or carry an empty state return early without touching
     * the stored fields. Otherwise pid, tid, state and URL are replaced together under the class
     * lock, so killAnrRenderProcess, which reads them under the same lock, sees one consistent
     * set.
     */
    public static void changeRenderState(int rendPid, int rendTid, String rendState, String rendUrl) {
        String preState;
        synchronized (MYWebMultiProcess.class) {
            preState = sMYWebChromeRenderState;

            // The stamp depends on the previous state and is taken before the early return, so it
            // is refreshed even when the new report repeats that same state.
            if (StringTable.get(116570).equalsIgnoreCase(preState)) {
                sRenderResumeTimestamp = System.currentTimeMillis();
            }
        }

        // equalsIgnoreCase returns false for a null argument, so the first non-empty report always
        // gets past this check.
        if (TextUtils.isEmpty(rendState) || rendState.equalsIgnoreCase(preState)) {
            H5Log.d(StringTable.get(116577), StringTable.get(116578) + rendState);
            return;
        }
        H5Log.d(StringTable.get(116571), StringTable.get(116572) + rendState + StringTable.get(116573) + rendUrl);
        synchronized (MYWebMultiProcess.class) {
            sMYWebChromeRenderPid = rendPid;
            sMYWebChromeRenderTid = rendTid;
            sMYWebChromeRenderState = rendState;
            sMYWebChromeRenderANRUrl = rendUrl;

            // Branches on the state being left, not the new one: leaving either of these two
            // states resets the post-ANR WebView count and clears the recorded ANR URL.
            if (StringTable.get(116574).equalsIgnoreCase(preState) || StringTable.get(116575).equalsIgnoreCase(preState)) {
                // 重置 ANR 后进程内 WebView 的创建个数，并清理 Render ANR URL
                sMYWebANRCreateWebviewCount = 0;
                MYWebStatesHandler.clearRenderAnrUrl();
            } else if (StringTable.get(116576).equalsIgnoreCase(preState)) {
                // The ANR URL is recorded only after the ignore window measured from
                // sRenderResumeTimestamp has passed. Example: resume stamp 10,000 ms and window
                // 5,000 ms, so a transition at 14,000 ms returns without recording, while one at
                // 16,000 ms records; the new pid, tid, state and URL are stored either way.
                long ignoredAnrTimeAfterResume = MYWebConfigUtil.ignoreRenderAnrAfterResumeInMilliseconds();
                // 若仍在 Resume 后的忽略时间内则不记录
                if (System.currentTimeMillis() <= sRenderResumeTimestamp + ignoredAnrTimeAfterResume) {
                    return;
                }
                MYWebStatesHandler.setRenderAnrUrl(sMYWebChromeRenderANRUrl);
            }
        }
    }

    /**
     * Kill IT!
     *
     * @param killScene 重置渲染进程的原因
     */
    public static void killAnrRenderProcess(int killScene) {
        killAnrRenderProcess(killScene, null);
    }

    /**
     * Kill IT!
     *
     * @param killScene 重置渲染进程的原因
     * @param extra 额外上报信息
     */
    public static void killAnrRenderProcess(int killScene, Map<String, Object> extra) {

        // Computed before any kill, because a successful killProcess clears the background
        // counters through updateAnrResumed; stateTime is the milliseconds elapsed since
        // sRenderAnrStamp.
        long backTime = getAnrBackgroundTime();
        long stateTime = System.currentTimeMillis() - sRenderAnrStamp;

        // The scene that is logged and acted on is the reclassified one, so 3 (too frequent) or 4
        // (not allowed) skips the direct kill below and goes to the provider.
        int realKillScene = getRealResetRenderWhy(killScene);

        boolean useExternal = false;
        HashMap<String, Object> killInfo = new HashMap<>();
        killInfo.put(StringTable.get(116589), sMYWebChromeRenderPid);
        killInfo.put(StringTable.get(116590), sMYWebChromeRenderTid);
        killInfo.put(StringTable.get(116591), sMYWebChromeRenderState);
        killInfo.put(StringTable.get(116592), realKillScene);
        killInfo.put(StringTable.get(116593), stateTime);
        killInfo.put(StringTable.get(116594), backTime);
        // Extra entries are merged last, so a caller's key overwrites a built-in one with the same
        // name.
        if (extra != null && !extra.isEmpty()) {
            killInfo.putAll(extra);
        }
        LogHelper.logReset(killInfo, null);
        H5Log.d(StringTable.get(116595), StringTable.get(116596) + realKillScene + StringTable.get(116597) + backTime + StringTable.get(116598) + stateTime + StringTable.get(116599) + sMYWebChromeRenderState + StringTable.get(116600) + sMYWebChromeRenderPid + StringTable.get(116601) + android.os.Process.myPid() + StringTable.get(116602) + sMYWebChromeRenderTid);

        // The pid check against this process keeps this path from killing the host process. The
        // class lock keeps state, pid and tid from changing between the check and the kill.
        if (realKillScene == 1 || realKillScene == 2) {
            synchronized (MYWebMultiProcess.class) {
                if (StringTable.get(116603).equalsIgnoreCase(sMYWebChromeRenderState) && sMYWebChromeRenderPid > 0
                        && sMYWebChromeRenderTid > 0 && sMYWebChromeRenderPid != android.os.Process.myPid()) {
                    useExternal = killProcess(sMYWebChromeRenderPid, StringTable.get(116604));
                }
            }
        }

        // Fallback when no direct kill was attempted or killProcess threw: the provider, if
        // registered, handles the ANR on the main thread.
        if (useExternal == false) {
            final H5RenderAnrProcessProvider provider = (H5RenderAnrProcessProvider)
                    H5Utils.getProvider(H5RenderAnrProcessProvider.class.getName());
            if (provider != null) {
                H5Utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        provider.processRenderANR();
                    }
                });
            }
        }
    }

    /**
     * Appends the reset time before killing so the next getRealResetRenderWhy counts it, and
     * clears the background counters. Returns true once Process.killProcess returns, and false
     * only if something in the block throws.
     */
    public static boolean killProcess(int pid, String reason) {
        try {
            H5Log.d(StringTable.get(116605), StringTable.get(116606) + pid + StringTable.get(116607) + reason);
            skillRenderRecord.add(System.currentTimeMillis());
            updateAnrResumed();
            android.os.Process.killProcess(pid);
            return true;
        } catch (Throwable e) {
            H5Log.d(StringTable.get(116605), StringTable.get(116608) + pid + StringTable.get(116609) + e.getMessage() + StringTable.get(116610) + Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Stores the tid in sMYWebCrashedTid before sending signal 11 (SIGSEGV), so isCrashedByANR can
     * later recognise the resulting crash as sent from here. Like killProcess, it records the
     * reset time and clears the background counters.
     */
    private static void crashThread(int tid, String reason) {
        try {
            H5Log.d(StringTable.get(116579), StringTable.get(116580) + tid + StringTable.get(116581) + reason);
            skillRenderRecord.add(System.currentTimeMillis());
            updateAnrResumed();
            sMYWebCrashedTid.set(tid);
            android.os.Process.sendSignal(sMYWebCrashedTid.get(), 11);
        } catch (Throwable e) {
            H5Log.d(StringTable.get(116579), StringTable.get(116582) + tid + StringTable.get(116583) + e.getMessage() + StringTable.get(116584) + Log.getStackTraceString(e));
        }
    }

    /**
     * Zeroing all three fields makes the next ANR start its background timing from scratch.
     */
    public static void updateAnrResumed() {
        sBackgroundTimeStamp = 0;
        sForegroundTimeStamp = 0;
        sAnrBackgroundTime = 0;
    }

    public static void updateMoveToBackground() {
        sAppForeground = false;
        // The background stamp is taken only while the state counts as ANR, so backgrounding
        // outside an ANR adds nothing later.
        if (isWebviewAnr()) {
            sBackgroundTimeStamp = System.currentTimeMillis();
        }
    }

    /**
     * Only a background period that began during an ANR is added. Example: backgrounded at 1,000
     * ms and foregrounded at 4,000 ms adds 3,000 ms. sAppForeground returns to true on every
     * move to the foreground.
     */
    public static void updateMoveToForeground() {
        sAppForeground = true;
        sForegroundTimeStamp = System.currentTimeMillis();
        // Zeroing the stamp after adding the period keeps a later foreground call from adding the
        // same period twice.
        if (sBackgroundTimeStamp != 0 && isWebviewAnr()) {
            sAnrBackgroundTime += (sForegroundTimeStamp - sBackgroundTimeStamp);
            sBackgroundTimeStamp = 0;
        }
    }

    public static long getAnrBackgroundTime() {
        // While still in background during an ANR, the value is set to now minus the background
        // stamp instead of the accumulated sum. Example: stamp 1,000 ms and now 6,000 ms gives
        // 5,000 ms. In every other case the accumulated total is returned.
        if (!sAppForeground && (sForegroundTimeStamp <= sBackgroundTimeStamp) && isWebviewAnr()) {
            sAnrBackgroundTime = System.currentTimeMillis() - sBackgroundTimeStamp;
        }
        return sAnrBackgroundTime;
    }

    /**
     * The frequency check uses the second-to-last reset. Example: resets at 0 s and 1,000 s; a
     * call at 2,000 s gives an interval of 2,000 s, under 3,600, so 3, while a call at 4,000 s
     * passes on. Frequency takes precedence over the permission check, and killScene comes back
     * unchanged only when both pass.
     */
    private static int getRealResetRenderWhy(int killScene) {

        if (skillRenderRecord.size() >= 2) {
            long lastReportTime = skillRenderRecord.get(skillRenderRecord.size() - 2);
            long interval = (System.currentTimeMillis() - lastReportTime) / 1000;
            if (interval < 3600) {
                // 距倒数第二次重置不足1小时，视为频繁触发
                H5Log.d(StringTable.get(116585), StringTable.get(116586));
                return 3;
            }
        }

        if (!WebViewManager.getInstance().isAllowedForceResetRender()) {
            // 当前不允许强制重置渲染进程
            H5Log.d(StringTable.get(116585), StringTable.get(116587));
            return 4;
        }

        return killScene;
    }

    /**
     * -1 is the initial value of sMYWebCrashedTid, so excluding it stops a tid of -1 from matching
     * before any crash signal was sent.
     */
    public static boolean isCrashedByANR(int tid) {
        // 传入的 tid 与最后因 ANR 被发送崩溃信号的线程一致
        return (tid != -1) && (sMYWebCrashedTid.get() == tid);
    }

    public static boolean isWebviewAnr() {
        // 渲染进程是否无响应
        return StringTable.get(116588).equalsIgnoreCase(sMYWebChromeRenderState);
    }

    /**
     * Written only in changeRenderState under the class lock; it stays 0 until the first matching
     * previous state, so before that the ignore-window check compares the current time against the
     * window alone.
     */
    private static long sRenderResumeTimestamp = 0L;
}
