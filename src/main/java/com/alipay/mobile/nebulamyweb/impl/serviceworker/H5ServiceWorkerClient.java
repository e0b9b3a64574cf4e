/*
 * Intercepts service-worker requests in the MYWeb kernel by wrapping each one and handing it to
 * the controller provider, then copying any non-null platform response into the SDK's response
 * type. For one fixed scheme-plus-host origin it adds a header whose value is the origin of the
 * request's matching header, or a fixed fallback. When noCache is set, it adds one more fixed
 * header. A null URL or a null provider response returns null, which leaves the request to the
 * kernel.
 */
package com.alipay.mobile.nebulamyweb.impl.serviceworker;

import android.net.Uri;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.provider.H5ServiceWorkerControllerProvider;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebulamyweb.sdk_shell.MYWebResourceRequest;
import com.alipay.mywebview.sdk.ServiceWorkerClient;
import com.alipay.mywebview.sdk.WebResourceRequest;
import com.alipay.mywebview.sdk.WebResourceResponse;

import app.scanner.StringTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class H5ServiceWorkerClient extends ServiceWorkerClient {

    private static final String TAG = null;
    /**
     * Set once in the constructor. Every intercepted request calls it, so it must be non-null.
     */
    private H5ServiceWorkerControllerProvider provider;
    /**
     * Fixed per client; when true, every returned response carries one extra fixed header.
     */
    private boolean noCache;

    static {
        StringTable.initNmT(H5ServiceWorkerClient.class, 3931);
    }

    public H5ServiceWorkerClient(H5ServiceWorkerControllerProvider provider, boolean noCache) {
        this.provider = provider;
        this.noCache = noCache;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        MYWebResourceRequest ucWebResourceRequest = new MYWebResourceRequest(request);
        // The provider is consulted before the URL is checked, so it sees every request, but its
        // answer is dropped when the URL is null.
        android.webkit.WebResourceResponse response = provider.shouldInterceptRequest4ServiceWorker(ucWebResourceRequest);
        Uri url = request.getUrl();
        if(url!=null){
            String scheme = url.getScheme();
            String host = url.getHost();
            String separator = StringTable.getNmT(128798);
            // Origin key built as scheme, separator, host; it is compared case-insensitively
            // below.
            String schemeHost = scheme + separator + host;
            if (response != null) {
                // Only MIME type, encoding and data are copied; the provider response's headers
                // and status are not carried over.
                WebResourceResponse resp = new WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
                Map<String, String> headerMap = new HashMap<>();
                if (StringTable.getNmT(128799).equalsIgnoreCase(schemeHost)) {
                    String referrer = null;
                    Map<String, String> headers = request.getRequestHeaders();
                    if (headers != null) {
                        Iterator<String> iterator = headers.keySet().iterator();
                        while (iterator.hasNext()) {
                            String next = iterator.next();
                            // The first header whose name matches case-insensitively is used and
                            // the loop stops, even if its value fails to parse, which leaves the
                            // fallback.
                            if (StringTable.getNmT(128800).equalsIgnoreCase(next)) {
                                Uri uri = H5UrlHelper.parseUrl(headers.get(next));
                                if (uri != null) {
                                    // Keeps only the origin of the referring URL, scheme and
                                    // encoded authority joined by the same separator, and drops
                                    // path and query.
                                    referrer = uri.getScheme() + separator + uri.getEncodedAuthority();
                                }
                                break;
                            }
                        }
                    }
                    if (referrer == null) {
                        referrer = StringTable.getNmT(128801);
                    }
                    headerMap.put(StringTable.getNmT(128802), referrer);
                }

                // 如果需要禁用缓存, 设置对应的响应头
                if (noCache) {
                    headerMap.put(StringTable.getNmT(128803), StringTable.getNmT(128804));
                }
                // 设置到接口返回中
                if (!headerMap.isEmpty()) {
                    resp.setResponseHeaders(headerMap);
                }
                return resp;
            }
        }
        return null;
    }
}
