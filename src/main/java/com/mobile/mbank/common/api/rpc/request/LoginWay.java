/*
 * Holds four string settings: extra tools, group, security level and tool strategy.
 */
package com.mobile.mbank.common.api.rpc.request;

public class LoginWay {
    public String extraTools;
    public String group;
    public String securityLevel;
    public String toolStrategy;
}
