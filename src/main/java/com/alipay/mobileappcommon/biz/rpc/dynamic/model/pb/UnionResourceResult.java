package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * The dynamic-release server's answer: one info per kind of resource asked about.
 */
public final class UnionResourceResult extends Message
{
    public static final List<UnionResourceInfo> DEFAULT_INFO = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = UnionResourceInfo.class)
    public List<UnionResourceInfo> info;

    public UnionResourceResult()
    {
    }

    public UnionResourceResult(UnionResourceResult other)
    {
        if (other == null)
            return;
        this.info = copyOf(other.info);
    }

    public final UnionResourceResult fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.info = (List<UnionResourceInfo>) value;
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
        if (!(obj instanceof UnionResourceResult)) {
            return false;
        }
        UnionResourceResult o = (UnionResourceResult) obj;
        return equals(this.info, o.info);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.info != null ? this.info.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
