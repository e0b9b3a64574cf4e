/*
 * Holds the process-wide HTTP client and the helpers that prepare HTTPS connections and headers
 * for requests built elsewhere. init must run before any use of client: it creates the client,
 * adds an interceptor that checks connectivity on every request, and installs an SSL socket
 * factory whose trust managers come from the platform's default trusted certificates.
 * configHttpsConnection is applied to raw connections that bypass the client, and createBaseHead
 * supplies the header map that client requests carry.
 */
package cn.com.dorrario.dfp.ccid.said.net;

import cn.com.dorrario.AppLog;
import cn.com.dorrario.dfp.ccid.said.http.Interceptor;
import cn.com.dorrario.dfp.ccid.said.http.RealInterceptorChain;
import cn.com.dorrario.dfp.ccid.said.http.Response;
import cn.com.dorrario.dfp.ccid.said.http.ZXHostnameVerifier;
import cn.com.dorrario.dfp.ccid.said.http.ZXHttpClient;
import cn.com.dorrario.dfp.ccid.said.util.ZXRuntime;
import cn.com.dorrario.dfp.ccid.said.util.ZXUtil;

import app.scanner.StringTable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpUtil {
    /**
     * Null until init runs; if buildFactory throws inside init, the client stays assigned but
     * keeps no custom SSL socket factory.
     */
    public static ZXHttpClient client = null;

    /**
     * 创建HTTPS请求的Factory
     */
    private static SSLSocketFactory buildFactory() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        //加载密钥库
        keyStore.load(null, null);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        //初始化信任管理器工厂
        trustManagerFactory.init(keyStore);
        // The TLS protocol name comes from string-table entry 62252.
        SSLContext sslContext = SSLContext.getInstance(StringTable.get(62252));
        //初始化SSLContext
        sslContext.init(null, getWrappedTrustManagers(), null);

        return sslContext.getSocketFactory();
    }

    /**
     * 配置HTTPS连接的属性
     */
    public static void configHttpsConnection(HttpURLConnection conn) throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        //允许从连接中读取内容
        conn.setDoInput(true);
        //允许向连接中写入内容
        conn.setDoOutput(true);
        //允许通过连接自动重定向
        conn.setInstanceFollowRedirects(true);
        //不使用连接缓存
        conn.setUseCaches(false);
        //设置连接超时时间
        conn.setConnectTimeout(7 * 1000);
        //设置流读取超时时间
        conn.setReadTimeout(7 * 1000);
        //如果当前请求是Https的请求，那么设置主机域验证
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setHostnameVerifier(ZXHostnameVerifier.INSTANCE);
        }
    }

    /**
     * 创建基础的Request Header
     */
    public static HashMap createBaseHead(String appid) {
        //指定请求的请求头
        HashMap headMap = new HashMap();
        // The appid is the requesting provider's own, handed in by the caller.
        headMap.put(StringTable.get(62253), appid);
        return headMap;
    }

    public static void init() {
        try {
            client = new ZXHttpClient();
            // The interceptor runs for every request the client executes. When no network is
            // reported, it throws IllegalStateException before chain.proceed, so the request is
            // never sent.
            client.interceptors.add(new Interceptor() {
                @Override
                public Response intercept(RealInterceptorChain chain) throws IOException {
                    if (!ZXUtil.isNetWorkAvailable(ZXRuntime.context, true)) {
                        throw new IllegalStateException(StringTable.get(18720));
                    }
                    return chain.proceed(chain.request);
                }
            });
            client.sslSocketFactory = buildFactory();
        } catch (Throwable e) {
            AppLog.error(e.getMessage());
        }
    }

    /**
     * Initialising the factory with a null KeyStore makes it use the platform's default trust
     * store, so server certificates are checked against the system's trusted roots.
     */
    private static TrustManager[] getWrappedTrustManagers() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        //使用系统默认的受信任证书
        defaultFactory.init((KeyStore) null);
        TrustManager[] trustManagers = defaultFactory.getTrustManagers();
        return trustManagers;
    }
}
