/*
 * Exposes an SDK resource request through the Nebula APWebResourceRequest interface. Every getter
 * tolerates a null wrapped request, answering null for the method, headers and URL, and false for
 * the gesture and main-frame flags.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell;

import android.net.Uri;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.webview.APWebResourceRequest;
import com.alipay.mywebview.sdk.WebResourceRequest;

import java.util.Map;

/**
 * 描述: AP的WebResourceRequest的封装. <br>
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYWebResourceRequest implements APWebResourceRequest {

    /**
     * May be null, and each getter checks it before delegating.
     */
    private WebResourceRequest request;

    public MYWebResourceRequest(WebResourceRequest request) {
        this.request = request;
    }

    @Override
    public String getMethod() {
        return request != null? request.getMethod(): null;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // The headers map is returned exactly as the SDK request gives it, with no copy made here.
        return request != null? request.getRequestHeaders(): null;
    }

    @Override
    public Uri getUrl() {
        return request != null? request.getUrl(): null;
    }

    @Override
    public boolean hasGesture() {
        // With no request, false is returned, meaning no user gesture is reported.
        return request != null? request.hasGesture(): false;
    }

    @Override
    public boolean isForMainFrame() {
        // With no request, false is returned, so the request is treated as not being for the main
        // frame.
        return request != null? request.isForMainFrame(): false;
    }

}
