package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;


/**
 * Upstream message of a biz (op code 2004).
 */
public final class ProtoSyncOpCode2004 extends Message
{
    public static final Integer DEFAULT_BIZ_TYPE = 0;
    public static final Long DEFAULT_SYNC_KEY = 0L;
    public static final String DEFAULT_BIZ_NAME = null;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long sync_key;

    @ProtoField(tag = 3)
    public ProtoUpMsg msg;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String biz_name;

    public ProtoSyncOpCode2004()
    {
    }

    public ProtoSyncOpCode2004(ProtoSyncOpCode2004 other)
    {
        if (other == null)
            return;
        this.biz_type = other.biz_type;
        this.sync_key = other.sync_key;
        this.msg = other.msg;
        this.biz_name = other.biz_name;
    }

    public final ProtoSyncOpCode2004 fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.biz_type = (Integer) value;
                break;
            case 2:
                this.sync_key = (Long) value;
                break;
            case 3:
                this.msg = (ProtoUpMsg) value;
                break;
            case 4:
                this.biz_name = (String) value;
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
        if (!(obj instanceof ProtoSyncOpCode2004)) {
            return false;
        }
        ProtoSyncOpCode2004 o = (ProtoSyncOpCode2004) obj;
        return equals(this.biz_type, o.biz_type)
            && equals(this.sync_key, o.sync_key)
            && equals(this.msg, o.msg)
            && equals(this.biz_name, o.biz_name);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.biz_type != null ? this.biz_type.hashCode() : 0);
            result = result * 37 + (this.sync_key != null ? this.sync_key.hashCode() : 0);
            result = result * 37 + (this.msg != null ? this.msg.hashCode() : 0);
            result = result * 37 + (this.biz_name != null ? this.biz_name.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
