/*
 * Turns the JSON behind a tapped item into a navigation request and records click events. Both
 * push variants read the item's URL and login flag. Some URL markers start the login flow for a
 * logged-out user, or run an asynchronous email-verification check and then a device-auth check
 * before going on. Other URLs are normalised and passed to CommonHandlerClick.pushCommon. The
 * three-argument variant goes through openUrl, which fills URL placeholders from a second JSON
 * object and then sends an advert, menu or product tracking event through BehavorUtil. Two static
 * dialog fields are shared by every caller, and updateUseMenu keeps a recent-menu list in AppCache
 * storage.
 */
package com.mobile.mbank.fixedtemplate.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.Listener.GetDeviceMauthOpenListener;
import com.mobile.mbank.common.api.Listener.GetEmailOpenListener;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.UserBodyBean;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;
import com.mobile.mbank.common.api.service.LoginService;
import com.mobile.mbank.common.api.service.UserDeviceMauthService;
import com.mobile.mbank.common.api.service.UserEmailStatusService;
import com.mobile.mbank.common.api.utils.BehavorUtil;
import com.mobile.mbank.common.api.utils.ClickCountUtils;
import com.mobile.mbank.common.api.utils.CommonHandlerClick;
import com.mobile.mbank.common.api.utils.DeviceUtil;
import com.mobile.mbank.common.api.utils.OpenUtil;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.fixedtemplate.R;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ServiceLoader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.simple.eventbus.EventBus;

public class HandlerClick {

    public static final String TAG = null;

    /**
     * Kept static so that a request made while either prompt is still on screen returns early
     * instead of stacking a second dialog.
     */
    static BaseDialog emailDialog;
    static BaseDialog tuDialog;

    static {
        // Runs once when the class is initialised, before any of its static methods call
        // StringTable.get.
        StringTable.register(HandlerClick.class, 2175);
    }

    /**
     * Builds a three-entry object: the flag as the integer 1 or 0, the given string, and the
     * constant 4. For example ("x", false) gives values 0, "x" and 4 under the three table keys.
     */
    public static JSONObject createAppDefaultApp(String s1, boolean flag)
    {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put(StringTable.get(4029), Integer.valueOf(flag ? 1 : 0));
        jsonobject.put(StringTable.get(4030), s1);
        jsonobject.put(StringTable.get(4031), Integer.valueOf(4));
        return jsonobject;
    }

    /**
     * Appends every entry of params to url as key, separator, value, and the value first goes
     * through translateForAccessibility. The opening separator depends on whether url already
     * contains the first marker. params must be non-null.
     */
    public static String getNewUrl(Context context, String url, JSONObject params)
    {
        StringBuilder stringbuilder = new StringBuilder(url);
        if (url.contains(StringTable.get(4034)))
        {
            stringbuilder.append(StringTable.get(4035));
        } else
        {
            stringbuilder.append(StringTable.get(4034));
        }
        // The loop's update clause appends the entry separator after each pair, so the built
        // string always ends with one extra separator.
        for (Iterator iterator = params.keySet().iterator(); iterator.hasNext(); stringbuilder.append(StringTable.get(4035)))
        {
            String key = (String)iterator.next();
            stringbuilder.append(key);
            stringbuilder.append(StringTable.get(4036));
            stringbuilder.append(translateForAccessibility(context, (params.getString(key))));
        }

        url = stringbuilder.toString();
        // Drops the last character, which is that trailing separator when it is one character
        // long. With empty params, the opening separator added above is what gets removed.
        return url.substring(0, -1 + url.length());
    }

    /**
     * Rewrites two possible marker forms through the same pair of replace calls. Unless the result
     * already starts with one of three prefixes, it prepends the first prefix; a URL that matches
     * a prefix comes back only with the replacements applied.
     */
    private static String normalizeUrl(String url)
    {
        if (url.contains(StringTable.get(4037)))
        {
            url = url.replace(StringTable.get(4037), StringTable.get(4040)).replace(StringTable.get(4039), StringTable.get(4038));
        }
        if (url.contains(StringTable.get(4041)))
        {
            url = url.replace(StringTable.get(4041), StringTable.get(4040)).replace(StringTable.get(4039), StringTable.get(4038));
        }
        if (!url.startsWith(StringTable.get(4042)) && !url.startsWith(StringTable.get(4043)) && !url.startsWith(StringTable.get(4044)))
        {
            return (new StringBuilder()).append(StringTable.get(4042)).append(url).toString();
        } else
        {
            return url;
        }
    }


