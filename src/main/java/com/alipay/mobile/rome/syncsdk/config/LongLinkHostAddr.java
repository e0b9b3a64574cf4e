package com.alipay.mobile.rome.syncsdk.config;

/**
 * The long-link server's address (set from SyncInitInfo through LongLinkServiceManager.setHostAddr).
 */
public class LongLinkHostAddr {
    private static final LongLinkHostAddr INSTANCE = new LongLinkHostAddr();

    private volatile String host;
    private volatile int port;
    private volatile boolean sslFlag;
    private volatile String verifyInfo;

    public static LongLinkHostAddr getInstance() {
        return INSTANCE;
    }

    public synchronized void setLongLinkAddr(String host, int port, boolean ssl) {
        this.host = host;
        this.port = port;
        this.sslFlag = ssl;
    }

    public String getHost() { return host; }

    public int getPort() { return port; }

    public boolean getSSLFlag() { return sslFlag; }

    public String getVerifyInfo() { return verifyInfo; }

    public void setVerifyInfo(String verifyInfo) { this.verifyInfo = verifyInfo; }
}
