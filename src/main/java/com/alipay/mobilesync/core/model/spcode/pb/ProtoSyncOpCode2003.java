package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Biz sync info upload (op code 2003).
 */
public final class ProtoSyncOpCode2003 extends Message
{
    public static final List<ProtoBizSyncInfo> DEFAULT_BIZ_SYNC_INFO = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<ProtoBizSyncInfo> biz_sync_info;

    public ProtoSyncOpCode2003()
    {
    }

    public ProtoSyncOpCode2003(ProtoSyncOpCode2003 other)
    {
        if (other == null)
            return;
        this.biz_sync_info = copyOf(other.biz_sync_info);
    }

    public final ProtoSyncOpCode2003 fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.biz_sync_info = (List<ProtoBizSyncInfo>) value;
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
        if (!(obj instanceof ProtoSyncOpCode2003)) {
            return false;
        }
        ProtoSyncOpCode2003 o = (ProtoSyncOpCode2003) obj;
        return equals(this.biz_sync_info, o.biz_sync_info);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.biz_sync_info != null ? this.biz_sync_info.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
