/*
 * A lazily created singleton that opens Nebula H5 pages and mini apps. The public entry points
 * choose a flow by compreType. They resolve an app id from the URL through a cached AppListBean
 * and turn HTML entities back into characters. Then they either start login, when login is needed
 * and the user is logged out, or fill a Bundle for startH5Page(Bundle), which launches an app and
 * updates it, or opens a plain URL. userAgent is shared state: setUserAgent must be called before
 * initH5Provider or startH5UrlPage, since both read it.
 */
package com.mobile.mbank.h5service.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.provider.H5CacheProvider;
import com.alipay.mobile.nebula.provider.H5ErrorPageView;
import com.alipay.mobile.nebula.provider.H5ReceivedSslErrorHandler;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.AppListBean;
import com.mobile.mbank.common.api.service.LoginService;
import com.mobile.mbank.common.api.service.MiniAppService;
import com.mobile.mbank.common.api.utils.FileUtil;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.Utils;
import com.mobile.mbank.h5service.provider.H5AppCenterPresetProviderImpl;
import com.mobile.mbank.h5service.provider.H5CacheProviderImpl;
import com.mobile.mbank.h5service.provider.H5ErrorPageViewImpl;
import com.mobile.mbank.h5service.provider.H5ReceivedSslErrorHandlerImpl;
import com.mobile.mbank.h5service.provider.H5UaProviderImpl;
import com.mobile.mbank.h5service.provider.H5ViewProviderImpl;
import com.mobile.mbank.h5service.provider.MPH5OnKeyDownProviderImpl;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MpaasNebulaUpdateCallback;

import app.scanner.M;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * H5接口管理
 * 
 */
public class H5NebulaHelper {
    final String defaultKey = M.b(100998);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String baseAppId;
    private String h5PublicRsa;
    /**
     * This is null until setUserAgent is called; initH5Provider and startH5UrlPage each build a UA
     * provider from it.
     */
    private String userAgent;
    private static H5NebulaHelper instance;
    
    private H5NebulaHelper() {
        
    }
    
    /**
     * 获取单例
     * 
     * @return
     */
    public static H5NebulaHelper getInstance() {
        // The object is created on the first call and then reused, so values set through the
        // setters stay visible to every later caller.
        if (instance == null)
            instance = new H5NebulaHelper();
        return instance;
    }
    
