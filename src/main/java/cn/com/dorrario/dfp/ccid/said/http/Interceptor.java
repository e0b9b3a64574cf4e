package cn.com.dorrario.dfp.ccid.said.http;

import java.io.IOException;

/**
 * One step of a ZXHttpClient call; it hands on through the chain and returns the response.
 */
public interface Interceptor {
    Response intercept(RealInterceptorChain chain) throws IOException;
}
