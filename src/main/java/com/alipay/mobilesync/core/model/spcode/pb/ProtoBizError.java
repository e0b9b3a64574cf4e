package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;


/**
 * Error report of one biz.
 */
public final class ProtoBizError extends Message
{
    public static final Integer DEFAULT_BIZ_TYPE = 0;
    public static final Long DEFAULT_SYNC_KEY = 0L;
    public static final String DEFAULT_ERROR_CODE = null;
    public static final String DEFAULT_ERROR = null;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public Long sync_key;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String error_code;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String error;

    public ProtoBizError()
    {
    }

    public ProtoBizError(ProtoBizError other)
    {
        if (other == null)
            return;
        this.biz_type = other.biz_type;
        this.sync_key = other.sync_key;
        this.error_code = other.error_code;
        this.error = other.error;
    }

    public final ProtoBizError fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.biz_type = (Integer) value;
                break;
            case 2:
                this.sync_key = (Long) value;
                break;
            case 3:
                this.error_code = (String) value;
                break;
            case 4:
                this.error = (String) value;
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
        if (!(obj instanceof ProtoBizError)) {
            return false;
        }
        ProtoBizError o = (ProtoBizError) obj;
        return equals(this.biz_type, o.biz_type)
            && equals(this.sync_key, o.sync_key)
            && equals(this.error_code, o.error_code)
            && equals(this.error, o.error);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.biz_type != null ? this.biz_type.hashCode() : 0);
            result = result * 37 + (this.sync_key != null ? this.sync_key.hashCode() : 0);
            result = result * 37 + (this.error_code != null ? this.error_code.hashCode() : 0);
            result = result * 37 + (this.error != null ? this.error.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
