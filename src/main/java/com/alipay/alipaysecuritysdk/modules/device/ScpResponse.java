package com.alipay.alipaysecuritysdk.modules.device;

/** A reply to an SCP event: the code, then (code 0) the body and any extra bytes. */
public class ScpResponse {
    public int code;
    public String body;
    public byte[] extra;
}
