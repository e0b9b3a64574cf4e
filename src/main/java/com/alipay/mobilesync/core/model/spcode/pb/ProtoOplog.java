package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;


import okio.ByteString;

/**
 * One downstream operation log: the message and its payload.
 */
public final class ProtoOplog extends Message
{
    public static final Long DEFAULT_MK = 0L;
    public static final Integer DEFAULT_ST = 0;
    public static final String DEFAULT_BIZ_ID = null;
    public static final String DEFAULT_M_ID = null;
    public static final String DEFAULT_SC = null;
    public static final String DEFAULT_APP_ID = null;
    public static final String DEFAULT_EXT = null;
    public static final Long DEFAULT_MCT = 0L;
    public static final String DEFAULT_BIZ_TAG = null;
    public static final String DEFAULT_PAYLOAD = null;
    public static final ByteString DEFAULT_BINARY_PAYLOAD = ByteString.EMPTY;
    public static final String DEFAULT_PUSH_DATA = null;
    public static final String DEFAULT_STAT_ID = null;
    public static final String DEFAULT_MSG_ID = null;

    @ProtoField(tag = 1, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public Long mk;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public Integer st;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String biz_id;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String m_id;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String sc;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String app_id;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String ext;

    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public Long mct;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String biz_tag;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String payload;

    @ProtoField(tag = 11, type = Message.Datatype.BYTES)
    public ByteString binary_payload;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String push_data;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public String stat_id;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public String msg_id;

    public ProtoOplog()
    {
    }

    public ProtoOplog(ProtoOplog other)
    {
        if (other == null)
            return;
        this.mk = other.mk;
        this.st = other.st;
        this.biz_id = other.biz_id;
        this.m_id = other.m_id;
        this.sc = other.sc;
        this.app_id = other.app_id;
        this.ext = other.ext;
        this.mct = other.mct;
        this.biz_tag = other.biz_tag;
        this.payload = other.payload;
        this.binary_payload = other.binary_payload;
        this.push_data = other.push_data;
        this.stat_id = other.stat_id;
        this.msg_id = other.msg_id;
    }

    public final ProtoOplog fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.mk = (Long) value;
                break;
            case 2:
                this.st = (Integer) value;
                break;
            case 3:
                this.biz_id = (String) value;
                break;
            case 4:
                this.m_id = (String) value;
                break;
            case 5:
                this.sc = (String) value;
                break;
            case 6:
                this.app_id = (String) value;
                break;
            case 7:
                this.ext = (String) value;
                break;
            case 8:
                this.mct = (Long) value;
                break;
            case 9:
                this.biz_tag = (String) value;
                break;
            case 10:
                this.payload = (String) value;
                break;
            case 11:
                this.binary_payload = (ByteString) value;
                break;
            case 12:
                this.push_data = (String) value;
                break;
            case 13:
                this.stat_id = (String) value;
                break;
            case 14:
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
        if (!(obj instanceof ProtoOplog)) {
            return false;
        }
        ProtoOplog o = (ProtoOplog) obj;
        return equals(this.mk, o.mk)
            && equals(this.st, o.st)
            && equals(this.biz_id, o.biz_id)
            && equals(this.m_id, o.m_id)
            && equals(this.sc, o.sc)
            && equals(this.app_id, o.app_id)
            && equals(this.ext, o.ext)
            && equals(this.mct, o.mct)
            && equals(this.biz_tag, o.biz_tag)
            && equals(this.payload, o.payload)
            && equals(this.binary_payload, o.binary_payload)
            && equals(this.push_data, o.push_data)
            && equals(this.stat_id, o.stat_id)
            && equals(this.msg_id, o.msg_id);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.mk != null ? this.mk.hashCode() : 0);
            result = result * 37 + (this.st != null ? this.st.hashCode() : 0);
            result = result * 37 + (this.biz_id != null ? this.biz_id.hashCode() : 0);
            result = result * 37 + (this.m_id != null ? this.m_id.hashCode() : 0);
            result = result * 37 + (this.sc != null ? this.sc.hashCode() : 0);
            result = result * 37 + (this.app_id != null ? this.app_id.hashCode() : 0);
            result = result * 37 + (this.ext != null ? this.ext.hashCode() : 0);
            result = result * 37 + (this.mct != null ? this.mct.hashCode() : 0);
            result = result * 37 + (this.biz_tag != null ? this.biz_tag.hashCode() : 0);
            result = result * 37 + (this.payload != null ? this.payload.hashCode() : 0);
            result = result * 37 + (this.binary_payload != null ? this.binary_payload.hashCode() : 0);
            result = result * 37 + (this.push_data != null ? this.push_data.hashCode() : 0);
            result = result * 37 + (this.stat_id != null ? this.stat_id.hashCode() : 0);
            result = result * 37 + (this.msg_id != null ? this.msg_id.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
