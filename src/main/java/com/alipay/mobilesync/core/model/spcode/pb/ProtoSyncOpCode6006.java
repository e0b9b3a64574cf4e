package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Ack of op code 6005 with the new sync positions.
 */
public final class ProtoSyncOpCode6006 extends Message
{
    public static final List<ProtoBizSyncInfo> DEFAULT_BIZ_SYNC_INFO = Collections.emptyList();
    public static final List<ProtoBucketSyncInfo> DEFAULT_BUCKET_SYNC_INFO = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<ProtoBizSyncInfo> biz_sync_info;

    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<ProtoBucketSyncInfo> bucket_sync_info;

    public ProtoSyncOpCode6006()
    {
    }

    public ProtoSyncOpCode6006(ProtoSyncOpCode6006 other)
    {
        if (other == null)
            return;
        this.biz_sync_info = copyOf(other.biz_sync_info);
        this.bucket_sync_info = copyOf(other.bucket_sync_info);
    }

    public final ProtoSyncOpCode6006 fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.biz_sync_info = (List<ProtoBizSyncInfo>) value;
                break;
            case 2:
                this.bucket_sync_info = (List<ProtoBucketSyncInfo>) value;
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
        if (!(obj instanceof ProtoSyncOpCode6006)) {
            return false;
        }
        ProtoSyncOpCode6006 o = (ProtoSyncOpCode6006) obj;
        return equals(this.biz_sync_info, o.biz_sync_info)
            && equals(this.bucket_sync_info, o.bucket_sync_info);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.biz_sync_info != null ? this.biz_sync_info.hashCode() : 1);
            result = result * 37 + (this.bucket_sync_info != null ? this.bucket_sync_info.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
