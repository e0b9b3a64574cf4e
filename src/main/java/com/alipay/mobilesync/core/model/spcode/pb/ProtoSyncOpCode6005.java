package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;


/**
 * Downstream sync data of the user and the device (op code 6005).
 */
public final class ProtoSyncOpCode6005 extends Message
{
    public static final Integer DEFAULT_SERVER_IP = 0;

    @ProtoField(tag = 1)
    public ProtoPrincipalData user_data;

    @ProtoField(tag = 2)
    public ProtoPrincipalData device_data;

    @ProtoField(tag = 3, type = Message.Datatype.UINT32)
    public Integer server_ip;

    public ProtoSyncOpCode6005()
    {
    }

    public ProtoSyncOpCode6005(ProtoSyncOpCode6005 other)
    {
        if (other == null)
            return;
        this.user_data = other.user_data;
        this.device_data = other.device_data;
        this.server_ip = other.server_ip;
    }

    public final ProtoSyncOpCode6005 fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.user_data = (ProtoPrincipalData) value;
                break;
            case 2:
                this.device_data = (ProtoPrincipalData) value;
                break;
            case 3:
                this.server_ip = (Integer) value;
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
        if (!(obj instanceof ProtoSyncOpCode6005)) {
            return false;
        }
        ProtoSyncOpCode6005 o = (ProtoSyncOpCode6005) obj;
        return equals(this.user_data, o.user_data)
            && equals(this.device_data, o.device_data)
            && equals(this.server_ip, o.server_ip);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.user_data != null ? this.user_data.hashCode() : 0);
            result = result * 37 + (this.device_data != null ? this.device_data.hashCode() : 0);
            result = result * 37 + (this.server_ip != null ? this.server_ip.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
