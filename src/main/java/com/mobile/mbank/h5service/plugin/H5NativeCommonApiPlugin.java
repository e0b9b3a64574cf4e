/*
 * Exposes native device functions to pages in the H5 container: a bridge action name selects one
 * handler, which checks the JSON parameters with JsApiChecker, acts on the current Activity and
 * answers through H5BridgeContext.sendBridgeResult. The handlers open URIs, share files, read or
 * set window brightness, and check installed packages, GPS and a permission. The constructor fills
 * eventNames, onPrepare hands that list to the event filter, and handleEvent then dispatches each
 * delivered action by string comparison. File sharing starts its chooser with request code 5001,
 * and onGetResult, called through OnH5ActivityResult, only logs the outcome for that code.
 */
package com.mobile.mbank.h5service.plugin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mobile.mbank.common.api.utils.DeviceUtil;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.Utils;
import com.mobile.mbank.common.api.utils.WXUtils;
import com.mobile.mbank.h5service.api.JsApiChecker;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class H5NativeCommonApiPlugin extends H5SimplePlugin implements OnH5ActivityResult {
    /**
     * Action names this instance subscribes to; filled once in the constructor and passed to the
     * event filter in onPrepare, so the filter only learns the names added here.
     */
    private final List<String> eventNames = new ArrayList<>();

    /**
     * Adds nine action names, all read from StringTable; their order has no effect on dispatch,
     * which handleEvent does through its own comparisons.
     */
    public H5NativeCommonApiPlugin() {
        eventNames.add(StringTable.get(127817));
        eventNames.add(StringTable.get(127818));
        eventNames.add(StringTable.get(127819));
        eventNames.add(StringTable.get(127820));
        eventNames.add(StringTable.get(127821));
        eventNames.add(StringTable.get(127822));
        eventNames.add(StringTable.get(127823));
        eventNames.add(StringTable.get(127824));
        eventNames.add(StringTable.get(127825));
    }

    /**
     * Builds a static H5PluginConfig with a bundle, a scope and nine event names, each added by a
     * separate setEvents call; className is taken from the class object, so it follows a rename of
     * this class.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.get(127826);
        config.className = H5NativeCommonApiPlugin.class.getName();
        config.scope = StringTable.get(127827);
        config.setEvents(StringTable.get(127828));
        config.setEvents(StringTable.get(127829));
        config.setEvents(StringTable.get(127830));
        config.setEvents(StringTable.get(127831));
        config.setEvents(StringTable.get(127832));
        config.setEvents(StringTable.get(127833));
        config.setEvents(StringTable.get(127834));
        config.setEvents(StringTable.get(127835));
        config.setEvents(StringTable.get(127836));
        return config;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // Compares the action against each table entry in turn and runs the first match; an action
        // matching none falls through with no reply sent, yet true is still returned and the event
        // is reported handled.
        String action = event.getAction();
        if (action.equals(StringTable.get(127922))) {
            getScreenBrightness(event, context);
        } else if (action.equals(StringTable.get(127923))) {
            checkLocationStatus(event, context);
        } else if (action.equals(StringTable.get(127924))) {
            handleOpenUrl(event, context);
        } else if (action.equals(StringTable.get(127925))) {
            shareFiles(event, context);
        } else if (action.equals(StringTable.get(127926))) {
            setScreenBrightness(event, context);
        } else if (action.equals(StringTable.get(127927))) {
            openAppOrInstall(event, context);
        } else if (action.equals(StringTable.get(127928))) {
            checkAppInstalled(event, context);
        } else if (action.equals(StringTable.get(127929))) {
            // This action always gets the same fixed reply from sendUnsupportedResult, and no
            // parameters are read.
            sendUnsupportedResult(context);
        } else if (action.equals(StringTable.get(127930))) {
            openUrlByAction(event,context);
        }
        return true;
    }

    private void handleOpenUrl(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        JsApiChecker.CheckerBuilder builder = JsApiChecker.create();
        // checkParamsValid receives the builder's rules, here one required string; when it returns
        // false, this method sends nothing itself.
        if (JsApiChecker.checkParamsValid(param,context,
                builder.withString(StringTable.get(127837),true).build())){
            // A present but empty string passes the checker, so emptiness is tested here and
            // answered with a fixed reply instead of a launch.
            if (!TextUtils.isEmpty(event.getParam().getString(StringTable.get(127837)))) {
                launchViewUri(event, context);
            } else {
                JSONObject resultJson = new JSONObject();
                resultJson.put(StringTable.get(127838), StringTable.get(127839));
                resultJson.put(StringTable.get(127840), StringTable.get(127841));
                context.sendBridgeResult(resultJson);
            }
        }
    }

    /**
     * Reads the URI under its own parameter key, puts a fixed table prefix in front of it before
     * Uri.parse, and starts an Activity for an intent whose action also comes from the table; the
     * fixed reply is sent only after startActivity returns, so a launch that throws sends none.
     */
    private void launchViewUri(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        String uri = param.getString(StringTable.get(127842));
        Uri parsedUri = Uri.parse(StringTable.get(127843)+uri);
        Intent intent = new Intent(StringTable.get(127844), parsedUri);

        event.getActivity().startActivity(intent);

        JSONObject result = new JSONObject();
        result.put(StringTable.get(127845), StringTable.get(127846));
        result.put(StringTable.get(127847), StringTable.get(127848));
        context.sendBridgeResult(result);
    }

    private void checkAppInstalled(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        JsApiChecker.CheckerBuilder builder = JsApiChecker.create();
        if (JsApiChecker.checkParamsValid(param,context,
                builder.withString(StringTable.get(127849),true).build())){
            String packageName = event.getParam().getString(StringTable.get(127849));
            final JSONObject obj = new JSONObject();
            // One package name from the table is answered through WXUtils instead of
            // Utils.isInstallAPK. Both paths send the same three keys, a boolean plus two strings,
            // and share the status strings, so only the message entry tells them apart.
            if (packageName.equals(StringTable.get(127850))) {

                if (!WXUtils.isWXAppInstalled()) {
                    obj.put(StringTable.get(127855), false);
                    obj.put(StringTable.get(127854), StringTable.get(127852));
                    obj.put(StringTable.get(127853), StringTable.get(127856));
                } else {
                    obj.put(StringTable.get(127855), true);
                    obj.put(StringTable.get(127854), StringTable.get(127851));
                    obj.put(StringTable.get(127853), StringTable.get(127857));
                }
            } else {
                boolean result = Utils.isInstallAPK(event.getActivity(), packageName);

                if (result) {
                    obj.put(StringTable.get(127855), true);
                    obj.put(StringTable.get(127854), StringTable.get(127851));
                    obj.put(StringTable.get(127853), StringTable.get(127858));
                } else {
                    obj.put(StringTable.get(127855), false);
                    obj.put(StringTable.get(127854), StringTable.get(127852));
                    obj.put(StringTable.get(127853), StringTable.get(127859));
                }
            }
            context.sendBridgeResult(obj);
        }
    }

    /**
     * Reports true only when DeviceUtil says GPS is on and the package holds the permission named
     * by the table entry; for example, GPS on with the permission denied gives false. The other
     * two fields are constant whatever the outcome, and with no Activity nothing is sent at all.
     */
    private void checkLocationStatus(H5Event event, H5BridgeContext context) {
        Activity activity = event.getActivity();
        if (activity != null) {
            boolean isOpenGps = DeviceUtil.isOPenGPS(activity);
            PackageManager pm = activity.getPackageManager();
            String pkgName = activity.getPackageName();
            boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(StringTable.get(127860), pkgName));
            JSONObject jsonObject = new JSONObject();
            Boolean result = isOpenGps && permission;
            jsonObject.put(StringTable.get(127861), result);
            jsonObject.put(StringTable.get(127862), StringTable.get(127863));
            jsonObject.put(StringTable.get(127864), StringTable.get(127865));
            context.sendBridgeResult(jsonObject);
        }
    }

    /**
     * Fixed reply with a false flag and two constant strings; it does not depend on the event.
     */
    private void sendUnsupportedResult(H5BridgeContext context) {
        final JSONObject obj = new JSONObject();
        obj.put(StringTable.get(127866), false);
        obj.put(StringTable.get(127867), StringTable.get(127868));
        obj.put(StringTable.get(127869), StringTable.get(127870));
        context.sendBridgeResult(obj);
    }

    private void openUrlByAction(H5Event event, H5BridgeContext context){
        JSONObject param = event.getParam();
        JsApiChecker.CheckerBuilder builder = JsApiChecker.create();
        if (JsApiChecker.checkParamsValid(param, context,
                builder.withString(StringTable.get(127871), true).build())){
            // isValid is true when the URL is empty, so the !isValid branch is the one that
            // launches, and an empty URL gets the same reply as a failed launch.
            boolean isValid = TextUtils.isEmpty(event.getParam().getString(StringTable.get(127871)));
            if (!isValid) {
                String url = event.getParam().getString(StringTable.get(127871));

                Intent intent = new Intent();
                intent.setAction(StringTable.get(127874));
                intent.setData(Uri.parse(url));
                // ActivityNotFoundException, thrown when no app handles the intent, becomes the
                // same reply as an empty URL and returns early, so the success reply below is not
                // also sent.
                try {
                    event.getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    final JSONObject obj = new JSONObject();
                    obj.put(StringTable.get(127873), StringTable.get(127877));
                    obj.put(StringTable.get(127872), StringTable.get(127878));
                    context.sendBridgeResult(obj);
                    return;
                }

                final JSONObject obj = new JSONObject();
                obj.put(StringTable.get(127873), StringTable.get(127875));
                obj.put(StringTable.get(127872), StringTable.get(127876));
                context.sendBridgeResult(obj);
            } else {
                final JSONObject obj = new JSONObject();
                obj.put(StringTable.get(127873), StringTable.get(127877));
                obj.put(StringTable.get(127872), StringTable.get(127878));
                context.sendBridgeResult(obj);
            }
        }
    }

    /**
     * Despite its name, this method also applies the value it reads: the integer setting is
     * divided by 255f, mapping 0–255 onto 0.0–1.0 (128 gives about 0.502), and written to the
     * current window. The reply carries only fixed strings, not the value read.
     */
    private void getScreenBrightness(H5Event event, H5BridgeContext context) {
        // msg and status hold the reply's key names, and both the success and failure replies
        // reuse them.
        String msg = StringTable.get(127879);
        String status = StringTable.get(127880);
        try {
            // Applies the system setting value to the current window
            ContentResolver contentResolver = event.getActivity().getContentResolver();
            int value = Settings.System.getInt(contentResolver, StringTable.get(127881));
            float preScreenBrightness = value / 255f;
            Window window = event.getActivity().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.screenBrightness = preScreenBrightness;
            // Writing the attributes back through setAttributes is what makes the window apply the
            // new brightness.
            window.setAttributes(layoutParams);

            JSONObject result = new JSONObject();
            result.put(status, StringTable.get(127882));
            result.put(msg, StringTable.get(127883));
            context.sendBridgeResult(result);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();

            JSONObject result = new JSONObject();
            result.put(status, StringTable.get(127884));
            result.put(msg, StringTable.get(127885));
            context.sendBridgeResult(result);
        }
    }

    private void shareFiles(H5Event event, H5BridgeContext context) {
        String msg = StringTable.get(127886);
        String status = StringTable.get(127887);
        JSONObject param = event.getParam();
        JsApiChecker.CheckerBuilder builder = JsApiChecker.create();
        // All four parameters are marked optional, so any of them may be absent.
        if (JsApiChecker.checkParamsValid(param, context,
                builder.withString(StringTable.get(127888),false)
                        .withString(StringTable.get(127889),false)
                        .withJSONArray(StringTable.get(127890),false)
                        .withJSONArray(StringTable.get(127891),false)
                        .build())){
            // isValid is true when the subject is empty; an empty subject and empty content both
            // fall back to the same table default.
            boolean isValid = TextUtils.isEmpty(event.getParam().getString(StringTable.get(127888)));
            String subject = isValid ? StringTable.get(127892) : event.getParam().getString(StringTable.get(127888));

            String content = TextUtils.isEmpty(event.getParam().getString(StringTable.get(127889))) ?
                    StringTable.get(127892) : event.getParam().getString(StringTable.get(127889));

            JSONArray absolutePath = event.getParam().getJSONArray(StringTable.get(127890));
            JSONArray name = event.getParam().getJSONArray(StringTable.get(127891));

            String[] absolutePaths;
            String[] names;
            // fastjson's getJSONArray returns null for a missing key, and toArray into String[]
            // throws if an element is not a String. Either failure is caught as Exception, becomes
            // the error reply and stops before any intent is built.
            try {
                absolutePaths = absolutePath.toArray(new String[absolutePath.size()]);
                names = name.toArray(new String[name.size()]);
            } catch (Exception e) {
                JSONObject result = new JSONObject();
                result.put(status, StringTable.get(127902));
                result.put(msg, StringTable.get(127903));
                context.sendBridgeResult(result);
                return;
            }

            // The arrays, content and subject go into the intent as extras under table keys. The
            // chooser wrapping it is started for a result with request code 5001, the code
            // onGetResult matches.
            Intent intent = new Intent(StringTable.get(127893));
            intent.setType(StringTable.get(127894));
            intent.putExtra(StringTable.get(127895), absolutePaths);
            intent.putExtra(StringTable.get(127896), names);
            intent.putExtra(StringTable.get(127897), content);
            intent.putExtra(StringTable.get(127898), subject);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            event.getActivity().startActivityForResult(Intent.createChooser(intent, StringTable.get(127899)), 5001);

            // The success reply is sent as soon as the chooser starts, not when the user finishes
            // sharing; the later activity result only reaches onGetResult.
            JSONObject result = new JSONObject();
            result.put(status, StringTable.get(127900));
            result.put(msg, StringTable.get(127901));
            context.sendBridgeResult(result);
        }
    }

    private void setScreenBrightness(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        JsApiChecker.CheckerBuilder builder = JsApiChecker.create();
        // The float is required by the checker, and 1f, full brightness, is the default passed to
        // H5Utils.getFloat. Only this window's brightness changes, not the system setting, and the
        // value is passed on as given: 0.3 dims the window, and a negative value lets the window
        // use the preferred brightness.
        if (JsApiChecker.checkParamsValid(param, context,
                builder.withFloat(StringTable.get(127904), true).build())){
            float preScreenBrightness = H5Utils.getFloat(event.getParam(),
                    StringTable.get(127904),1f);
            Window window = event.getActivity().getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.screenBrightness = preScreenBrightness;
            window.setAttributes(layoutParams);

            JSONObject result = new JSONObject();
            result.put(StringTable.get(127905), StringTable.get(127906));
            result.put(StringTable.get(127907), StringTable.get(127908));
            context.sendBridgeResult(result);
        }
    }

    private void openAppOrInstall(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        JsApiChecker.CheckerBuilder builder = JsApiChecker.create();
        // Both parameters are optional and choose the path. A market value takes precedence and
        // packageName is then ignored. With only packageName, the app is opened if it is
        // installed. With neither, result stays false and the final failure reply is sent.
        if (JsApiChecker.checkParamsValid(param, context,
                builder.withString(StringTable.get(127909),false)
                        .withString(StringTable.get(127910),false)
                        .build())){
            String packageName = event.getParam().getString(StringTable.get(127909));
            String marketPackageName = event.getParam().getString(StringTable.get(127910));

            boolean result = false;
            final JSONObject obj = new JSONObject();

            if (TextUtils.isEmpty(marketPackageName)) {
                if (!TextUtils.isEmpty(packageName)) {
                    result = Utils.isInstallAPK(event.getActivity(), packageName);
                    // A package that is not installed gets its own reply and an early return, so
                    // the final reply below covers only an attempted open.
                    if (!result) {
                        obj.put(StringTable.get(127913), StringTable.get(127911));
                        obj.put(StringTable.get(127912), StringTable.get(127914));
                        context.sendBridgeResult(obj);
                        return;
                    } else {
                        result = Utils.openApp(event.getActivity(), packageName);
                    }
                }
            }

            if (!TextUtils.isEmpty(marketPackageName)) {
                // This check is on a fixed package from the table, not the caller's; if that
                // package is missing, the caller gets a distinct reply and no intent is started.
                // Otherwise marketPackageName is parsed as a URI and launched with an action from
                // the table, and a missing handler turns into result false.
                result = Utils.isInstallAPK(event.getActivity(), StringTable.get(127915));
                if (!result) {
                    obj.put(StringTable.get(127913), StringTable.get(127911));
                    obj.put(StringTable.get(127912), StringTable.get(127916));
                    context.sendBridgeResult(obj);
                    return;
                } else {
                    Uri uri = Uri.parse(marketPackageName);
                    Intent intent = new Intent(StringTable.get(127917), uri);
                    try {
                        event.getActivity().startActivity(intent);
                        result = true;
                    } catch (ActivityNotFoundException e) {
                        result = false;
                    }
                }
            }

            // result holds the return of Utils.openApp, or whether the market launch ran without
            // throwing.
            if (result) {
                obj.put(StringTable.get(127913), StringTable.get(127918));
                obj.put(StringTable.get(127912), StringTable.get(127919));
                context.sendBridgeResult(obj);
            } else {
                obj.put(StringTable.get(127913), StringTable.get(127920));
                obj.put(StringTable.get(127912), StringTable.get(127921));
                context.sendBridgeResult(obj);
            }
        }
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(this.eventNames);
    }

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public void onGetResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5001) {
            Logcat.e(StringTable.get(127933),
                    StringTable.get(127931) + requestCode + StringTable.get(127932) + resultCode
            );
        }
    }
}
