package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One key/value pair of extra data on a resource item.
 */
public final class UnionExtraData extends Message
{
    public static final String DEFAULT_KEY = null;
    public static final String DEFAULT_VALUE = null;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String value;

    public UnionExtraData()
    {
    }

    public UnionExtraData(UnionExtraData other)
    {
        if (other == null)
            return;
        this.key = other.key;
        this.value = other.value;
    }

    public final UnionExtraData fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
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

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UnionExtraData)) {
            return false;
        }
        UnionExtraData o = (UnionExtraData) obj;
        return equals(this.key, o.key)
            && equals(this.value, o.value);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.key != null ? this.key.hashCode() : 0);
            result = result * 37 + (this.value != null ? this.value.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
