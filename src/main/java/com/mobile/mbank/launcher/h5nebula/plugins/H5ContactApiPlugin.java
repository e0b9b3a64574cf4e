/*
 * Serves one H5 bridge action that lets a web page pick a contact from the device address book and
 * get back the chosen name and first phone number. handleEvent stores the event, bridge context
 * and activity in fields, validates the parameters, then checks the contact permission. If the
 * permission is granted it opens AddressActivity; otherwise it shows an explanation popup whose
 * agree button starts a runtime permission request with code 3052. The picker is started for
 * result with request code 1080. Because the plugin registers itself with the activity result
 * manager on initialize, onGetResult receives the outcome and replies through the stored bridge
 * context. All steps share these fields, so a newer event replaces the context that a pending
 * result replies to.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.permission.RequestPermissionsResultCallback;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Utils;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.popupwindow.PermissionExplainPop;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.PermissionsUtil;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.common.api.utils.UIHandler;
import com.mobile.mbank.h5service.api.JsApiChecker;
import com.mobile.mbank.launcher.contacts.AddressActivity;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/***
 * 通讯录相关
 */
public class H5ContactApiPlugin extends H5SimplePlugin implements OnH5ActivityResult, RequestPermissionsResultCallback {
    /**
     * Name passed in by the page; it is kept in this field and forwarded to the picker as an
     * intent extra.
     */
    String contactName;

    private Activity activity;
    /**
     * Actions this plugin subscribes to; the constructor fills it and onPrepare hands it to the
     * event filter.
     */
    private final List<String> eventList = new ArrayList<>();
    /**
     * Set on every handleEvent and read later by the popup, permission and activity-result
     * callbacks, which run outside that call.
     */
    private BaseFragmentActivity fragmentActivity;
    private H5BridgeContext bridgeContext;  //h5bridge
    private H5Event event;
    /**
     * Reset at the start of every permission result and set when any returned grant is not
     * PERMISSION_GRANTED.
     */
    private boolean hasDeniedPermission = false;
    private PermissionExplainPop explainPop;

    /**
     * Registers the single action name this plugin listens for.
     */
    public H5ContactApiPlugin() {
        eventList.add(StringTable.get(126887));
    }

