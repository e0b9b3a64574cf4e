/*
 * Builds and records monitor log entries for vendor SDK fence events and registration results.
 * Each method returns at once outside the main process; otherwise it queues the work on the IO
 * executor, so the calling thread does not build or record the model itself. The Runnable fills a
 * MonitorLoggerModel's fixed type fields and ext params, then passes it to MonitorInfoUtil.record.
 */
package com.alipay.mobile.common.transport.utils.vendors.linkturbokit;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorLoggerModel;
import com.alipay.mobile.common.transport.monitor.networkqos.AlipayQosService;
import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.common.transport.utils.MiscUtils;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.common.transport.utils.TransportEnvUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.StringTable;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-transport", ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-mobilesdk-transport")
public class LinkTurboPerfUtils {

    /**
     * Receives the message's arg1 as eventId and the fence status as fenceAction; the two lag
     * values are optional and left out when not positive.
     */
    public static void perfFenceEventLog(final int eventId, final int fenceAction,
                                       final String sdkVer,final int lagInterval, final int lagsDuration){
        try {
            // Checked before scheduling, so other processes neither queue nor record anything.
            if (!MiscUtils.isMainProcess(TransportEnvUtil.getContext())) {
                return;
            }
            NetworkAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    MonitorLoggerModel loggerModel = new MonitorLoggerModel();
                    loggerModel.setBizType(StringTable.get(52650));
                    loggerModel.setSubType(StringTable.get(52651));
                    loggerModel.setParam1(StringTable.get(52650));
                    loggerModel.setParam2(StringTable.get(52652));
                    loggerModel.setParam3(StringTable.get(52653));
                    loggerModel.getExtPramas().put(StringTable.get(52654), StringTable.get(52655));
                    loggerModel.getExtPramas().put(StringTable.get(52656), sdkVer);
                    loggerModel.getExtPramas().put(StringTable.get(52657), String.valueOf(eventId));
                    loggerModel.getExtPramas().put(StringTable.get(52658), String.valueOf(fenceAction));
                    // Only positive values are added, so the -1 placeholders from the handler
                    // leave these keys out. For example, status 2 with end time 30 adds only the
                    // duration key.
                    if(lagInterval > 0){
                        loggerModel.getExtPramas().put(StringTable.get(52659), String.valueOf(lagInterval));
                    }
                    if(lagsDuration > 0){
                        loggerModel.getExtPramas().put(StringTable.get(52660), String.valueOf(lagsDuration));
                    }
                    //本地QosLevel
                    loggerModel.getExtPramas().put(StringTable.get(52661), String.valueOf(AlipayQosService.getInstance().getQosLevel()));
                    //vendor QosLevel
                    loggerModel.getExtPramas().put(StringTable.get(52662), String.valueOf(AlipayQosService.getInstance().getVendorQosLevel()));
                    // The QoS levels added above are read when this task runs on the IO thread, so
                    // they can differ from the values at the time of the fence event.
                    LogCatUtil.debug(StringTable.get(52663), loggerModel.toString());
                    MonitorInfoUtil.record(loggerModel);
                }
            });
        }catch (Throwable throwable){
            // Only exceptions from the process check or from queuing land here; an exception
            // inside run() is raised on the executor's thread instead.
            LogCatUtil.error(StringTable.get(86759), StringTable.get(86758) + throwable.toString());
        }

    }

    /**
     * Receives the raw registration code and the auth flag computed from it; the flag is written
     * as one of two string-table values rather than as a boolean.
     */
    public static void perfRegisterLog(final int registerResultCode, final boolean isAuthSuccess,
                                         final String sdkVer){
        try {
            // Same main-process gate as the fence log, applied before anything is queued.
            if (!MiscUtils.isMainProcess(TransportEnvUtil.getContext())) {
                return;
            }
            NetworkAsyncTaskExecutor.executeIO(new Runnable() {
                @Override
                public void run() {
                    MonitorLoggerModel loggerModel = new MonitorLoggerModel();
                    loggerModel.setBizType(StringTable.get(52717));
                    loggerModel.setSubType(StringTable.get(52718));
                    loggerModel.setParam1(StringTable.get(52717));
                    loggerModel.setParam2(StringTable.get(52719));
                    loggerModel.setParam3(StringTable.get(52720));
                    loggerModel.getExtPramas().put(StringTable.get(52721), StringTable.get(52722));
                    loggerModel.getExtPramas().put(StringTable.get(52723), String.valueOf(registerResultCode));
                    loggerModel.getExtPramas().put(StringTable.get(52726), isAuthSuccess ? StringTable.get(52724) : StringTable.get(52725));
                    loggerModel.getExtPramas().put(StringTable.get(52727), sdkVer);
                    LogCatUtil.debug(StringTable.get(52728), loggerModel.toString());
                    MonitorInfoUtil.record(loggerModel);
                }
            });
        }catch (Throwable throwable){
            // As with the fence log, only failures before or while queuing are caught here.
            LogCatUtil.error(StringTable.get(86761), StringTable.get(86760) + throwable.toString());
        }

    }



}
