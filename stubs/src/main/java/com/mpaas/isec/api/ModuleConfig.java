/* Stand-in for the iSec SDK's per-module TLS settings. */
package com.mpaas.isec.api;

public class ModuleConfig {
    public String pfxBiConfig;
    public boolean allowDebugPastVerify;
    public String sslProtocol;
    public boolean isTwoWayVerify;
    public String[] trustedCerts;
    public ModuleHostNameVerifier hostnameVerifier;
    public String passwordAlgorithm;
    public String gmProtocol;
    public String[] cipherSuites;
    public boolean allowIsec;
    public int allowFailedTimes;
}
