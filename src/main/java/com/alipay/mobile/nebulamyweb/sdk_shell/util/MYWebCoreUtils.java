/*
 * Static helpers that call into the MYWebView SDK by reflection. Each public method looks up a
 * method whose name comes from the string table. It invokes that method on a WebView, on the
 * storage object, or statically on the SDK loader class, then casts the result. Exceptions from
 * the lookup, invoke or cast are caught as Throwable and logged as warnings. The helper then falls
 * back to -1, null or doing nothing, so callers get a sentinel instead of an exception. The two
 * class fields are filled lazily by the ensure helpers, which each public method that uses them
 * calls first.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.util;

import android.content.Context;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mywebview.sdk.MYWebStorage;
import com.alipay.mywebview.sdk.WebView;
import com.alipay.mywebview.sdk.setup.MYWebViewSdkLoader;

import app.scanner.StringTable;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 管理工具类
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public final class MYWebCoreUtils {
    private static final String TAG = null;
    private static Class<?> sMYWebStorageClazz = null;
    private static Class<?> sMYWebViewSdkLoaderClazz = null;

    static {
        // Runs once at class initialisation, before any static method below can read entries from
        // the table.
        StringTable.init(MYWebCoreUtils.class, 2147);
    }

    /**
     * delete all mywebview data
     */
    public static void deleteAllData() {
        try {
            ensureMYWebStorageClazzInited();
            // The lookup takes no parameter types and is invoked with a null receiver, so it only
            // succeeds if the target is a static, parameterless method.
            Method getInstance = sMYWebStorageClazz.getMethod(StringTable.get(441));
            Object storage = getInstance.invoke(null);
            // A null storage object skips deletion without logging anything.
            if (storage != null) {
                // The lookup is done on the runtime class of the returned object, not on
                // sMYWebStorageClazz, so a subclass's public method is found too.
                Method deleteAllData = storage.getClass().getMethod(StringTable.get(442));
                deleteAllData.invoke(storage);
            }
        } catch (Throwable e) {
            H5Log.w(StringTable.get(443), StringTable.get(444), e);
        }
    }
    
    private static void ensureMYWebStorageClazzInited() {
        try {
            // Assigns only while the field is still null, so repeated calls keep the first class
            // value.
            if (sMYWebStorageClazz == null) {
                sMYWebStorageClazz = MYWebStorage.class;
            }
        } catch (Throwable e) {
            H5Log.w(StringTable.get(445), StringTable.get(446), e);
        }
    }

    private static void ensureMYWebViewSdkLoaderClazzInited() {
        try {
            if (sMYWebViewSdkLoaderClazz == null) {
                sMYWebViewSdkLoaderClazz = MYWebViewSdkLoader.class;
            }
        } catch (Throwable e) {
            H5Log.w(StringTable.get(447), StringTable.get(448), e);
        }
    }
    
    /**
     * webview process host id
     * @param webview
     * @return process host id, -1 on failure
     */
    public static int getProcessHostId(WebView webview) {
        try{
            // The Method is looked up again on every call; nothing is cached.
            Method m = WebView.class.getMethod(StringTable.get(449));
            Object hostId = m.invoke(webview);
            // The cast and auto-unboxing both sit inside the try. A null return raises
            // NullPointerException and a non-Integer return raises ClassCastException; either is
            // caught and -1 is returned.
            return (Integer)hostId;
        }catch(Throwable e){
            H5Log.w(StringTable.get(450), StringTable.get(451), e);
        }
        return -1;
    }

    /**
     * 获取解压标记文件
     * @param oriZipFile
     * @return 解压标记文件，失败时为 null
     */
    public static File getUnzipFlagFile(File oriZipFile) {
        final String method = StringTable.get(452);
        final String TAG = StringTable.get(453);
        try {
            H5Log.d(TAG, method);
            ensureMYWebViewSdkLoaderClazzInited();
            // Static call with a single File argument; the method-name string doubles as the debug
            // log message above. Any failure gives null.
            return (File) sMYWebViewSdkLoaderClazz.getMethod(method, File.class).invoke(null, oriZipFile);
        } catch (Throwable e) {
            H5Log.w(TAG, StringTable.get(454), e);
        }
        return null;
    }

    /**
     * 获取解压的目标目录
     * @param context
     * @return 解压的目标目录，失败时为 null
     */
    public static File getUnzipTargetDir(Context context) {
        final String method = StringTable.get(455);
        final String TAG = StringTable.get(456);
        try {
            H5Log.d(TAG, method);
            ensureMYWebViewSdkLoaderClazzInited();
            return (File) sMYWebViewSdkLoaderClazz.getMethod(method, Context.class).invoke(null, context);
        } catch (Throwable e) {
            H5Log.w(TAG, StringTable.get(457), e);
        }
        return null;
    }
    
    /**
     * 是否使用MWRender
     * @param webview
     * @return 失败时为 null
     */
    public static Boolean isMWRender(WebView webview) {
        try{
            Method m = WebView.class.getMethod(StringTable.get(458));
            // Returns the boxed result as is, so callers must tell null (lookup or call failed)
            // apart from false.
            return (Boolean)m.invoke(webview);
        }catch (Throwable e) {
            H5Log.w(StringTable.get(459), StringTable.get(460), e);
        }
        return null;
    }

    /**
     * 设置AppId
     * @param webview
     * @param id
     */
    public static void setAppId(WebView webview, String id) {
        try{
            // Parameter types must match exactly, so the target must declare a String parameter.
            Method m = WebView.class.getMethod(StringTable.get(461), new Class<?>[]{String.class});
            m.invoke(webview,  id);
        }catch (Throwable e) {
            H5Log.w(StringTable.get(462), StringTable.get(463), e);
        }
    }

    /**
     * 设置渲染token
     * @param webview
     * @param token
     */
    public static void setMWRenderToken(WebView webview, long token) {
        try{
            // The lookup uses the primitive long.class; invoke boxes the token into a Long, and
            // reflection unboxes it for the call.
            Method m = WebView.class.getMethod(StringTable.get(464), new Class<?>[]{long.class});
            m.invoke(webview, token);
        }catch (Throwable e) {
            H5Log.w(StringTable.get(465), StringTable.get(466), e);
        }
    }
    
    /**
     * private construct
     */
    private MYWebCoreUtils() {}
}