    /**
     * Static descriptor used to register the plugin: bundle, class name, scope and the event it
     * handles.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.get(126888);
        config.className = H5ContactApiPlugin.class.getName();
        config.scope = StringTable.get(126889);
        config.setEvents(StringTable.get(126890));
        return config;
    }

    /**
     * A new popup is built on each call; only its agree button leads on to the runtime permission
     * request.
     */
    private void showPermissionExplain() {
        explainPop = new PermissionExplainPop();
        explainPop.setClickListener(new PermissionExplainPop.ClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void agree() {
                requestPermission();
            }
        });
        explainPop.showDialog(fragmentActivity);
        // The title is localized through fragmentActivity, so this needs handleEvent to have set
        // that field first.
        explainPop.setTitle(StringUtils.getStringByLocale(fragmentActivity, R.string.permission_title));
        explainPop.setReadContactVisiable();
    }

    /**
     * Does nothing when no fragment activity was captured; the bridge argument is not read, and
     * replies come later from onGetResult.
     */
    private void checkContactPermission(H5Event event, H5BridgeContext bridge) {
        if (fragmentActivity != null) {
            if (PermissionsUtil.checkPermission(fragmentActivity, StringTable.get(126891))) {
                openContactPicker(event);
            } else {
                showPermissionExplain();
            }
        }
    }

    //打开通讯录
    private void openContactPicker(H5Event event) {
        // Looks up the shared task scheduler; if it, the event or the event's activity is missing,
        // the picker is not opened.
        TaskScheduleService taskScheduleService = (TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName());
        if (taskScheduleService != null && event != null && event.getActivity() != null) {
            // The worker task only posts a runnable to the UI thread, where the intent is built
            // and the activity is started.
            ExecutorService managedExecutor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL); //线程池
            managedExecutor.execute(new Runnable() {//在线程中执行
                @Override
                public void run() {
                    // This catch covers only the post call; exceptions thrown inside the posted
                    // runnable are not caught here.
                    try {
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(event.getActivity(), AddressActivity.class);
                                // The name is read from the event's parameters and passed on as an
                                // extra under the same key.
                                contactName = event.getParam().getString(StringTable.get(4883));
                                intent.putExtra(StringTable.get(4883), contactName);
                                // The list of already-used contacts goes to the picker through a
                                // static setter rather than through the intent.
                                AddressActivity.setUsedContactList(event.getParam().getJSONArray(StringTable.get(4884)));
                                // Request code 1080 is what onGetResult matches to recognise this
                                // picker's result.
                                event.getActivity().startActivityForResult(intent, 1080);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Always returns true, so every event delivered here counts as handled; the cast expects the
     * page to run in a BaseFragmentActivity and throws ClassCastException otherwise.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        this.event = event;
        this.bridgeContext = bridgeContext;
        this.activity = event.getActivity();
        this.fragmentActivity = (BaseFragmentActivity) event.getActivity();
        String action = event.getAction();
        if (action.equals(StringTable.get(126893))) {
            JSONObject params = event.getParam();
            // The rule set holds one required string and one optional JSON array; the permission
            // check runs only when the validator, which also gets the bridge context, accepts the
            // params.
            if (JsApiChecker.checkParamsValid(params, bridgeContext, JsApiChecker.create().withString(StringTable.get(126894), true).withJSONArray(StringTable.get(126895), false).build())) {
                checkContactPermission(event, bridgeContext);
            }
        }
        return true;
    }

    //打开通讯录回调
    @Override
    public void onGetResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1080 are handled; other results arriving through the
        // shared result manager are ignored.
        if (requestCode == 1080) {
            // A missing flag defaults to true, so only an explicit false takes the empty-result
            // branch.
            boolean resultFlag = data.getBooleanExtra(StringTable.get(126896), true);
            if (!resultFlag) {
                data.getStringExtra(StringTable.get(126900));
                JSONObject resultJson = new JSONObject();
                // On a false flag the reply carries an empty list plus fixed status values.
                resultJson.put(StringTable.get(126899), new ArrayList());
                resultJson.put(StringTable.get(126898), StringTable.get(126901));
                resultJson.put(StringTable.get(126897), StringTable.get(126902));
                //回调返回结果
                if (bridgeContext != null) {
                    bridgeContext.sendBridgeResult(resultJson);
                }
            } else if (!TextUtils.isEmpty(data.getStringExtra(StringTable.get(126899)))) {
                String dataKey = data.getStringExtra(StringTable.get(126899));
                JSONArray dataArray = JSON.parseArray(dataKey);
                JSONObject resultJson = new JSONObject();
                JSONObject contactJSON = dataArray.getJSONObject(0);
                resultJson.put(StringTable.get(126903), contactJSON.getString(StringTable.get(126903)));
                // The phone field is itself a JSON array stored as a string, and only its first
                // entry is returned; a contact with two numbers yields just the first.
                String phoneStr = JSON.parseArray(contactJSON.getString(StringTable.get(126904))).getString(0);
                resultJson.put(StringTable.get(126905), phoneStr);
                JSONObject responseJson = new JSONObject();
                // Name and phone are wrapped under the data key, next to fixed status values.
                responseJson.put(StringTable.get(126899), resultJson);
                responseJson.put(StringTable.get(126898), StringTable.get(126906));
                responseJson.put(StringTable.get(126897), StringTable.get(126907));
                //回调返回结果
                if (bridgeContext != null) {
                    bridgeContext.sendBridgeResult(responseJson);
                }
            }
        }
    }

    /**
     * Registering with the result manager is what routes the picker's result back to onGetResult;
     * onRelease undoes it.
     */
    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        H5ActivityResultManager.getInstance().put(this);
    }

    //权限回调
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each returned grant is checked in turn; every denied one sets the flag and appends a
        // localized reason for the location, camera or contact permission, and any other
        // permission adds no text.
        hasDeniedPermission = false;
        if (requestCode == 3052) {
            String showMessage = StringTable.get(126908);
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    hasDeniedPermission = true;
                    String permission = permissions[i];
                    if (permission.equals(StringTable.get(126911))) {
                        showMessage += fragmentActivity.getString(R.string.permission_no_location);
                    } else if (permission.equals(StringTable.get(126910))) {
                        showMessage += fragmentActivity.getString(R.string.permission_no_camera);
                    } else if (permission.equals(StringTable.get(126909))) {
                        showMessage += fragmentActivity.getString(R.string.permission_no_contact);
                    }
                }
            }
            // The picker opens only when no grant was denied, using the event stored by
            // handleEvent; an empty grantResults array also counts as granted here.
            if (!hasDeniedPermission) {
                openContactPicker(event);
            } else {
                showMessage.isEmpty();
            }
        }
    }

    /**
     * Gives the filter the action list so that only those actions are routed to handleEvent.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(eventList);
    }

    /**
     * Unregisters from the result manager so a released plugin stops receiving activity results.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        H5ActivityResultManager.getInstance().remove(this);
    }

    //权限请求
    private void requestPermission() {
        String permission0 = StringTable.get(126892);
        // Request code 3052 is what onPermissionsResult accepts; the anonymous callback forwards
        // the answer there.
        fragmentActivity.requestPermissions(new String[]{permission0}, 3052, new RequestPermissionsResultCallback() {
            @Override
            public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
                onPermissionsResult(permsRequestCode, permissions, grantResults);
            }
        });
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        // Interface callback that only logs the request code; the grant handling runs through the
        // callback passed in requestPermission.
        Logcat.e(StringTable.get(126912) + permsRequestCode);
    }
}
