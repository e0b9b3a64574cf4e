/*
 * Maps a link URL to an application ID using the cached AppListBean, and opens H5 pages through
 * the first H5NebulaHeplerService provider that ServiceLoader finds. The static APP_ID and
 * LONG_URL fields serve as the Bundle keys openH5App writes.
 */
package com.mobile.mbank.common.api.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.AppListBean;
import com.mobile.mbank.common.api.service.H5NebulaHeplerService;

import app.scanner.StringTable;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public class OpenUtil
{
    /** 传递参数 */
    public static String APP_ID;

    public static String LONG_URL;

    static
    {
        StringTable.init( OpenUtil.class,2445);
    }

    /**
     * @param url 请求参数串
     */
    public static String matchAppIdWithLinkUrl( String url )
    {
        // Without a cached AppListBean the whole match is skipped and the StringTable default is
        // returned.
        if( AppCache.getInstance().getObject(AppListBean.class)!=null)
        {
            // key 序号 value 应用ID
            Map<String,String> appList= AppCache.getInstance().getObject(AppListBean.class).appList;

            String[] paramArr = null;

            if( !TextUtils.isEmpty(url) )
            {
                String bizParamSeparator =StringTable.get(128109);

                // The URL is split only when it contains the separator; otherwise paramArr stays
                // null and the default is returned. String.split treats the separator as a regular
                // expression and drops trailing empty pieces.
                if( url.contains(bizParamSeparator) )
                {
                    paramArr = url.split(bizParamSeparator);
                }
            }

            // 普通应用
            if( !TextUtils.isEmpty(url) && !url.startsWith(StringTable.get(128110))
                    && null!=paramArr && paramArr.length > 0 && null!=appList )
            {
                // Pieces are tried in URL order and the first one that is a key in appList wins,
                // its mapped value being returned even when it is empty.
                for( int index =0 ;index<paramArr.length;++index )
                {
                    if( !TextUtils.isEmpty(paramArr[index]) && appList.containsKey(paramArr[index]))
                    {
                        // 返回第一个匹配的appID
                        String appID=appList.get(paramArr[index]);

                        if( TextUtils.isEmpty(appID))
                        {
                            return appID;
                        }
                        return appID;
                    }
                }
            }
        }

        // 未匹配时返回默认值
        return StringTable.get(128111);
    }



    /**
     * H5应用入口
     *
     * @param context     上下文
     * @param appID      应用ID
     */
    public static void openH5App( Context context ,
                                  String appID ,String longUrl )
    {
        Bundle bundle = new Bundle();

        bundle.putString(OpenUtil.APP_ID, appID);

        bundle.putString(OpenUtil.LONG_URL, longUrl  );

        Iterator<H5NebulaHeplerService> iter = ServiceLoader.load( H5NebulaHeplerService.class).iterator();

        // Only the first registered provider is used; if none is registered, next throws
        // NoSuchElementException.
        iter.next().startH5Page(context,bundle);
    }

    /**
     * 在线网站跳转
     */
    public static void
    openOnlineUrl(final Context context,final String urlAddress )
    {
        String title=StringTable.get(128112);
        Iterator<H5NebulaHeplerService> iterator =  ServiceLoader.load( H5NebulaHeplerService.class ).
                iterator();
        H5NebulaHeplerService h5NebulaHeplerService = iterator.next();
        h5NebulaHeplerService.startH5CompreToIosPage(context,title,urlAddress,false);
    }
}
