package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;


import okio.ByteString;

/**
 * One online (op code 7001) message of a biz.
 */
public final class ProtoOnlineMsg extends Message
{
    public static final Integer DEFAULT_BIZ_TYPE = 0;
    public static final String DEFAULT_MSG_ID = null;
    public static final String DEFAULT_PAYLOAD = null;
    public static final String DEFAULT_BIZ_NAME = null;
    public static final Boolean DEFAULT_MULTI_DEVICE = false;
    public static final Boolean DEFAULT_PERSISTENT_BIZ = false;
    public static final ByteString DEFAULT_BINARY_PAYLOAD = ByteString.EMPTY;
    public static final Integer DEFAULT_PF = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String msg_id;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String payload;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String biz_name;

    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean multi_device;

    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean persistent_biz;

    @ProtoField(tag = 7, type = Message.Datatype.BYTES)
    public ByteString binary_payload;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public Integer pf;

    public ProtoOnlineMsg()
    {
    }

    public ProtoOnlineMsg(ProtoOnlineMsg other)
    {
        if (other == null)
            return;
        this.biz_type = other.biz_type;
        this.msg_id = other.msg_id;
        this.payload = other.payload;
        this.biz_name = other.biz_name;
        this.multi_device = other.multi_device;
        this.persistent_biz = other.persistent_biz;
        this.binary_payload = other.binary_payload;
        this.pf = other.pf;
    }

    public final ProtoOnlineMsg fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.biz_type = (Integer) value;
                break;
            case 2:
                this.msg_id = (String) value;
                break;
            case 3:
                this.payload = (String) value;
                break;
            case 4:
                this.biz_name = (String) value;
                break;
            case 5:
                this.multi_device = (Boolean) value;
                break;
            case 6:
                this.persistent_biz = (Boolean) value;
                break;
            case 7:
                this.binary_payload = (ByteString) value;
                break;
            case 8:
                this.pf = (Integer) value;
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
        if (!(obj instanceof ProtoOnlineMsg)) {
            return false;
        }
        ProtoOnlineMsg o = (ProtoOnlineMsg) obj;
        return equals(this.biz_type, o.biz_type)
            && equals(this.msg_id, o.msg_id)
            && equals(this.payload, o.payload)
            && equals(this.biz_name, o.biz_name)
            && equals(this.multi_device, o.multi_device)
            && equals(this.persistent_biz, o.persistent_biz)
            && equals(this.binary_payload, o.binary_payload)
            && equals(this.pf, o.pf);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.biz_type != null ? this.biz_type.hashCode() : 0);
            result = result * 37 + (this.msg_id != null ? this.msg_id.hashCode() : 0);
            result = result * 37 + (this.payload != null ? this.payload.hashCode() : 0);
            result = result * 37 + (this.biz_name != null ? this.biz_name.hashCode() : 0);
            result = result * 37 + (this.multi_device != null ? this.multi_device.hashCode() : 0);
            result = result * 37 + (this.persistent_biz != null ? this.persistent_biz.hashCode() : 0);
            result = result * 37 + (this.binary_payload != null ? this.binary_payload.hashCode() : 0);
            result = result * 37 + (this.pf != null ? this.pf.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
