/*
 * Holds one Wire protobuf message naming a principal by type and id, with a repeated list of
 * ProtoBizSyncData, an optional ProtoBucketSyncInfo and a few scalar options, all as public
 * mutable fields. fillTagValue sets one field per tag and returns the instance, and the copy
 * constructor builds a new instance from another one. equals and hashCode visit the fields by tag
 * number rather than by declaration order. hashCode caches its result in the inherited hashCode
 * field, so set the fields before its first call.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import app.scanner.StringTable;

import java.util.Collections;
import java.util.List;

public final class ProtoSyncOpCode2007 extends Message
{
    static {
        StringTable.init(ProtoSyncOpCode2007.class, 1095);
    }

    public static final Integer DEFAULT_PRINCIPAL_ID_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_PRINCIPAL_ID = null;
    /**
     * The list default is an empty list, while biz_sync_data itself starts null.
     */
    public static final List<ProtoBizSyncData> DEFAULT_BIZ_SYNC_DATA = Collections.emptyList();
    public static final Boolean DEFAULT_NOT_CHECK_PRINCIPAL = Boolean.valueOf(false);
    public static final Integer DEFAULT_SERVER_IP = Integer.valueOf(0);
    public static final String DEFAULT_APP_NAME = null;

    public static final int TAG_PRINCIPAL_ID_TYPE = 0;
    public static final int TAG_PRINCIPAL_ID = 0;
    public static final int TAG_BUCKET_SYNC_INFO = 0;
    public static final int TAG_NOT_CHECK_PRINCIPAL = 0;
    public static final int TAG_SERVER_IP = 0;
    public static final int TAG_APP_NAME = 0;
    public static final int TAG_BIZ_SYNC_DATA = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer principal_id_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public String principal_id;

    @ProtoField(tag = 4)
    public ProtoBucketSyncInfo bucket_sync_info;

    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean not_check_principal;

    @ProtoField(tag = 6, type = Message.Datatype.UINT32)
    public Integer server_ip;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String app_name;

    /**
     * Declared last but carries tag 3, so it comes third in equals, hashCode and fillTagValue.
     */
    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public List<ProtoBizSyncData> biz_sync_data;

    public ProtoSyncOpCode2007()
    {
    }

    /**
     * Passes the list through Message.copyOf. Every other field, including bucket_sync_info, is
     * assigned by reference and shared with the source. A null source leaves all fields null.
     */
    public ProtoSyncOpCode2007(ProtoSyncOpCode2007 protoPrincipalDownReqMsg)
    {

        if (protoPrincipalDownReqMsg == null)
            return;

        this.principal_id_type = protoPrincipalDownReqMsg.principal_id_type;
        this.principal_id = protoPrincipalDownReqMsg.principal_id;
        this.biz_sync_data = Message.copyOf(protoPrincipalDownReqMsg.biz_sync_data);
        this.bucket_sync_info = protoPrincipalDownReqMsg.bucket_sync_info;
        this.not_check_principal = protoPrincipalDownReqMsg.not_check_principal;
        this.server_ip = protoPrincipalDownReqMsg.server_ip;
        this.app_name = protoPrincipalDownReqMsg.app_name;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
            return true;

        if (!(obj instanceof ProtoSyncOpCode2007))
            return false;

        ProtoSyncOpCode2007 mthit = (ProtoSyncOpCode2007)obj;

        // Compares fields in tag order with Message's two-argument equals helper and stops at the
        // first mismatch.
        return (equals(this.principal_id_type, mthit.principal_id_type)) &&
                (equals(this.principal_id, mthit.principal_id)) &&
                (equals(this.biz_sync_data, mthit.biz_sync_data)) &&
                (equals(this.bucket_sync_info, mthit.bucket_sync_info)) &&
                (equals(this.not_check_principal, mthit.not_check_principal)) &&
                (equals(this.server_ip, mthit.server_ip)) &&
                (equals(this.app_name, mthit.app_name));
    }

    @Override
    public final int hashCode()
    {
        int i = this.hashCode;
        if (i == 0) {
            // A null list adds 1 where other null fields add 0. So an instance with every field
            // null hashes to 37^4 = 1874161: the 1 from biz_sync_data is multiplied by 37 at its
            // own step and at each of the next three.
            i = (this.principal_id_type != null ? this.principal_id_type.hashCode() : 0) * 37;
            i = (i + (this.principal_id != null ? this.principal_id.hashCode() : 0)) * 37;
            i = (i + (this.biz_sync_data != null ? this.biz_sync_data.hashCode() : 1)) * 37;
            i = (i + (this.bucket_sync_info != null ? this.bucket_sync_info.hashCode() : 0)) * 37;
            i = (i + (this.not_check_principal != null ? this.not_check_principal.hashCode() : 0)) * 37;
            i = (i + (this.server_ip != null ? this.server_ip.hashCode() : 0)) * 37;
            i = i + (this.app_name != null ? this.app_name.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    public final ProtoSyncOpCode2007 fillTagValue(int i, Object object)
    {
        switch(i){
            case 1:
                this.principal_id_type = ((Integer)object);
                break;
            case 2:
                this.principal_id = ((String)object);
                break;
            case 3:
                // Wraps the decoded raw List with Message.immutableCopyOf. The unchecked cast
                // means a wrong element type only surfaces when elements are later read.
                this.biz_sync_data = Message.immutableCopyOf((List)object);
                break;
            case 4:
                this.bucket_sync_info = ((ProtoBucketSyncInfo)object);
                break;
            case 5:
                this.not_check_principal = ((Boolean)object);
                break;
            case 6:
                this.server_ip = ((Integer)object);
                break;
            case 7:
                this.app_name = ((String)object);
            // Tag 7 falls into this default, which only breaks, and tags outside 1 to 7 change
            // nothing.
            default:
                break;
        }
        return this;
    }
}