    /**
     * A null jsonData is ignored. The URL field must be present, because contains is called on it
     * without a null check.
     */
    public static void push(final Context context, final JSONObject jsonData)
    {
        if (jsonData == null)
            return;

        String routingPath = StringTable.get(4073);
        Logcat.superd(StringTable.get(4074), routingPath + jsonData);

        boolean isLogin = AppCache.getInstance().isLogin();
        // The login-flag field must be present when the user is logged out, because equals is
        // called on its value directly.
        final boolean needLogin = !isLogin && jsonData.getString(StringTable.get(4075)).equals(StringTable.get(4076));
        final String url = jsonData.getString(StringTable.get(4077));

        // The first marker needs login and then a verified email. The email check reports back
        // through a listener, so navigation continues asynchronously in open(), and the left
        // button of the email prompt only dismisses it.
        if (url.contains(StringTable.get(4078))) {
            if (needLogin) {
                // The cast requires the context to be an Activity whenever the login flow is
                // started.
                ServiceLoader.load(LoginService.class).iterator().next().loginStart(((Activity) context));
            } else {
                UserEmailStatusService service = ServiceLoader.load(UserEmailStatusService.class).iterator().next();
                service.checkOpen(context, new GetEmailOpenListener() {
                    @Override
                    public void open(boolean result) {
                        if (result) {
                            pushWithDeviceAuth(url, context, jsonData);
                        } else {
                            showVerifyEmailDialog(context, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
            }
            return;
        }

        // The second marker needs login but skips the email check and goes straight to the
        // device-auth step.
        if (url.contains(StringTable.get(4079))) {
            if (needLogin) {
                ServiceLoader.load(LoginService.class).iterator().next().loginStart(((Activity) context));
            } else {
                pushWithDeviceAuth(url, context, jsonData);
            }
            return;
        }

        // For a logged-in user, the third marker posts an EventBus event instead of navigating. A
        // logged-out user falls through to the generic push below.
        if (AppCache.getInstance().isLogin() && url.contains(StringTable.get(4080))) {
            EventBus.getDefault().post(StringTable.get(4081), StringTable.get(4082));
            return;
        }

        // This is the fallback for every other URL; it normalises the URL and passes two fields
        // from the item to pushCommon.
        CommonHandlerClick.get().pushCommon(context, normalizeUrl(url), jsonData.getString(StringTable.get(4083)), jsonData.getString(StringTable.get(4075)), null);
    }

    private static void pushWithDeviceAuth(final String url, final Context context, final JSONObject jsonData){
        // For a URL with the device-auth marker, navigation continues only after the device-auth
        // service reports the feature open; otherwise the prompt dialog offers to open it.
        if(url.contains(StringTable.get(4032))){
            UserDeviceMauthService service = ServiceLoader.load(UserDeviceMauthService.class).iterator().next();
            if (service != null) {
                service.checkOpen(context, new GetDeviceMauthOpenListener() {
                    @Override
                    public void open(boolean result) {
                        if (result) {
                            CommonHandlerClick.get().pushCommon(context, normalizeUrl(url), jsonData.getString(StringTable.get(12478)), jsonData.getString(StringTable.get(12479)), null);
                        } else {
                            // The normalised URL goes to the dialog so that its open button can
                            // store it before sending the user to set up device auth.
                            jumpToTUdialog(context, normalizeUrl(url), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    }
                });
            }
        }else{
            CommonHandlerClick.get().pushCommon(context, normalizeUrl(url), jsonData.getString(StringTable.get(12478)), jsonData.getString(StringTable.get(12479)), null);
        }
    }

    /**
     * Follows the same routing as the two-argument push but ends in openUrl, so placeholders are
     * filled from parasJsonStr and a tracking event is recorded. A missing URL shows a toast and
     * stops.
     */
    public static void push(final Context context, final JSONObject jsonData,final JSONObject parasJsonStr)
    {
        if (jsonData == null) {
            return;
        }

        String routingPath = StringTable.get(4084);
        Logcat.superd(StringTable.get(4086), routingPath + jsonData + StringTable.get(4085) + parasJsonStr);
        String url = jsonData.getString(StringTable.get(4087));
        if (url == null) {
            ToastUtil.showToastWithIcon(context, 4, context.getString(R.string.hiht_url_underfind), true);
            return;
        }

        boolean isLogin = AppCache.getInstance().isLogin();
        // As in the other variant, the login-flag field must be present when the user is logged
        // out.
        final boolean needLogin = !isLogin && jsonData.getString(StringTable.get(4088)).equals(StringTable.get(4089));


        if (url.contains(StringTable.get(4090))) {
            if (needLogin) {
                ServiceLoader.load(LoginService.class).iterator().next().loginStart(((Activity) context));
            } else {
                ServiceLoader.load(UserEmailStatusService.class).iterator().next().checkOpen(context, new GetEmailOpenListener() {
                    @Override
                    public void open(boolean result) {
                        if (result) {
                            pushWithDeviceAuthAndParams(url, context, jsonData, parasJsonStr);
                        } else {
                            showVerifyEmailDialog(context, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
            }
            return;
        }

        if (url.contains(StringTable.get(4091))) {
            if (needLogin) {
                ServiceLoader.load(LoginService.class).iterator().next().loginStart(((Activity) context));
            } else {
                pushWithDeviceAuthAndParams(url, context, jsonData, parasJsonStr);
            }
            return;
        }

        // Unlike the two-argument variant, this EventBus post does not depend on the login state.
        if (url.contains(StringTable.get(4092))) {
            EventBus.getDefault().post(StringTable.get(4093), StringTable.get(4094));
            return;
        }

        openUrl(context, jsonData, parasJsonStr, normalizeUrl(url));
    }
    /**
     * Callers pass the click item third and the extra parameters fourth. Both are forwarded to
     * openUrl in that same order, so openUrl receives the click item as its second argument.
     */
    private static void pushWithDeviceAuthAndParams(final String url, final Context context, final JSONObject parasJsonStr, final JSONObject jsonData){
        if(url.contains(StringTable.get(4033))){
            UserDeviceMauthService service = ServiceLoader.load(UserDeviceMauthService.class).iterator().next();
            if (service != null) {
                service.checkOpen(context, new GetDeviceMauthOpenListener() {
                    @Override
                    public void open(boolean result) {
                        if (result) {
                            openUrl(context, parasJsonStr, jsonData, normalizeUrl(url));
                        } else {
                            jumpToTUdialog(context, normalizeUrl(url), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    }
                });
            }
        }else{
            openUrl(context, parasJsonStr, jsonData, normalizeUrl(url));
        }
    }

    /**
     * 替换链接中的参数后跳转，并上报点击埋点
     */
    private static void openUrl(Context context, JSONObject parasJsonStr, JSONObject jsonData,String url) {
        // The whole URL is checked against the accessibility mapping first. HTML entities are then
        // unescaped so that encoded characters are literal before placeholders are matched.
        String newUrl = StringEscapeUtils.unescapeHtml4(translateForAccessibility(context, url));
        // Replaces any placeholder whose value is missing, and stands in for an empty app id in
        // menu tracking.
        String emptyValue = StringTable.get(4045);

        if (jsonData != null) {
            boolean findKey = false;
            String handlerPath;
            // Each match is used as a bare key, and the text made of the two delimiters around
            // that key is what gets replaced. String.replace swaps every occurrence, so a repeated
            // key is filled at its first match and later matches change nothing.
            Pattern pattern = Pattern.compile(StringTable.get(4046));
            Matcher matcher = pattern.matcher(newUrl);
            while (matcher.find()) {
                String key = matcher.group();
                if (jsonData.getString(key) != null) {
                    newUrl = newUrl.replace(StringTable.get(4047) + key + StringTable.get(4048), jsonData.getString(key));
                } else {
                    newUrl = newUrl.replace(StringTable.get(4047) + key + StringTable.get(4048), emptyValue);
                }
                findKey = true;

            }
            // When no placeholder was found and the URL lacks the given prefix, every entry of
            // jsonData is appended as query parameters instead.
            if (!findKey && !newUrl.startsWith(StringTable.get(4049))) {
                newUrl = getNewUrl(context, newUrl, jsonData);
            }

            handlerPath = StringTable.get(4050) + newUrl;
            Logcat.superd(StringTable.get(4051), handlerPath);
        }
        // parasJsonStr must be non-null here even when jsonData is null, since both fields are
        // read from it directly.
        CommonHandlerClick.get().pushCommon(context, newUrl, parasJsonStr.getString(StringTable.get(4052)), parasJsonStr.getString(StringTable.get(4053)), null);

        // 点击埋点
        if (jsonData != null && jsonData.getString(StringTable.get(4054)) != null) {
            // The type field picks one of three tracking events; any other value records nothing.
            String type = jsonData.getString(StringTable.get(4054));
            if (StringTable.get(4055).equals(type)) {
                trackEventForAdvertise(context, jsonData);
            } else if (StringTable.get(4056).equals(jsonData.getString(StringTable.get(4054)))) {
                String menuId = jsonData.getString(StringTable.get(4057));
                String menuName = jsonData.getString(StringTable.get(4058));
                String appId = !TextUtils.isEmpty(jsonData.getString(StringTable.get(4059))) ? jsonData.getString(StringTable.get(4059)) : emptyValue;

                trackEventForMenu(context, menuId, menuName, appId);
            } else if (StringTable.get(4060).equals(jsonData.getString(StringTable.get(4054)))) {
                trackEventForProduct(context, jsonData);
            }
        }

    }

    /**
     * 提示验证邮箱
     */
    private static void showVerifyEmailDialog(final Context context, DialogInterface.OnClickListener onClickListener) {
        // The listener passed in becomes the left button. The right button opens a fixed H5 page
        // through H5NebulaHeplerService after dismissing the dialog.
        if ((emailDialog != null) && (emailDialog.isShowing())) return;
        emailDialog = new BaseDialog.Builder(context)
                .setTitle(context.getString(com.mobile.mbank.common.api.R.string.title_tips))
                .setContent(context.getString(R.string.hint_verify_your_email))
                .setLeftButton(context.getString(R.string.verify_later), onClickListener)
                .setRightButton(context.getString(R.string.verify_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String appId = OpenUtil.matchAppIdWithLinkUrl(StringTable.get(13896));
                        Bundle bundle = new Bundle();
                        bundle.putString(OpenUtil.APP_ID, appId);
                        bundle.putString(StringTable.get(13897), StringTable.get(13898));
                        bundle.putString(OpenUtil.LONG_URL, StringTable.get(13899));
                        ServiceLoader.load(H5NebulaHeplerService.class).iterator().next().startH5Page(context,bundle);
                    }
                }).create();
        emailDialog.show();
    }

    /**
     * The right button saves the target URL in AppCache as a one-field JSON string and opens the
     * H5 app for a fixed link. It then also runs the caller's listener, which the left button runs
     * on its own.
     */
    public static void jumpToTUdialog(final Context context, final String url, DialogInterface.OnClickListener onClickListener) {
        if ((tuDialog != null) && (tuDialog.isShowing())) return;
        tuDialog = new BaseDialog.Builder(context)
                .setTitle(context.getString(R.string.title_tips))
                .setContent(context.getString(R.string.hiht_ldba_unopen))
                .setLeftButton(context.getString(R.string.hiht_noopen), onClickListener)
                .setRightButton(context.getString(R.string.hiht_goopen), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        JSONObject json = new JSONObject();
                        json.put(StringTable.get(13903),url);
                        AppCache.getInstance().putCache(StringTable.get(13904),json.toJSONString(), false);
                        String linkUrl = StringTable.get(13905);
                        String appId = OpenUtil.matchAppIdWithLinkUrl(linkUrl);
                        OpenUtil.openH5App(context,appId,linkUrl);

                        if(onClickListener != null){
                            onClickListener.onClick(dialog,which);
                        }
                    }
                }).create();
        tuDialog.show();
    }


    /**
     * Replaces six exact strings with their counterparts, but only when AccessibilityUtils reports
     * accessibility enabled. Any other input is returned unchanged, and the method is applied both
     * to whole URLs and to single parameter values.
     */
    private static String translateForAccessibility(Context context, String newUrl) {

        if (AccessibilityUtils.isAccessibilityEnabled(context)) {
            if (StringTable.get(4061).equals(newUrl)) {
                newUrl = StringTable.get(4062);

            } else if (StringTable.get(4063).equals(newUrl)) {
                newUrl = StringTable.get(4064);

            } else if (StringTable.get(4065).equals(newUrl)) {
                newUrl = StringTable.get(4066);

            } else if (StringTable.get(4067).equals(newUrl)) {
                newUrl = StringTable.get(4068);

            } else if (StringTable.get(4069).equals(newUrl)) {
                newUrl = StringTable.get(4070);

            } else if (StringTable.get(4071).equals(newUrl)) {
                newUrl = StringTable.get(4072);
            }
        }
        return newUrl;
    }

    /**
     * Both arguments must be non-null, since toJSONString is called on each. The menu event uses a
     * fixed app id rather than one read from the data.
     */
    public static void pushOfAllMenu(Context context, JSONObject jsonData, JSONObject parasJsonStr) {
        String routingPath = StringTable.get(4095);
        Logcat.d(StringTable.get(4097), routingPath + jsonData.toJSONString() + StringTable.get(4096) + parasJsonStr.toJSONString());

        String url = translateForAccessibility(context, jsonData.getString(StringTable.get(4098)));
        CommonHandlerClick.get().pushCommon(context, url, jsonData.getString(StringTable.get(4099)), jsonData.getString(StringTable.get(4100)), null);

        String menuID = parasJsonStr.getString(StringTable.get(4101));
        String menuName = parasJsonStr.getString(StringTable.get(4102));
        String appID = StringTable.get(4103);
        trackEventForMenu(context, menuID, menuName, appID);
    }


    /**
     * Returns a new map of attributes shared by every tracking event: device id, the phone number
     * when the cached user bean has a body, the widget app id when it is non-empty, and two
     * constant values. Callers then add their own fields.
     */
    public static HashMap<String, String> setPublicAttrs(Context context, String widgetAppid) {
        Logcat.d(StringTable.get(4105), StringTable.get(4104) + widgetAppid);
        HashMap<String, String> map = new HashMap<String, String>();
        String utdid = DeviceUtil.getUtdid(context);
        map.put(StringTable.get(4106), utdid);

        /** getUserBean
         */
        BaseResponseBean mbaseResponse = AppCache.getInstance().getUserBean();
        if (mbaseResponse != null && mbaseResponse.body != null) {
            // The cast assumes the cached response body is a UserBodyBean.
            String phoneNo = ((UserBodyBean) mbaseResponse.body).mobileNo;
            map.put(StringTable.get(4107), phoneNo);
        }

        if (!TextUtils.isEmpty(widgetAppid)) {
            map.put(StringTable.get(4108), widgetAppid);
        }

        String platformId = StringTable.get(4110);
        map.put(StringTable.get(4109), platformId);

        String wirelessVer = StringTable.get(4112);
        map.put(StringTable.get(4111), wirelessVer);

        return map;
    }

    /**
     * Shows no dialog. It increments the menu's click count and reads it back, and the returned
     * count is not used here.
     */
    public static void showRecommendationDialog(String menuId) {
        Logcat.d(StringTable.get(4114), StringTable.get(4113) + menuId);
        ClickCountUtils.updateClicks(menuId);
        ClickCountUtils.getClicks(menuId);
    }

    /**
     * Adds the advert's name, description and sort order to the shared attributes and records one
     * event.
     */
    public static void trackEventForAdvertise(Context context, JSONObject jsonData) {
        Logcat.d(StringTable.get(4116), StringTable.get(4115) + jsonData);

        String widgetAppid = jsonData.getString(StringTable.get(4117));
        HashMap<String, String> map = setPublicAttrs(context, widgetAppid);

        String aDName = jsonData.getString(StringTable.get(4118));
        map.put(StringTable.get(4119), aDName);
        String aDDesc = jsonData.getString(StringTable.get(4120));
        map.put(StringTable.get(4121), aDDesc);
        String sort = jsonData.getString(StringTable.get(4122));
        map.put(StringTable.get(4123), sort);
        BehavorUtil.getInstance().addEvent(StringTable.get(4124), map);
    }


    /**
     * Adds the menu id and name to the shared attributes, with widgetAppid passed through to
     * setPublicAttrs.
     */
    public static void trackEventForMenu(Context context, String menuID, String menuName, String widgetAppid) {
        Logcat.d(StringTable.get(4128), StringTable.get(4125) + menuID + StringTable.get(4126) + menuName + StringTable.get(4127) + widgetAppid);
        HashMap<String, String> map = setPublicAttrs(context, widgetAppid);

        map.put(StringTable.get(4129), menuID);
        map.put(StringTable.get(4130), menuName);

        BehavorUtil.getInstance().addEvent(StringTable.get(4131), map);
    }


    /**
     * Copies seven product and button fields from jsonData into the shared attributes; fields that
     * are absent go in as null values.
     */
    public static void trackEventForProduct(Context context, JSONObject jsonData) {

        String widgetAppid = jsonData.getString(StringTable.get(4132));
        HashMap<String, String> map = setPublicAttrs(context, widgetAppid);

        String productCode = jsonData.getString(StringTable.get(4133));
        map.put(StringTable.get(4134), productCode);
        String productName = jsonData.getString(StringTable.get(4135));
        map.put(StringTable.get(4136), productName);
        String btnType = jsonData.getString(StringTable.get(4137));
        map.put(StringTable.get(4138), btnType);
        String btnName = jsonData.getString(StringTable.get(4139));
        map.put(StringTable.get(4140), btnName);

        String aDDesc = jsonData.getString(StringTable.get(4141));
        map.put(StringTable.get(4142), aDDesc);
        String indexID = jsonData.getString(StringTable.get(4143));
        map.put(StringTable.get(4144), indexID);
        String sort = jsonData.getString(StringTable.get(4145));
        map.put(StringTable.get(4146), sort);

        BehavorUtil.getInstance().addEvent(StringTable.get(4147), map);

    }


    /**
     * 记录最近使用的菜单，最多保留10个
     */
    public static void updateUseMenu(String menuId) {
        if (TextUtils.isEmpty(menuId)) {
            return;
        }
        String cacheKey = StringTable.get(4148);
        String objectStr = AppCache.getInstance().getStorageData(cacheKey);
        String arrKey = StringTable.get(4149);
        if (!TextUtils.isEmpty(objectStr)) {
            // 手机中有持久化缓存数据时
            Log.e(StringTable.get(4150),objectStr);
            // The stored object must contain the array under arrKey, otherwise size() is called on
            // null.
            JSONObject jsonObject = JSON.parseObject(objectStr);
            JSONArray objectArr = jsonObject.getJSONArray(arrKey);
            LinkedList<String> linkedList = new LinkedList<>();
            // Copies the stored ids while skipping any equal to menuId, so a repeat tap moves that
            // menu to the front instead of duplicating it.
            for (int i = 0; i < objectArr.size(); i++) {
                if (!objectArr.getString(i).equals(menuId)) {
                    linkedList.add(objectArr.getString(i));
                }
            }
            linkedList.addFirst(menuId);
            // A stored list holds at most 10 ids, so after adding one there are at most 11 and a
            // single removal is enough. For example, a stored A..J plus K becomes K, A..I, while
            // tapping C again gives C, A, B, D..J and nothing is removed.
            if (linkedList.size() > 10) {
                linkedList.removeLast();
            }
            jsonObject.put(arrKey, linkedList);
            AppCache.getInstance().putStorageData(cacheKey, jsonObject.toJSONString());
        } else {
            // 手机中没有持久化缓存数据时
            JSONObject jsonObject = new JSONObject();
            // The first stored object holds the cache key under its own field next to a
            // one-element array.
            jsonObject.put(StringTable.get(4151), cacheKey);
            JSONArray arr = new JSONArray();
            arr.add(menuId);
            jsonObject.put(arrKey, arr);
            AppCache.getInstance().putStorageData(cacheKey, jsonObject.toJSONString());
        }
    }
}
