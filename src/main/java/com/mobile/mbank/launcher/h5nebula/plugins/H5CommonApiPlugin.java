package com.mobile.mbank.launcher.h5nebula.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.Listener.PopupLanguageSwitchListen;
import com.mobile.mbank.common.api.data.AppBiometricData;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.dialog.LoadingGifProgressDialog;
import com.mobile.mbank.common.api.dialog.TimeCounterDialog;
import com.mobile.mbank.common.api.net.RpcTaskHelper;
import com.mobile.mbank.common.api.net.interfaces.IResponseCallback;
import com.mobile.mbank.common.api.popupwindow.LanguageSwitchNewPopupWindow;
import com.mobile.mbank.common.api.rpc.request.LoginWay;
import com.mobile.mbank.common.api.service.LoginService;
import com.mobile.mbank.common.api.service.DalreliaService;
import com.mobile.mbank.common.api.utils.CheckAppEnvUtils;
import com.mobile.mbank.common.api.utils.H5pageUtil;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.NotificationUtil;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.common.api.utils.Utils;
import com.mobile.mbank.common.api.utils.WindowUtils;
import com.mobile.mbank.common.api.utils.YnetAppUtils;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.h5service.api.JsApiChecker;
import com.mobile.mbank.h5service.view.H5TitleViewImpl;
import com.mobile.mbank.launcher.constant.AppConfig;
import com.mobile.mbank.launcher.rpc.RpcRequestModel;
import com.mobile.mbank.launcher.rpc.model.MC0001ResultBean;
import com.mobile.mbank.launcher.widget.popupwindow.ShadePopupwindow;
import com.mobile.mbank.loginBundle.loginutil.LoginUtilFactory;

import app.scanner.StringTable;
import support.WindowFlagUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import org.simple.eventbus.EventBus;

/**
 * Nebula H5 plugin attached to an H5Page node in onInitialize. The fields below carry state from
 * one handleEvent call to the next, so the order in which the page sends actions matters for the
 * counters, the debounce and the stored context.
 */
public class H5CommonApiPlugin extends H5SimplePlugin {
    static {
        // Runs once at class initialisation, ahead of the constructor and getConfig, so the
        // registration is in place before any StringTable.get call in this class.
        StringTable.register(H5CommonApiPlugin.class, 2858);
    }

    public static String base64Constants = null;

    /**
     * Action names this plugin subscribes to. They are filled once in the constructor and passed
     * to the event filter in onPrepare.
     */
    private final List<String> eventsList = new ArrayList<>();
    private AppConfig appConfig;
    private Context context;

    private H5Page h5Page;

    /**
     * Replaced on every handleEvent call with the event's activity. Handlers that show UI, read
     * resources or start login use whichever activity came last. It is package-private because
     * OpenAppClickListener reads it directly.
     */
    BaseFragmentActivity activity;

    /**
     * Pair show and hide requests for the progress dialog. A show increments progressCount, a hide
     * increments dismissCount, and the dialog is dismissed only when the two are equal. Example:
     * two shows then one hide gives 2 against 1, so the dialog stays; the second hide gives 2
     * against 2 and dismisses it. Neither counter is reset anywhere in this class.
     */
    int progressCount = 0, dismissCount = 0;
    /**
     * Most recently created loading dialog. It is replaced on every show and closed by
     * dismissProgressDialog, by onRelease, or by its own delayed runnable.
     */
    private Dialog progressDialog;
    /**
     * Current shade overlay. showShadePopupwindow replaces it; hideShadePopupwindow and onRelease
     * dismiss it. The reference is kept after dismissal, so isShowing is what tells the cases
     * apart.
     */
    private ShadePopupwindow shadePopupWindow;
    /**
     * Context of the most recent handleEvent call. Methods that have no context parameter, or that
     * read this field instead of their argument, reply to whichever call came last, not
     * necessarily the one that opened their UI.
     */
    private H5BridgeContext bridgeContext;
    /**
     * Together with lastParams this debounces showCounterDialog, showBaseDialog and
     * showErrorDialog. A request whose parameter JSON text equals the previous accepted one and
     * arrives under 300 ms later is dropped with no reply. The state is shared by all three, so
     * identical parameters sent to two different dialog actions in quick succession also suppress
     * the second one.
     */
    private long lastClickTime = 0;
    /**
     * JSON text of the last dialog request that passed the debounce. It starts null, so the first
     * request is never suppressed.
     */
    private String lastParams = null;

    /**
     * Fills eventsList from 42 consecutive string-table keys. This list, not the one in getConfig,
     * is what onPrepare hands to the event filter.
     */
    public H5CommonApiPlugin() {
        eventsList.add(StringTable.get(63905));
        eventsList.add(StringTable.get(63906));
        eventsList.add(StringTable.get(63907));
        eventsList.add(StringTable.get(63908));
        eventsList.add(StringTable.get(63909));
        eventsList.add(StringTable.get(63910));
        eventsList.add(StringTable.get(63911));
        eventsList.add(StringTable.get(63912));
        eventsList.add(StringTable.get(63913));
        eventsList.add(StringTable.get(63914));
        eventsList.add(StringTable.get(63915));
        eventsList.add(StringTable.get(63916));
        eventsList.add(StringTable.get(63917));
        eventsList.add(StringTable.get(63918));
        eventsList.add(StringTable.get(63919));
        eventsList.add(StringTable.get(63920));
        eventsList.add(StringTable.get(63921));
        eventsList.add(StringTable.get(63922));
        eventsList.add(StringTable.get(63923));
        eventsList.add(StringTable.get(63924));
        eventsList.add(StringTable.get(63925));
        eventsList.add(StringTable.get(63926));
        eventsList.add(StringTable.get(63927));
        eventsList.add(StringTable.get(63928));
        eventsList.add(StringTable.get(63929));
        eventsList.add(StringTable.get(63930));
        eventsList.add(StringTable.get(63931));
        eventsList.add(StringTable.get(63932));
        eventsList.add(StringTable.get(63933));
        eventsList.add(StringTable.get(63934));
        eventsList.add(StringTable.get(63935));
        eventsList.add(StringTable.get(63936));
        eventsList.add(StringTable.get(63937));
        eventsList.add(StringTable.get(63938));
        eventsList.add(StringTable.get(63939));
        eventsList.add(StringTable.get(63940));
        eventsList.add(StringTable.get(63941));
        eventsList.add(StringTable.get(63942));
        eventsList.add(StringTable.get(63943));
        eventsList.add(StringTable.get(63944));
        eventsList.add(StringTable.get(63945));
        eventsList.add(StringTable.get(63946));

    }

