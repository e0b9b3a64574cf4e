/*
 * Wraps an OkHttp Response as an HttpResponse2. The status code and content length are captured at
 * construction. The body text is read lazily on the first getBody call and cached.
 */
package com.tencent.open.http;

import app.scanner.StringTable;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An implementation of Http-Response, using <code>okHttp<code>.
 */
class OkHttpResponse implements HttpResponse2  {

    private Response response;
    private String bodyCache = null;
    private int requestLength;
    private int contentLength;
    private int statusCode;

    OkHttpResponse(Response response, int requestLength){
        this.response = response;
        this.requestLength = requestLength;
        this.statusCode = response.code();

        ResponseBody responseBody = this.response.body();
        // OkHttp reports -1 for an unknown length, and the int cast keeps it as -1. A missing body
        // gives 0.
        if (responseBody != null)
            this.contentLength = (int)responseBody.contentLength();
        else
            this.contentLength = 0;
    }

    @Override
    public int getContentLength() {
        return contentLength;
    }

    @Override
    public int getRequestLength() {
        return requestLength;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String getBody() throws IOException {
        // OkHttp's ResponseBody.string can be consumed only once, so the first result is kept for
        // later calls. If reading throws, the cache stays null and the exception propagates.
        if (bodyCache == null){
            ResponseBody responseBody = response.body();
            if (responseBody != null)
                bodyCache = responseBody.string();

            if (bodyCache == null)
                bodyCache = StringTable.get(69934);
        }
        return this.bodyCache;
    }

    @Override
    public String toString() {
        return new StringBuilder(this.getClass().getSimpleName())
                .append('@').append(this.hashCode())
                .append(bodyCache).append(statusCode).append(requestLength)
                .append(contentLength).toString();
    }
}
