/*
 * Intercepts calls made through the RPC proxy framework. Before a call, it fills request headers
 * on the proxy's invoke context and merges common header data into the request arguments. After a
 * call, it reads the response body and headers to react to error codes, store session and user
 * data in AppCache, and log selected operations. The two phases share data only through AppCache
 * and the invoke context. The dialog field is shared by the two dialog methods, and dialogs are
 * shown from lambdas posted to UIHandler rather than directly from the callbacks.
 */
package com.mobile.mbank.common.api.rpcIntercept;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.rpc.util.RpcInvokerUtil;
import com.alipay.mobile.common.transport.http.HeaderMap;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.data.NetTimeoutFlag;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.dialog.NormalDialogHelper;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.UserBean;
import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.common.api.model.request.CommonHeadManager;
import com.mobile.mbank.common.api.utils.ActivityStackManager;
import com.mobile.mbank.common.api.utils.DeviceUtil;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.UIHandler;
import com.mobile.mbank.common.api.utils.YnetDeviceIdUtils;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class ResponseRpcInterceptor implements RpcInterceptor {
    private final String tag = StringTable.get(65163);
    /**
     * Holds the most recent dialog from showLoginExpiredDialog or showMessageDialog. Both methods
     * check isShowing on it and return early, so neither opens a second dialog while one is still
     * visible.
     */
    private BaseDialog dialog;

    @Override
    public boolean exceptionHandle(Object rpcProxyInstance, ThreadLocal<Object> threadLocal,
                                   byte[] argumentsData, Class<?> interfaceClass, Method method, Object[] arguments, RpcException exception, Annotation annotation) throws RpcException {

        // RPC exceptions get no handling here: the exception is neither inspected nor rethrown,
        // and true is returned unconditionally.
        return true;
    }

    @Override
    public boolean preHandle(Object rpcProxyInstance, ThreadLocal<Object> threadLocal,
                             byte[] argumentsData, Class<?> interfaceClass, Method method, Object[] arguments,
                             Annotation annotation, ThreadLocal<Map<String, Object>> attachments) throws RpcException {
        // The operation type comes from the called method and its arguments. It is used for log
        // text and for the substring test that decides whether this call gets headers at all.
        String operationType = RpcInvokerUtil.getOperationTypeValue(method, arguments);
        MPLogger.info(StringTable.get(65211), StringTable.get(65212) + operationType);

        RpcInvokeContext invokeContext = getInvokeContext(rpcProxyInstance);
        // The invoke context belongs to the proxy instance and may be shared by calls on several
        // threads. The invoke context is locked so that the remove, clear and put steps below do
        // not interleave, even after the header map is replaced.
        synchronized (invokeContext) {
            // The cached version code falls back to a constant when it is null or empty. It is
            // only sent further down, and only when the call has arguments.
            String versionCode = AppCache.getInstance().getCache(StringTable.get(65213), false);
            if(null==versionCode||versionCode.isEmpty()){
                versionCode=StringTable.get(65214);
            }
            // Only calls whose operation type contains this marker, or whose interface class name
            // matches exactly, are touched. Any other call leaves the context and arguments as
            // they were.
            if(operationType.contains(StringTable.get(65215))||interfaceClass.getName().equals(StringTable.get(65216))){
                String sessionID = AppCache.getInstance().getSessionID();
                // Session header handling runs only when AppCache has a session id. With none
                // cached, no session header is removed or added for this call.
                if(!TextUtils.isEmpty(sessionID)){
                    invokeContext.removeRequestHeaders(StringTable.get(65217));
                    boolean flagForNew =true;
                    // flagForNew stays true unless a header with this key already exists on the
                    // shared context.
                    for(Map.Entry<String,String>entry:invokeContext.getRequestHeaders().entrySet()){
                        if(entry.getKey().equals(StringTable.get(65218))){
                            flagForNew =false;
                            break;
                        }
                    }
                    // When the key is already present, the whole header map is cleared and
                    // replaced by a fresh HeaderMap holding only the session entry. Headers left
                    // by earlier calls on the same context are dropped, and the mode, language and
                    // argument-derived headers below are then re-added.
                    if(!flagForNew){
                        //已经包含了sessionid
                        invokeContext.getRequestHeaders().replace(StringTable.get(65219),sessionID);
                        invokeContext.getRequestHeaders().clear();
                        HeaderMap headerMap=new HeaderMap();
                        headerMap.put(StringTable.get(65220),sessionID);
                        invokeContext.setRequestHeaders(headerMap);
                    }else {
                        if(!TextUtils.isEmpty(sessionID)){
                            invokeContext.getRequestHeaders().put(StringTable.get(65221),sessionID);

                        }else{
                            MPLogger.info(StringTable.get(65222), StringTable.get(65223) + operationType);
                            invokeContext.removeRequestHeaders(StringTable.get(65224));

                        }
                    }
                    // A second scan of the headers: if the entry under this key has an empty
                    // value, AppCache is flagged through setLoginFaildAsEmptyToken(true) and the
                    // case is logged.
                    for(Map.Entry<String,String> entry:invokeContext.getRequestHeaders().entrySet()){

                        if(entry.getKey().equals(StringTable.get(65225))){
                            if(TextUtils.isEmpty(entry.getValue())){

                                AppCache.getInstance().setLoginFaildAsEmptyToken(true);
                                if(TextUtils.isEmpty(sessionID)){
                                    MPLogger.info(StringTable.get(65226), StringTable.get(65227) + operationType);
                                    continue;
                                }else{
                                    if(sessionID.length()>0)
                                        MPLogger.info(StringTable.get(65228), StringTable.get(65229) + operationType);
                                }
                                MPLogger.info(StringTable.get(65230), StringTable.get(65231) + operationType);
                            }

                        }

                    }


                }

                // The mode comes from shared preferences with a default. The constant-first equals
                // also copes with a null result. One of two values is put under this header either
                // way, so matched calls carry it every time.
                String rsaMode = AppPreference.getInstance().getSharePreferences(StringTable.get(65232), StringTable.get(65233));
                if (StringTable.get(65234).equals(rsaMode)){
                    invokeContext.getRequestHeaders().put(StringTable.get(65235),StringTable.get(65236));
                }
                else
                    invokeContext.getRequestHeaders().put(StringTable.get(65237),StringTable.get(65238));

                // The language header keeps its default for any language type other than 1, 2 or
                // 3; for example, type 0 sends the default. showLocalizedDialog picks its message
                // variant by the same numbering.
                String language=StringTable.get(65239);
                switch (MultiLanguageUtil.getInstance().getLanguageType()){

                    case 1:
                        language=StringTable.get(65242);
                        break;
                    case 2:
                        language=StringTable.get(65241);
                        break;
                    case 3:
                        language=StringTable.get(65240);
                        break;
                }
                invokeContext.getRequestHeaders().put(StringTable.get(65243),language);

                // With no arguments, neither the common header merge nor the version and device
                // headers are applied.
                if(arguments != null && arguments.length > 0){
                    // A single argument must be a BaseRequest whose _requestBody is a BaseParam;
                    // any other type fails the casts. Its reqHeaderData is passed through
                    // CommonHeadManager and written back onto the same object.
                    if (arguments.length == 1) {
                        ((BaseParam) ((BaseRequest) arguments[0])._requestBody).reqHeaderData =
                                CommonHeadManager.getSingleton().getCommonHeader(((BaseParam) ((BaseRequest) arguments[0])._requestBody).reqHeaderData);
                        Logcat.e(operationType+StringTable.get(65244)+JSON.toJSONString(arguments[0]));

                    } else if (arguments.length > 1) {
                        // With two or more arguments, the second must be a String holding a JSON
                        // array. Its first element carries an object with two nested objects that
                        // initJsonHeader fills. If the first nested object has a non-empty value
                        // under the checked key, that value is also copied into a request header.
                        String jsonArrayText = (String) arguments[1];
                        if (!TextUtils.isEmpty(jsonArrayText)) {
                            JSONArray jsonArr = JSON.parseArray(jsonArrayText);

                            JSONObject commonHeadJL = jsonArr.getJSONObject(0).getJSONObject(StringTable.get(65245));

                            JSONObject commonJL = commonHeadJL.getJSONObject(StringTable.get(65246));
                            JSONObject header = commonHeadJL.getJSONObject(StringTable.get(65247));
                            if (commonJL.containsKey(StringTable.get(65248))) {
                                if (!TextUtils.isEmpty(commonJL.getString(StringTable.get(65249))))
                                    invokeContext.getRequestHeaders().put(StringTable.get(65250), commonJL.getString(StringTable.get(65251)));
                            }
                            CommonHeadManager.getSingleton().initJsonHeader(commonJL, header);
                            commonHeadJL.put(StringTable.get(65252), commonJL);
                            // The array is re-serialized and written back into arguments[1], so
                            // the updated header data replaces the text the caller passed.
                            arguments[1] = jsonArr.toString();
                            Logcat.e(operationType+StringTable.get(65253)+arguments[1]);
                        }
                    }

                    // The version code and the device id from DeviceUtil.getUtdid are put last,
                    // after any header map replacement above, so they survive it.
                    invokeContext.getRequestHeaders().put(StringTable.get(65254), versionCode);
                    invokeContext.getRequestHeaders().put(StringTable.get(65255), DeviceUtil.getUtdid(LauncherApplicationAgent.getInstance().getApplicationContext()));
                }

            }
        }
        return true;
    }

    /**
     * The invoke context belongs to the proxy's RpcInvocationHandler, so every call through the
     * same proxy sees the same headers. The proxy must be a java.lang.reflect.Proxy with that
     * handler type, otherwise the lookup or the cast throws.
     */
    private RpcInvokeContext getInvokeContext(Object proxy) {
        return ((RpcInvocationHandler)Proxy.getInvocationHandler(proxy)).getRpcInvokeContext();
    }

    @Override
    public boolean postHandle(Object rpcProxyInstance, ThreadLocal<Object> threadLocal,
                              byte[] argumentsData, Class<?> interfaceClass, Method method, Object[] arguments,
                              Annotation annotation) throws RpcException {

        String headObjectKey = StringTable.get(65164);
        String operationType = RpcInvokerUtil.getOperationTypeValue(method, arguments);
        String logTag = StringTable.get(65166);
        MPLogger.info(logTag, StringTable.get(65165) + operationType);
        // argumentsData holds the response body here and is decoded with the platform default
        // charset. If BaseResponseBean cannot build a bean from it, everything but the final log
        // line is skipped.
        String responseText = new String(argumentsData);
        BaseResponseBean base = BaseResponseBean.getInstance(responseText);
        Map<String, String> headerMap = getInvokeContext(rpcProxyInstance).getResponseHeaders();
        if (base != null) {

            MPLogger.info(logTag, StringTable.get(65167) + operationType);
            if(!TextUtils.isEmpty(responseText)){

                MPLogger.info(logTag, StringTable.get(65168) + operationType);
                try {

                    MPLogger.info(logTag, StringTable.get(65169) + operationType);
                    // The error code is read from the head object of the raw JSON. A missing head
                    // object or code lands in the catch below and is only logged. The first two
                    // tests ignore case, while the third uses a case-sensitive constant-first
                    // equals.
                    JSONObject jsonObject=JSON.parseObject(responseText);
                    String errorCode=jsonObject.getJSONObject(headObjectKey).getString(StringTable.get(65170));
                    if(errorCode.equalsIgnoreCase(StringTable.get(65171))){
                        MPLogger.info(logTag, StringTable.get(65173) + operationType);
                        String errorMsg=jsonObject.getJSONObject(headObjectKey).getString(StringTable.get(65172));
                        // This code passes the server message to showAlertOnUi, which logs the
                        // user out before trying to show the dialog.
                        showAlertOnUi(errorCode,errorMsg);
                    }else if(errorCode.equalsIgnoreCase(StringTable.get(65174))||errorCode.equalsIgnoreCase(StringTable.get(65175))){
                        MPLogger.info(logTag, StringTable.get(65182) + operationType);
                        // These two codes log out at once and set the global NetTimeoutFlag, with
                        // no dialog.
                        AppCache.getInstance().logoout();
                        NetTimeoutFlag.isTimeOutErrorFLag = true;

                    }else if(StringTable.get(65176).equals(errorCode)){
                        // This code carries one message per language, and showLocalizedDialog
                        // chooses among them by the current language type.
                        String errorMsg=jsonObject.getJSONObject(headObjectKey).getString(StringTable.get(65172));
                        String errorMsgEn=jsonObject.getJSONObject(headObjectKey).getString(StringTable.get(65177));
                        String errorMsgCn=jsonObject.getJSONObject(headObjectKey).getString(StringTable.get(65178));
                        String errorMsgJP=jsonObject.getJSONObject(headObjectKey).getString(StringTable.get(65179));
                        showLocalizedDialog(errorCode,errorMsg,errorMsgEn,errorMsgCn,errorMsgJP);
                    }else{
                        MPLogger.error(StringTable.get(65180), StringTable.get(65181));
                    }
                } catch (Exception e) {
                    MPLogger.info(logTag, StringTable.get(65183) + operationType);
                    e.printStackTrace();
                }

            }

            // The response header is copied into AppCache under the same key only when it is
            // non-empty, so a missing or empty header keeps the previously cached value.
            String headerKey = StringTable.get(65184);

            String headerValue = headerMap.get(headerKey);
            MPLogger.error(StringTable.get(65185), headerValue);
            if (headerValue != null && !headerValue.isEmpty())
                AppCache.getInstance().putCache(headerKey, headerValue, false);

            MPLogger.info(logTag, StringTable.get(65186) + operationType);

            if (operationType.contains(StringTable.get(65187))
                    || operationType.contains(StringTable.get(65188)) || operationType.contains(StringTable.get(65189))
                    || operationType.contains(StringTable.get(65190))) {
                // For these operations, the body and header map are passed through
                // YnetDeviceIdUtils.encrypt before logging, so the logged text is not the plain
                // response.
                String encryResponseText = YnetDeviceIdUtils.encrypt(responseText);
                String encryHeaderText = YnetDeviceIdUtils.encrypt(headerMap.toString());
                MPLogger.info(logTag, StringTable.get(65191) + encryResponseText + StringTable.get(65192) + operationType
                        + StringTable.get(65193) + encryHeaderText);
            }

            // For these operations, the session id from the response header is stored with
            // setSessionID. preHandle reads it back with getSessionID on the next matched call. An
            // empty header leaves the stored session unchanged.
            if (operationType.contains(StringTable.get(65194)) || operationType.contains(StringTable.get(65195))
                    || operationType.contains(StringTable.get(65196)) || operationType.contains(StringTable.get(65197))
            ) {
                MPLogger.info(logTag, StringTable.get(65198) + operationType);

                String header = StringTable.get(65199);
                String headerKID = headerMap.get(header);
                // the session id itself is not written to the log
                Logcat.e(header, TextUtils.isEmpty(headerKID) ? headerKID : "***");
                if (!TextUtils.isEmpty(headerKID))
                    if(headerKID.length()>0){
                        AppCache.getInstance().setSessionID(headerKID);
                        MPLogger.info(logTag, StringTable.get(65200) + operationType);
                    }

                MPLogger.info(logTag, StringTable.get(65201) + operationType);

                // This test uses the error code parsed by BaseResponseBean, not the raw JSON
                // above. On a case-insensitive match, the user object is parsed into a UserBean
                // and stored in AppCache. Any parse failure is caught and logged, leaving the
                // cached user as it was.
                String code = base.header.errorCode;

                if (StringTable.get(65202).equalsIgnoreCase(code)) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(responseText);
                        String userStr = jsonObject.getJSONObject(StringTable.get(65203)).toJSONString();
                        String userInfo = YnetDeviceIdUtils.encrypt(userStr);
                        YnetDeviceIdUtils.decrypt(userInfo);
                        MPLogger.info(logTag, StringTable.get(65204) + userInfo);
                        UserBean userBean = JSON.parseObject(userStr, UserBean.class);
                        AppCache.getInstance().setUserBean(userBean);
                        MPLogger.info(logTag, StringTable.get(65205) + operationType);
                    } catch (Exception e) {
                        MPLogger.info(logTag, StringTable.get(65206) + operationType);
                        e.printStackTrace();
                    }
                }


            }

            // For calls matching this marker or interface name, the full plain response text goes
            // to Logcat.
            if(operationType.contains(StringTable.get(65207))||interfaceClass.getName().equals(StringTable.get(65208))){
                Logcat.e(operationType+StringTable.get(65209)+responseText);
            }

        }

        MPLogger.info(logTag, StringTable.get(65210) + operationType);
        return true;

    }

    /**
     * The error code is passed in as the action argument, since showLoginExpiredDialog takes the
     * message first.
     */
    private void showAlertOnUi(String errorCode, String message) {
        UIHandler.post(() -> {
            showLoginExpiredDialog(message, errorCode);
        });
    }

    /**
     * It proceeds only while logged in, and it logs out before any dialog check. A later expired
     * response that arrives after logout returns at once. If no usable activity is found, or a
     * dialog is already showing, the logout still stands but no dialog appears.
     */
    private void showLoginExpiredDialog(String message, String action) {
        if (AppCache.getInstance().isLogin()) {
            AppCache.getInstance().logoout();
        } else {
            return;
        }
        // The top activity from the micro application context is preferred, and
        // ActivityStackManager is the fallback when the weak reference is missing or cleared.
        Activity activity = null;
        WeakReference<Activity> activityWeakReference = LauncherApplicationAgent.getInstance().
                getMicroApplicationContext().getTopActivity();
        if (activityWeakReference != null) {
            activity = activityWeakReference.get();
        }
        if (activity == null) {
            activity = ActivityStackManager.getInstance().getTopActivity();
        }

        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        dialog = NormalDialogHelper.showSingleButtonDialog(
                activity,
                message,
                activity.getString(R.string.permission_to_setting),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either branch posts the same fixed event through the default EventBus
                        // for subscribers to act on.
                        if (action.equalsIgnoreCase(StringTable.get(127258))) {
                            org.simple.eventbus.EventBus.getDefault().post(StringTable.get(127260), StringTable.get(127259));
                        } else {
                            org.simple.eventbus.EventBus.getDefault().post(StringTable.get(127260), StringTable.get(127259));
                        }
                    }
                });
    }

    /**
     * Used as the button listener in showMessageDialog; it only dismisses the clicked dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The caller resolves the activity. This method applies the same visibility and lifecycle
     * guards as the login dialog but has no login check, and its button only dismisses.
     */
    private void showMessageDialog(Activity activity, String message) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        dialog = NormalDialogHelper.showSingleButtonDialog(
                activity,
                message,
                activity.getString(R.string.permission_to_setting),
                (DialogInterface.OnClickListener) (dialog, which) -> dismissDialog(dialog, which));
    }

    private void showLocalizedDialog(String errorCode, String message, String messageEn, String messageCn, String messageJp) {

        // Types 1, 2 and 3 select the Japanese, English and Chinese variants; for example, type 2
        // shows messageEn. Any other type keeps the default message.
        switch (MultiLanguageUtil.getInstance().getLanguageType()){

            case 1:
                message=messageJp;
                break;
            case 2:
                message=messageEn;
                break;
            case 3:
                message=messageCn;
                break;
        }

        WeakReference<Activity> activityWeakReference = LauncherApplicationAgent.getInstance().
                getMicroApplicationContext().getTopActivity();
        Activity activity = activityWeakReference != null ? activityWeakReference.get() : null;
        if (activity == null) {
            activity = ActivityStackManager.getInstance().getTopActivity();
        }

        // message and activity are reassigned above, and a lambda can only capture effectively
        // final locals, so final copies are handed to the posted task.
        String finalMessage = message;
        Activity finalActivity = activity;
        UIHandler.post(() -> {
            showMessageDialog(finalActivity, finalMessage);
        });
    }
}