    /**
     * Applies one biometric change, chosen by which of three keys is present in the params and
     * checked in a fixed priority. The first key closes fingerprint login. Otherwise the second or
     * third key stores a fixed value under a per-user storage key. Only the first matching key is
     * acted on. With none present nothing changes, and no bridge result is sent in any case.
     */
    private void updateBiometricState(H5Event event, H5BridgeContext context) {
        String userId = AppCache.getInstance().getCache(StringTable.get(63947), true);
        // An empty cached user id only shows a long toast; it does not stop the steps below.
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(activity, activity.getString(R.string.hiht_no_userid), Toast.LENGTH_LONG).show();
        }
        JSONObject jsonObject = event.getParam();
        if (jsonObject.containsKey(StringTable.get(63948))) {
            AppBiometricData.closeBiometricFingerprint();
        } else if (jsonObject.containsKey(StringTable.get(63949))) {
            // Both storage keys are a string-table prefix followed by the user id, so each user's
            // setting is kept under its own key.
            AppCache.getInstance().putStorageData(StringTable.get(63951) + userId, StringTable.get(63950));
        } else if (jsonObject.containsKey(StringTable.get(63952))) {
            AppCache.getInstance().putStorageData(StringTable.get(63953) + userId, StringTable.get(63950));
        }
    }

    /**
     * Relays a payload from the page onto the app-wide EventBus. The required tag string becomes
     * the EventBus tag and the JSON object becomes the posted data, so native subscribers
     * registered for that tag receive it. Parameter problems are reported through the stored
     * bridgeContext field. A successful post sends no bridge result, and only the empty-tag branch
     * replies through the argument.
     */
    private void postEvent(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        if (JsApiChecker.checkParamsValid(param, bridgeContext, JsApiChecker.create()
                .withString(StringTable.get(63954), true)
                .withJSONObject(StringTable.get(63955), true)
                .build())) {
            // An empty or missing tag takes the else branch and gets a fixed two-field reply
            // instead of a post.
            if (!TextUtils.isEmpty(event.getParam().getString(StringTable.get(63954)))) {
                String tag = event.getParam().getString(StringTable.get(63954));
                JSONObject data = event.getParam().getJSONObject(StringTable.get(63955));
                // EventBus posts the JSONObject under the tag; delivery to subscribers is handled
                // by the EventBus library, not here.
                EventBus.getDefault().post(data, tag);
            } else {
                JSONObject result = new JSONObject();
                result.put(StringTable.get(63956), StringTable.get(63957));
                result.put(StringTable.get(63958), StringTable.get(63959));
                context.sendBridgeResult(result);
            }
        }
    }

    /**
     * Shares the page-supplied URL through the framework ShareService with silentShare. The result
     * reaches the page asynchronously from the listener, once the share completes or fails. Two
     * different actions in handleEvent route here.
     */
    private void shareContent(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        if (JsApiChecker.checkParamsValid(param, context, JsApiChecker.create()
                .withString(StringTable.get(63960), false)
                .withString(StringTable.get(63961), true)
                .build())) {
            // The URL is required. When it is empty, nothing is shared and a fixed reply goes back
            // at once.
            if (!TextUtils.isEmpty(event.getParam().getString(StringTable.get(63961)))) {
                final String shareUrl = event.getParam().getString(StringTable.get(63961));
                String shareContent = event.getParam().getString(StringTable.get(63960));
                // Looked up by interface name from the micro-application context on every call.
                // The listener is set before silentShare, so the callbacks of this share reply to
                // this call's context.
                ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(ShareService.class.getName());
                ShareContent content = new ShareContent();
                content.setContent(shareUrl);
                // Both callbacks build a fixed two-field result and send it through the context
                // argument captured by the anonymous class. The platform and error arguments are
                // not forwarded to the page.
                shareService.setShareActionListener(new ShareService.ShareActionListener() {

                    @Override
                    public void onComplete(int platform) {
                        JSONObject result = new JSONObject();
                        result.put(StringTable.get(63007), StringTable.get(63008));
                        result.put(StringTable.get(63009), StringTable.get(63010));
                        if (context != null) {
                            context.sendBridgeResult(result);
                        }
                    }

                    @Override
                    public void onException(int error, ShareException ee) {
                        JSONObject result = new JSONObject();
                        result.put(StringTable.get(63011), StringTable.get(63012));
                        result.put(StringTable.get(63013), StringTable.get(63014));
                        if (context != null) {
                            context.sendBridgeResult(result);
                        }
                    }
                });
                // The content carries only the URL, which is set as the share text; 2 and a fixed
                // string-table value are the other silentShare arguments.
                shareService.silentShare(content, 2, StringTable.get(63962));

            } else {
                // Empty URL: a fixed reply is sent, guarded by a null check on the context.
                JSONObject result = new JSONObject();
                result.put(StringTable.get(63963), StringTable.get(63964));
                result.put(StringTable.get(63965), StringTable.get(63966));
                if (context != null) {
                    context.sendBridgeResult(result);
                }
            }
        }
    }

    /**
     * Shows the title divider in a page-chosen colour. The colour is accepted only when it is
     * non-null, starts with the required string-table prefix and is exactly 7 characters long. An
     * accepted colour makes the divider visible, and the parsed int is sent to the page as an
     * event that does the recolouring. Any other value, including a missing one, gets a different
     * fixed reply and changes nothing.
     */
    private void setTitleDividerColor(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        if (JsApiChecker.checkParamsValid(param, context, JsApiChecker.create()
                .withStringColor(StringTable.get(63967), false)
                .build())) {
            String color = event.getParam().getString(StringTable.get(63967));
            // Example: a 7-character value with the prefix passes; the same prefix with 6 or 8
            // characters falls to the else branch.
            if (color != null && color.startsWith(StringTable.get(63968)) && color.length() == 7) {
                event.getH5page().getH5TitleBar().getHdividerInTitle().setVisibility(View.VISIBLE);
                JSONObject param1 = new JSONObject();
                param1.put(StringTable.get(63967), Color.parseColor(color));
                // The colour is not set on the divider here. It travels as a page event, with the
                // parsed int stored under the same key name the page used for the text.
                event.getH5page().sendEvent(StringTable.get(63971), param1);
                JSONObject data = new JSONObject();
                data.put(StringTable.get(63970), StringTable.get(63972));
                data.put(StringTable.get(63969), StringTable.get(63973));
                context.sendBridgeResult(data);
            } else {
                JSONObject data = new JSONObject();
                data.put(StringTable.get(63970), StringTable.get(63974));
                data.put(StringTable.get(63969), StringTable.get(63975));
                context.sendBridgeResult(data);
            }
        }
    }

    /**
     * Sets the title bar background from a page-chosen colour. The value must start with the
     * required prefix and be 7 or 9 characters long. Example: a 9-character value passes, while an
     * 8-character one falls to the else branch. Unlike setTitleDividerColor, the colour is applied
     * straight to the view.
     */
    private void setTitleBarColor(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        if (JsApiChecker.checkParamsValid(param, context, JsApiChecker.create()
                .withStringColor(StringTable.get(63976), false)
                .build())) {
            String color = event.getParam().getString(StringTable.get(63976));
            if (color != null && color.startsWith(StringTable.get(63977)) && (color.length() == 9 || color.length() == 7)) {
                // Precondition: the event target is an H5Page whose title bar is an
                // H5TitleViewImpl; the casts throw ClassCastException otherwise.
                H5TitleViewImpl titleView = (H5TitleViewImpl) ((H5Page) event.getTarget()).getH5TitleBar();
                titleView.setBackgroundColor(Color.parseColor(color));
                JSONObject data = new JSONObject();
                data.put(StringTable.get(63979), StringTable.get(63980));
                data.put(StringTable.get(63978), StringTable.get(63981));
                context.sendBridgeResult(data);
            } else {
                JSONObject data = new JSONObject();
                data.put(StringTable.get(63979), StringTable.get(63982));
                data.put(StringTable.get(63978), StringTable.get(63983));
                context.sendBridgeResult(data);
            }
        }
    }


    /**
     * Called from interceptEvent to push a page-state notice to the web side. The notice holds a
     * fixed type field, the given state string and the current page URL. It is wrapped by
     * Utils.wrapData and sent as a named event with no response callback. Nothing is sent when
     * either the context or the event is null.
     */
    private void sendPageInfoToWeb(H5BridgeContext context, H5Event event, String pageshow) {
        if (null != context && null != event) {
            JSONObject json = new JSONObject();
            json.put(StringTable.get(63984), StringTable.get(63985));
            json.put(StringTable.get(63986), pageshow);
            String url = event.getH5page().getUrl();
            json.put(StringTable.get(63987), url);
            json = Utils.wrapData(json);
            context.sendToWeb(StringTable.get(63988), json, null);
        }
    }

    /**
     * Adds or clears FLAG_SECURE on the activity window according to a flag string. A missing or
     * empty flag defaults to the clearing value, so omitting the parameter removes the flag. A
     * value matching neither entry changes nothing. No bridge result is sent.
     */
    private void setScreenshotProhibited(H5Event event, H5BridgeContext context) {
        String flag = event.getParam().getString(StringTable.get(63989));
        if (TextUtils.isEmpty(flag)) {
            flag = StringTable.get(63990);
        }
        // Only the adding path shows a toast; clearing is silent.
        if (flag.equals(StringTable.get(63991))) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            ToastUtil.showToastWithIcon(activity, 4, activity.getString(R.string.hiht_screenshots_are_prohibited), false);
        } else if (flag.equals(StringTable.get(63990))) {
            WindowFlagUtil.clearFlags(activity.getWindow(), WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Runs the parameter checker for one optional string and does nothing else. The boolean result
     * is discarded, so any reply comes only from what checkParamsValid itself does with the
     * context.
     */
    private void validateParams(H5Event event, H5BridgeContext context) {
        JsApiChecker.checkParamsValid(event.getParam(), context, JsApiChecker.create().withString(StringTable.get(63992), false).build());
    }

    /**
     * Stores one page-supplied string under a fixed storage key, then acknowledges with a fixed
     * reply. Validation uses the stored bridgeContext field, while the acknowledgement goes
     * through the argument.
     */
    private void saveStorageValue(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        if (JsApiChecker.checkParamsValid(param, bridgeContext, JsApiChecker.create()
                .withString(StringTable.get(63993), true)
                .build())) {

            // An empty or missing value is replaced by a fixed default, so the key is always
            // overwritten with something.
            String value = TextUtils.isEmpty(event.getParam().getString(StringTable.get(63993))) ? StringTable.get(63994) : event.getParam().getString(StringTable.get(63993));
            AppCache.getInstance().putStorageData(StringTable.get(63995), value);
            JSONObject data = new JSONObject();
            data.put(StringTable.get(63996), StringTable.get(63997));
            data.put(StringTable.get(63998), StringTable.get(63999));
            context.sendBridgeResult(data);
        }
    }

    /**
     * Builds a TimeCounterDialog from up to seven optional strings. Each non-empty one is applied
     * to the builder, and empty ones leave the builder's defaults. A button is added only when its
     * label is non-empty, so with neither label this code adds no buttons. The right button goes
     * to onCounterConfirm and the left to onCounterCancel.
     */
    private void showCounterDialog(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        if (JsApiChecker.checkParamsValid(param, context, JsApiChecker.create()
                .withString(StringTable.get(64000), false)
                .withString(StringTable.get(64001), false)
                .withString(StringTable.get(64002), false)
                .withString(StringTable.get(64003), false)
                .withString(StringTable.get(64004), false)
                .withString(StringTable.get(64005), false)
                .withString(StringTable.get(64006), false)
                .build())) {

            // Debounce shared with the other dialog handlers. Example: the same parameter text 200
            // ms after the last accepted request returns with no reply; at 300 ms or later, or
            // with different parameters, the request goes ahead.
            if (TextUtils.equals(event.getParam().toString(), lastParams)) {
                long clicktime = System.currentTimeMillis();
                if (clicktime - lastClickTime < 300) {
                    return;
                }
            }

            // Updated only for requests that pass the debounce, so a burst of repeats is measured
            // from the last accepted one.
            lastClickTime = System.currentTimeMillis();
            lastParams = event.getParam().toString();
            String title = event.getParam().getString(StringTable.get(64000));
            String message = event.getParam().getString(StringTable.get(64001));
            String positiveButton = event.getParam().getString(StringTable.get(64002));
            String negativeButton = event.getParam().getString(StringTable.get(64003));
            String location = event.getParam().getString(StringTable.get(64004));
            String color = event.getParam().getString(StringTable.get(64005));
            String time = event.getParam().getString(StringTable.get(64006));
            // One result object shared by both button callbacks; whichever button fires fills and
            // sends it.
            JSONObject data = new JSONObject();
            TimeCounterDialog.Builder builder = new TimeCounterDialog.Builder(event.getActivity());
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                builder.setContent(message);
            }
            if (!TextUtils.isEmpty(location)) {
                // 设置倒计时相对父类布局排列
                builder.setCounterLocation(location);
            }
            if (!TextUtils.isEmpty(color)) {
                // 设置内容文本颜色
                builder.setContentColor(color);
            }
            if (!TextUtils.isEmpty(time)) {
                // 设置倒计时时间
                builder.setCounterTime(time);
            }
            if (!TextUtils.isEmpty(positiveButton)) {
                // The context is captured from this call, so the reply goes to the request that
                // opened the dialog.
                builder.setRightButton(positiveButton, (dialog, which) -> onCounterConfirm(context, data, dialog, which));
            }
            if (!TextUtils.isEmpty(negativeButton)) {
                builder.setLeftButton(negativeButton, (dialog, which) -> onCounterCancel(context, data, dialog, which));
            }
            builder.create().show();
        }
    }

    /**
     * Only ever makes the title bar content visible. A hidden or gone bar is shown and one reply
     * pair is sent. An already visible bar is left as is and a different pair is sent.
     * hideTitleBar is the hiding counterpart.
     */
    private void toggleTitleBar(H5Event event, H5BridgeContext context) {
        H5Page currentPage = event.getH5page();
        H5TitleView titleBar = currentPage.getH5TitleBar();
        JSONObject data = new JSONObject();
        if (titleBar.getContentView().getVisibility() != View.VISIBLE) {
            titleBar.getContentView().setVisibility(View.VISIBLE);
            data.put(StringTable.get(64008), StringTable.get(64009));
            data.put(StringTable.get(64007), StringTable.get(64010));

        } else {
            data.put(StringTable.get(64008), StringTable.get(64011));
            data.put(StringTable.get(64007), StringTable.get(64012));
        }
        context.sendBridgeResult(data);
    }

    /**
     * Reads the stored language preference once, then shows a language popup anchored to the
     * activity's decor view. Each of the three choices replies with two values. The first differs
     * depending on whether the choice equals the stored language; the second is the chosen
     * language's code. No preference is changed here.
     */
    private void showLanguageSwitchPopup() {
        final String language = AppPreference.getInstance().getSharePreferences(StringTable.get(64013), StringTable.get(64014));
        // Copied to a local so the callbacks reply to the call that opened the popup, even if
        // later handleEvent calls replace the bridgeContext field while the popup is open.
        final H5BridgeContext popupContext = bridgeContext;
        LanguageSwitchNewPopupWindow popupWindow = new LanguageSwitchNewPopupWindow();
        popupWindow.createPopupWindow(activity, activity.getWindow().getDecorView(), new PopupLanguageSwitchListen() {
            @Override
            public void jumpToSimplified() {
                JSONObject data = new JSONObject();
                // The same pattern is used in all three callbacks: compare the chosen code with
                // the stored language to pick one of two values, then add the chosen code.
                if (StringTable.get(99010).equals(language)) {
                    data.put(StringTable.get(99011), StringTable.get(99012));
                } else {
                    data.put(StringTable.get(99011), StringTable.get(99013));
                }
                data.put(StringTable.get(99014), StringTable.get(99010));
                popupContext.sendBridgeResult(data);
            }

            @Override
            public void jumpToTraditional() {
                JSONObject data = new JSONObject();
                if (StringTable.get(99015).equals(language)) {
                    data.put(StringTable.get(99016), StringTable.get(99017));
                } else {
                    data.put(StringTable.get(99016), StringTable.get(99018));
                }
                data.put(StringTable.get(99019), StringTable.get(99015));
                popupContext.sendBridgeResult(data);
            }

            @Override
            public void jumpToEng() {
                JSONObject data = new JSONObject();
                if (StringTable.get(99005).equals(language)) {
                    data.put(StringTable.get(99006), StringTable.get(99007));
                } else {
                    data.put(StringTable.get(99006), StringTable.get(99008));
                }
                data.put(StringTable.get(99009), StringTable.get(99005));
                popupContext.sendBridgeResult(data);
            }
        });
    }

    /**
     * Replies with a fixed two-field result and has no other effect.
     */
    private void sendSuccessResult(H5Event event, H5BridgeContext context) {
        JSONObject data = new JSONObject();
        data.put(StringTable.get(64017), StringTable.get(64018));
        data.put(StringTable.get(64015), StringTable.get(64016));
        context.sendBridgeResult(data);
    }

    /**
     * Replies with a different fixed two-field result and has no other effect.
     */
    private void sendDefaultResult(H5Event event, H5BridgeContext context) {
        JSONObject data = new JSONObject();
        data.put(StringTable.get(64021), StringTable.get(64022));
        data.put(StringTable.get(64019), StringTable.get(64020));
        context.sendBridgeResult(data);
    }

    /**
     * closeCurrentPage
     */
    public static void closeCurrentPage(H5Event event) {
        // Closes the top page of the event's session, which need not be the page that raised the
        // event. A null top page is skipped.
        H5Page topPage = ((H5Page) event.getTarget()).getSession().getTopPage();
        if (topPage != null) {
            topPage.exitPage();
        }
    }

    /**
     * Builds the registration record for this plugin: bundle name, class name, scope and 42 event
     * names, one setEvents call each. This list is kept separately from eventsList, which
     * onPrepare passes to the filter.
     */
    public static H5PluginConfig getConfig() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = StringTable.get(64023);
        config.className = (H5CommonApiPlugin.class.getName());
        config.scope = (StringTable.get(64024));
        config.setEvents(StringTable.get(64025));
        config.setEvents(StringTable.get(64026));
        config.setEvents(StringTable.get(64027));
        config.setEvents(StringTable.get(64028));
        config.setEvents(StringTable.get(64029));
        config.setEvents(StringTable.get(64030));
        config.setEvents(StringTable.get(64031));
        config.setEvents(StringTable.get(64032));
        config.setEvents(StringTable.get(64033));
        config.setEvents(StringTable.get(64034));
        config.setEvents(StringTable.get(64035));
        config.setEvents(StringTable.get(64036));
        config.setEvents(StringTable.get(64037));
        config.setEvents(StringTable.get(64038));
        config.setEvents(StringTable.get(64039));
        config.setEvents(StringTable.get(64040));
        config.setEvents(StringTable.get(64041));
        config.setEvents(StringTable.get(64042));
        config.setEvents(StringTable.get(64043));
        config.setEvents(StringTable.get(64044));
        config.setEvents(StringTable.get(64045));
        config.setEvents(StringTable.get(64046));
        config.setEvents(StringTable.get(64047));
        config.setEvents(StringTable.get(64048));
        config.setEvents(StringTable.get(64049));
        config.setEvents(StringTable.get(64050));
        config.setEvents(StringTable.get(64051));
        config.setEvents(StringTable.get(64052));
        config.setEvents(StringTable.get(64053));
        config.setEvents(StringTable.get(64054));
        config.setEvents(StringTable.get(64055));
        config.setEvents(StringTable.get(64056));
        config.setEvents(StringTable.get(64057));
        config.setEvents(StringTable.get(64058));
        config.setEvents(StringTable.get(64059));
        config.setEvents(StringTable.get(64060));
        config.setEvents(StringTable.get(64061));
        config.setEvents(StringTable.get(64062));
        config.setEvents(StringTable.get(64063));
        config.setEvents(StringTable.get(64064));
        config.setEvents(StringTable.get(64065));
        config.setEvents(StringTable.get(64066));
        return config;
    }


    /**
     * Shows a BaseDialog from optional title, message and button labels, plus two optional
     * booleans. One boolean makes a background tap close the dialog; the other greys the left
     * button text. It shares the 300 ms debounce with the other dialog handlers. The right button,
     * the left button and the background tap each fill the shared result object with their own
     * values and reply through the context argument. The right button can also log the user out.
     */
    private void showBaseDialog(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        if (JsApiChecker.checkParamsValid(param, context, JsApiChecker.create()
                .withString(StringTable.get(64067), false)
                .withString(StringTable.get(64068), false)
                .withString(StringTable.get(64069), false)
                .withString(StringTable.get(64070), false)
                .withBoolean(StringTable.get(64071), false)
                .withBoolean(StringTable.get(64072), false)
                .build())) {

            if (TextUtils.equals(event.getParam().toString(), lastParams)) {
                long clicktime = System.currentTimeMillis();
                if (clicktime - lastClickTime < 300) {
                    return;
                }
            }

            lastClickTime = System.currentTimeMillis();
            lastParams = event.getParam().toString();
            String title = event.getParam().getString(StringTable.get(64067));
            String message = event.getParam().getString(StringTable.get(64068));
            String positiveButton = event.getParam().getString(StringTable.get(64069));
            String negativeButton = event.getParam().getString(StringTable.get(64070));
            // A message containing either of two string-table substrings marks the dialog as a
            // logout prompt. Only then does the right button log out and start login.
            boolean isLogout = !TextUtils.isEmpty(message) && (message.contains(StringTable.get(64073)) || message.contains(StringTable.get(64074)));
            String backgroundClicktohide = StringTable.get(64075);

            // Defaults to one string value and switches to the other only when the key is present
            // and true; a present false keeps the default.
            if (event.getParam().containsKey(StringTable.get(64071)) && event.getParam().getBoolean(StringTable.get(64071))) {
                backgroundClicktohide = StringTable.get(64076);
            }

            // Stays false unless the key exists, so a missing key and an explicit false act the
            // same.
            boolean isGray = false;
            if (event.getParam().containsKey(StringTable.get(64072))) {
                isGray = event.getParam().getBoolean(StringTable.get(64072));
            }

            JSONObject data = new JSONObject();
            BaseDialog.Builder builder = new BaseDialog.Builder(event.getActivity());
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                builder.setContent(message);
            }

            if (isGray) {
                builder.setLeftButtonTextGray();
            }
            if (!TextUtils.isEmpty(positiveButton)) {

                final boolean finalIsLogout = isLogout;
                builder.setRightButton(positiveButton, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (context != null) {
                            data.put(StringTable.get(98409), Boolean.TRUE);
                            data.put(StringTable.get(98410), Boolean.FALSE);
                            data.put(StringTable.get(98411), StringTable.get(98412));
                            data.put(StringTable.get(98413), StringTable.get(98414));
                            context.sendBridgeResult(data);
                        }
                        // Runs after the reply and whether or not the context was null.
                        if (finalIsLogout) {
                            AppCache.getInstance().logoout();
                            EventBus.getDefault().post(StringTable.get(98415), StringTable.get(98416));
                            // Takes the first LoginService that ServiceLoader finds;
                            // iterator.next() throws NoSuchElementException when no provider is
                            // registered.
                            ServiceLoader<LoginService> serviceLoader = ServiceLoader.load(LoginService.class);
                            Iterator<LoginService> iterator = serviceLoader.iterator();
                            LoginService loginService = iterator.next();
                            // Uses the activity field, that is, the activity of the most recent
                            // handleEvent call.
                            loginService.loginStart(activity, true);
                        }
                        dialog.dismiss();
                    }
                });
            }
            // The left button always reports FALSE in its first field, unlike the right button and
            // the background tap.
            if (!TextUtils.isEmpty(negativeButton)) {
                builder.setLeftButton(negativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (context != null) {
                            data.put(StringTable.get(98521), Boolean.FALSE);
                            data.put(StringTable.get(98522), Boolean.FALSE);
                            data.put(StringTable.get(98523), StringTable.get(98524));
                            data.put(StringTable.get(98525), StringTable.get(98526));
                            context.sendBridgeResult(data);
                        }
                        dialog.dismiss();
                    }
                });
            }

            // The chosen string is handed to the builder. The listener below replies when the
            // builder reports a background tap.
            builder.setClickBgToHide(backgroundClicktohide);
            builder.setClicBgToHideListener(new BaseDialog.OnClickBgToHideListener() {

                @Override
                public void onClickToHide() {
                    if (context != null) {
                        data.put(StringTable.get(98179), Boolean.TRUE);
                        data.put(StringTable.get(98180), Boolean.FALSE);
                        data.put(StringTable.get(98181), StringTable.get(98182));
                        data.put(StringTable.get(98183), StringTable.get(98184));
                        context.sendBridgeResult(data);
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * get notification status
     */
    private void getNotificationStatus(H5Event event, H5BridgeContext context) {
        // Replies with NotificationUtil's Boolean for the event's activity together with a fixed
        // pair. It takes no parameters.
        JSONObject data = new JSONObject();
        Boolean enable = NotificationUtil.isNotificationEnable(event.getActivity());
        data.put(StringTable.get(64077), enable);
        data.put(StringTable.get(64080), StringTable.get(64081));
        data.put(StringTable.get(64078), StringTable.get(64079));
        context.sendBridgeResult(data);
    }

    /**
     * copyToClipboard
     */
    private void copyToClipboard(H5Event event, H5BridgeContext context) {
        // Copies a required string to the clipboard with ClipboardManager.setText, then confirms.
        JSONObject param = event.getParam();

        if (JsApiChecker.checkParamsValid(param, context, JsApiChecker.create()
                .withString(StringTable.get(64082), true)
                .build())) {
            String text = event.getParam().getString(StringTable.get(64082));
            // The service name comes from the string table, and the cast requires the returned
            // service to be an android.content.ClipboardManager.
            ClipboardManager cmb = (ClipboardManager) event.getActivity().getSystemService(StringTable.get(64083));
            cmb.setText(text);
            // A null context only skips the confirmation; the text is already copied.
            if (context != null) {
                JSONObject data = new JSONObject();
                data.put(StringTable.get(64086), StringTable.get(64087));
                data.put(StringTable.get(64084), StringTable.get(64085));
                context.sendBridgeResult(data);
            }
        }
    }

    /**
     * Follows the same structure as showBaseDialog, with an error-code line set through setErrCode
     * and without the logout path. It shares the same debounce state and the same
     * one-object-per-dialog reply pattern.
     */
    private void showErrorDialog(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        if (JsApiChecker.checkParamsValid(param, context, JsApiChecker.create()
                .withString(StringTable.get(64088), false)
                .withString(StringTable.get(64089), false)
                .withString(StringTable.get(64090), false)
                .withString(StringTable.get(64091), false)
                .withString(StringTable.get(64092), false)
                .withBoolean(StringTable.get(64093), false)
                .withBoolean(StringTable.get(64094), false)
                .build())) {

            // Shared debounce: identical parameter text within 300 ms of the last accepted dialog
            // request returns silently.
            if (TextUtils.equals(event.getParam().toString(), lastParams)) {
                long clicktime = System.currentTimeMillis();
                if (clicktime - lastClickTime < 300) {
                    return;
                }
            }

            lastClickTime = System.currentTimeMillis();
            lastParams = event.getParam().toString();
            String title = event.getParam().getString(StringTable.get(64088));
            String error = event.getParam().getString(StringTable.get(64089));
            String message = event.getParam().getString(StringTable.get(64090));
            String positiveButton = event.getParam().getString(StringTable.get(64091));
            String negativeButton = event.getParam().getString(StringTable.get(64092));
            String backgroundClicktohide = StringTable.get(64095);

            if (event.getParam().containsKey(StringTable.get(64093)) && event.getParam().getBoolean(StringTable.get(64093))) {
                backgroundClicktohide = StringTable.get(64096);
            }

            boolean isGray = false;
            if (event.getParam().containsKey(StringTable.get(64094))) {
                isGray = event.getParam().getBoolean(StringTable.get(64094));
            }

            JSONObject data = new JSONObject();
            BaseDialog.Builder builder = new BaseDialog.Builder(event.getActivity());
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }

            // Each optional part is added only when non-empty, so an error dialog can be shown
            // with any subset of title, code and message.
            if (!TextUtils.isEmpty(error)) {
                builder.setErrCode(error);
            }

            if (!TextUtils.isEmpty(message)) {

                builder.setContent(message);
            }

            if (isGray) {
                builder.setLeftButtonTextGray();
            }
            if (!TextUtils.isEmpty(positiveButton)) {
                builder.setRightButton(positiveButton, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (context != null) {
                            data.put(StringTable.get(98283), Boolean.TRUE);
                            data.put(StringTable.get(98284), Boolean.FALSE);
                            data.put(StringTable.get(98285), StringTable.get(98286));
                            data.put(StringTable.get(98287), StringTable.get(98288));
                            context.sendBridgeResult(data);
                        }
                        dialog.dismiss();
                    }
                });


            }
            if (!TextUtils.isEmpty(negativeButton)) {
                builder.setLeftButton(negativeButton, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (context != null) {
                            data.put(StringTable.get(63185), Boolean.FALSE);
                            data.put(StringTable.get(63186), Boolean.FALSE);
                            data.put(StringTable.get(63187), StringTable.get(63188));
                            data.put(StringTable.get(63189), StringTable.get(63190));
                            context.sendBridgeResult(data);
                        }
                        dialog.dismiss();
                    }
                });
            }

            builder.setClickBgToHide(backgroundClicktohide);
            builder.setClicBgToHideListener(new BaseDialog.OnClickBgToHideListener() {

                @Override
                public void onClickToHide() {
                    if (context != null) {
                        data.put(StringTable.get(63228), Boolean.TRUE);
                        data.put(StringTable.get(63229), Boolean.FALSE);
                        data.put(StringTable.get(63230), StringTable.get(63231));
                        data.put(StringTable.get(63232), StringTable.get(63233));
                        context.sendBridgeResult(data);
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Receives the parsed list from the success path of queryLoginWays. A NullPointerException
     * raised here, for example from a null toolStrategy or a null list, propagates into that
     * caller's catch block, which answers with the fallback result.
     */
    private void onLoginWaysLoaded(List<LoginWay> loginWays, Activity activity) {
        int size = loginWays.size();
        for (int i = 0; i < size; ++i) {
            loginWays.get(i).toolStrategy.hashCode();
        }

        final String curUserId = AppCache.getInstance().getCache(StringTable.get(64097), true);

        AppBiometricData.isLocalFingerprintStateOpen();
        AppCache.getInstance().getStorageData(StringTable.get(64098) + curUserId);
        AppCache.getInstance().getStorageData(StringTable.get(64099) + curUserId);
    }

    /**
     * Compares the cached user id with one fixed string-table value. A match yields one
     * login-state value and a true logoutState; anything else, including a missing id, yields the
     * other pair. Both fields come from the same comparison, so they always change together.
     */
    private void getUserState(H5BridgeContext context) {
        String curUserId = AppCache.getInstance().getCache(StringTable.get(64100), true);
        JSONObject data = new JSONObject();
        String loginState = null;
        if (TextUtils.equals(StringTable.get(64101), curUserId)) {
            loginState = StringTable.get(64102);
        } else {
            loginState = StringTable.get(64103);
        }
        data.put(StringTable.get(64104), loginState);

        boolean logoutState = false;
        if (TextUtils.equals(StringTable.get(64101), curUserId)) {
            logoutState = true;
        }
        data.put(StringTable.get(64107), logoutState ? StringTable.get(64105) : StringTable.get(64106));
        context.sendBridgeResult(data);
    }


    /**
     * Resolves an identity id from the cached user bean and runs the qryMoreLoginWays RPC
     * asynchronously. A network failure, a success value that does not match, or a JSON or null
     * error while parsing each lead to the callback's sendBridgeResult. A matching success value
     * passes the parsed LoginWay list to onLoginWaysLoaded instead.
     */
    private void queryLoginWays(H5Event event, final H5BridgeContext context) {
        // Example: no user bean gives the fallback value; a bean with a null body gives the same
        // fallback; otherwise body.identityId is used, and that may itself be null.
        final String identityId = AppCache.getInstance().getUserBean() == null ? StringTable.get(64108) : AppCache.getInstance().getUserBean().body == null ? StringTable.get(64108) : AppCache.getInstance().getUserBean().body.identityId;
        RpcTaskHelper.getInstance().performTask(RpcRequestModel.qryMoreLoginWays(identityId, activity), String.class, new IResponseCallback<String>() {
            @Override
            public void onFailure(int code, String msg) {
                Logcat.e(StringTable.get(98050), msg);
                sendBridgeResult();
            }

            @Override
            public void onResponse(String responce) {
                try {

                    // Parsing is inside the try so that malformed or incomplete responses end in
                    // the fallback reply rather than escaping the callback.
                    JSONObject json = JSON.parseObject(responce);
                    JSONObject allSuccess = json.getJSONObject(StringTable.get(98051));
                    // A missing status object gives null here, which fails the equals check and
                    // takes the fallback branch.
                    String success = allSuccess == null ? null : allSuccess.getString(StringTable.get(98052));
                    if (StringTable.get(98053).equals(success)) {
                        JSONObject body = json.getJSONObject(StringTable.get(98054));
                        // A missing body or array throws NullPointerException on the next call,
                        // which is caught below.
                        JSONArray loginWaysJson = body.getJSONArray(StringTable.get(98055));
                        String loginWays = loginWaysJson.toJSONString();
                        // Round-trips the array through its JSON text so fastjson can bind it to
                        // LoginWay objects.
                        List<LoginWay> parsedLoginWays = JSON.parseArray(loginWays, LoginWay.class);
                        onLoginWaysLoaded(parsedLoginWays, activity);
                    } else {
                        sendBridgeResult();
                    }

                } catch (JSONException | NullPointerException e) {
                    // Both malformed JSON and missing objects end here and get the same fallback
                    // as a network failure.
                    e.printStackTrace();
                    sendBridgeResult();
                }


            }

            // A member of this anonymous callback, not the bridge method of the same name. It
            // builds one top-level field and two nested objects of three fields each, all set to
            // the same string-table value, and sends them through the captured context.
            public void sendBridgeResult() {
                JSONObject results = new JSONObject();
                JSONObject loginWays = new JSONObject();
                loginWays.put(StringTable.get(98056), StringTable.get(98057));
                loginWays.put(StringTable.get(98058), StringTable.get(98057));
                loginWays.put(StringTable.get(98059), StringTable.get(98057));
                JSONObject loginWayStatus = new JSONObject();
                loginWayStatus.put(StringTable.get(98060), StringTable.get(98057));
                loginWayStatus.put(StringTable.get(98061), StringTable.get(98057));
                loginWayStatus.put(StringTable.get(98062), StringTable.get(98057));
                results.put(StringTable.get(98063), StringTable.get(98057));
                results.put(StringTable.get(98064), loginWays);
                results.put(StringTable.get(98065), loginWayStatus);
                context.sendBridgeResult(results);
            }
        });
    }

    /**
     * Reads the cached MC0001ResultBean JSON, stored under that class's name, and returns one
     * field from its body object. A fixed default is substituted when the field is absent or
     * empty. With no cached JSON, a different fixed pair is sent and no number is included. The
     * cached JSON is expected to contain the body object.
     */
    private void getUserIdentity(H5BridgeContext context) {

        JSONObject data = new JSONObject();
        String json = AppCache.getInstance().getStorageData(MC0001ResultBean.class.getName());
        if (!TextUtils.isEmpty(json)) {
            // getJSONObject returns null when the body key is missing; the containsKey call below
            // relies on it being present.
            JSONObject bodyJson = JSON.parseObject(json).getJSONObject(StringTable.get(64111));
            String number = StringTable.get(64113);
            if (bodyJson.containsKey(StringTable.get(64112))) {
                number = bodyJson.getString(StringTable.get(64112));
            }
            // Covers a key that is present with a null or empty value. Example: an absent key, an
            // empty value and a null value all give the default, while a non-empty value is
            // returned as is.
            if (TextUtils.isEmpty(number)) {
                number = StringTable.get(64113);
            }

            data.put(StringTable.get(64114), number);
            data.put(StringTable.get(64110), StringTable.get(64115));
            data.put(StringTable.get(64109), StringTable.get(64116));
        } else {
            data.put(StringTable.get(64110), StringTable.get(64117));
            data.put(StringTable.get(64109), StringTable.get(64118));
        }
        context.sendBridgeResult(data);
    }

    /**
     * Mirrors getUserIdentity for the user's name: the cached body field is read, a default is
     * used when it is absent or empty, and different fixed replies are sent for the no-cache case.
     */
    private void getUserName(H5BridgeContext context) {
        JSONObject data = new JSONObject();
        String json = AppCache.getInstance().getStorageData(MC0001ResultBean.class.getName());
        if (!TextUtils.isEmpty(json)) {
            JSONObject body = JSON.parseObject(json).getJSONObject(StringTable.get(64121));
            String name = StringTable.get(64123);
            // Read from the cached body and written back under the same key, so the page sees the
            // name under the key it has in the body.
            if (body.containsKey(StringTable.get(64122))) {
                name = body.getString(StringTable.get(64122));
            }
            if (TextUtils.isEmpty(name)) {
                name = StringTable.get(64123);
            }

            data.put(StringTable.get(64122), name);
            data.put(StringTable.get(64120), StringTable.get(64123));
            data.put(StringTable.get(64119), StringTable.get(64124));
        } else {
            data.put(StringTable.get(64120), StringTable.get(64125));
            data.put(StringTable.get(64119), StringTable.get(64126));
        }
        context.sendBridgeResult(data);
    }

    /**
     * Reports the status bar height in dp as a string. It is measured in pixels by WindowUtils and
     * converted with Utils.px2dip for the event's activity.
     */
    private void getStatusBarHeight(H5Event event, H5BridgeContext context) {
        int statusHeight = WindowUtils.getStatusBarHeight(event.getActivity());

        // The dp value is an int, so any fractional part from the conversion is not reported.
        int statusDp = Utils.px2dip(event.getActivity(), statusHeight);

        JSONObject data = new JSONObject();
        data.put(StringTable.get(64127), String.valueOf(statusDp));
        data.put(StringTable.get(64130), StringTable.get(64131));
        data.put(StringTable.get(64128), StringTable.get(64129));

        context.sendBridgeResult(data);
    }

    /**
     * Reports the title bar content height in raw pixels, unlike getStatusBarHeight, which
     * converts to dp. The value is returned as a string.
     */
    private void getTitleBarHeight(H5Event event, H5BridgeContext context) {
        // View.getHeight returns 0 before the view has been laid out.
        int contentHeight = event.getH5page().getH5TitleBar().getContentView().getHeight();
        JSONObject data = new JSONObject();
        data.put(StringTable.get(64132), String.valueOf(contentHeight));
        data.put(StringTable.get(64135), StringTable.get(64136));
        data.put(StringTable.get(64133), StringTable.get(64134));
        context.sendBridgeResult(data);
    }

    /**
     * Returns one piece of app info chosen by a required selector string. Three selectors read
     * from the cached MC0001ResultBean body, and one returns the installed version name. With no
     * cached JSON, every selector, the version one included, gets the same fallback reply. A
     * selector that matches nothing, or whose body key is absent, gets a fallback that differs
     * only in its last field.
     */
    private void getAppInfo(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        if (JsApiChecker.checkParamsValid(param, context, JsApiChecker.create()
                .withString(StringTable.get(64137), true)
                .build())) {
            JSONObject data = new JSONObject();

            String json = AppCache.getInstance().getStorageData(MC0001ResultBean.class.getName());
            String appArg1 = event.getParam().getString(StringTable.get(64137));
            // The body is consulted only when cached JSON exists, and the whole selector chain
            // sits inside this check.
            if (!TextUtils.isEmpty(json)) {
                JSONObject body = JSON.parseObject(json).getJSONObject(StringTable.get(64143));
                // First selector: the body array is returned as a JSON array value. Its key is the
                // same string-table entry as the selector.
                if (!TextUtils.isEmpty(appArg1) && StringTable.get(64146).equals(appArg1) && body.containsKey(StringTable.get(64146))) {
                    data.put(StringTable.get(64142), body.getJSONArray(StringTable.get(64146)));
                    data.put(StringTable.get(64141), StringTable.get(64145));
                    data.put(StringTable.get(64140), StringTable.get(64144));
                } else if (!TextUtils.isEmpty(appArg1) && StringTable.get(64147).equals(appArg1) && body.containsKey(StringTable.get(64148))) {
                    // Matches one selector value but reads the array from a separately listed body
                    // key, and sends it serialised to a string rather than as an array.
                    data.put(StringTable.get(64142), body.getJSONArray(StringTable.get(64148)).toJSONString());
                    data.put(StringTable.get(64141), StringTable.get(64145));
                    data.put(StringTable.get(64140), StringTable.get(64144));
                } else if (!TextUtils.isEmpty(appArg1) && StringTable.get(64149).equals(appArg1) && body.containsKey(StringTable.get(64149))) {
                    data.put(StringTable.get(64142), body.getString(StringTable.get(64149)));
                    data.put(StringTable.get(64141), StringTable.get(64145));
                    data.put(StringTable.get(64140), StringTable.get(64144));
                } else if (!TextUtils.isEmpty(appArg1) && StringTable.get(64150).equals(appArg1)) {
                    // Needs no cached data, but is reached only when cached JSON exists.
                    data.put(StringTable.get(64142), YnetAppUtils.getVersionName(event.getActivity()));
                    data.put(StringTable.get(64141), StringTable.get(64145));
                    data.put(StringTable.get(64140), StringTable.get(64144));
                } else {
                    data.put(StringTable.get(64142), StringTable.get(64139));
                    data.put(StringTable.get(64141), StringTable.get(64138));
                    data.put(StringTable.get(64140), StringTable.get(64151));
                }
            } else {
                // No cached JSON: all three fields get fallback values, with the last field
                // differing from the unmatched-selector case above.
                data.put(StringTable.get(64142), StringTable.get(64139));
                data.put(StringTable.get(64141), StringTable.get(64138));
                data.put(StringTable.get(64140), StringTable.get(64152));
            }
            context.sendBridgeResult(data);
        }
    }


    /**
     * Hides a visible title bar with View.GONE, so it also gives up its layout space, and sends
     * one reply pair. A bar that is already hidden or gone is left alone and a different pair is
     * sent.
     */
    private void hideTitleBar(H5Event event, H5BridgeContext context) {
        H5Page currentPage = event.getH5page();
        H5TitleView titleBar = currentPage.getH5TitleBar();
        JSONObject data = new JSONObject();
        if (titleBar.getContentView().getVisibility() == View.VISIBLE) {
            titleBar.getContentView().setVisibility(View.GONE);
            data.put(StringTable.get(64154), StringTable.get(64155));
            data.put(StringTable.get(64153), StringTable.get(64156));
        } else {
            data.put(StringTable.get(64154), StringTable.get(64157));
            data.put(StringTable.get(64153), StringTable.get(64158));
        }
        context.sendBridgeResult(data);
    }

    /**
     * Callback target for CheckAppEnvUtils.netEnvCheck. Each of the two booleans becomes one of
     * two string values, sent alongside two fixed fields. It is static and takes the context
     * explicitly, so the reply goes to the context captured when the check started.
     */
    private static void sendNetEnvResult(H5BridgeContext context, boolean firstFlag, boolean secondFlag) {
        JSONObject data = new JSONObject();
        data.put(StringTable.get(64159), StringTable.get(64160));
        data.put(StringTable.get(64161), StringTable.get(64162));
        // The false value is the same string-table entry that fills the first fixed field.
        data.put(StringTable.get(64164), firstFlag ? StringTable.get(64163) : StringTable.get(64160));
        data.put(StringTable.get(64165), secondFlag ? StringTable.get(64163) : StringTable.get(64160));
        if (context != null) {
            context.sendBridgeResult(data);
        }
    }

    /**
     * Right-button handler for the counter dialog. It fills the shared result object with TRUE
     * then FALSE plus two fixed strings, replies when the context is non-null, and always
     * dismisses. The which argument is ignored.
     */
    private static void onCounterConfirm(H5BridgeContext context, JSONObject data, DialogInterface dialog, int which) {
        if (context != null) {
            data.put(StringTable.get(64166), Boolean.TRUE);
            data.put(StringTable.get(64167), Boolean.FALSE);
            data.put(StringTable.get(64168), StringTable.get(64169));
            data.put(StringTable.get(64170), StringTable.get(64171));
            context.sendBridgeResult(data);
        }
        dialog.dismiss();
    }

    /**
     * Left-button handler; it differs from onCounterConfirm only in putting FALSE in the first
     * field and in its string values. The dialog is dismissed even when no reply is sent.
     */
    private static void onCounterCancel(H5BridgeContext context, JSONObject data, DialogInterface dialog, int which) {
        if (context != null) {
            data.put(StringTable.get(64172), Boolean.FALSE);
            data.put(StringTable.get(64173), Boolean.FALSE);
            data.put(StringTable.get(64174), StringTable.get(64175));
            data.put(StringTable.get(64176), StringTable.get(64177));
            context.sendBridgeResult(data);
        }
        dialog.dismiss();
    }

    // logs out and closes the page when the step's response differs from the expected value,
    // otherwise moves the login flow on according to the step
    private void handleLoginStep(H5Event event) {
        // Step is required, since equals is called on it directly; response may be null and then
        // counts as a mismatch.
        JSONObject param = event.getParam();
        String step = param.getString(StringTable.get(64178));
        String response = param.getString(StringTable.get(64179));
        String arg2 = param.getString(StringTable.get(64180));
        // Example: the step equals the first value and the response matches, so execution falls
        // through to nextStep below. Any other response, null included, takes the logout path and
        // returns.
        if (step.equals(StringTable.get(64181)) && !StringTable.get(64182).equals(response)) {
            // Order: logout, one EventBus post, closing the current H5 page, then a second post.
            AppCache.getInstance().logoout();
            EventBus.getDefault().post(StringTable.get(64183), StringTable.get(64184));
            H5pageUtil.closeH5page();
            EventBus.getDefault().post(StringTable.get(64185), StringTable.get(64186));
            return;
        }
        // Two steps set fixed step numbers on the LoginUtilFactory instance for the current
        // activity, and the third advances by one. Any other step value does nothing. No branch
        // sends a bridge result.
        if (step.equals(StringTable.get(64188))) {
            LoginUtilFactory.getInstance(activity).setCurrentStep(9);
        } else if (step.equals(StringTable.get(64181))) {
            LoginUtilFactory.getInstance(activity).nextStep();
        } else if (step.equals(StringTable.get(64187))) {
            LoginUtilFactory.getInstance(activity).setCurrentStep(14);
        }
    }

    /**
     * Turns a required tag into a default-app launch description and pushes it from the event's
     * activity. Validation uses the stored bridgeContext field. An empty tag gets a fixed reply
     * through the argument, while a launch sends no reply.
     */
    private void openDefaultApp(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        if (JsApiChecker.checkParamsValid(param, bridgeContext, JsApiChecker.create()
                .withString(StringTable.get(64189), true)
                .build())) {
            if (!TextUtils.isEmpty(event.getParam().getString(StringTable.get(64189)))) {
                final String tag = event.getParam().getString(StringTable.get(64189));
                // The second argument is false; HandlerClick builds the JSON that push then acts
                // on.
                JSONObject jsonObject = HandlerClick.createAppDefaultApp(tag, false);
                HandlerClick.push(event.getActivity(), jsonObject);
            } else {
                JSONObject data = new JSONObject();
                data.put(StringTable.get(64190), StringTable.get(64191));
                data.put(StringTable.get(64192), StringTable.get(64193));
                context.sendBridgeResult(data);
            }
        }
    }

    /**
     * Dismisses the current progress dialog when it is showing and replies with one of two fixed
     * pairs, depending on which case applied. handleEvent calls it only once the counters match,
     * and onRelease calls it as well.
     */
    public void dismissProgressDialog() {
        JSONObject data = new JSONObject();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            data.put(StringTable.get(64195), StringTable.get(64196));
            data.put(StringTable.get(64194), StringTable.get(64197));
        } else {
            data.put(StringTable.get(64195), StringTable.get(64198));
            data.put(StringTable.get(64194), StringTable.get(64199));
        }
        // Replies through the stored field, so a call from onRelease reports to whichever context
        // handled the last event.
        if (bridgeContext != null) {
            bridgeContext.sendBridgeResult(data);
        }
    }

    /**
     * Entry point for every subscribed action. It stores the bridge context and activity first,
     * because many handlers read those fields, then tests the action against the chain in order.
     * Seven actions return false, meaning they are not handled here. Every other action returns
     * true, including one that matches no branch.
     */
    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext bridgeContext) {
        this.bridgeContext = bridgeContext;
        // Precondition: the hosting activity is a BaseFragmentActivity; the cast throws
        // ClassCastException otherwise.
        activity = ((BaseFragmentActivity) event.getActivity());
        LoggerFactory.getTraceLogger().debug(StringTable.get(64200), StringTable.get(64201));
        String action = event.getAction();
        if (action.equals(StringTable.get(64202))) {
            validateParams(event, bridgeContext);
        } else if (action.equals(StringTable.get(64203))) {
            shareContent(event, bridgeContext);
        } else if (action.equals(StringTable.get(64204))) {
            getTitleBarHeight(event, bridgeContext);
        } else if (action.equals(StringTable.get(64205))) {
            // Dismisses only when hides catch up with shows. Example: after three shows, the first
            // two hides leave the dialog up and the third dismisses it. A hide that leaves the
            // counts unequal sends no reply.
            if (++dismissCount == progressCount) {
                dismissProgressDialog();
            }
        } else if (action.equals(StringTable.get(64206))) {
            toggleTitleBar(event, bridgeContext);
        } else if (action.equals(StringTable.get(64207))) {
            setTitleDividerColor(event, bridgeContext);
        } else if (action.equals(StringTable.get(64208))) {
            // The check is asynchronous; the lambda replies later through sendNetEnvResult, using
            // the bridgeContext of this call.
            CheckAppEnvUtils.netEnvCheck(activity, true, (firstFlag, secondFlag) -> sendNetEnvResult(bridgeContext, firstFlag, secondFlag));
        } else if (action.equals(StringTable.get(64209))) {
            showLanguageSwitchPopup();
        } else if (action.equals(StringTable.get(64210))) {
            // Counted before showProgressDialog validates its parameters, so a rejected show still
            // raises the count.
            progressCount++;
            showProgressDialog(event, bridgeContext);
        } else if (action.equals(StringTable.get(64211))) {
            setTitleBarColor(event, bridgeContext);
        } else if (action.equals(StringTable.get(64212))
                || action.equals(StringTable.get(64213))) {
            // Returning false leaves these actions unhandled here.
            return false;
        } else if (action.equals(StringTable.get(64214))) {
            setScreenshotProhibited(event, bridgeContext);
        } else if (action.equals(StringTable.get(64215))) {
            getAppInfo(event, bridgeContext);
        } else if (action.equals(StringTable.get(64216))) {
            // Shares shareContent with the earlier action, so both actions behave identically.
            shareContent(event, bridgeContext);
        } else if (action.equals(StringTable.get(64217))) {
            sendDefaultResult(event, bridgeContext);
        } else if (action.equals(StringTable.get(64218))) {
            saveStorageValue(event, bridgeContext);
        } else if (action.equals(StringTable.get(64219))) {
            getUserName(bridgeContext);
        } else if (action.equals(StringTable.get(64220))) {
            showShadePopupwindow(event, bridgeContext);
        } else if (action.equals(StringTable.get(64221))) {
            getStatusBarHeight(event, bridgeContext);
        } else if (action.equals(StringTable.get(64222))) {
            showErrorDialog(event, bridgeContext);
        } else if (action.equals(StringTable.get(64223))) {
            showBaseDialog(event, bridgeContext);
        } else if (action.equals(StringTable.get(64224))) {
            openDefaultApp(event, bridgeContext);
        } else if (action.equals(StringTable.get(64225))) {
            getUserState(bridgeContext);
        } else if (action.equals(StringTable.get(64226))) {
            return false;
        } else if (action.equals(StringTable.get(64227))) {
            showCounterDialog(event, bridgeContext);
        } else if (action.equals(StringTable.get(64228))
                || action.equals(StringTable.get(64229))
                || action.equals(StringTable.get(64230))) {
            return false;
        } else if (action.equals(StringTable.get(64231))) {
            sendSuccessResult(event, bridgeContext);
        } else if (action.equals(StringTable.get(64232))) {
            // No reply is sent for this action from any branch of handleLoginStep.
            handleLoginStep(event);
        } else if (action.equals(StringTable.get(64233))) {
            hideTitleBar(event, bridgeContext);
        } else if (action.equals(StringTable.get(64234))) {
            postEvent(event, bridgeContext);
        } else if (action.equals(StringTable.get(64235))) {
            updateBiometricState(event, bridgeContext);
        } else if (action.equals(StringTable.get(64236))) {
            // Another action left unhandled here.
            return false;
        } else if (action.equals(StringTable.get(64237))) {
            hideShadePopupwindow();
        } else if (action.equals(StringTable.get(64238))) {
            queryLoginWays(event, bridgeContext);
        } else if (action.equals(StringTable.get(64239))) {
            getNotificationStatus(event, bridgeContext);
        } else if (action.equals(StringTable.get(64240))) {
            copyToClipboard(event, bridgeContext);
        } else if (action.equals(StringTable.get(64241))) {
            getUserIdentity(bridgeContext);
        }
        return true;
    }

    /**
     * Does the same for the shade overlay as dismissProgressDialog does for the progress dialog:
     * it dismisses the overlay if showing and replies with one of two fixed pairs through the
     * stored context.
     */
    public void hideShadePopupwindow() {
        JSONObject data = new JSONObject();
        if (shadePopupWindow != null && shadePopupWindow.isShowing()) {
            shadePopupWindow.dismiss();
            data.put(StringTable.get(64243), StringTable.get(64244));
            data.put(StringTable.get(64242), StringTable.get(64245));
        } else {
            data.put(StringTable.get(64243), StringTable.get(64246));
            data.put(StringTable.get(64242), StringTable.get(64247));
        }
        if (bridgeContext != null) {
            bridgeContext.sendBridgeResult(data);
        }
    }

    /**
     * For five actions, sends a page-state notice to the web side through sendPageInfoToWeb, and
     * the last two share the same state string. One more action is consumed, by returning true,
     * while the first DalreliaService reports its safe keyboard as showing. All other cases, the
     * mirrored actions included, continue to super.interceptEvent.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        String eventAction = event.getAction();
        // Uses the constant on the left of equals, so a null action simply matches nothing.
        if (StringTable.get(64248).equals(eventAction)) {
            sendPageInfoToWeb(context, event, StringTable.get(64249));
        } else if (StringTable.get(64250).equals(eventAction)) {
            sendPageInfoToWeb(context, event, StringTable.get(64251));
        } else if (StringTable.get(64252).equals(eventAction)) {
            sendPageInfoToWeb(context, event, StringTable.get(64253));
        } else if (StringTable.get(64254).equals(eventAction)) {
            sendPageInfoToWeb(context, event, StringTable.get(64255));
        } else if (StringTable.get(64256).equals(eventAction)) {
            // Sends the same state string as the previous branch, so the web side cannot tell
            // these two actions apart.
            sendPageInfoToWeb(context, event, StringTable.get(64255));
        } else if (StringTable.get(64257).equals(eventAction)) {
            // Uses the first provider ServiceLoader finds; iterator.next() throws
            // NoSuchElementException when none is registered.
            ServiceLoader<DalreliaService> serviceLoader = ServiceLoader.load(DalreliaService.class);
            Iterator<DalreliaService> iterator = serviceLoader.iterator();
            DalreliaService dalreliaService = iterator.next();
            if (dalreliaService != null) {
                // The event is swallowed only while the safe keyboard is showing; otherwise it
                // continues to super.
                if (dalreliaService.isShowSafeKeyboard(event.getActivity())) {
                    return true;
                }
            }
        }
        return super.interceptEvent(event, context);
    }


    /**
     * Binds the plugin to its page when the node is initialised.
     */
    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
        // Casts the node to H5Page, so the plugin must be attached to a page node; the Android
        // context is taken from that page's H5 context.
        h5Page = ((H5Page) node);
        context = h5Page.getContext().getContext();
        appConfig = AppConfig.getInstance();
    }

    /**
     * Passes the constructor-built action list to the filter for this plugin.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.setEventsList(eventsList);
    }

    /**
     * super.onRelease runs first, then the overlay is dismissed directly and the progress dialog
     * through dismissProgressDialog, which also sends a reply through the stored context.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        // Any exception during dismissal is printed and swallowed, so release does not propagate
        // it.
        try {
            if (shadePopupWindow != null && shadePopupWindow.isShowing()) {
                shadePopupWindow.dismiss();
            }
            dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a loading dialog with optional text and an optional auto-dismiss delay in
     * milliseconds. Empty text uses a fixed default, and the delay defaults to 8000. Any dialog
     * still showing is dismissed first and the field is replaced. A Handler closes the new dialog
     * after the delay. The reply is sent right after showing, not when the dialog closes.
     */
    public void showProgressDialog(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        if (JsApiChecker.checkParamsValid(param, context, JsApiChecker.create()
                .withString(StringTable.get(64258), false)
                .withInteger(StringTable.get(64259), false)
                .build())) {
            String content = TextUtils.isEmpty(event.getParam().getString(StringTable.get(64258))) ? StringTable.get(64260) : event.getParam().getString(StringTable.get(64258));
            // Missing time defaults to 8000 ms, and an explicit 0 also falls back to 8000. Any
            // other value is joined with a string-table suffix and parsed back with
            // Integer.parseInt, so the joined text must still be a valid int.
            int time = 8000;
            if (event.getParam().containsKey(StringTable.get(64259))) {
                time = event.getParam().getIntValue(StringTable.get(64259));
            }
            // The old dialog is dismissed only while the activity is not finishing; otherwise it
            // is simply replaced in the field.
            if (progressDialog != null && progressDialog.isShowing() && activity != null && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = LoadingGifProgressDialog.create(activity, content, false);
            progressDialog.show();
            // The timer captures this exact dialog, so it never closes a newer dialog created by a
            // later call. If the dialog was already dismissed, the isShowing check skips it.
            final Dialog shownDialog = progressDialog;
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (shownDialog != null && shownDialog.isShowing()) {
                        shownDialog.dismiss();
                    }
                }
            }, time == 0 ? 8000 : Integer.parseInt(time + StringTable.get(64261)));
            JSONObject data = new JSONObject();
            data.put(StringTable.get(64262), StringTable.get(64263));
            data.put(StringTable.get(64264), StringTable.get(64265));
            context.sendBridgeResult(data);
        }
    }


    /**
     * Replaces any showing overlay with a new ShadePopupwindow built from the event, the context
     * and a required colour-checked alpha string, shows it, and acknowledges through the stored
     * bridgeContext field.
     */
    public void showShadePopupwindow(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        if (JsApiChecker.checkParamsValid(param, context, JsApiChecker.create()
                .withStringColor(StringTable.get(64266), true)
                .build())) {
            String alpha = event.getParam().getString(StringTable.get(64266));
            // Dismisses the previous overlay only when it is still showing; it is then replaced in
            // the field.
            if (shadePopupWindow != null && shadePopupWindow.isShowing()) {
                shadePopupWindow.dismiss();
            }
            // A new popup is built on every call, and the context argument is passed to it.
            shadePopupWindow = new ShadePopupwindow(event, context, alpha);
            shadePopupWindow.showPopupWindow();
            JSONObject data = new JSONObject();
            data.put(StringTable.get(64269), StringTable.get(64270));
            data.put(StringTable.get(64267), StringTable.get(64268));
            // The acknowledgement goes through the stored field, not the context argument that was
            // passed to the popup.
            if (bridgeContext != null) {
                bridgeContext.sendBridgeResult(data);
            }
        }
    }

}
