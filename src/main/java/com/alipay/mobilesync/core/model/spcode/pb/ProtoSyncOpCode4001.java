package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Biz error report (op code 4001).
 */
public final class ProtoSyncOpCode4001 extends Message
{
    public static final String DEFAULT_PRINCIPAL_ID = null;
    public static final List<ProtoBizError> DEFAULT_BIZ_ERROR = Collections.emptyList();
    public static final String DEFAULT_APP_NAME = null;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String principal_id;

    @ProtoField(tag = 2, label = Message.Label.REPEATED)
    public List<ProtoBizError> biz_error;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String app_name;

    public ProtoSyncOpCode4001()
    {
    }

    public ProtoSyncOpCode4001(ProtoSyncOpCode4001 other)
    {
        if (other == null)
            return;
        this.principal_id = other.principal_id;
        this.biz_error = copyOf(other.biz_error);
        this.app_name = other.app_name;
    }

    public final ProtoSyncOpCode4001 fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.principal_id = (String) value;
                break;
            case 2:
                this.biz_error = (List<ProtoBizError>) value;
                break;
            case 3:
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
        if (!(obj instanceof ProtoSyncOpCode4001)) {
            return false;
        }
        ProtoSyncOpCode4001 o = (ProtoSyncOpCode4001) obj;
        return equals(this.principal_id, o.principal_id)
            && equals(this.biz_error, o.biz_error)
            && equals(this.app_name, o.app_name);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.principal_id != null ? this.principal_id.hashCode() : 0);
            result = result * 37 + (this.biz_error != null ? this.biz_error.hashCode() : 1);
            result = result * 37 + (this.app_name != null ? this.app_name.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
