/*
 * Routes a tap on a link to one of four destinations: a confirm dialog before the system browser,
 * a native module, an H5 page or a mini app. pushCommon drops calls that arrive within 500 ms of
 * the last accepted one. It then lets shouldProceed test the cached UA0001 url rules against the
 * logged-in user's level. shouldProceed may start login, redirect to a denied url or show a
 * delayed tips dialog itself, and returns true only when dispatchLink should open the original
 * link. A jump blocked for login is kept in the singleton's context, linkType and params fields
 * until loginSuccess replays it. checkUrlPermissionForH5 runs the same level check but reports the
 * result as JSON instead of acting on it.
 */
package com.mobile.mbank.common.api.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.UA0001ResultBean;
import com.mobile.mbank.common.api.model.UrlAuthInfoList;
import com.mobile.mbank.common.api.model.UrlDeniedList;
import com.mobile.mbank.common.api.model.UserBodyBean;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.common.api.service.LoginService;
import com.mobile.mbank.common.api.service.NativeModuleHeplerService;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.M;

import java.util.Map;
import java.util.ServiceLoader;

/**
 * 统一的点击事件分发处理
 */
public class CommonHandlerClick {

    /**
     * Only the visitor level is named: a url whose required level equals its value "10" skips the
     * user-level check in both shouldProceed and checkUrlPermissionForH5.
     */
    enum UserType {
        VISITOR("10");

        String value;

        UserType(String value) {
            this.value = value;
        }
    }

    /** 需要登录才能点击 */
    public static final String LOGIN_NEEDED = null;
    /** 不需要登录就可以点击 */
    public static final String NO_LOGIN = null;

    /**
     * 链接到H5离线包
     */
    public static final String LINK_H5_OFFLINE = null;
    /**
     * 链接到H5在线页面
     */
    public static final String LINK_H5_ONLINE = null;

    /**
     * 链接到小程序
     */
    public static final String LINK_H5_MINI_APP = null;

    /**
     * 链接原生native
     */
    public static final String LINK_NATIVE = null;

    /**
     * 唤出登录
     */
    public static final String LINK_OPEN_LOGIN = null;

    /**
     * 跳转外部系统浏览器
     */
    public static final String LINK_SYSTEM_WEB = null;

    static {
        M.a(CommonHandlerClick.class, 999);
    }


