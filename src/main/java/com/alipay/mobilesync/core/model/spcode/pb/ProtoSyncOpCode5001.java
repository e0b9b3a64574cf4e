package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Upstream data (op code 5001) with its sequence number.
 */
public final class ProtoSyncOpCode5001 extends Message
{
    public static final Long DEFAULT_SEQ = 0L;
    public static final List<ProtoClientSyncData> DEFAULT_CLIENT_SYNC_DATA = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public Long seq;

    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<ProtoClientSyncData> client_sync_data;

    public ProtoSyncOpCode5001()
    {
    }

    public ProtoSyncOpCode5001(ProtoSyncOpCode5001 other)
    {
        if (other == null)
            return;
        this.seq = other.seq;
        this.client_sync_data = copyOf(other.client_sync_data);
    }

    public final ProtoSyncOpCode5001 fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.seq = (Long) value;
                break;
            case 2:
                this.client_sync_data = (List<ProtoClientSyncData>) value;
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
        if (!(obj instanceof ProtoSyncOpCode5001)) {
            return false;
        }
        ProtoSyncOpCode5001 o = (ProtoSyncOpCode5001) obj;
        return equals(this.seq, o.seq)
            && equals(this.client_sync_data, o.client_sync_data);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.seq != null ? this.seq.hashCode() : 0);
            result = result * 37 + (this.client_sync_data != null ? this.client_sync_data.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
