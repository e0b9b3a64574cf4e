package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Downstream sync data (op code 2001).
 */
public final class ProtoSyncOpCode2001 extends Message
{
    public static final Integer DEFAULT_PRINCIPAL_ID_TYPE = 0;
    public static final String DEFAULT_PRINCIPAL_ID = null;
    public static final List<ProtoBizSyncData> DEFAULT_BIZ_SYNC_DATA = Collections.emptyList();
    public static final Boolean DEFAULT_HAS_MORE_DATA = false;
    public static final Boolean DEFAULT_NOT_CHECK_PRINCIPAL = false;
    public static final Integer DEFAULT_SERVER_IP = 0;
    public static final String DEFAULT_APP_NAME = null;
    public static final List<ProtoKeyValuePair> DEFAULT_EXT_INFO = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer principal_id_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public String principal_id;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<ProtoBizSyncData> biz_sync_data;

    @ProtoField(tag = 4)
    public ProtoBucketSyncInfo bucket_sync_info;

    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean has_more_data;

    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean not_check_principal;

    @ProtoField(tag = 7, type = Message.Datatype.UINT32)
    public Integer server_ip;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String app_name;

    @ProtoField(tag = 9, label = Message.Label.REPEATED)
    public List<ProtoKeyValuePair> ext_info;

    public ProtoSyncOpCode2001()
    {
    }

    public ProtoSyncOpCode2001(ProtoSyncOpCode2001 other)
    {
        if (other == null)
            return;
        this.principal_id_type = other.principal_id_type;
        this.principal_id = other.principal_id;
        this.biz_sync_data = copyOf(other.biz_sync_data);
        this.bucket_sync_info = other.bucket_sync_info;
        this.has_more_data = other.has_more_data;
        this.not_check_principal = other.not_check_principal;
        this.server_ip = other.server_ip;
        this.app_name = other.app_name;
        this.ext_info = copyOf(other.ext_info);
    }

    public final ProtoSyncOpCode2001 fillTagValue(int tag, Object value)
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
                this.biz_sync_data = (List<ProtoBizSyncData>) value;
                break;
            case 4:
                this.bucket_sync_info = (ProtoBucketSyncInfo) value;
                break;
            case 5:
                this.has_more_data = (Boolean) value;
                break;
            case 6:
                this.not_check_principal = (Boolean) value;
                break;
            case 7:
                this.server_ip = (Integer) value;
                break;
            case 8:
                this.app_name = (String) value;
                break;
            case 9:
                this.ext_info = (List<ProtoKeyValuePair>) value;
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
        if (!(obj instanceof ProtoSyncOpCode2001)) {
            return false;
        }
        ProtoSyncOpCode2001 o = (ProtoSyncOpCode2001) obj;
        return equals(this.principal_id_type, o.principal_id_type)
            && equals(this.principal_id, o.principal_id)
            && equals(this.biz_sync_data, o.biz_sync_data)
            && equals(this.bucket_sync_info, o.bucket_sync_info)
            && equals(this.has_more_data, o.has_more_data)
            && equals(this.not_check_principal, o.not_check_principal)
            && equals(this.server_ip, o.server_ip)
            && equals(this.app_name, o.app_name)
            && equals(this.ext_info, o.ext_info);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.principal_id_type != null ? this.principal_id_type.hashCode() : 0);
            result = result * 37 + (this.principal_id != null ? this.principal_id.hashCode() : 0);
            result = result * 37 + (this.biz_sync_data != null ? this.biz_sync_data.hashCode() : 1);
            result = result * 37 + (this.bucket_sync_info != null ? this.bucket_sync_info.hashCode() : 0);
            result = result * 37 + (this.has_more_data != null ? this.has_more_data.hashCode() : 0);
            result = result * 37 + (this.not_check_principal != null ? this.not_check_principal.hashCode() : 0);
            result = result * 37 + (this.server_ip != null ? this.server_ip.hashCode() : 0);
            result = result * 37 + (this.app_name != null ? this.app_name.hashCode() : 0);
            result = result * 37 + (this.ext_info != null ? this.ext_info.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
