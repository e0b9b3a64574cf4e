package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Ack of op code 2001 with the new sync positions.
 */
public final class ProtoSyncOpCode2002 extends Message
{
    public static final Integer DEFAULT_PRINCIPAL_ID_TYPE = 0;
    public static final String DEFAULT_PRINCIPAL_ID = null;
    public static final List<ProtoBizSyncInfo> DEFAULT_BIZ_SYNC_INFO = Collections.emptyList();
    public static final Boolean DEFAULT_HAS_MORE_DATA = false;
    public static final String DEFAULT_APP_NAME = null;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer principal_id_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public String principal_id;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<ProtoBizSyncInfo> biz_sync_info;

    @ProtoField(tag = 4)
    public ProtoBucketSyncInfo bucket_sync_info;

    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean has_more_data;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String app_name;

    public ProtoSyncOpCode2002()
    {
    }

    public ProtoSyncOpCode2002(ProtoSyncOpCode2002 other)
    {
        if (other == null)
            return;
        this.principal_id_type = other.principal_id_type;
        this.principal_id = other.principal_id;
        this.biz_sync_info = copyOf(other.biz_sync_info);
        this.bucket_sync_info = other.bucket_sync_info;
        this.has_more_data = other.has_more_data;
        this.app_name = other.app_name;
    }

    public final ProtoSyncOpCode2002 fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.principal_id_type = (Integer) value;
                break;
            case 2:
                this.principal_id = (String) value;
                break;
            case 3:
                this.biz_sync_info = (List<ProtoBizSyncInfo>) value;
                break;
            case 4:
                this.bucket_sync_info = (ProtoBucketSyncInfo) value;
                break;
            case 5:
                this.has_more_data = (Boolean) value;
                break;
            case 6:
                this.app_name = (String) value;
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
        if (!(obj instanceof ProtoSyncOpCode2002)) {
            return false;
        }
        ProtoSyncOpCode2002 o = (ProtoSyncOpCode2002) obj;
        return equals(this.principal_id_type, o.principal_id_type)
            && equals(this.principal_id, o.principal_id)
            && equals(this.biz_sync_info, o.biz_sync_info)
            && equals(this.bucket_sync_info, o.bucket_sync_info)
            && equals(this.has_more_data, o.has_more_data)
            && equals(this.app_name, o.app_name);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.principal_id_type != null ? this.principal_id_type.hashCode() : 0);
            result = result * 37 + (this.principal_id != null ? this.principal_id.hashCode() : 0);
            result = result * 37 + (this.biz_sync_info != null ? this.biz_sync_info.hashCode() : 1);
            result = result * 37 + (this.bucket_sync_info != null ? this.bucket_sync_info.hashCode() : 0);
            result = result * 37 + (this.has_more_data != null ? this.has_more_data.hashCode() : 0);
            result = result * 37 + (this.app_name != null ? this.app_name.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
