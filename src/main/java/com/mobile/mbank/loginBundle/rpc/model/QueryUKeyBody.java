/*
 * Request body carrying one business channel string for the UKey query.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class QueryUKeyBody {
    public String bizChannelSort;//业务渠道
}
