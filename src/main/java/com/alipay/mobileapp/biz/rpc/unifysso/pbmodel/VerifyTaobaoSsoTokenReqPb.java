/*
 * Carries the request for verifying an SSO token as a Wire protobuf message: ten scalar fields for
 * the token, nick, device and product identifiers, a signature and a timestamp, plus a repeated
 * list of KeyValueEntryPB extras. The message is built either by setting the public fields, by
 * copying another request, or by a decoder calling fillTagValue once per field tag. equals and
 * hashCode both walk all eleven fields in the same order, and hashCode caches its result in the
 * inherited hashCode field, so fields should not change after the first hashCode call.
 */
package com.alipay.mobileapp.biz.rpc.unifysso.pbmodel;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import app.scanner.M;

import java.util.Collections;
import java.util.List;

public final class VerifyTaobaoSsoTokenReqPb extends Message {
    public static final String DEFAULT_TAOBAOSSOTOKEN = null;
    public static final String DEFAULT_TAOBAONICK = null;
    public static final String DEFAULT_IMEI = null;
    public static final String DEFAULT_IMSI = null;
    public static final String DEFAULT_SDKVERSION = null;
    public static final String DEFAULT_PRODUCTID = null;
    public static final String DEFAULT_PRODUCTVERSION = null;
    public static final String DEFAULT_TOKENSIGN = null;
    public static final String DEFAULT_DEVICEID = null;
    /**
     * Unlike the null string defaults, this and DEFAULT_EXTERNPARAM are final fields left blank
     * here and assigned in the static block, giving a timestamp default of 0 and an empty list
     * rather than null.
     */
    public static final Long DEFAULT_TIMESTAMP;
    public static final int TAG_TAOBAOSSOTOKEN = 0;
    public static final int TAG_TAOBAONICK = 0;
    public static final int TAG_IMEI = 0;
    public static final int TAG_IMSI = 0;
    public static final int TAG_SDKVERSION = 0;
    public static final int TAG_PRODUCTID = 0;
    public static final int TAG_PRODUCTVERSION = 0;
    public static final int TAG_TOKENSIGN = 0;
    public static final int TAG_DEVICEID = 0;
    public static final int TAG_TIMESTAMP = 0;
    public static final int TAG_EXTERNPARAM = 0;
    public static final List<KeyValueEntryPB> DEFAULT_EXTERNPARAM;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String taobaoSSoToken;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String taobaoNick;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String imei;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String imsi;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String sdkVersion;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String productId;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String productVersion;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String tokenSign;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String deviceId;
    @ProtoField(tag = 10, type = Message.Datatype.INT64)
    public Long timeStamp;
    /**
     * The repeated field has no type attribute because its element type is the message class
     * KeyValueEntryPB, taken from the list's generic type.
     */
    @ProtoField(tag = 11, label = Message.Label.REPEATED)
    public List<KeyValueEntryPB> externParam;

    // Registers the class with the native runtime before the defaults are set
    static {
        M.a(VerifyTaobaoSsoTokenReqPb.class, 154);
        DEFAULT_TIMESTAMP = 0L;
        DEFAULT_EXTERNPARAM = Collections.emptyList();
    }

    public VerifyTaobaoSsoTokenReqPb() {
    }

    /**
     * A null source leaves every field null; otherwise strings and the Long are shared by
     * reference, which is harmless as both types are immutable, while the list goes through
     * Message.copyOf so the two messages do not share it.
     */
    public VerifyTaobaoSsoTokenReqPb(VerifyTaobaoSsoTokenReqPb other) {
        super(other);
        if (other != null) {
            this.taobaoSSoToken = other.taobaoSSoToken;
            this.taobaoNick = other.taobaoNick;
            this.imei = other.imei;
            this.imsi = other.imsi;
            this.sdkVersion = other.sdkVersion;
            this.productId = other.productId;
            this.productVersion = other.productVersion;
            this.tokenSign = other.tokenSign;
            this.deviceId = other.deviceId;
            this.timeStamp = other.timeStamp;
            this.externParam = Message.copyOf(other.externParam);
        }
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof VerifyTaobaoSsoTokenReqPb)) {
            return false;
        }
        VerifyTaobaoSsoTokenReqPb o = (VerifyTaobaoSsoTokenReqPb) other;
        // Uses the inherited two-argument equals for each field and stops at the first mismatch;
        // the list comparison relies on List.equals, so two lists with the same entries in the
        // same order compare equal.
        return equals(this.taobaoSSoToken, o.taobaoSSoToken) && equals(this.taobaoNick, o.taobaoNick) && equals(this.imei, o.imei) && equals(this.imsi, o.imsi) && equals(this.sdkVersion, o.sdkVersion) && equals(this.productId, o.productId) && equals(this.productVersion, o.productVersion) && equals(this.tokenSign, o.tokenSign) && equals(this.deviceId, o.deviceId) && equals(this.timeStamp, o.timeStamp) && equals(this.externParam, o.externParam);
    }

    public int hashCode() {
        // Builds a base-37 polynomial over the fields in declaration order, with 0 for each null
        // scalar; changing the field order changes every hash.
        int result = this.hashCode;
        if (result == 0) {
            int result2 = (this.taobaoSSoToken != null ? this.taobaoSSoToken.hashCode() : 0);
            int result3 = (result2 * 37) + (this.taobaoNick != null ? this.taobaoNick.hashCode() : 0);
            int result4 = (result3 * 37) + (this.imei != null ? this.imei.hashCode() : 0);
            int result5 = (result4 * 37) + (this.imsi != null ? this.imsi.hashCode() : 0);
            int result6 = (result5 * 37) + (this.sdkVersion != null ? this.sdkVersion.hashCode() : 0);
            int result7 = (result6 * 37) + (this.productId != null ? this.productId.hashCode() : 0);
            int result8 = (result7 * 37) + (this.productVersion != null ? this.productVersion.hashCode() : 0);
            int result9 = (result8 * 37) + (this.tokenSign != null ? this.tokenSign.hashCode() : 0);
            int result10 = (result9 * 37) + (this.deviceId != null ? this.deviceId.hashCode() : 0);
            int result11 = (result10 * 37) + (this.timeStamp != null ? this.timeStamp.hashCode() : 0);
            // A null list contributes 1 instead of 0, so a request with every field null hashes to
            // 0*37+1 = 1 and is cached, unlike an all-null KeyValueEntryPB.
            this.hashCode = (result11 * 37) + (this.externParam != null ? this.externParam.hashCode() : 1);
            result = this.hashCode;
        }
        return result;
    }

    /**
     * Tags 1 to 11 match the ProtoField tags on the fields; unknown tags are ignored, a value of
     * the wrong type throws ClassCastException, and the method returns this for chaining.
     */
    public VerifyTaobaoSsoTokenReqPb fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.taobaoSSoToken = (String) value;
                break;
            case 2:
                this.taobaoNick = (String) value;
                break;
            case 3:
                this.imei = (String) value;
                break;
            case 4:
                this.imsi = (String) value;
                break;
            case 5:
                this.sdkVersion = (String) value;
                break;
            case 6:
                this.productId = (String) value;
                break;
            case 7:
                this.productVersion = (String) value;
                break;
            case 8:
                this.tokenSign = (String) value;
                break;
            case 9:
                this.deviceId = (String) value;
                break;
            case 10:
                this.timeStamp = (Long) value;
                break;
            case 11:
                // The decoded list is not kept as given but passed through
                // Message.immutableCopyOf, so later changes to the caller's list do not reach this
                // message.
                this.externParam = Message.immutableCopyOf((List) value);
                break;
        }
        return this;
    }
}
