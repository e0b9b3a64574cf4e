package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * Sync data of one principal (user or device).
 */
public final class ProtoPrincipalData extends Message
{
    public static final Integer DEFAULT_PRINCIPAL_ID_TYPE = 0;
    public static final String DEFAULT_PRINCIPAL_ID = null;
    public static final List<ProtoBizSyncData> DEFAULT_BIZ_SYNC_DATA = Collections.emptyList();
    public static final List<ProtoBucketSyncData> DEFAULT_BUCKET_SYNC_DATA = Collections.emptyList();
    public static final Boolean DEFAULT_NOT_CHECK_PRINCIPAL = false;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer principal_id_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String principal_id;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<ProtoBizSyncData> biz_sync_data;

    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<ProtoBucketSyncData> bucket_sync_data;

    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean not_check_principal;

    public ProtoPrincipalData()
    {
    }

    public ProtoPrincipalData(ProtoPrincipalData other)
    {
        if (other == null)
            return;
        this.principal_id_type = other.principal_id_type;
        this.principal_id = other.principal_id;
        this.biz_sync_data = copyOf(other.biz_sync_data);
        this.bucket_sync_data = copyOf(other.bucket_sync_data);
        this.not_check_principal = other.not_check_principal;
    }

    public final ProtoPrincipalData fillTagValue(int tag, Object value)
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
                this.bucket_sync_data = (List<ProtoBucketSyncData>) value;
                break;
            case 5:
                this.not_check_principal = (Boolean) value;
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
        if (!(obj instanceof ProtoPrincipalData)) {
            return false;
        }
        ProtoPrincipalData o = (ProtoPrincipalData) obj;
        return equals(this.principal_id_type, o.principal_id_type)
            && equals(this.principal_id, o.principal_id)
            && equals(this.biz_sync_data, o.biz_sync_data)
            && equals(this.bucket_sync_data, o.bucket_sync_data)
            && equals(this.not_check_principal, o.not_check_principal);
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
            result = result * 37 + (this.bucket_sync_data != null ? this.bucket_sync_data.hashCode() : 1);
            result = result * 37 + (this.not_check_principal != null ? this.not_check_principal.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
