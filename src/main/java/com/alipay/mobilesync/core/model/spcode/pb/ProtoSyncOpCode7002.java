package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Ack of op code 7001.
 */
public final class ProtoSyncOpCode7002 extends Message
{
    public static final Integer DEFAULT_PRINCIPAL_ID_TYPE = 0;
    public static final String DEFAULT_PRINCIPAL_ID = null;
    public static final List<ProtoOnlineMsgAck> DEFAULT_MSG_ACK = Collections.emptyList();
    public static final String DEFAULT_APP_NAME = null;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer principal_id_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public String principal_id;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<ProtoOnlineMsgAck> msg_ack;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String app_name;

    public ProtoSyncOpCode7002()
    {
    }

    public ProtoSyncOpCode7002(ProtoSyncOpCode7002 other)
    {
        if (other == null)
            return;
        this.principal_id_type = other.principal_id_type;
        this.principal_id = other.principal_id;
        this.msg_ack = copyOf(other.msg_ack);
        this.app_name = other.app_name;
    }

    public final ProtoSyncOpCode7002 fillTagValue(int tag, Object value)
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
                this.msg_ack = (List<ProtoOnlineMsgAck>) value;
                break;
            case 4:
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
        if (!(obj instanceof ProtoSyncOpCode7002)) {
            return false;
        }
        ProtoSyncOpCode7002 o = (ProtoSyncOpCode7002) obj;
        return equals(this.principal_id_type, o.principal_id_type)
            && equals(this.principal_id, o.principal_id)
            && equals(this.msg_ack, o.msg_ack)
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
            result = result * 37 + (this.msg_ack != null ? this.msg_ack.hashCode() : 1);
            result = result * 37 + (this.app_name != null ? this.app_name.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
