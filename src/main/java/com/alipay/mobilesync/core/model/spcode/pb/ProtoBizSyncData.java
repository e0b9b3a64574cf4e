package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Sync data of one biz: its position and the oplogs it carries.
 */
public final class ProtoBizSyncData extends Message
{
    public static final Integer DEFAULT_BIZ_TYPE = 0;
    public static final Long DEFAULT_SYNC_KEY = 0L;
    public static final List<ProtoOplog> DEFAULT_OPLOG = Collections.emptyList();
    public static final String DEFAULT_BIZ_NAME = null;
    public static final Boolean DEFAULT_MULTI_DEVICE = false;
    public static final Boolean DEFAULT_PERSISTENT_BIZ = false;
    public static final Integer DEFAULT_PF = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public Long sync_key;

    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = ProtoOplog.class)
    public List<ProtoOplog> oplog;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String biz_name;

    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean multi_device;

    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean persistent_biz;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public Integer pf;

    public ProtoBizSyncData()
    {
    }

    public ProtoBizSyncData(ProtoBizSyncData other)
    {
        if (other == null)
            return;
        this.biz_type = other.biz_type;
        this.sync_key = other.sync_key;
        this.oplog = copyOf(other.oplog);
        this.biz_name = other.biz_name;
        this.multi_device = other.multi_device;
        this.persistent_biz = other.persistent_biz;
        this.pf = other.pf;
    }

    public final ProtoBizSyncData fillTagValue(int tag, Object value)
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
                this.oplog = (List<ProtoOplog>) value;
                break;
            case 4:
                this.biz_name = (String) value;
                break;
            case 5:
                this.multi_device = (Boolean) value;
                break;
            case 6:
                this.persistent_biz = (Boolean) value;
                break;
            case 7:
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
        if (!(obj instanceof ProtoBizSyncData)) {
            return false;
        }
        ProtoBizSyncData o = (ProtoBizSyncData) obj;
        return equals(this.biz_type, o.biz_type)
            && equals(this.sync_key, o.sync_key)
            && equals(this.oplog, o.oplog)
            && equals(this.biz_name, o.biz_name)
            && equals(this.multi_device, o.multi_device)
            && equals(this.persistent_biz, o.persistent_biz)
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
            result = result * 37 + (this.oplog != null ? this.oplog.hashCode() : 1);
            result = result * 37 + (this.biz_name != null ? this.biz_name.hashCode() : 0);
            result = result * 37 + (this.multi_device != null ? this.multi_device.hashCode() : 0);
            result = result * 37 + (this.persistent_biz != null ? this.persistent_biz.hashCode() : 0);
            result = result * 37 + (this.pf != null ? this.pf.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
