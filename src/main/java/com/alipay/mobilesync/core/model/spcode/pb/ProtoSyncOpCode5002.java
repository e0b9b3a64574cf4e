package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Ack of op code 5001.
 */
public final class ProtoSyncOpCode5002 extends Message
{
    public static final Long DEFAULT_SEQ = 0L;
    public static final List<ProtoClientSyncAck> DEFAULT_ACK_MSG = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public Long seq;

    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<ProtoClientSyncAck> ack_msg;

    public ProtoSyncOpCode5002()
    {
    }

    public ProtoSyncOpCode5002(ProtoSyncOpCode5002 other)
    {
        if (other == null)
            return;
        this.seq = other.seq;
        this.ack_msg = copyOf(other.ack_msg);
    }

    public final ProtoSyncOpCode5002 fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.seq = (Long) value;
                break;
            case 2:
                this.ack_msg = (List<ProtoClientSyncAck>) value;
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
        if (!(obj instanceof ProtoSyncOpCode5002)) {
            return false;
        }
        ProtoSyncOpCode5002 o = (ProtoSyncOpCode5002) obj;
        return equals(this.seq, o.seq)
            && equals(this.ack_msg, o.ack_msg);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.seq != null ? this.seq.hashCode() : 0);
            result = result * 37 + (this.ack_msg != null ? this.ack_msg.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
