/*
 * Declares a permission-request hook that takes a string map for the request and a ValueCallback,
 * which receives a string-map result; implementations decide what the boolean return means.
 */
package com.alipay.mobile.nebulamyweb.provider;

import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@Keep
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public interface H5PermissionRequestProvider {
    boolean generalPermissions(Map<String, String> map, ValueCallback<Map<String, String>> valueCallback);
}
