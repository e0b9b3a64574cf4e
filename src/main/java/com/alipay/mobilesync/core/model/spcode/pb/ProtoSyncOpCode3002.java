package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;


/**
 * Ack of a full sync (op code 3002); carries no field.
 */
public final class ProtoSyncOpCode3002 extends Message
{
    public ProtoSyncOpCode3002()
    {
    }

    public ProtoSyncOpCode3002(ProtoSyncOpCode3002 other)
    {
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProtoSyncOpCode3002)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        return 0;
    }
}
