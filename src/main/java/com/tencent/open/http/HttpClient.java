package com.tencent.open.http;

import java.io.IOException;
import java.util.Map;

/**
 * The transport HttpManager2 sends through: OkHttpService, or UrlHttpClient when OkHttp is missing.
 */
interface HttpClient {

    void setTimeouts(long connectTimeout, long readTimeout);

    HttpResponse2 get(String url, String params) throws IOException;

    HttpResponse2 post(String url, Map<String, String> params) throws IOException;

    HttpResponse2 postMultipart(String url, Map<String, String> params, Map<String, byte[]> uploads) throws IOException;
}
