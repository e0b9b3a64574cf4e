/*
 * Holds one Wire protobuf message with a nested ProtoPrincipalData, a server_ip, a has_more_data
 * flag and a repeated list of ProtoKeyValuePair entries, all optional. fillTagValue sets one field
 * per tag and returns the instance, and the copy constructor builds a new instance from another
 * one. equals and hashCode visit the four fields in tag order, and the hash is cached in the
 * inherited hashCode field.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import app.scanner.StringTable;

import java.util.Collections;
import java.util.List;

public final class ProtoSyncOpCode2011 extends Message
{
    static {
        StringTable.init(ProtoSyncOpCode2011.class, 1600);
    }

    public static final Integer DEFAULT_SERVER_IP = Integer.valueOf(0);
    public static final Boolean DEFAULT_HAS_MORE_DATA = Boolean.valueOf(false);
    /**
     * Empty-list default for ext_info, though the field itself starts null.
     */
    public static final List<ProtoKeyValuePair> DEFAULT_EXT_INFO = Collections.emptyList();

    public static final int TAG_PRINCIPAL_SYNC_DATA = 0;
    public static final int TAG_SERVER_IP = 0;
    public static final int TAG_HAS_MORE_DATA = 0;
    public static final int TAG_EXT_INFO = 0;

    @ProtoField(tag = 1)
    public ProtoPrincipalData principal_sync_data;

    /**
     * UINT32 on the wire but a signed Integer here, so values above Integer.MAX_VALUE read as
     * negative.
     */
    @ProtoField(tag = 2, type = Message.Datatype.UINT32)
    public Integer server_ip;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean has_more_data;

    @ProtoField(tag = 4, label = Message.Label.REPEATED)
    public List<ProtoKeyValuePair> ext_info;

    public ProtoSyncOpCode2011()
    {
    }

    /**
     * Passes ext_info through Message.copyOf and shares principal_sync_data by reference. A null
     * source leaves all fields null.
     */
    public ProtoSyncOpCode2011(ProtoSyncOpCode2011 protoPrincipalDownMsg)
    {

        if (protoPrincipalDownMsg == null)
            return;

        this.principal_sync_data = protoPrincipalDownMsg.principal_sync_data;
        this.server_ip = protoPrincipalDownMsg.server_ip;
        this.has_more_data = protoPrincipalDownMsg.has_more_data;
        this.ext_info = Message.copyOf(protoPrincipalDownMsg.ext_info);
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ProtoSyncOpCode2011)) {
            return false;
        }

        ProtoSyncOpCode2011 mthit = (ProtoSyncOpCode2011)obj;

        // Compares the four fields in tag order and stops at the first mismatch.
        return (equals(this.principal_sync_data, mthit.principal_sync_data)) &&
                (equals(this.server_ip, mthit.server_ip)) &&
                (equals(this.has_more_data, mthit.has_more_data)) &&
                (equals(this.ext_info, mthit.ext_info));
    }

    @Override
    public final int hashCode()
    {
        int i = this.hashCode;
        if (i == 0) {
            // A null ext_info adds 1 instead of 0. So an instance with every field null hashes to
            // 1, and because that value is nonzero it is cached on the first call.
            i = (this.principal_sync_data != null ? this.principal_sync_data.hashCode() : 0) * 37;
            i = (i + (this.server_ip != null ? this.server_ip.hashCode() : 0)) * 37;
            i = (i + (this.has_more_data != null ? this.has_more_data.hashCode() : 0)) * 37;
            i = i + (this.ext_info != null ? this.ext_info.hashCode() : 1);
            this.hashCode = i;
        }
        return i;
    }

    public final ProtoSyncOpCode2011 fillTagValue(int i, Object object)
    {
        switch(i){
            case 1:
                this.principal_sync_data = ((ProtoPrincipalData)object);
                break;
            case 2:
                this.server_ip = ((Integer)object);
                break;
            case 3:
                this.has_more_data = ((Boolean)object);
                break;
            case 4:
                // The raw List is wrapped by Message.immutableCopyOf, and tag 4 then falls into
                // the empty default. Other tags change nothing.
                this.ext_info = Message.immutableCopyOf((List)object);
            default:
                break;
        }
        return this;
    }
}
