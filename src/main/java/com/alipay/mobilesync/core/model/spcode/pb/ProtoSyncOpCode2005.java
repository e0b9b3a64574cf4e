/*
 * Holds one Wire protobuf message of eight fields as public mutable fields under tags 1 to 8: a
 * business type, a sync key, a user id, a nested ProtoUpAckMsg and four optional scalars.
 * fillTagValue sets one field per tag and returns the instance so calls chain, and the copy
 * constructor builds a new instance from another one. equals and hashCode both walk the fields in
 * tag order, and hashCode caches its result in the inherited hashCode field, so set all fields
 * before its first call.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import app.scanner.StringTable;

public final class ProtoSyncOpCode2005 extends Message
{
    static {
        StringTable.init(ProtoSyncOpCode2005.class, 1683);
    }

    /**
     * These are defaults for the scalar fields, but the instance fields below start as null rather
     * than at these values.
     */
    public static final Integer DEFAULT_BIZ_TYPE = Integer.valueOf(0);
    public static final Long DEFAULT_SYNC_KEY = Long.valueOf(0L);
    public static final String DEFAULT_USER_ID = null;
    public static final Integer DEFAULT_SERVER_IP = Integer.valueOf(0);
    public static final String DEFAULT_BIZ_NAME = null;
    public static final Boolean DEFAULT_MULTI_DEVICE = Boolean.valueOf(false);
    public static final Boolean DEFAULT_PERSISTENT_BIZ = Boolean.valueOf(false);

    public static final int TAG_SYNC_KEY = 0;
    public static final int TAG_BIZ_TYPE = 0;
    public static final int TAG_USER_ID = 0;
    public static final int TAG_ACK_MSG = 0;
    public static final int TAG_SERVER_IP = 0;
    public static final int TAG_BIZ_NAME = 0;
    public static final int TAG_MULTI_DEVICE = 0;
    public static final int TAG_PERSISTENT_BIZ = 0;

    /**
     * Tags 1 to 4 carry the REQUIRED label, yet nothing in this class checks that they are set.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer biz_type;

    @ProtoField(tag = 2, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public Long sync_key;

    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public String user_id;

    @ProtoField(tag = 4, label = Message.Label.REQUIRED)
    public ProtoUpAckMsg ack_msg;

    /**
     * Declared UINT32 but held in a signed Integer, so a value above Integer.MAX_VALUE reads as
     * negative.
     */
    @ProtoField(tag = 5, type = Message.Datatype.UINT32)
    public Integer server_ip;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String biz_name;

    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public Boolean multi_device;

    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public Boolean persistent_biz;

    public ProtoSyncOpCode2005()
    {
    }

    /**
     * Copies every field by reference, so the nested ack_msg object is shared with the source; a
     * null source leaves all fields null.
     */
    public ProtoSyncOpCode2005(ProtoSyncOpCode2005 protoUpConsultNotifyMsg)
    {

        if (protoUpConsultNotifyMsg == null)
            return;

        this.biz_type = protoUpConsultNotifyMsg.biz_type;
        this.sync_key = protoUpConsultNotifyMsg.sync_key;
        this.user_id = protoUpConsultNotifyMsg.user_id;
        this.ack_msg = protoUpConsultNotifyMsg.ack_msg;
        this.server_ip = protoUpConsultNotifyMsg.server_ip;
        this.biz_name = protoUpConsultNotifyMsg.biz_name;
        this.multi_device = protoUpConsultNotifyMsg.multi_device;
        this.persistent_biz = protoUpConsultNotifyMsg.persistent_biz;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
            return true;

        if (!(obj instanceof ProtoSyncOpCode2005)) {
            return false;
        }

        ProtoSyncOpCode2005 mthit = (ProtoSyncOpCode2005)obj;

        // Compares field pairs in tag order with Message's two-argument equals helper and stops at
        // the first mismatch.
        return (equals(this.biz_type, mthit.biz_type)) &&
                (equals(this.sync_key, mthit.sync_key)) &&
                (equals(this.user_id, mthit.user_id)) &&
                (equals(this.ack_msg, mthit.ack_msg)) &&
                (equals(this.server_ip, mthit.server_ip)) &&
                (equals(this.biz_name, mthit.biz_name)) &&
                (equals(this.multi_device, mthit.multi_device)) &&
                (equals(this.persistent_biz, mthit.persistent_biz));
    }

    @Override
    public final int hashCode()
    {
        // A cached 0 means not yet computed, so a message whose fields combine to 0, such as one
        // with every field null, is recomputed on each call.
        int i = this.hashCode;
        if (i == 0) {
            // Each null field adds 0, and the running total is multiplied by 37 before the next
            // field is added. Example: with only persistent_biz set to true, every earlier step
            // stays 0 and the result is Boolean.TRUE.hashCode(), 1231.
            i = (this.biz_type != null ? this.biz_type.hashCode() : 0) * 37;
            i = (i + (this.sync_key != null ? this.sync_key.hashCode() : 0)) * 37;
            i = (i + (this.user_id != null ? this.user_id.hashCode() : 0)) * 37;
            i = (i + (this.ack_msg != null ? this.ack_msg.hashCode() : 0)) * 37;
            i = (i + (this.server_ip != null ? this.server_ip.hashCode() : 0)) * 37;
            i = (i + (this.biz_name != null ? this.biz_name.hashCode() : 0)) * 37;
            i = (i + (this.multi_device != null ? this.multi_device.hashCode() : 0)) * 37;
            i = i + (this.persistent_biz != null ? this.persistent_biz.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    /**
     * Stores object into the field whose tag is i and returns this. A tag outside 1 to 8 changes
     * nothing, and an object of the wrong type throws ClassCastException.
     */
    public final ProtoSyncOpCode2005 fillTagValue(int i, Object object)
    {
        switch(i){
            case 1:
                this.biz_type = ((Integer)object);
                break;
            case 2:
                this.sync_key = ((Long)object);
                break;
            case 3:
                this.user_id = ((String)object);
                break;
            case 4:
                this.ack_msg = ((ProtoUpAckMsg)object);
                break;
            case 5:
                this.server_ip = ((Integer)object);
                break;
            case 6:
                this.biz_name = ((String)object);
                break;
            case 7:
                this.multi_device = ((Boolean)object);
                break;
            case 8:
                this.persistent_biz = ((Boolean)object);
        	// Case 8 falls into this default, which only breaks, so no other field is touched.
        	default:
        		break;
        }
        return this;
    }
}
