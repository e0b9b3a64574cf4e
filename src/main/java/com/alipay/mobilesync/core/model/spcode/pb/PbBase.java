package com.alipay.mobilesync.core.model.spcode.pb;

import com.squareup.wire.Message;

/**
 * Base of the self-sync messages (SyncSelfPayload, SyncSelfStatInfo).
 */
public class PbBase extends Message
{
    public PbBase()
    {
    }

    public PbBase(PbBase other)
    {
    }
}
