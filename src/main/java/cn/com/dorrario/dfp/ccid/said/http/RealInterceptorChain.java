package cn.com.dorrario.dfp.ccid.said.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * The interceptors of one call and the position in them; proceed hands on to the next.
 */
public final class RealInterceptorChain {
    private final List<Interceptor> interceptors;
    private final int index;
    public final Request request;
    public final HttpURLConnection connection;

    public RealInterceptorChain(List<Interceptor> interceptors, int index, Request request, HttpURLConnection connection) {
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.connection = connection;
    }

    public Response proceed(Request request) throws IOException {
        return proceed(request, connection);
    }

    public Response proceed(Request request, HttpURLConnection connection) throws IOException {
        if (index >= interceptors.size()) {
            throw new IllegalStateException();
        }
        return interceptors.get(index).intercept(new RealInterceptorChain(interceptors, index + 1, request, connection));
    }
}
