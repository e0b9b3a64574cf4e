// Stands in for one request of Tencent's AI common HTTP client.
package com.tencent.could.component.common.ai.eventreport.entry;

import com.tencent.could.component.common.ai.net.HttpMethod;

import java.util.HashMap;
import java.util.Map;

public class NetWorkParam {
    public String url;
    public HttpMethod httpMethod = HttpMethod.GET;
    public String requestData;
    public boolean gzip;
    public Map<String, String> requestHeaders = new HashMap<>();
    public int retryTimes;
    public String httpsVerifyHost;
    public String backUpIpStringUrl;

    public static class NetWorkParamBuilder {
        private final NetWorkParam param = new NetWorkParam();

        public static NetWorkParamBuilder newBuilder() {
            return new NetWorkParamBuilder();
        }

        public NetWorkParamBuilder setUrl(String url) {
            param.url = url;
            return this;
        }

        public NetWorkParamBuilder setHttpMethod(HttpMethod method) {
            param.httpMethod = method;
            return this;
        }

        public NetWorkParamBuilder setRequestData(String data) {
            param.requestData = data;
            return this;
        }

        public NetWorkParamBuilder setGzip(boolean gzip) {
            param.gzip = gzip;
            return this;
        }

        public NetWorkParamBuilder setRequestHeaders(Map<String, String> headers) {
            if (headers != null) {
                param.requestHeaders = headers;
            }
            return this;
        }

        public NetWorkParamBuilder setRetryTimes(int retryTimes) {
            param.retryTimes = retryTimes;
            return this;
        }

        public NetWorkParamBuilder setHttpsVerifyHost(String host) {
            param.httpsVerifyHost = host;
            return this;
        }

        public NetWorkParamBuilder setBackUpIpStringUrl(String url) {
            param.backUpIpStringUrl = url;
            return this;
        }

        public NetWorkParam createNetWorkParam() {
            return param;
        }
    }
}
