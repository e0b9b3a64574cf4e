package com.alipay.alipaysecuritysdk.modules.x;

/** The six cached values v keeps for one key. */
public class w {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
}
