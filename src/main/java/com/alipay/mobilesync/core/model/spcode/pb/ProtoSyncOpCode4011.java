package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;


/**
 * Biz report (op code 4011).
 */
public final class ProtoSyncOpCode4011 extends Message
{
    public static final String DEFAULT_BIZ_TYPE = null;
    public static final String DEFAULT_KEY = null;
    public static final String DEFAULT_VERSION = null;
    public static final Long DEFAULT_CLIENT_LOCAL_TIME = 0L;
    public static final String DEFAULT_APP_NAME = null;

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public String biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String key;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String version;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public Long client_local_time;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String app_name;

    public ProtoSyncOpCode4011()
    {
    }

    public ProtoSyncOpCode4011(ProtoSyncOpCode4011 other)
    {
        if (other == null)
            return;
        this.biz_type = other.biz_type;
        this.key = other.key;
        this.version = other.version;
        this.client_local_time = other.client_local_time;
        this.app_name = other.app_name;
    }

    public final ProtoSyncOpCode4011 fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.biz_type = (String) value;
                break;
            case 2:
                this.key = (String) value;
                break;
            case 3:
                this.version = (String) value;
                break;
            case 4:
                this.client_local_time = (Long) value;
                break;
            case 5:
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
        if (!(obj instanceof ProtoSyncOpCode4011)) {
            return false;
        }
        ProtoSyncOpCode4011 o = (ProtoSyncOpCode4011) obj;
        return equals(this.biz_type, o.biz_type)
            && equals(this.key, o.key)
            && equals(this.version, o.version)
            && equals(this.client_local_time, o.client_local_time)
            && equals(this.app_name, o.app_name);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.biz_type != null ? this.biz_type.hashCode() : 0);
            result = result * 37 + (this.key != null ? this.key.hashCode() : 0);
            result = result * 37 + (this.version != null ? this.version.hashCode() : 0);
            result = result * 37 + (this.client_local_time != null ? this.client_local_time.hashCode() : 0);
            result = result * 37 + (this.app_name != null ? this.app_name.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
