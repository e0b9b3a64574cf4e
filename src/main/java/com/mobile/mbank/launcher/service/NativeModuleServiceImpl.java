/*
 * Routes a URL handed to startNativeModule to one native action, chosen by which looked-up marker
 * string the URL contains. The markers are tested in a fixed order, so the first matching branch
 * wins. A login gate runs before any routing. Depending on the branch, the URL starts a micro
 * application, opens login or scanning, posts an EventBus event, fires an implicit Intent, opens
 * the system notice screen, shows a toast, or hands off to the map or eye handlers. One branch
 * asks for confirmation and then launches a WeChat mini program. parseParams turns the URL's query
 * part into a map that several branches read.
 */
package com.mobile.mbank.launcher.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.MicroApplication;
import com.bodintl.mbank.prd.R;
import com.google.auto.service.AutoService;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.service.LoginService;
import com.mobile.mbank.common.api.service.NativeModuleHeplerService;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.common.api.utils.WxParamsUtil;
import com.mobile.mbank.launcher.activity.MessageSysNoticeActivity;
import com.mobile.mbank.launcher.service.handler.EyeHandler;
import com.mobile.mbank.launcher.service.handler.MapHandler;
import com.mobile.mbank.launcher.utils.H5Helper;
import com.mobile.mbank.launcher.utils.ScanBusinessUtil;
import com.mpaas.framework.adapter.api.MPFramework;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.simple.eventbus.EventBus;

@AutoService(NativeModuleHeplerService.class)
public class NativeModuleServiceImpl implements NativeModuleHeplerService {


    /**
     * Builds a key-to-value map from the text after the first separator. A URL without that
     * separator splits into one piece, so the map comes back empty.
     */
    private Map<String, String> parseParams(String urlStr) {
        Map<String, String> map = new HashMap<String, String>();
        // String.split treats the looked-up separator as a regular expression. Only the second
        // piece is read, so any text after a second occurrence of that separator is dropped.
        String[] split = urlStr.split(StringTable.get(122761));
        if (split != null && split.length > 1) {
            String[] top_sun = split[1].split(StringTable.get(122762));
            for (int i = 0; i < top_sun.length; i++) {
                String[] sun = top_sun[i].split(StringTable.get(122763));
                // A pair without a value separator still gets an entry, mapped to a fixed table
                // string. A repeated key keeps its last value, because HashMap.put replaces the
                // earlier one.
                if(sun.length > 1) {
                    // Only the value is percent-decoded; the key is stored as written. Any text
                    // after a second value separator inside one pair is lost.
                    map.put(sun[0], Uri.decode(sun[1]));
                } else {
                    map.put(sun[0], StringTable.get(122764));
                }
            }
        }
        return map;
    }

    /**
     * Starts the target app from the current top application, or from a default app id when none is on top.
     */
    private void startTopApplication() {
        String appId;
        MicroApplicationContext microAppContext = MPFramework
                .getMicroApplicationContext();
        // When no micro application is on top, a fixed table id is used instead.
        MicroApplication micro = microAppContext.getTopApplication();
        if (null != micro) {
            appId = micro.getAppId();
        } else {
            appId = StringTable.get(122765);
        }
        Bundle bundle = new Bundle();
        // The fixed second argument and the empty Bundle are the same whichever appId was chosen.
        microAppContext.startApp(appId, StringTable.get(122766), bundle);
    }

