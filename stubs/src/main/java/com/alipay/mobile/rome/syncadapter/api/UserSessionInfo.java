// Stand-in for the host's user session record.
package com.alipay.mobile.rome.syncadapter.api;

public class UserSessionInfo {
    public String userId;
    public String sessionId;
}