    /**
     * 打开h5页面(根据是否登录判断)
     * 
     * @param context
     *            上下文
     * @param h5Url
     *            h5Url
     * @param needLogin
     *            是否需要登录
     */
    private void openH5PageWithLoginCheck(final Context context, String h5Url, final boolean needLogin) {
        LoggerFactory.getTraceLogger().debug(M.b(101033), M.b(101031) + h5Url + M.b(101032) + needLogin);
        // The checks run in order: no context, a tap repeated too fast, then an empty URL. Any one
        // of them ends the call silently.
        if (context == null) {
            return;
        }
        if(Utils.isFastClick()){
            return;
        }
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }
        // Turns HTML entities back into characters, e.g. "&amp;" becomes "&", before the URL is
        // used.
        String unescapeHtml = StringEscapeUtils.unescapeHtml4(h5Url);
        LoggerFactory.getTraceLogger().debug(M.b(101033), M.b(101034) + unescapeHtml);
        // This path uses a fixed app id and does not resolve one from the URL as the other open
        // methods do.
        String h5AppId = M.b(101035);
        if (needLogin && !AppCache.getInstance().isLogin()) {
            // At least one LoginService provider must be registered, because next() throws
            // NoSuchElementException when there is none.
            LoginService loginService = ServiceLoader.load(LoginService.class).iterator().next();
            
            if (loginService != null) {
                try {
                    // context must be an Activity; a failed cast is caught and logged below, like
                    // any other exception from loginStart.
                    loginService.loginStart((Activity) context, unescapeHtml == null ? h5AppId : unescapeHtml);
                } catch (Exception e) {
                    e.printStackTrace();
                    MPLogger.error(M.b(101033), M.b(101036) + e);
                }
            }
        } else {
            // No bundle is passed, and needShare is true, so the three share options are set.
            openH5PageWithBundle(unescapeHtml, h5AppId, null, true);
        }
    }
    
    /**
     * 打开h5页面(根据是否登录判断以及bundle参数设置)
     * 
     * @param context
     *            上下文
     * @param h5Url
     *            h5Url
     * @param needLogin
     *            是否需要登录
     * @param bundle
     *            参数
     */
    private void openH5PageOrLogin(Context context, String h5Url, boolean needLogin, Bundle bundle) {
        // Unlike openH5PageWithLoginCheck, this has no checks for a null context, fast clicks or
        // an empty URL. The caller's bundle is filled in and passed on.
        String h5AppId = resolveAppId(h5Url);
        LoggerFactory.getTraceLogger().debug(M.b(101018), M.b(101017) + h5AppId);
        LoggerFactory.getTraceLogger().debug(M.b(101018), M.b(101019) + h5Url);
        String unescapeHtml = StringEscapeUtils.unescapeHtml4(h5Url);
        LoggerFactory.getTraceLogger().debug(M.b(101018), M.b(101020) + unescapeHtml);
        if (needLogin && !AppCache.getInstance().isLogin()) {
            LoginService loginService = ServiceLoader.load(LoginService.class).iterator().next();
            
            if (loginService != null) {
                try {
                    loginService.loginStart((Activity) context, unescapeHtml == null ? M.b(101021) : unescapeHtml);
                } catch (Exception e) {
                    e.printStackTrace();
                    MPLogger.error(M.b(101018), M.b(101022) + e);
                }
            }
        } else {
            openH5PageWithBundle(unescapeHtml, h5AppId, bundle, true);
        }
    }
    
    /**
     * 打开h5页面(根据是否登录判断以及分享标记)
     * 
     * @param context
     *            上下文
     * @param h5Url
     *            h5Url
     * @param needLogin
     *            是否需要登录
     * @param needShare
     *            是否需要分享
     */
    private void openH5PageOrLoginFlag(Context context, String h5Url, boolean needLogin, boolean needShare) {
        // needShare is passed through unchanged, so false skips the three share options.
        final String h5AppId = resolveAppId(h5Url);
        LoggerFactory.getTraceLogger().debug(M.b(101024), M.b(101023) + h5AppId);
        LoggerFactory.getTraceLogger().debug(M.b(101024), M.b(101025) + h5Url);
        String unescapeHtml = StringEscapeUtils.unescapeHtml4(h5Url);
        LoggerFactory.getTraceLogger().debug(M.b(101024), M.b(101026) + unescapeHtml);
        if (needLogin && !AppCache.getInstance().isLogin()) {
            LoginService loginService = ServiceLoader.load(LoginService.class).iterator().next();
            
            if (loginService != null) {
                try {
                    loginService.loginStart((Activity) context, unescapeHtml == null ? M.b(101027) : unescapeHtml);
                } catch (Exception e) {
                    e.printStackTrace();
                    MPLogger.error(M.b(101024), M.b(101028) + e);
                }
            }
        } else {
            openH5PageWithBundle(unescapeHtml, h5AppId, null, needShare);
        }
    }
    
    /**
     * 打开h5页面
     * 
     * @param h5Url
     *            h5Url
     * @param h5AppId
     *            h5应用Id
     * @param bundle
     *            参数
     * @param needShare
     *            是否需要分享
     */
    private void openH5PageWithBundle(String h5Url, String h5AppId, Bundle bundle, boolean needShare) {
        // A bundle the caller passes in is changed in place, not copied.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // startH5Page(Bundle) later chooses between launching an app and opening a URL by whether
        // one key in this bundle holds a non-empty value.
        bundle.putString(M.b(101010), h5AppId);
        bundle.putString(M.b(101011), h5Url);
        if (needShare) {
            bundle.putBoolean(M.b(101012), false);
            bundle.putString(M.b(101013), M.b(101014));
            bundle.putBoolean(M.b(101015), false);
        }
        startH5Page(bundle);
    }
    
    /**
     * 打开nebula应用并更新
     * 
     * @param param
     *            参数
     */
    private void startAppAndUpdate(Bundle param) {
        // The app starts first, then an update is requested for the id read from the same bundle.
        startNebulaApp(param);
        updateNebulaApp(param.getString(M.b(101016)));
    }
    
    /**
     * 打开nebula应用
     * 
     * @param param
     *            参数
     */
    private void startNebulaApp(Bundle param) {
        String appIdKey = M.b(101003);
        // The early return happens only when both ids are empty. param has to be non-null, because
        // the lines below use it directly.
        if (param != null &&
                TextUtils.isEmpty(param.getString(appIdKey))
                        && TextUtils.isEmpty(param.getString(M.b(101004)))) {
            return;
        }
        param.putBoolean(M.b(101005), true);
        param.putString(M.b(101006), M.b(101007));
        param.putBoolean(M.b(101008), false);
        param.putBoolean(M.b(101009), false);
        // The app is launched with the id under appIdKey, even when only the second id was
        // present.
        MPNebula.startApp(param.getString(appIdKey), param);
    }
    
    /**
     * 升级nebula应用
     * 
     * @param h5AppId
     *            h5应用Id
     */
    private void updateNebulaApp(String h5AppId) {
        Map<String, String> appIds = new HashMap<String, String>();
        // The update request is a single-entry map from the given app id to a fixed value.
        appIds.put(h5AppId, M.b(101037));
        // The callback only logs the three result values, joined by one separator.
        MPNebula.updateApp(appIds, new MpaasNebulaUpdateCallback() {
            @Override
            public void onResult(boolean arg0, boolean arg1, String arg2) {
                super.onResult(arg0, arg1, arg2);
                String separator = M.b(103382);
                Logcat.e(M.b(103383), M.b(103381) + arg0 + separator + arg1 + separator + arg2);
                
            }
        }, true);
    }
    
    /**
     * 根据h5Url解析H5AppId
     * 
     * @param h5Url
     *            h5Url
     * @return h5AppId
     */
    private static String resolveAppId(String h5Url) {
        // The list is looked up in three places in turn: the in-memory object, the persistent
        // cache, then a JSON asset file. Whatever is found is stored in memory, so later calls
        // skip the disk. If parsing fails, nothing is stored, and the next call tries the asset
        // again.
        if (AppCache.getInstance().getObject(AppListBean.class) == null) {
            
            AppListBean appListBean = AppCache.getInstance().getCache(AppListBean.class.getName(),
                    AppListBean.class, true);
            
            if (appListBean == null) {
                
                final Application mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
                String json = FileUtil.getStringFromAssets(M.b(100999), mContext);
                
                try {
                    
                    // HTML entities in the asset text are decoded before the JSON is parsed.
                    AppListBean list = JSON.parseObject(StringEscapeUtils.unescapeHtml4(json), AppListBean.class);
                    AppCache.getInstance().putObject(AppListBean.class, list);
                } catch (Exception e) {
                    e.printStackTrace();
                    
                }
            } else {
                AppCache.getInstance().putObject(AppListBean.class, appListBean);
            }
        }
        if (AppCache.getInstance().getObject(AppListBean.class) != null) {
            Map<String, String> appListMap = AppCache.getInstance().getObject(AppListBean.class).appList;
            String[] keys = null;
            if (!TextUtils.isEmpty(h5Url)) {
                String separator = M.b(101000);
                // split treats the separator as a regular expression. A URL that does not contain
                // it leaves keys null and falls through to the default.
                if (h5Url.contains(separator)) {
                    keys = h5Url.split(separator);
                }
            }
            // Example: a URL that splits into [a, b, c], where only b is a key in the map, returns
            // map.get(b). The first matching piece, in URL order, wins. URLs that begin with one
            // fixed prefix are never matched.
            if (keys != null && !h5Url.startsWith(M.b(101001)) && keys.length > 0 && appListMap != null) {
                for (int i = 0; i < keys.length; i++) {
                    if (!TextUtils.isEmpty(keys[i]) && appListMap.containsKey(keys[i])) {
                        return appListMap.get(keys[i]);
                    }
                }
            }
        }
        
        // This default comes back when the list is missing, no piece matches, or the URL is empty
        // or has the prefix.
        return M.b(101002);
    }
    
    /**
     * h5服务初始化
     */
    public void initH5Provider() {
        // This must run after setUserAgent, because the UA provider built here keeps the userAgent
        // value it is given now.
        H5Utils.getH5ProviderManager().setProvider(H5AppCenterPresetProvider.class.getName(),
                new H5AppCenterPresetProviderImpl());
        
        MPNebula.setUa(new H5UaProviderImpl(userAgent));
        H5Utils.setProvider(H5ReceivedSslErrorHandler.class.getName(), new H5ReceivedSslErrorHandlerImpl());
        H5Utils.setProvider(H5ErrorPageView.class.getName(), new H5ErrorPageViewImpl());
        H5Utils.setProvider(MPH5OnKeyDownProvider.class.getName(), new MPH5OnKeyDownProviderImpl());
        // This view provider stays in place until openMiniApp installs the mini-app provider over
        // it.
        MPNebula.setCustomViewProvider(new H5ViewProviderImpl());
        
    }
    
    /**
     * h5服务支持ios方式url
     * 
     * @param context
     * @param compreType
     * @param appId
     * @param needLogin
     */
    public void startH5CompreWithIosPage(Context context, String compreType, String appId, boolean needLogin) {
        MPLogger.debug(M.b(101045), M.b(101044) + appId);
        String tag = M.b(101047);
        // compreType must be non-null, and a value matching neither branch does nothing. The first
        // branch resolves the app id and sets the share options; the second uses the fixed-id path
        // with the click and empty checks.
        if (compreType.equals(M.b(101046))) {
            Logcat.d(tag, M.b(101050) + appId);
            openH5PageOrLoginFlag(context, appId, needLogin, true);
        } else if (compreType.equals(M.b(101048))) {
            Logcat.d(tag, M.b(101049) + appId);
            openH5PageWithLoginCheck(context, appId, needLogin);
        }
    }
    
    /**
     * 启动h5页面
     * 
     * @param context
     *            上下文
     * @param compreType
     *            跳转应用类型
     * @param appId
     *            应用Id
     * @param needLogin
     *            是否需要登录
     * @param param
     *            参数
     */
    public void startH5Page(Context context, String compreType, String appId, boolean needLogin, Bundle param) {
        MPLogger.debug(M.b(101052), M.b(101051) + appId);
        String tag = M.b(101054);
        // The first branch keeps the caller's param bundle; the second drops it, and
        // openH5PageWithLoginCheck builds its own.
        if (compreType.equals(M.b(101053))) {
            Logcat.d(tag, M.b(101057) + appId);
            openH5PageOrLogin(context, appId, needLogin, param);
        } else if (compreType.equals(M.b(101055))) {
            Logcat.d(tag, M.b(101056) + appId);
            openH5PageWithLoginCheck(context, appId, needLogin);
        }
        
    }
    
    /**
     * 跳转h5页面
     * @param url
     */
    public void startH5PageByH5Event(String url){
        if(TextUtils.isEmpty(url))
            return;
       String appId = resolveAppId(url);
       H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
       // The event is sent only when the resolved id is non-empty, the H5 service exists and a top
       // page is open; otherwise the call does nothing.
       if(!TextUtils.isEmpty(appId)&&h5Service!=null&&h5Service.getTopH5Page()!=null){
           JSONObject object = new JSONObject();
           object.put(M.b(101059), appId);
           object.put(M.b(101060),url);
           h5Service.getTopH5Page().sendEvent(M.b(101061), object);
       }
    }

    /**
     * 生成H5View
     * 
     * @param context
     *            上下文
     * @param h5Url
     *            h5Url 地址
     */
    public View createH5View(final Context context, String h5Url) {
        final String h5AppId = resolveAppId(h5Url);
        LoggerFactory.getTraceLogger().debug(M.b(101039), M.b(101038) + h5AppId);
        LoggerFactory.getTraceLogger().debug(M.b(101039), M.b(101040) + h5Url);
        String unescapeHtml = StringEscapeUtils.unescapeHtml4(h5Url);
        LoggerFactory.getTraceLogger().debug(M.b(101039), M.b(101041) + unescapeHtml);
        
        H5Service  h5Service= (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                   .findServiceByInterface(H5Service.class.getName());
                // The app id is added only when it is non-empty, while the unescaped URL is always
                // added.
                Bundle param = new Bundle();
                if (!TextUtils.isEmpty(h5AppId)) {
                    param.putString(M.b(101042), h5AppId);
                }
                param.putString(M.b(101043), unescapeHtml);
                
                // context must be an Activity for the cast. Without the H5 service, the method
                // returns null.
                if(h5Service!=null){
                    return MPNebula.getH5View((Activity) context, param);
                }
                
                return null;
        
    }
    
    public void startH5Page(Bundle param) {
        
        // param must be non-null. A non-empty value under this key leads to launching the app and
        // updating it; otherwise the bundle is opened as a URL page.
        if (!TextUtils.isEmpty(param.getString(M.b(101058)))) {
            startAppAndUpdate(param);
        } else {
            startH5UrlPage(param);
        }
        
    }
    
    public void startMiniApp(final Context context,String h5Url){
        if(context!=null&&!TextUtils.isEmpty(h5Url)){
            // The id resolved from the URL becomes the mini-app id, and the unescaped URL is
            // passed in the bundle.
            String appId =  resolveAppId(h5Url);
            MiniAppService miniAppService = ServiceLoader.load(MiniAppService.class).iterator().next();
            Bundle bundle = new Bundle();
            String unescapeHtml = StringEscapeUtils.unescapeHtml4(h5Url);
            bundle.putString(M.b(101062), unescapeHtml);
            startMiniApp(context, appId, bundle);
        }
    }
    
    /**
     * 打开小程序
     * @param context
     * @param h5Url
     * @param param
     */
    public void startMiniApp(final Context context,String h5Url,Bundle param){
        if(context!=null){
            // The first registered MiniAppService receives h5Url as the app id, and an empty id
            // makes openMiniApp return without doing anything.
            MiniAppService miniAppService = ServiceLoader.load(MiniAppService.class).iterator().next();
            miniAppService.openMiniApp(h5Url, param);
        }
    }
    
    /**
     * 打开h5页面
     *
     * @param param
     *            启动页面所需的参数
     */
    private void startH5UrlPage(Bundle param) {
        // Both providers are registered again on each URL launch, so the current userAgent is used
        // even if it changed after initH5Provider ran.
        param.putBoolean(M.b(101029), true);
        H5Utils.setProvider(H5UaProvider.class.getName(), new H5UaProviderImpl(userAgent));
        H5Utils.setProvider(H5CacheProvider.class.getName(), new H5CacheProviderImpl());
        
        MPNebula.startUrl(param.getString(M.b(101030)), param);
        
    }
    
    /**
     * 设置Base的appId
     *
     * @param baseAppId
     *            appId
     */
    public void setBaseAppId(String baseAppId) {
        this.baseAppId = baseAppId;
    }

    /**
     * 设置H5RSA密钥
     *
     * @param h5PublicRsa
     *            密钥
     */
    public void setH5PublicRsa(String h5PublicRsa) {
        this.h5PublicRsa = h5PublicRsa;
    }
    
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
