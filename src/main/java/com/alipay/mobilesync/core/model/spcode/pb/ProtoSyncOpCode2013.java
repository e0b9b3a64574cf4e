package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;


/**
 * Principal switch (op code 2013).
 */
public final class ProtoSyncOpCode2013 extends Message
{
    public static final Integer DEFAULT_PRINCIPAL_ID_TYPE = 0;
    public static final String DEFAULT_PRINCIPAL_ID = null;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer principal_id_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public String principal_id;

    public ProtoSyncOpCode2013()
    {
    }

    public ProtoSyncOpCode2013(ProtoSyncOpCode2013 other)
    {
        if (other == null)
            return;
        this.principal_id_type = other.principal_id_type;
        this.principal_id = other.principal_id;
    }

    public final ProtoSyncOpCode2013 fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.principal_id_type = (Integer) value;
                break;
            case 2:
                this.principal_id = (String) value;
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
        if (!(obj instanceof ProtoSyncOpCode2013)) {
            return false;
        }
        ProtoSyncOpCode2013 o = (ProtoSyncOpCode2013) obj;
        return equals(this.principal_id_type, o.principal_id_type)
            && equals(this.principal_id, o.principal_id);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.principal_id_type != null ? this.principal_id_type.hashCode() : 0);
            result = result * 37 + (this.principal_id != null ? this.principal_id.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
