/*
 * Downloads a PDF and returns its bytes to the web page as a Base64 string. The constructor fills
 * supportedActions, which onPrepare hands to the event filter. handleEvent stores the event,
 * bridge context and activity in fields and runs downloadPdfFile for the matching action. That
 * method checks two required string parameters, then OkhttpHelper fetches the file and one of two
 * callback methods sends a success or error result. downloadPdfFileOld instead fetches by file
 * name through PdfDownloadUtil on the RPC executor of TaskScheduleService.
 */
package com.mobile.mbank.h5service.plugin;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.mobile.mbank.common.api.net.OkhttpHelper;
import com.mobile.mbank.common.api.utils.PdfDownloadUtil;
import com.mobile.mbank.h5service.api.JsApiChecker;
import com.mobile.mbank.h5service.util.InputStreamUtils;

import app.scanner.M;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class H5PdfDownloadApiPlugin extends H5SimplePlugin {
    /**
     * These three fields are overwritten on every handleEvent call.
     */
    private H5Event pendingEvent;
    /**
     * Filled once in the constructor, so the list is ready before onPrepare passes it to the
     * filter.
     */
    private final List<String> supportedActions = new ArrayList<>();
    private BaseFragmentActivity activity;//当前环境
    private H5BridgeContext bridgeContext;

    public H5PdfDownloadApiPlugin() {
        supportedActions.add(M.b(21238));
    }


    public static H5PluginConfig getConfig() {
        H5PluginConfig h5PluginConfig = new H5PluginConfig();
        h5PluginConfig.bundleName = M.b(21239);
        h5PluginConfig.className = H5PdfDownloadApiPlugin.class.getName();
        h5PluginConfig.scope = M.b(21240);
        h5PluginConfig.setEvents(M.b(21241));
        return h5PluginConfig;
    }

    public void downloadPdfFile(final H5Event h5Event, final H5BridgeContext context) {
        JSONObject param = h5Event.getParam();
        // If the checker rejects the parameters, the method returns at once; any reply is left to
        // the checker, which receives the bridge context.
        if (!JsApiChecker.checkParamsValid(param, context,
                JsApiChecker.create()
                        .withString(M.b(21242), true)
                        .withString(M.b(21243), true)
                        .build())) {
            return;
        }
        // An empty file name still gets a fixed error reply, and no download is started.
        if (TextUtils.isEmpty(h5Event.getParam().getString(M.b(21243)))) {
            JSONObject result = new JSONObject();
            result.put(M.b(21244), M.b(21245));
            result.put(M.b(21246), M.b(21247));
            context.sendBridgeResult(result);
            return;
        }
        String filename = h5Event.getParam().getString(M.b(21243));
        String url = h5Event.getParam().getString(M.b(21242));
        // The reply is sent from the callback through the captured bridge context, not from this
        // method itself.
        OkhttpHelper.getInstance().downloadFile(filename, url, new OkhttpHelper.DownloadCallBack() {
            @Override
            public void downloadSuccess(InputStream inputStream, String filename) {
                try {
                    // The whole stream becomes one Base64 string held in memory; an exception here
                    // is reported in the error reply through its toString().
                    String base64String = InputStreamUtils.inputStreamToBase64(inputStream);
                    if (context != null) {
                        JSONObject result = new JSONObject();
                        result.put(M.b(103084), base64String);
                        result.put(M.b(103085), filename);
                        result.put(M.b(103083), M.b(103086));
                        result.put(M.b(103082), M.b(103087));
                        context.sendBridgeResult(result);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (context != null) {
                        JSONObject result = new JSONObject();
                        result.put(M.b(103083), M.b(103088));
                        result.put(M.b(103082), e.toString());
                        context.sendBridgeResult(result);
                    }
                }
            }

            @Override
            public void downloadFailed() {
                if (context != null) {
                    JSONObject result = new JSONObject();
                    result.put(M.b(103078), M.b(103079));
                    result.put(M.b(103080), M.b(103081));
                    context.sendBridgeResult(result);
                }
            }
        });

    }

    public void downloadPdfFileOld(final H5Event h5Event, final H5BridgeContext context) {

        JSONObject param = h5Event.getParam();
        if (!JsApiChecker.checkParamsValid(param, context,
                JsApiChecker.create()
                        .withString(M.b(21248), true)
                        .build())) {
            return;
        }
        if (TextUtils.isEmpty(h5Event.getParam().getString(M.b(21248)))) {
            JSONObject result = new JSONObject();
            result.put(M.b(21249), M.b(21250));
            result.put(M.b(21251), M.b(21252));
            context.sendBridgeResult(result);
            return;
        }
        final String filename = h5Event.getParam().getString(M.b(21248));

        // The download and encoding run as a task on the RPC executor, and the result is sent from
        // that task.
        TaskScheduleService taskScheduleService = (TaskScheduleService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(TaskScheduleService.class.getName());
        taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.RPC).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] pdfData = PdfDownloadUtil.download(filename);
                    LoggerFactory.getTraceLogger().info(M.b(102560), M.b(102563) + System.currentTimeMillis());
                    // Base64.DEFAULT inserts line breaks into the output; the trace logs on either
                    // side record timestamps around the encoding step.
                    String base64String = android.util.Base64.encodeToString(pdfData, Base64.DEFAULT);
                    LoggerFactory.getTraceLogger().info(M.b(102560), M.b(102564) + System.currentTimeMillis());
                    if (context != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(M.b(102565), base64String);
                        jsonObject.put(M.b(102562), M.b(102566));
                        jsonObject.put(M.b(102561), M.b(102567));
                        context.sendBridgeResult(jsonObject);
                    }
                } catch (Exception e) {
                    // On failure the reply carries an error code and the exception text appended
                    // to a fixed message.
                    JSONObject elseSendObject = new JSONObject();
                    elseSendObject.put(M.b(102562), M.b(102568));
                    elseSendObject.put(M.b(102561), M.b(102569) + e);
                    context.sendBridgeResult(elseSendObject);

                }
            }
        });

    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        // The fields are replaced before dispatch; the cast assumes the event's activity is a
        // BaseFragmentActivity.
        bridgeContext = h5BridgeContext;
        pendingEvent = event;
        activity = (BaseFragmentActivity) event.getActivity();
        if (event.getAction().equals(M.b(21253))) {
            downloadPdfFile(event, h5BridgeContext);
        }
        // True is returned for every action, including ones that do not match, so the event counts
        // as handled either way.
        return true;
    }


    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.setEventsList(supportedActions);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

}
