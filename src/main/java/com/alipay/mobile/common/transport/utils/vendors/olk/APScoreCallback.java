/*
 * Receives score callbacks from the vendor network service, logs each one, and passes preload
 * threshold changes to one registered VendorNetListener. A preload change is forwarded to the
 * listener only when both thresholds are positive. It is then recorded as a monitor event on an IO
 * thread, together with the current QoS levels. Score changes are only logged. getInstance hands
 * out one shared instance, and registerListener fills its single listener slot.
 */
package com.alipay.mobile.common.transport.utils.vendors.olk;

import android.net.Network;

import app.scanner.StringTable;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.common.transport.utils.vendors.VendorNetListener;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class APScoreCallback implements OlkScoreCb {
    /**
     * Only one listener is kept, and each registerListener call replaces the previous one. While
     * it is null, qualifying preload changes are still reported to monitoring.
     */
    private VendorNetListener listener = null;

    @Override
    public void onPreLoadChange(boolean isPreLoad, int scoreEnter, int scoreExit) {
        String tag = StringTable.get(120705);
        StringBuilder sb = new StringBuilder();
        sb.append(StringTable.get(120702)).append(isPreLoad).append(StringTable.get(120703));
        sb.append(scoreEnter).append(StringTable.get(120704)).append(scoreExit);
        LogCatUtil.info(tag, sb.toString());

        // A zero or negative value in either threshold ends the call after logging, so neither the
        // listener nor monitoring sees it. For example, enter 40 with exit 0 is dropped.
        if (scoreEnter <= 0 || scoreExit <= 0) {
            return;
        }
        if (listener != null) {
            listener.onPreLoadChange(scoreEnter, scoreExit);
        }
        // Reporting comes after the listener call, so a listener that throws out of
        // onPreLoadChange also prevents the monitor event.
        reportPreLoadChange(isPreLoad, scoreEnter, scoreExit);
    }

    private void reportPreLoadChange(final boolean enable, final int beforeEnter, final int beforeExit) {
        try {
            // Events are recorded only from the main process; other processes return without
            // recording anything.
            if (!MiscUtils.isMainProcess(TransportEnvUtil.getContext())) {
                return;
            }

            // The try block covers only the process check and the hand-off to the IO executor.
            // Exceptions thrown later, while the task builds or records the model, happen on the
            // executor thread and are not caught here.
            NetworkAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    MonitorLoggerModel model = new MonitorLoggerModel();
                    String bizType = StringTable.get(64719);
                    model.setBizType(bizType);
                    model.setSubType(StringTable.get(64720));
                    model.setParam1(bizType);
                    model.setParam2(StringTable.get(64721));
                    model.setParam3(StringTable.get(64722));

                    model.getExtPramas().put(StringTable.get(64725), enable ? StringTable.get(64723) : StringTable.get(64724));
                    model.getExtPramas().put(StringTable.get(64726), String.valueOf(beforeEnter));
                    model.getExtPramas().put(StringTable.get(64727), String.valueOf(beforeExit));
                    // Both QoS levels are read when the task runs, not when the callback arrived,
                    // so they may reflect a later state.
                    model.getExtPramas().put(StringTable.get(64728), String.valueOf(AlipayQosService.getInstance().getQosLevel()));
                    model.getExtPramas().put(StringTable.get(64729), String.valueOf(AlipayQosService.getInstance().getVendorQosLevel()));
                    MonitorInfoUtil.record(model);
                }
            });
        } catch (Throwable t) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringTable.get(120700)).append(t.toString());
            LogCatUtil.error(StringTable.get(120701), sb.toString());
        }
    }

    public void registerListener(VendorNetListener listener) {
        LogCatUtil.info(StringTable.get(120709), StringTable.get(120710));
        this.listener = listener;
    }

    @Override
    public void onScoreChange(Network network, int score) {
        String tag = StringTable.get(120708);
        StringBuilder sb = new StringBuilder();
        sb.append(StringTable.get(120706)).append(network.toString()).append(StringTable.get(120707)).append(score);
        LogCatUtil.info(tag, sb.toString());
    }

    /**
     * Volatile lets the unlocked first read in getInstance see a fully constructed object
     * published by another thread.
     */
    private static volatile APScoreCallback instance;

    public static APScoreCallback getInstance() {
        if (instance != null) {
            return instance;
        }
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        synchronized (APScoreCallback.class) {
            if (instance == null) {
                instance = new APScoreCallback();
            }
        }
        return instance;
    }
}
