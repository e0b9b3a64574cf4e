/*
 * Holds a single string key/value pair as a wire protobuf message, with key at tag 1 and value at
 * tag 2. Instances can be copied, compared field by field, hashed with a cached result, and filled
 * one field at a time by tag number.
 */
package com.alipay.mobileapp.biz.rpc.unifylogin.vo;

import com.mpaas.thirdparty.squareup.wire.Message;
import com.mpaas.thirdparty.squareup.wire.ProtoField;

import loader.ClassRegistry;

public final class ExternParamsWithout extends Message {

    public static final String DEFAULT_KEY = null;
    public static final String DEFAULT_VALUE = null;
    public static final int TAG_KEY = 0;
    public static final int TAG_VALUE = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String value;

    static {
        // Registers this class with the runtime loader under its numeric id
        ClassRegistry.register(ExternParamsWithout.class, 1851);
    }

    public ExternParamsWithout() {
    }

    /**
     * A null source leaves both fields null.
     */
    public ExternParamsWithout(ExternParamsWithout only) {
        super(only);
        if (only != null) {
            key = only.key;
            value = only.value;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ExternParamsWithout)) return false;
        ExternParamsWithout externParamsWithout = (ExternParamsWithout) obj;
        return equals(key, externParamsWithout.key)
                && equals(value, externParamsWithout.value);
    }

    @Override
    public int hashCode() {
        // A stored value of 0 means "not yet computed", so a pair whose hash really is 0 is
        // recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            // For example, a key hash of 2 and a value hash of 5 give 2*37+5 = 79.
            result = (key != null ? key.hashCode() : 0) * 37
                    + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public ExternParamsWithout fillTagValue(int tag, Object obj) {
        // Unknown tags are ignored. A non-String argument for tag 1 or 2 throws
        // ClassCastException.
        switch (tag) {
            case 1:
                key = (String) obj;
                break;
            case 2:
                value = (String) obj;
                break;
            default:
                break;
        }
        return this;
    }
}
