package com.tencent.open.http;

import java.io.IOException;

/**
 * A finished HTTP exchange as the SDK's clients hand it back (UrlHttpResponse, OkHttpResponse).
 */
public interface HttpResponse2 {

    String getBody() throws IOException;

    int getContentLength();

    int getRequestLength();

    int getStatusCode();
}
