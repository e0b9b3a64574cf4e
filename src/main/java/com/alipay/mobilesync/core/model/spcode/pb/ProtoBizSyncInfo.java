package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;


/**
 * Sync position of one biz: type, key, name and platform.
 */
public final class ProtoBizSyncInfo extends Message
{
    public static final Integer DEFAULT_BIZ_TYPE = 0;
    public static final Long DEFAULT_SYNC_KEY = 0L;
    public static final String DEFAULT_BIZ_NAME = null;
    public static final Integer DEFAULT_PF = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public Long sync_key;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String biz_name;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer pf;

    public ProtoBizSyncInfo()
    {
    }

    public ProtoBizSyncInfo(ProtoBizSyncInfo other)
    {
        if (other == null)
            return;
        this.biz_type = other.biz_type;
        this.sync_key = other.sync_key;
        this.biz_name = other.biz_name;
        this.pf = other.pf;
    }

    public final ProtoBizSyncInfo fillTagValue(int tag, Object value)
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
                this.biz_name = (String) value;
                break;
            case 4:
                this.pf = (Integer) value;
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
        if (!(obj instanceof ProtoBizSyncInfo)) {
            return false;
        }
        ProtoBizSyncInfo o = (ProtoBizSyncInfo) obj;
        return equals(this.biz_type, o.biz_type)
            && equals(this.sync_key, o.sync_key)
            && equals(this.biz_name, o.biz_name)
            && equals(this.pf, o.pf);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.biz_type != null ? this.biz_type.hashCode() : 0);
            result = result * 37 + (this.sync_key != null ? this.sync_key.hashCode() : 0);
            result = result * 37 + (this.biz_name != null ? this.biz_name.hashCode() : 0);
            result = result * 37 + (this.pf != null ? this.pf.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
