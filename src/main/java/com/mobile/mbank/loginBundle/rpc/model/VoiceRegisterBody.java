/*
 * Body for VoiceRegisterParam that carries one Base64-encoded audio segment along with its segment
 * index, session id and user id.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class VoiceRegisterBody {

    /**
     * 音频 base64编码
     */
    public String audioBase64;
    public String sessionId;
    /**
     * 用户 id
     */
    public String userId;
    /**
     * 第几段音频
     */
    public String voiceIndex;
}
