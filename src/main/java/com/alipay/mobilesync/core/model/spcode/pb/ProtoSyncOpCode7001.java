package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Online messages (op code 7001).
 */
public final class ProtoSyncOpCode7001 extends Message
{
    public static final Integer DEFAULT_PRINCIPAL_ID_TYPE = 0;
    public static final String DEFAULT_PRINCIPAL_ID = null;
    public static final List<ProtoOnlineMsg> DEFAULT_MSG = Collections.emptyList();
    public static final Boolean DEFAULT_NOT_CHECK_PRINCIPAL = false;
    public static final Integer DEFAULT_SERVER_IP = 0;
    public static final String DEFAULT_APP_NAME = null;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer principal_id_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public String principal_id;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<ProtoOnlineMsg> msg;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean not_check_principal;

    @ProtoField(tag = 5, type = Message.Datatype.UINT32)
    public Integer server_ip;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String app_name;

    public ProtoSyncOpCode7001()
    {
    }

    public ProtoSyncOpCode7001(ProtoSyncOpCode7001 other)
    {
        if (other == null)
            return;
        this.principal_id_type = other.principal_id_type;
        this.principal_id = other.principal_id;
        this.msg = copyOf(other.msg);
        this.not_check_principal = other.not_check_principal;
        this.server_ip = other.server_ip;
        this.app_name = other.app_name;
    }

    public final ProtoSyncOpCode7001 fillTagValue(int tag, Object value)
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
                this.msg = (List<ProtoOnlineMsg>) value;
                break;
            case 4:
                this.not_check_principal = (Boolean) value;
                break;
            case 5:
                this.server_ip = (Integer) value;
                break;
            case 6:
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
        if (!(obj instanceof ProtoSyncOpCode7001)) {
            return false;
        }
        ProtoSyncOpCode7001 o = (ProtoSyncOpCode7001) obj;
        return equals(this.principal_id_type, o.principal_id_type)
            && equals(this.principal_id, o.principal_id)
            && equals(this.msg, o.msg)
            && equals(this.not_check_principal, o.not_check_principal)
            && equals(this.server_ip, o.server_ip)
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
            result = result * 37 + (this.msg != null ? this.msg.hashCode() : 1);
            result = result * 37 + (this.not_check_principal != null ? this.not_check_principal.hashCode() : 0);
            result = result * 37 + (this.server_ip != null ? this.server_ip.hashCode() : 0);
            result = result * 37 + (this.app_name != null ? this.app_name.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
