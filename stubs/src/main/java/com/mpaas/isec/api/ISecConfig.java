/* Stand-in for the iSec SDK's settings (its TLS/GM engine is not here): nothing is configured, iSec is off. */
package com.mpaas.isec.api;

import javax.net.ssl.HostnameVerifier;

public class ISecConfig {
    public static String getPfxBiConfig() { return null; }

    public static boolean isAllowDebugPastVerify() { return false; }

    public static String getSslProtocol() { return null; }

    public static boolean isIsTwoWayVerify() { return false; }

    public static String[] getTrustedCerts() { return null; }

    public static HostnameVerifier getHostnameVerifier() { return null; }

    public static String getPasswordAlgorithm() { return null; }

    public static String getGmProtocol() { return null; }

    public static String[] getCipherSuites() { return null; }

    public static boolean isUseISec() { return false; }

    public static int getAllowFailedTimes() { return 0; }
}
