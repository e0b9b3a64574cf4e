package cn.com.dorrario.dfp.ccid.said.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the host name with the platform's default verifier.
 */
public final class ZXHostnameVerifier implements HostnameVerifier {
    public static final ZXHostnameVerifier INSTANCE = new ZXHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
