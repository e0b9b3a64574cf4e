/*
 * Body for VoiceRegLabelParam that holds a bank channel code and a user id, both public Strings.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class VoiceRegLabelBody {

    /**
     * 银行自定义渠道
     */
    public String bizChannel;

    /**
     * 用户id
     */
    public String userId;

}
