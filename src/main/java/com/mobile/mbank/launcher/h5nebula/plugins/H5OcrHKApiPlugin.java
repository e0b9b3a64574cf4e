/*
 * Bridges H5 page events to two camera-based scanning flows: the OCR activity started through
 * H5OcrHKApiPluginOnResult (type 0) and the OcrSDKManager ID-card scan (type 1). handleEvent
 * stores the event, bridge context and activity in fields, then dispatchOcr checks a permission
 * and either starts the flow or shows an explanation popup. If the user agrees, the permission is
 * requested with request code 3054 or 3056, and onRequestPermissionsResult later resumes the
 * matching flow from the stored fields. Between onInitialize and onRelease the plugin is
 * registered for activity results, and onGetResult turns scan error codes for request 1011 into
 * toasts and error results.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.bodhk.BodHkIdScanInit;
import com.bodintl.mbank.prd.R;
import com.vellalor.ocrdemo.ocr.manager.OcrSDKManager;
import com.vellalor.ocrdemo.ocr.util.Contants;
import com.mobile.mbank.common.api.popupwindow.PermissionExplainPop;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.launcher.h5nebula.plugins.H5OcrHKApiPluginSubs.H5OcrHKApiPluginOnResult;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class H5OcrHKApiPlugin extends H5SimplePlugin implements
        OnH5ActivityResult, RequestPermissionsResultCallback {

    /**
     * Filled in the constructor and handed to the event filter in onPrepare, so the bridge sends
     * only these actions to handleEvent.
     */
    private final List<String> eventNames = new ArrayList<>();

    private Activity activity;
    private PermissionExplainPop explainPop;
    private boolean cameraDenied = false;
    /**
     * Each handleEvent call overwrites bridgeContext and event, and the later permission and
     * activity-result callbacks use whichever pair was stored last.
     */
    private H5BridgeContext bridgeContext;
    private H5Event event;

    public H5OcrHKApiPlugin() {
        eventNames.add(StringTable.get(117384));
        eventNames.add(StringTable.get(117385));
        eventNames.add(StringTable.get(117386));
    }


    public static H5PluginConfig getConfig() {
        // Builds the registration entry that points at this class, with a bundle name, a scope and
        // three event entries.
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.get(117387);
        config.className = H5OcrHKApiPlugin.class.getName();
        config.scope = StringTable.get(117388);
        config.setEvents(StringTable.get(117389));
        config.setEvents(StringTable.get(117390));
        config.setEvents(StringTable.get(117391));
        return config;
    }

    // 发送错误结果给H5
    private void sendErrorResult() {
        // The error payload is one fixed key and value pair; if no event has stored a bridge
        // context yet, nothing is sent.
        JSONObject logInfo = new JSONObject();
        logInfo.put(StringTable.get(117392), StringTable.get(117393));
        if (bridgeContext != null) {
            bridgeContext.sendBridgeResult(logInfo);
        }
    }

    private void dispatchOcr(H5Event event, int type) {
        // With no activity stored, nothing is dispatched and no result goes back to the page.
        if (activity == null) {
            return;
        }
        PackageManager pkgManager = activity.getPackageManager();
        String packageName = activity.getPackageName();
        boolean granted =
                pkgManager.checkPermission(StringTable.get(117394), packageName) == PackageManager.PERMISSION_GRANTED;

        // When permission is granted, type 0 starts the OCR activity and type 1 starts the ID-card
        // scan; any other type does nothing.
        if (!granted) {
            showPermissionExplain(type);
        } else {
            if (type == 0) {
                H5OcrHKApiPluginOnResult.startOcrIntentActivit(activity, event, bridgeContext);
            } else if (type == 1) {
                startIdCardScan(event);
            }
        }
    }

    private void showPermissionExplain(final int type) {
        // A new popup is built on each call, and only its agree callback is handled, which asks
        // the system for the permission under this type's request code.
        explainPop = new PermissionExplainPop();
        explainPop.setClickListener(new PermissionExplainPop.ClickListener() {
            @Override
            public void agree() {
                requestCameraPermission(type);
            }
        });
        explainPop.showDialog(activity);
        explainPop.setTitle(StringUtils.getStringByLocale(activity, R.string.permission_title));
        explainPop.setCameraVisiable();
    }

    private void requestCameraPermission(int type) {
        // Type 1 maps to 3056, which the permission callback resumes as the ID-card scan; type 0
        // maps to 3054, the OCR activity. Any other type keeps 0, which the callback ignores.
        int requestCode = 0;
        if (type == 0) {
            requestCode = 3054;
        } else if (type == 1) {
            requestCode = 3056;
        }
        String[] permissions = new String[]{StringTable.get(117395)};
        // Only this branch passes the plugin as the callback; the plain
        // Activity.requestPermissions call delivers its result to the activity's own handler
        // instead.
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).requestPermissions(permissions, requestCode, this);
        } else {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public interface DataCallBack {
        void dataCallBack();
    }

    private void startIdCardScan(H5Event h5Event) {

        MPLogger.verbose(StringTable.get(117396), StringTable.get(117397));
        // Clearing the flag lets onGetResult handle the first 1011 result of this new scan.
        OcrSDKManager.getInstance().didUsed = false;
        String extra = h5Event.getParam().getString(StringTable.get(117398));
        // The version parameter picks the 2018 card layout only on an exact match with
        // Contants.version_2018; every other value uses the 2003 method. The extra string is
        // passed to both.
        if (h5Event.getParam().getString(StringTable.get(117399)).equals(Contants.version_2018)) {
            OcrSDKManager.getInstance().startHandIDCard2018(activity, false, false, extra);

        } else {
            OcrSDKManager.getInstance().startHandIDCard2003(activity, false, false, extra);

        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // These are stored before dispatch because the permission and activity-result callbacks
        // have no other way to reach the request.
        this.event = event;
        this.bridgeContext = bridgeContext;
        activity = event.getActivity();
        String action = event.getAction();
        String tag = StringTable.get(117403);
        // The first action initializes the scanner before dispatching the type 1 scan, and the
        // second dispatches type 0. The method returns true for every action, matched or not.
        if (action.equals(StringTable.get(117402))) {
            MPLogger.verbose(tag, StringTable.get(117405));
            BodHkIdScanInit.init(activity);
            dispatchOcr(event, 1);
        } else if (action.equals(StringTable.get(117401))) {
            MPLogger.verbose(tag, StringTable.get(117404));
            dispatchOcr(event, 0);
        }
        return true;
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        // Registration routes activity results to onGetResult; onRelease removes it again.
        H5ActivityResultManager.getInstance().put(this);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(eventNames);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        H5ActivityResultManager.getInstance().remove(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        cameraDenied = false;
        // Only the type 0 and type 1 request codes continue. Any other code stops here.
        if (requestCode != 3054 && requestCode != 3056) {
            return;
        }
        String msg = StringTable.get(117414);
        // Only a denied entry for the checked permission sets cameraDenied and appends the
        // localized text to the message. Other denied permissions leave the flow running.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (permissions[i].equals(StringTable.get(117415))) {
                    cameraDenied = true;
                    msg += activity.getString(R.string.permission_no_camera);
                }
            }
        }
        // A denial wins over the request code. Otherwise, 3056 resumes the ID-card scan and 3054
        // starts the OCR activity.
        if (cameraDenied) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            sendErrorResult();
        } else if (requestCode == 3056) {
            startIdCardScan(event);
        } else {
            H5OcrHKApiPluginOnResult.startOcrIntentActivit(activity, event, bridgeContext);
        }
    }

    @Override
    public void onGetResult(int requestCode, int resultCode, Intent data) {
        String tag = StringTable.get(117406);
        MPLogger.verbose(tag, StringTable.get(117407));

        // Only request 1011 is handled here; any other code is logged and ignored.
        switch (requestCode) {
            case 1011: // 处理返回结果
                // The flag lets only the first delivered result after a scan starts be processed,
                // and any repeat returns here.
                if (OcrSDKManager.getInstance().didUsed) {
                    MPLogger.verbose(tag, StringTable.get(117408));
                    return;

                }
                OcrSDKManager.getInstance().didUsed = true;
                // Non-OK result codes send nothing back to the page.
                if (resultCode == Activity.RESULT_OK) {
                    MPLogger.verbose(tag, StringTable.get(117409));
                    if (data != null) {
                        // A missing extra reads as 0 and falls to the default branch, which shows
                        // no toast and sends no result, the same as any code not listed.
                        int scanErrorCode = data.getIntExtra(StringTable.get(117410), 0);
                        MPLogger.verbose(tag, StringTable.get(117411));
                        switch (scanErrorCode) {
                            case 10001: //启动本地相机失败
                                Toast.makeText(activity, activity.getString(R.string.za_hk_video_fail), Toast.LENGTH_SHORT).show();
                                sendErrorResult();
                                break;
                            case 10002: //停止识别
                                MPLogger.verbose(tag, StringTable.get(117412));
                                Toast.makeText(activity, activity.getString(R.string.za_hk_cancel_scan), Toast.LENGTH_SHORT).show();
                                sendErrorResult();
                                break;
                            case 10003: // 超过识别
                                Toast.makeText(activity, activity.getString(R.string.za_hk_scan_exceed), Toast.LENGTH_SHORT).show();
                                sendErrorResult();
                                break;
                            default:
                                break;
                        }
                    } else {
                        // An OK result with no data intent is reported like a camera start
                        // failure.
                        Toast.makeText(activity, activity.getString(R.string.za_hk_video_fail) + StringTable.get(117413), Toast.LENGTH_SHORT).show();
                        sendErrorResult();
                    }
                }
        }


    }
}
