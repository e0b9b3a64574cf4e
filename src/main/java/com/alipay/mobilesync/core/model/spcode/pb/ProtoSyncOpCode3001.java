package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Full sync request (op code 3001).
 */
public final class ProtoSyncOpCode3001 extends Message
{
    public static final String DEFAULT_USER_ID = null;
    public static final List<ProtoBizSyncInfo> DEFAULT_BIZ_SYNC_INFO = Collections.emptyList();
    public static final List<ProtoBucketSyncInfo> DEFAULT_BUCKET_SYNC_INFO = Collections.emptyList();
    public static final List<ProtoKeyValuePair> DEFAULT_EXT_INFO = Collections.emptyList();
    public static final String DEFAULT_APP_NAME = null;
    public static final List<ProtoBizSyncInfo> DEFAULT_REPAIR_BIZ_SYNC_INFO = Collections.emptyList();
    public static final List<ProtoBucketSyncInfo> DEFAULT_REPAIR_BUCKET_SYNC_INFO = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String user_id;

    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<ProtoBizSyncInfo> biz_sync_info;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<ProtoBucketSyncInfo> bucket_sync_info;

    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<ProtoKeyValuePair> ext_info;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String app_name;

    @ProtoField(tag = 6, label = Message.Label.REPEATED)
    public List<ProtoBizSyncInfo> repair_biz_sync_info;

    @ProtoField(tag = 7, label = Message.Label.REPEATED)
    public List<ProtoBucketSyncInfo> repair_bucket_sync_info;

    public ProtoSyncOpCode3001()
    {
    }

    public ProtoSyncOpCode3001(ProtoSyncOpCode3001 other)
    {
        if (other == null)
            return;
        this.user_id = other.user_id;
        this.biz_sync_info = copyOf(other.biz_sync_info);
        this.bucket_sync_info = copyOf(other.bucket_sync_info);
        this.ext_info = copyOf(other.ext_info);
        this.app_name = other.app_name;
        this.repair_biz_sync_info = copyOf(other.repair_biz_sync_info);
        this.repair_bucket_sync_info = copyOf(other.repair_bucket_sync_info);
    }

    public final ProtoSyncOpCode3001 fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.user_id = (String) value;
                break;
            case 2:
                this.biz_sync_info = (List<ProtoBizSyncInfo>) value;
                break;
            case 3:
                this.bucket_sync_info = (List<ProtoBucketSyncInfo>) value;
                break;
            case 4:
                this.ext_info = (List<ProtoKeyValuePair>) value;
                break;
            case 5:
                this.app_name = (String) value;
                break;
            case 6:
                this.repair_biz_sync_info = (List<ProtoBizSyncInfo>) value;
                break;
            case 7:
                this.repair_bucket_sync_info = (List<ProtoBucketSyncInfo>) value;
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
        if (!(obj instanceof ProtoSyncOpCode3001)) {
            return false;
        }
        ProtoSyncOpCode3001 o = (ProtoSyncOpCode3001) obj;
        return equals(this.user_id, o.user_id)
            && equals(this.biz_sync_info, o.biz_sync_info)
            && equals(this.bucket_sync_info, o.bucket_sync_info)
            && equals(this.ext_info, o.ext_info)
            && equals(this.app_name, o.app_name)
            && equals(this.repair_biz_sync_info, o.repair_biz_sync_info)
            && equals(this.repair_bucket_sync_info, o.repair_bucket_sync_info);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.user_id != null ? this.user_id.hashCode() : 0);
            result = result * 37 + (this.biz_sync_info != null ? this.biz_sync_info.hashCode() : 1);
            result = result * 37 + (this.bucket_sync_info != null ? this.bucket_sync_info.hashCode() : 1);
            result = result * 37 + (this.ext_info != null ? this.ext_info.hashCode() : 1);
            result = result * 37 + (this.app_name != null ? this.app_name.hashCode() : 0);
            result = result * 37 + (this.repair_biz_sync_info != null ? this.repair_biz_sync_info.hashCode() : 1);
            result = result * 37 + (this.repair_bucket_sync_info != null ? this.repair_bucket_sync_info.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