    /**
     * The JVM initializes SingletonHolder once, on the first call here, so every caller shares one
     * instance without locking. That instance also holds the debounce time and the saved login
     * jump.
     */
    public static CommonHandlerClick get() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final CommonHandlerClick instance = new CommonHandlerClick();
    }

    // 登录后跳转信息
    private Context context = null;
    /**
     * Together with context, these hold the jump saved by saveLoginArgs until loginSuccess reads
     * and clears them; a later save overwrites an earlier one, so only the last blocked jump is
     * replayed.
     */
    private String linkType = null;
    private Object params = null;

    /**
     * Bound to the main looper, so the denied dialog is built on the UI thread whichever thread
     * called pushCommon; showDeniedDialog clears all of its pending messages.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Time in milliseconds of the last pushCommon call that passed the 500 ms guard; the starting
     * value 0 lets the first call through.
     */
    private long lastPushTime = 0;

    /**
     * 比较权限后判断是否执行下一步
     *
     * @param context
     * @param url
     * @return boolean
     */
    private boolean shouldProceed(Context context, String url, String linkType, String isNologinPage, Object p) {
        // Returns true to let the caller dispatch the original link, and false when this method
        // has already taken over by starting login or by handling a denied entry.
        boolean isLogin = AppCache.getInstance().isLogin();

        // 未登录时按页面登录标识先保存跳转信息，登录后继续跳转
        if (!isLogin && TextUtils.equals(isNologinPage, M.b(83806))
        ) {
            // The jump is saved even when the checks below end up returning true, so loginSuccess
            // can replay it later.
            saveLoginArgs(context, linkType, p);

        }

        UA0001ResultBean ua0001ResultBean = AppCache.getInstance()
                .getCache(M.b(83807), UA0001ResultBean.class, false);

        // With no cached UA0001 result or an empty rule list nothing is restricted and the link
        // proceeds.
        if (ua0001ResultBean == null || ua0001ResultBean.body == null
                || ua0001ResultBean.body.urlAuthInfoList == null || ua0001ResultBean.body.urlAuthInfoList.size() == 0) {
            return true;
        }

        UrlAuthInfoList urlInfo = null;
        // UrlAuthInfoList中是否存在当前访问的URL
        for (UrlAuthInfoList e : ua0001ResultBean.body.urlAuthInfoList) {
            // Matching compares the whole url string exactly; unlike checkUrlPermissionForH5, the
            // url is not cut at a separator first.
            if (e != null && TextUtils.equals(url, e.cuaUrl)) {
                urlInfo = e;
                break;
            }
        }
        // A url with no rule is open to everyone.
        if (urlInfo == null) {
            return true;
        }
        //最低访客页面 无需校验
        if (TextUtils.equals(urlInfo.cuaUserLevel, UserType.VISITOR.value)) {
            return true;
        }

        String TAG = M.b(83808);
        // A restricted url for a logged-out user stops here. The jump is saved for loginSuccess,
        // and false keeps the caller from dispatching. context must be an Activity, since it is
        // cast for loginStart.
        if (!isLogin) {
            MPLogger.debug(TAG, M.b(83809));
            // 未登录但是已经加载了AUTH权限模块，直接跳登录页面
            LoginService loginService = ServiceLoader.load(LoginService.class).iterator().next();
            if (null != loginService) {
                //保存 登陆后继续操作
                saveLoginArgs(context, linkType, p);
                loginService.loginStart((Activity) context, url == null ? M.b(83810) : url);
            }
            return false;
        }

        BaseResponseBean userData = AppCache.getInstance().getUserBean();
        // Without a cached user body the level check is skipped and the link proceeds.
        if (userData == null || userData.body == null) return true;
        try {
            // Both levels are parsed as integers, and a higher number means more access. Example:
            // userType "20" against cuaUserLevel "30" gives 20 < 30, so the denied list is
            // searched for deniedLevel "20".
            int userLevel = Integer.valueOf(((UserBodyBean) userData.body).userType);
            int urlLevel = Integer.valueOf(urlInfo.cuaUserLevel);
            if (userLevel < urlLevel) {

                // 拒绝列表不为空时，按UA0001的规则处理
                if (urlInfo.urlDeniedList != null && urlInfo.urlDeniedList.size() > 0) {
                    UrlDeniedList denied = null;
                    for (UrlDeniedList e : urlInfo.urlDeniedList) {
                        if (TextUtils.equals(e.deniedLevel, ((UserBodyBean) userData.body).userType)) {
                            denied = e;
                            break;
                        }
                    }

                    // Only a matching entry blocks the link; with none, control falls through to
                    // return true and the original link opens.
                    if (null != denied) {

                        if (TextUtils.equals(denied.tipsStyle, M.b(83811))) {
                            // 需要弹窗后再进入下一流程
                            showDeniedDialog(context, denied, denied.url, linkType, isNologinPage, p);
                        } else {
                            // 直接进入下一流程
                            dispatchLink(context, denied.url, linkType, isNologinPage, p);
                        }
                        // The denied entry's url is dispatched in place of the original, either
                        // now or from the dialog, so false stops pushCommon from dispatching a
                        // second time.
                        return false;
                    }
                }
            }

        } catch (Exception e) {
            // A non-numeric level or a body that is not a UserBodyBean ends up here, and the link
            // is let through rather than blocked.
            e.printStackTrace();
            MPLogger.debug(TAG, M.b(83812) + e);
            return true;
        }

        return true;
    }

    /**
     * 保存登录信息 登录后继续操作
     *
     * @param context
     * @param linkType
     * @param p
     */
    private void saveLoginArgs(Context context, String linkType, Object p) {
        // Passing three nulls, as loginSuccess does, clears the saved jump.
        this.context = context;
        this.linkType = linkType;
        this.params = p;
    }

    /**
     * 弹窗后进入下一流程
     *
     * @param context
     * @param denated
     * @param url
     */
    private void showDeniedDialog(final Context context, final UrlDeniedList denated, final String url, final String linkType, final String isNologinPage, final Object p) {

        // Passing null removes every pending callback on the shared handler, so when several
        // denials arrive within 300 ms only the last dialog appears.
        mainHandler.removeCallbacksAndMessages(null);
        // 先移除未执行的弹窗，延时后再弹出
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String TAG = M.b(129151);
                try {
                    LoginService loginService = ServiceLoader.load(LoginService.class).iterator().next();
                    if (null != loginService) {
                        // The login activity is finished before the dialog is built on the
                        // captured context.
                        loginService.finishLoginActivity();
                    }
                    BaseDialog.Builder dialog = new BaseDialog.Builder(context);
                    if (!TextUtils.isEmpty(denated.tipsTitle)) {
                        dialog.setTitle(denated.tipsTitle);
                    }
                    if (!TextUtils.isEmpty(denated.tipsMessage)) {
                        dialog.setContent(denated.tipsMessage);
                    }
                    // The right button, tipsButton1, continues to the denied url, and the left
                    // button, tipsButton, only dismisses. A button whose text is empty is left
                    // out.
                    if (!TextUtils.isEmpty(denated.tipsButton1)) {
                        dialog.setRightButton(denated.tipsButton1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dispatchLink(context, url, linkType, isNologinPage, p);
                                dialog.dismiss();
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(denated.tipsButton)) {
                        dialog.setLeftButton(denated.tipsButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                    }
                    dialog.setClickBgToHide(M.b(129152));
                    dialog.create().show();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    MPLogger.debug(TAG, M.b(129154) + e);
                    // 出错时直接进入下一流程
                    dispatchLink(context, url, linkType, isNologinPage, p);
                } catch (Exception e) {
                    e.printStackTrace();
                    MPLogger.debug(TAG, M.b(129153) + e);
                    // 出错时直接进入下一流程
                    dispatchLink(context, url, linkType, isNologinPage, p);
                }
            }
        }, 300);
    }

    /**
     * 根据linkType做不同的操作：
     * <ul>
     *     <li>外部系统浏览器</li>
     *     <li>原生module or 原生页面</li>
     *     <li>H5</li>
     *     <li>小程序</li>
     * </ul>
     *
     * @param context
     * @param url
     * @param requestedLinkType
     * @param isNologinPage
     * @param p             附加参数
     */
    final void dispatchLink(Context context, String url, String requestedLinkType, String isNologinPage, Object p) {
        // 处理url,参数化拼好，url必须是平铺参数
        url = parseUrl$Params(url, p);

        // 跳转类型为空时使用默认类型
        String linkType = TextUtils.isEmpty(requestedLinkType) ? M.b(83821) : requestedLinkType;

        // 跳外部系统默认浏览器
        if (TextUtils.equals(linkType, M.b(83822))) {
            // The browser opens only after the user confirms in showSystemWebDialog.
            showSystemWebDialog(context, url);
        } else if (linkType.equals(M.b(83823))) {
            // The whole url, after parameter substitution, is passed on as the native module name.
            openNativeModule(context, url, isNologinPage);
        } else if (!TextUtils.isEmpty(url) && !url.startsWith(M.b(83824))
                || TextUtils.equals(linkType, M.b(83825))
                || TextUtils.equals(linkType, M.b(83826))) {
            // 跳转H5页面
            openH5Page(context, linkType, url, isNologinPage, p);
        } else {
            // Reached only when the url is empty or starts with the prefix tested above, and the
            // type is neither H5 type. Because && binds tighter than ||, any non-empty url without
            // that prefix goes to openH5Page unless an earlier branch caught its type.
            if (TextUtils.equals(linkType, M.b(83827))) {
                openMiniApp(context, url);
            } else {
                // Any remaining type falls back to opening a native module.
                openNativeModule(context, url, isNologinPage);
            }
        }
    }


    /**
     * 根据UA0001接口，校验当前URL是否有权打开
     *
     * @param url
     * @return
     */
    public JSONObject checkUrlPermissionForH5(String url) {
        // The returned object always carries a url under urlKey, so callers can read it
        // unconditionally. Only a denied rule for the user's level adds the tips fields and swaps
        // in the denied url.
        JSONObject authPermission = new JSONObject();
        String urlKey = M.b(83828);
        authPermission.put(urlKey, url);

        if (TextUtils.isEmpty(url)) {
            return authPermission;
        }

        UA0001ResultBean ua0001ResultBean = AppCache.getInstance()
                .getCache(M.b(83829), UA0001ResultBean.class, false);

        if (ua0001ResultBean == null || ua0001ResultBean.body == null
                || ua0001ResultBean.body.urlAuthInfoList == null
                || ua0001ResultBean.body.urlAuthInfoList.size() == 0) {
            return authPermission;
        }

        UrlAuthInfoList urlInfo = null;
        String TAG = M.b(83831);
        try {
            // Denated的URL应该不会加参数，去掉参数再判断
            if (url.contains(M.b(83830))) {
                // split treats its argument as a regular expression; element 0 is the text before
                // the first match, and that text is what is looked up below.
                String[] split = url.split(M.b(83832));
                url = split[0];
            }

        } catch (Exception e) {
            // On failure the url is left as it was and the lookup goes on.
            MPLogger.debug(TAG, M.b(83833) + e);
            e.printStackTrace();
        }
        // UrlAuthInfoList中是否存在当前访问的URL
        for (UrlAuthInfoList e : ua0001ResultBean.body.urlAuthInfoList) {
            if (e != null && TextUtils.equals(url, e.cuaUrl)) {
                urlInfo = e;
                break;
            }
        }
        if (urlInfo == null) {
            return authPermission;
        }
        //最低访客页面 无需校验
        if (TextUtils.equals(urlInfo.cuaUserLevel, UserType.VISITOR.value)) {
            return authPermission;
        }

        // Unlike shouldProceed there is no login check. A missing user body returns just the url,
        // and nothing is saved or started.
        BaseResponseBean userData = AppCache.getInstance().getUserBean();
        if (userData == null || userData.body == null) return authPermission;
        try {
            int userLevel = Integer.valueOf(((UserBodyBean) userData.body).userType);
            int urlLevel = Integer.valueOf(urlInfo.cuaUserLevel);
            if (userLevel < urlLevel) {
                //权限不足，做相应处理
                UrlDeniedList denated = null;
                if (urlInfo.urlDeniedList != null && urlInfo.urlDeniedList.size() > 0) {
                    for (UrlDeniedList e : urlInfo.urlDeniedList) {
                        if (TextUtils.equals(e.deniedLevel, ((UserBodyBean) userData.body).userType)) {
                            denated = e;
                            break;
                        }
                    }

                    // Example: userType "20", cuaUserLevel "30" and an entry with deniedLevel "20"
                    // yield that entry's tipsStyle, title, message and button texts, and its url
                    // replaces the original.
                    if (null != denated) {
                        authPermission.put(M.b(83834), denated.tipsStyle);
                        authPermission.put(M.b(83835), denated.tipsTitle);
                        authPermission.put(M.b(83836), denated.tipsMessage);
                        authPermission.put(M.b(83837), denated.tipsButton);
                        authPermission.put(M.b(83838), denated.tipsButton1);
                        authPermission.put(urlKey, denated.url);
                    }
                }
            }
        } catch (Exception e) {
            // On a parse or cast failure the object is returned holding just the url.
            e.printStackTrace();
            MPLogger.debug(TAG, M.b(83839) + e);
        }
        return authPermission;
    }

    /**
     * 将url中以占位前缀开头的参数值替换为p中对应字段的值
     *
     * @param url
     * @param p
     * @return
     */
    public String parseUrl$Params(String url, Object p) {

        // The url comes back unchanged when p is null, the url is empty or has no placeholder, or
        // anything below throws. For example, the cast to JSONObject fails when p does not convert
        // to a JSON object.
        if (p == null || TextUtils.isEmpty(url)) {
            return url;
        }
        String placeholder = M.b(83841);
        if (url.contains(placeholder)) {
            try {
                String page = UrlUtils.UrlPage(url);
                Map<String, String> params = UrlUtils.URLRequestNoChange(url);
                JSONObject valuesJson = (JSONObject) JSON.toJSON(p);
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // A value starting with the placeholder is replaced by the field of p whose
                    // name is the value's characters from index 2 up to, but not including, the
                    // last one. For example, a 9-character value yields the 6 characters at
                    // indexes 2 to 7.
                    if (!TextUtils.isEmpty(e.getValue()) && e.getValue().startsWith(placeholder)) {
                        // 参数替换
                        params.put(e.getKey(), valuesJson.getString(e.getValue().substring(2, e.getValue().length() - 1)));
                    }
                }

                // The url is rebuilt from the page part and every parameter, in the order the map
                // returns them, so parameters without placeholders are kept too.
                StringBuilder sb = new StringBuilder(page);
                sb.append(M.b(83842));
                boolean first = true;
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (!first) sb.append('&');
                    first = false;
                    sb.append(e.getKey()).append(M.b(83843)).append(e.getValue());
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return url;
            }
        }
        return url;
    }

    /**
     * A non-empty url picks the H5 type by its prefix and overrides requestedLinkType; only an
     * empty url keeps the requested type. That type chooses the assit value, and the boolean
     * passed to startH5Page is true only when isNologinPage equals a fixed string.
     */
    private void openH5Page(Context context, String requestedLinkType, String url, String isNologinPage, Object p) {
        H5NebulaHeplerService h5NebulaService = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();
        if (null != h5NebulaService) {
            String assit;
            // url不为空时根据url前缀判断类型，否则沿用传入的类型
            String linkType = requestedLinkType;


            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith(M.b(83815)) || url.startsWith(M.b(83816))) {
                    linkType = M.b(83813);
                } else {
                    linkType = M.b(83814);
                }

            }

            if (TextUtils.equals(linkType, M.b(83814))) {
                assit = M.b(83817);
            } else {
                assit = M.b(83818);
            }

            h5NebulaService.startH5Page(context, assit, url, TextUtils.equals(isNologinPage, M.b(83819)), p);
        }
    }

    /**
     * The url is handed to startMiniApp as it is; nothing starts if the lookup yields null.
     */
    private void openMiniApp(Context context, String url) {
        H5NebulaHeplerService h5NebulaService = ServiceLoader.load(H5NebulaHeplerService.class).iterator().next();

        if (h5NebulaService != null) {
            h5NebulaService.startMiniApp(context, url);
        }
    }

    /**
     * 跳转页面，启动原生模块
     *
     * @param context
     * @param moduleName
     * @param isLogin
     */
    private void openNativeModule(Context context, String moduleName, String isLogin) {
        // moduleName receives the url from dispatchLink, and isLogin receives the isNologinPage
        // flag, turned into a boolean by comparing it with a fixed string.
        NativeModuleHeplerService moduleService = ServiceLoader.load(NativeModuleHeplerService.class).iterator().next();

        if (null != moduleService) {
            moduleService.startNativeModule(context, moduleName, TextUtils.equals(isLogin, M.b(83820)));
        }
    }


    /**
     * With isNeedCheck false, shouldProceed is skipped and no login or level rule applies, but the
     * 500 ms guard still does. Example: after a call accepted at t=1000, one at 1400 is dropped
     * without moving lastPushTime, and one at 1500 passes because 1500 - 1000 = 500 is not below
     * 500.
     */
    public void pushCommon(Context context, String url, String linkType, String isNologinPage, Object p, boolean isNeedCheck) {
        if (System.currentTimeMillis() - lastPushTime < 500) {
            return;
        }
        // The time is stored before the check, so a call that shouldProceed rejects still blocks
        // the next 500 ms.
        lastPushTime = System.currentTimeMillis();

        if (!isNeedCheck || shouldProceed(context, url, linkType, isNologinPage, p)) {
            dispatchLink(context, url, linkType, isNologinPage, p);
        }
    }


    /**
     * 提供通用的分发调用外部，统一处理登录/权限等逻辑
     *
     * @param context       基础信息，基于Activity
     * @param url
     * @param linkType      链接类型，不传则使用默认类型
     * @param isNologinPage 如果需要未登录情况下跳转，需要明确传入
     * @param p             附加参数
     */
    public void pushCommon(Context context, String url, String linkType, String isNologinPage, Object p) {

        // Behaves as the six-argument form with isNeedCheck true.
        if (System.currentTimeMillis() - lastPushTime < 500) {
            return;
        }

        lastPushTime = System.currentTimeMillis();

        if (shouldProceed(context, url, linkType, isNologinPage, p)) {
            dispatchLink(context, url, linkType, isNologinPage, p);
        }
    }

    /**
     * 登录成功回调后，统一处理登录前的保存
     *
     * @param url
     */
    public void loginSuccess(String url) {
        // The replay goes through pushCommon again, so the 500 ms guard applies and the url is
        // rechecked for the now logged-in user. The saved link type is passed on, and an empty one
        // makes dispatchLink use its default type. If no jump was saved, context and params are
        // null. The saved jump is cleared before it is replayed.
        Context context = this.context;
        String linkType = this.linkType;
        Object params = this.params;
        // Clearing comes first because the replay may reach saveLoginArgs again inside
        // shouldProceed, and that new save must survive.
        saveLoginArgs(null, null, null);
        // The replay passes a fixed isNologinPage value, not the one given in the original call.
        pushCommon(context, url,
                linkType, M.b(83840), params
        );
    }

    /**
     * 跳转外部系统浏览器弹窗
     *
     * @param context    基础信息，基于Activity
     */
    private void showSystemWebDialog(Context context, String url) {
        // Nothing opens until the user confirms, and cancel only dismisses. Any failure while
        // building or showing the dialog is printed, and the link is not opened.
        try {
            BaseDialog.Builder builder = new BaseDialog.Builder(context);
            builder.setTitle(context.getString(R.string.title_tips));
            builder.setContent(context.getString(R.string.floor_link_system_web_tip));
            builder.setRightButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismissing and launching sit in separate try blocks, so a failed dismiss
                    // does not stop the launch.
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(M.b(129947), uri);
                        // FLAG_ACTIVITY_NEW_TASK lets the activity start even when context is not
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setLeftButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
