/*
 * Holds one Wire protobuf message of six optional fields: a principal type and id, a need_ack
 * flag, a message id, a string payload and server_ip. fillTagValue sets one field per tag and
 * returns the instance for chaining, and the copy constructor copies all six references from
 * another instance. equals and hashCode compare and combine the fields in tag order, and hashCode
 * caches its result in the inherited hashCode field.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import app.scanner.StringTable;

public final class ProtoSyncOpCode2009 extends Message
{
    static {
        StringTable.init(ProtoSyncOpCode2009.class, 1355);
    }

    public static final Integer DEFAULT_PRINCIPAL_ID_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_PRINCIPAL_ID = null;
    public static final Boolean DEFAULT_NEED_ACK = Boolean.valueOf(false);
    public static final String DEFAULT_MSG_ID = null;
    public static final String DEFAULT_PAYLOAD = null;
    public static final Integer DEFAULT_SERVER_IP = Integer.valueOf(0);

    public static final int TAG_PRINCIPAL_ID_TYPE = 0;
    public static final int TAG_PRINCIPAL_ID = 0;
    public static final int TAG_NEED_ACK = 0;
    public static final int TAG_MSG_ID = 0;
    public static final int TAG_PAYLOAD = 0;
    public static final int TAG_SERVER_IP = 0;

    /**
     * No field here is labelled REQUIRED, so any of them may stay null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public Integer principal_id_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String principal_id;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public Boolean need_ack;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String msg_id;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String payload;

    /**
     * UINT32 on the wire but a signed Integer here, so values above Integer.MAX_VALUE read as
     * negative.
     */
    @ProtoField(tag = 6, type = Message.Datatype.UINT32)
    public Integer server_ip;

    public ProtoSyncOpCode2009()
    {
    }

    /**
     * A null source leaves every field null; otherwise each field is assigned by reference.
     */
    public ProtoSyncOpCode2009(ProtoSyncOpCode2009 protoPrincipalUpMsg)
    {

        if (protoPrincipalUpMsg == null)
            return;

        this.principal_id_type = protoPrincipalUpMsg.principal_id_type;
        this.principal_id = protoPrincipalUpMsg.principal_id;
        this.need_ack = protoPrincipalUpMsg.need_ack;
        this.msg_id = protoPrincipalUpMsg.msg_id;
        this.payload = protoPrincipalUpMsg.payload;
        this.server_ip = protoPrincipalUpMsg.server_ip;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ProtoSyncOpCode2009)) {
            return false;
        }

        ProtoSyncOpCode2009 mthit = (ProtoSyncOpCode2009)obj;

        // Compares the six fields pairwise in tag order and stops at the first mismatch.
        return (equals(this.principal_id_type, mthit.principal_id_type)) &&
                (equals(this.principal_id, mthit.principal_id)) &&
                (equals(this.need_ack, mthit.need_ack)) &&
                (equals(this.msg_id, mthit.msg_id)) &&
                (equals(this.payload, mthit.payload)) &&
                (equals(this.server_ip, mthit.server_ip));
    }

    @Override
    public final int hashCode()
    {
        // Zero doubles as not yet computed, so an all-null message, whose hash is 0, is recomputed
        // on every call.
        int i = this.hashCode;
        if (i == 0) {
            // Example: with only server_ip set to 5, every earlier step stays 0 and the result is
            // 5, the hash of Integer 5.
            i = (this.principal_id_type != null ? this.principal_id_type.hashCode() : 0) * 37;
            i = (i + (this.principal_id != null ? this.principal_id.hashCode() : 0)) * 37;
            i = (i + (this.need_ack != null ? this.need_ack.hashCode() : 0)) * 37;
            i = (i + (this.msg_id != null ? this.msg_id.hashCode() : 0)) * 37;
            i = (i + (this.payload != null ? this.payload.hashCode() : 0)) * 37;
            i = i + (this.server_ip != null ? this.server_ip.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    /**
     * Unknown tags are ignored, and a mismatched object type throws ClassCastException. Tag 6
     * falls into the empty default.
     */
    public final ProtoSyncOpCode2009 fillTagValue(int i, Object object)
    {
        switch(i){
            case 1:
                this.principal_id_type = ((Integer)object);
                break;
            case 2:
                this.principal_id = ((String)object);
                break;
            case 3:
                this.need_ack = ((Boolean)object);
                break;
            case 4:
                this.msg_id = ((String)object);
                break;
            case 5:
                this.payload = ((String)object);
                break;
            case 6:
                this.server_ip = ((Integer)object);
            default:
                break;
        }
        return this;
    }
}
