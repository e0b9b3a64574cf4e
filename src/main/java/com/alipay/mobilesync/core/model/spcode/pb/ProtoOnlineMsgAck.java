package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;


/**
 * Ack of one online message.
 */
public final class ProtoOnlineMsgAck extends Message
{
    public static final Integer DEFAULT_BIZ_TYPE = 0;
    public static final String DEFAULT_MSG_ID = null;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public String msg_id;

    public ProtoOnlineMsgAck()
    {
    }

    public ProtoOnlineMsgAck(ProtoOnlineMsgAck other)
    {
        if (other == null)
            return;
        this.biz_type = other.biz_type;
        this.msg_id = other.msg_id;
    }

    public final ProtoOnlineMsgAck fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.biz_type = (Integer) value;
                break;
            case 2:
                this.msg_id = (String) value;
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
        if (!(obj instanceof ProtoOnlineMsgAck)) {
            return false;
        }
        ProtoOnlineMsgAck o = (ProtoOnlineMsgAck) obj;
        return equals(this.biz_type, o.biz_type)
            && equals(this.msg_id, o.msg_id);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.biz_type != null ? this.biz_type.hashCode() : 0);
            result = result * 37 + (this.msg_id != null ? this.msg_id.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
