package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Topic sync data (op code 9001).
 */
public final class ProtoSyncOpCode9001 extends Message
{
    public static final Integer DEFAULT_PRINCIPAL_TYPE = 0;
    public static final String DEFAULT_PRINCIPAL_ID = null;
    public static final List<ProtoTopicSyncData> DEFAULT_TOPIC_SYNC_DATA = Collections.emptyList();
    public static final Integer DEFAULT_SERVER_IP = 0;
    public static final String DEFAULT_APP_NAME = null;
    public static final String DEFAULT_SYS_ID = null;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer principal_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public String principal_id;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<ProtoTopicSyncData> topic_sync_data;

    @ProtoField(tag = 4, type = Message.Datatype.UINT32)
    public Integer server_ip;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String app_name;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String sys_id;

    public ProtoSyncOpCode9001()
    {
    }

    public ProtoSyncOpCode9001(ProtoSyncOpCode9001 other)
    {
        if (other == null)
            return;
        this.principal_type = other.principal_type;
        this.principal_id = other.principal_id;
        this.topic_sync_data = copyOf(other.topic_sync_data);
        this.server_ip = other.server_ip;
        this.app_name = other.app_name;
        this.sys_id = other.sys_id;
    }

    public final ProtoSyncOpCode9001 fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.principal_type = (Integer) value;
                break;
            case 2:
                this.principal_id = (String) value;
                break;
            case 3:
                this.topic_sync_data = (List<ProtoTopicSyncData>) value;
                break;
            case 4:
                this.server_ip = (Integer) value;
                break;
            case 5:
                this.app_name = (String) value;
                break;
            case 6:
                this.sys_id = (String) value;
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
        if (!(obj instanceof ProtoSyncOpCode9001)) {
            return false;
        }
        ProtoSyncOpCode9001 o = (ProtoSyncOpCode9001) obj;
        return equals(this.principal_type, o.principal_type)
            && equals(this.principal_id, o.principal_id)
            && equals(this.topic_sync_data, o.topic_sync_data)
            && equals(this.server_ip, o.server_ip)
            && equals(this.app_name, o.app_name)
            && equals(this.sys_id, o.sys_id);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.principal_type != null ? this.principal_type.hashCode() : 0);
            result = result * 37 + (this.principal_id != null ? this.principal_id.hashCode() : 0);
            result = result * 37 + (this.topic_sync_data != null ? this.topic_sync_data.hashCode() : 1);
            result = result * 37 + (this.server_ip != null ? this.server_ip.hashCode() : 0);
            result = result * 37 + (this.app_name != null ? this.app_name.hashCode() : 0);
            result = result * 37 + (this.sys_id != null ? this.sys_id.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
