package cn.com.dorrario.dfp.ccid.said.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

/**
 * Runs a request through the caller's interceptors, then the bridge, connect and call-server steps.
 */
public class ZXHttpClient {
    public final List<Interceptor> interceptors = new ArrayList<>();
    public SSLSocketFactory sslSocketFactory;

    public Response execute(Request request) throws IOException {
        List<Interceptor> all = new ArrayList<>(interceptors);
        all.add(new BridgeInterceptor());
        all.add(new ConnectInterceptor(this));
        all.add(new CallServerInterceptor());
        return new RealInterceptorChain(all, 0, request, null).proceed(request);
    }
}
