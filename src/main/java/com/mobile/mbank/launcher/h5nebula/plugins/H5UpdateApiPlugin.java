/*
 * Handles three H5 bridge actions about app upgrades, each served through UpdateAppVersionHelper.
 * handleEvent stores the page's activity, then for each action either runs a version check or
 * reuses the response cached in upgradeRes. Results reach the page as an update popup, a
 * single-button dialog, or a JSON reply built by sendVersionInfo. Callback work is posted through
 * UIHandler before it touches the activity or the bridge.
 */
package com.mobile.mbank.launcher.h5nebula.plugins;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.dialog.NormalDialogHelper;
import com.mobile.mbank.common.api.utils.DeviceUtil;
import com.mobile.mbank.common.api.utils.UIHandler;
import com.mobile.mbank.launcher.helper.UpdateAppVersionHelper;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

public class H5UpdateApiPlugin extends H5SimplePlugin {
    public static final String TAG = null;
    /**
     * Action names the plugin accepts; filled once in the constructor and handed to the event
     * filter in onPrepare.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Activity of the latest event, overwritten on every handleEvent call; posted callbacks and
     * sendVersionInfo read this field, so a late callback uses whichever activity was stored last.
     */
    private BaseFragmentActivity activity;
    /**
     * Filled only when a check reports isNewVersion false and never cleared; while non-null, every
     * action skips the remote check and reuses it.
     */
    private ClientUpgradeRes upgradeRes;

    static {
        M.a(H5UpdateApiPlugin.class, 2316);
    }

    public H5UpdateApiPlugin() {
        events.add(M.b(108782));
        events.add(M.b(108783));
        events.add(M.b(108784));
    }

    /**
     * Builds the registration entry the H5 container uses to load this plugin, with one setEvents
     * call per action.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = M.b(108785);
        config.className = H5UpdateApiPlugin.class.getName();
        config.scope = M.b(108786);
        config.setEvents(M.b(108787));
        config.setEvents(M.b(108788));
        config.setEvents(M.b(108789));
        return config;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        // Hands the action list to the filter so these actions are routed to handleEvent.
        filter.setEventsList(events);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // The cast requires the page to run in a BaseFragmentActivity.
        activity = (BaseFragmentActivity) event.getActivity();
        String action = event.getAction();
        // First action: the popup appears only when the check reports isNewVersion false; a true
        // result shows nothing at all.
        if (action.equals(M.b(108792))) {
            if (upgradeRes == null) {
                UpdateAppVersionHelper.getInstance(activity).checkAppVersion(activity, new UpdateAppVersionHelper.OnCheckVersionCallBack() {
                    @Override
                    public void onResult(final boolean isNewVersion, final ClientUpgradeRes resp) {
                        // The popup is shown from a Runnable posted through UIHandler, not
                        // directly on the callback's thread.
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isNewVersion) {
                                    upgradeRes = resp;
                                    UpdateAppVersionHelper.getInstance(activity).showUpdatePopupWindow(activity, resp);
                                }
                            }
                        });
                    }
                });
            } else {
                UpdateAppVersionHelper.getInstance(activity).showUpdatePopupWindow(activity, upgradeRes);
            }
        } else if (action.equals(M.b(108791))) {
            if (upgradeRes == null) {
                UpdateAppVersionHelper.getInstance(activity).checkAppVersion(activity, new UpdateAppVersionHelper.OnCheckVersionCallBack() {
                    @Override
                    public void onResult(final boolean isNewVersion, final ClientUpgradeRes resp) {
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isNewVersion) {
                                    NormalDialogHelper.showSingleButtonDialog(activity, activity.getString(R.string.hiht_version_isnew), activity.getString(R.string.privacy_dialog_ok));
                                } else {
                                    upgradeRes = resp;
                                    UpdateAppVersionHelper.getInstance(activity).showUpdatePopupWindow(activity, resp);
                                }
                            }
                        });
                    }
                });
            } else {
                UpdateAppVersionHelper.getInstance(activity).showUpdatePopupWindow(activity, upgradeRes);
            }
        } else if (action.equals(M.b(108790))) {
            if (upgradeRes == null) {
                UpdateAppVersionHelper.getInstance(activity).checkAppVersion(activity, new UpdateAppVersionHelper.OnCheckVersionCallBack() {
                    @Override
                    public void onResult(final boolean isNewVersion, final ClientUpgradeRes resp) {
                        UIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendVersionInfo(context, isNewVersion, resp);
                            }
                        });
                    }
                });
            } else {
                // A cached response exists only after a check returned isNewVersion false, so
                // false is passed to match that result.
                sendVersionInfo(context, false, upgradeRes);
            }
        }
        // Returns true for every action, including one that matches no branch.
        return true;
    }

    /**
     * Sends the version reply: the check's outcome, the installed version name and the upgrade's
     * version.
     */
    private void sendVersionInfo(H5BridgeContext context, boolean isNewVersion, ClientUpgradeRes res) {
        JSONObject jsonObject = new JSONObject();
        String firstKey = M.b(76478);
        String sharedValue = M.b(76479);
        // The first entry always holds the shared value; the second holds it too when isNewVersion
        // is false and a different value when true, so the page can tell the cases apart.
        jsonObject.put(firstKey, sharedValue);
        jsonObject.put(M.b(76481), isNewVersion ? M.b(76480) : sharedValue);
        // The installed version name comes from the stored activity, the upgrade version from the
        // response, which must be non-null.
        jsonObject.put(M.b(76482), DeviceUtil.getVersionName(activity));
        jsonObject.put(M.b(76483), res.upgradeVersion);
        if (context != null) {
            context.sendBridgeResult(jsonObject);
        }
    }

    /**
     * These three overrides only delegate to H5SimplePlugin.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return super.interceptEvent(event, context);
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }
}
