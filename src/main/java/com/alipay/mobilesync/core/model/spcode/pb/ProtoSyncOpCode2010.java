/*
 * Holds a one-field Wire protobuf message with an optional msg_id string under tag 1; equals and
 * hashCode depend on that string alone.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import app.scanner.StringTable;

public final class ProtoSyncOpCode2010 extends Message
{
    static {
        StringTable.init(ProtoSyncOpCode2010.class, 1494);
    }

    public static final String DEFAULT_MSG_ID = null;
    public static final int TAG_MSG_ID = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String msg_id;

    public ProtoSyncOpCode2010()
    {
    }

    public ProtoSyncOpCode2010(ProtoSyncOpCode2010 protoPrincipalUpAckMsg)
    {

        if (protoPrincipalUpAckMsg == null)
            return;

        this.msg_id = protoPrincipalUpAckMsg.msg_id;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ProtoSyncOpCode2010)) {
            return false;
        }

        ProtoSyncOpCode2010 mthit = (ProtoSyncOpCode2010)obj;

        return equals(this.msg_id, mthit.msg_id);
    }

    @Override
    public final int hashCode()
    {
        int i = this.hashCode;
        if (i == 0) {
            // The hash is msg_id's own string hash, or 0 when it is null. A result of 0 looks
            // uncached and is recomputed on each call.
            i = this.msg_id != null ? this.msg_id.hashCode() : 0;
            this.hashCode = i;
        }
        return i;
    }

    public final ProtoSyncOpCode2010 fillTagValue(int i, Object object)
    {
        // Only tag 1 is known. Any other tag leaves the message unchanged and still returns this.
        if (i == 1) {
            this.msg_id = ((String)object);
        }
        return this;
    }
}