    @Override
    public void startNativeModule(Context context, String url, boolean isLoginRequired) {

        // Logs every incoming url, including null, before the login gate runs.
        Logcat.d(StringTable.get(122768), StringTable.get(122767) + url);

        //如果需要登录
        if (isLoginRequired && !AppCache.getInstance().isLogin()){
            // When login is required and the user is not logged in, the url goes to the login
            // screen and routing stops. The cast requires context to be an Activity.
            LoginService loginService = ServiceLoader.load(LoginService.class).iterator().next();
            if (loginService != null){
                //启动登录页面
                loginService.loginStart((Activity) context, url);
            }
            return;
        }

        // The null check comes after the login gate, so a login-required null url still reaches
        // loginStart.
        if (null == url) {
            return;
        }
        // Each branch tests url.contains in this order, so a URL holding several markers takes
        // only the first match. Only the last two branches test startsWith instead.
        if (url.contains(StringTable.get(122769))) {
            startTopApplication();
        } else if (url.contains(
                StringTable.get(122770))) {
            //跳转登录
            if (!AppCache.getInstance().isLogin()) {
                // Unlike the gate above, this login start passes no url, and it does nothing when
                // the user is already logged in.
                LoginService loginService = ServiceLoader.load(LoginService.class).iterator().next();
                if (loginService != null){
                    //启动登录页面
                    loginService.loginStart((Activity) context);
                }

            }
        } else if (url.contains(StringTable.get(122771))) {
            ScanBusinessUtil.startScan(context, url);
        } else if (url.contains(StringTable.get(122772))
                || url.contains(StringTable.get(122773))
                || url.contains(StringTable.get(122774))
                || url.contains(StringTable.get(122775))) {
            // no action for these
        } else if (url.contains(StringTable.get(122776))) {
            // With simple EventBus, the first argument is the event and the second is the tag.
            // Here the matched marker is the event and a shared table string is the tag, a pattern
            // that many later branches repeat.
            EventBus.getDefault().post(StringTable.get(122776), StringTable.get(122777));
        }  else if (url.contains(StringTable.get(122778))) {
            // Does the same as startTopApplication, but obtains the context through
            // LauncherApplicationAgent and uses a different fallback id and second argument.
            MicroApplicationContext microAppContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            MicroApplication micro = microAppContext.getTopApplication();
            String appId;
            if (null != micro) {
                appId = micro.getAppId();
            } else {
                appId = StringTable.get(122779);
            }
            Bundle bundle = new Bundle();
            microAppContext.startApp(appId, StringTable.get(122780), bundle);
        } else if (url.contains(StringTable.get(122781))
                || url.contains(StringTable.get(122782))) {
            // no action for these
        }  else if (url.contains(StringTable.get(122783))) {
            EventBus.getDefault().post(StringTable.get(122783), StringTable.get(122777));
        } else if (url.contains(StringTable.get(122784))) {
            EventBus.getDefault().post(StringTable.get(122784), StringTable.get(122777));
        } else if (url.contains(StringTable.get(122785))){
            Intent intent = new Intent(StringTable.get(122786));
            // Swaps one fixed substring, then prefixes another before firing an implicit Intent.
            // When nothing handles it, nothing is opened.
            String protocol = url.replace(StringTable.get(122788), StringTable.get(122779));
            intent.setData(Uri.parse(StringTable.get(122787) + protocol));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app handles this url
            }
        } else if (url.contains(StringTable.get(122789))) {
            // A non-empty tab parameter opens MessageSysNoticeActivity with that parameter as an
            // extra. Otherwise only an event is posted.
            Map<String, String> params = parseParams(url);
            String tabUrl = params.get(StringTable.get(122790));
            if (!TextUtils.isEmpty(tabUrl)) {
                Intent intent = new Intent(context, MessageSysNoticeActivity.class);
                intent.putExtra(StringTable.get(122791), tabUrl);
                context.startActivity(intent);
            } else
                EventBus.getDefault().post(StringTable.get(122789), StringTable.get(122777));
        }  else if (url.contains(StringTable.get(122792))) {
            EventBus.getDefault().post(StringTable.get(122792), StringTable.get(122777));
        } else if (url.contains(StringTable.get(122793))) {
            // no action for this
        }  else if (url.contains(StringTable.get(122794))) {
            EventBus.getDefault().post(StringTable.get(122794), StringTable.get(122777));
        } else if (url.contains(StringTable.get(122795))) {
            // Shows a confirm and cancel dialog. Only the confirm button reads the URL parameters
            // and sends a WeChat mini program request.
            BaseDialog.Builder builder = new BaseDialog.Builder(context);
            builder.setTitle(context.getString(R.string.title_tips)).setContent(context
                    .getString(R.string.hiht_goother)).setRightButton(context.getString
                    (R.string
                    .confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // parseParams runs again on the captured url for each key, so all three reads
                    // see the same map content.
                    String userName = parseParams(url).get(StringTable.get(97143));
                    final String path = parseParams(url).get(StringTable.get(97144));
                    final String miniProgramType = parseParams(url).get(StringTable.get(97145));
                    // With an empty user name, confirming only closes the dialog and no WeChat
                    // call is made.
                    if (!TextUtils.isEmpty(userName)) {

                        // The callback's pair supplies its first item as the app id for
                        // createWXAPI. A null pair or a null first item ends the flow without
                        // sending anything.
                        WxParamsUtil.getWxCode(new WxParamsUtil.WxParamsResult() {
                            @Override
                            public void onWxParamsResult(Pair<String, String> pair) {
                                if (pair == null) {
                                    return;
                                }
                                if (pair.first != null) {
                                    IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, pair.first, false);
                                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                    req.userName = userName; // 填小程序原始 id
                                    if (!TextUtils.isEmpty(path)) {
                                        req.path = path;//拉起小程序页面的可带参路径，不填默认拉起小程序首页
                                    }
                                    // A non-empty type must be numeric text, because
                                    // Integer.parseInt is applied to it. An empty or missing type
                                    // falls back to 0.
                                    req.miniprogramType = !TextUtils.isEmpty(miniProgramType) ? Integer.parseInt(miniProgramType)
                                            : 0;// 可选打开 开发版，体验版和正式版
                                    iwxapi.sendReq(req);
                                }
                            }
                        });
                    }
                }
            }).setLeftButton(context.getString(R.string.cancel), new DialogInterface
                    .OnClickListener
                    () {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }  else if (url.contains(StringTable.get(122796))) {
            // Both this branch and the two eye branches build a fresh handler and pass it the
            // whole url together with the top activity from H5Helper.
            MapHandler handler = new MapHandler();
            handler.handleClick(H5Helper.getTopActivity(), url);
        } else if (url.contains(StringTable.get(122797))) {
            EyeHandler eyeHandler = new EyeHandler();
            eyeHandler.handleClick(H5Helper.getTopActivity(), url);
        } else if(url.contains(StringTable.get(122798))){
            EyeHandler eyeHandler = new EyeHandler();
            eyeHandler.handleClick(H5Helper.getTopActivity(), url);
        }else if (url.contains(StringTable.get(122799))) {
            // Shows the message parameter as a toast. When that parameter is empty or missing, the
            // hiht_unfinish string resource is shown instead.
            Map<String, String> params = parseParams(url);
            String message = params.get(StringTable.get(122800));
            if (TextUtils.isEmpty(message)) {
                message = context.getString(R.string.hiht_unfinish);
            }
            ToastUtil.showToastWithIcon(context, 4, message, false);
        } else if(url.contains(StringTable.get(122801))){
            EventBus.getDefault().post(StringTable.get(122801), StringTable.get(122777));
        } else if(url.contains(StringTable.get(122802))){
            EventBus.getDefault().post(StringTable.get(122802), StringTable.get(122777));
        } else if (url.startsWith(StringTable.get(122803))) {
            EventBus.getDefault().post(StringTable.get(122804), StringTable.get(122805));
        } else if (url.startsWith(StringTable.get(122806))) {
            EventBus.getDefault().post(url, StringTable.get(122777));
        }
    }
}
