/*
 * Keeps one static WeChat SDK handle that registerToWX creates and registers with the app id;
 * isWXAppInstalled returns false until that registration has run.
 */
package com.mobile.mbank.common.api.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXUtils {

    public static IWXAPI mWxApi;

    public static void registerToWX(Context context,String appId)
    {
        mWxApi = WXAPIFactory.createWXAPI(context,appId,false);
        //将应用注册到微信
        mWxApi.registerApp(appId);
    }

    public static boolean isWXAppInstalled()
    {
        if(mWxApi!=null&&mWxApi.isWXAppInstalled()){
            return true;
        }

        return false;
    }
}
