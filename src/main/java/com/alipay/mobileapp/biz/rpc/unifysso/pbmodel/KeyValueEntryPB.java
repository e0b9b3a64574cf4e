/*
 * Holds one string key and one string value as a Wire protobuf message, the element type of the
 * repeated externParam field in VerifyTaobaoSsoTokenReqPb. Fields are set directly, by the copy
 * constructor, or tag by tag through fillTagValue; equals and a cached hashCode cover both fields
 * together.
 */
package com.alipay.mobileapp.biz.rpc.unifysso.pbmodel;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import app.scanner.M;

public final class KeyValueEntryPB extends Message {
    public static final String DEFAULT_KEY = null;
    public static final String DEFAULT_VALUE = null;
    public static final int TAG_KEY = 0;
    public static final int TAG_VALUE = 0;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String value;

    // Registers the class with the native runtime
    static {
        M.a(KeyValueEntryPB.class, 274);
    }

    public KeyValueEntryPB() {
    }

    public KeyValueEntryPB(KeyValueEntryPB other) {
        super(other);
        if (other != null) {
            this.key = other.key;
            this.value = other.value;
        }
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof KeyValueEntryPB)) {
            return false;
        }
        KeyValueEntryPB o = (KeyValueEntryPB) other;
        return equals(this.key, o.key) && equals(this.value, o.value);
    }

    public int hashCode() {
        // The inherited hashCode field acts as a cache where 0 means not yet computed, so a
        // message whose hash really is 0 (both fields null gives 0*37+0 = 0) is recomputed on
        // every call.
        int result = this.hashCode;
        if (result == 0) {
            int result2 = (this.key != null ? this.key.hashCode() : 0);
            this.hashCode = (result2 * 37) + (this.value != null ? this.value.hashCode() : 0);
            result = this.hashCode;
        }
        return result;
    }

    /**
     * Tag 1 sets key and tag 2 sets value; any other tag is ignored, and a non-String value throws
     * ClassCastException; returns this so calls can be chained.
     */
    public KeyValueEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.key = (String) value;
                break;
            case 2:
                this.value = (String) value;
                break;
        }
        return this;
    }
}
