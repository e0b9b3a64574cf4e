/*
 * Wire protobuf message carrying a required int32 action under tag 1 and an optional nested
 * SyncSelfStatInfo under tag 2, built on PbBase. The static block registers the class with
 * StringTable and then sets the default action to 0.
 */
package com.alipay.mobilesync.core.model.syncself;

import com.alipay.mobilesync.core.model.spcode.pb.PbBase;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import app.scanner.StringTable;

public final class SyncSelfPayload extends PbBase {

    public static final Integer DEFAULT_ACTION;

    public static final int TAG_ACTION = 0;
    public static final int TAG_STAT_INFO = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public Integer action;

    /**
     * No type or label is given here, so Wire's annotation defaults apply to this nested message
     * field.
     */
    @ProtoField(tag = 2)
    public SyncSelfStatInfo stat_info;

    static {
        StringTable.init(SyncSelfPayload.class, 2145);
        DEFAULT_ACTION = 0;
    }

    public SyncSelfPayload() {
    }

    /**
     * Copying is delegated entirely to PbBase; no field is assigned here.
     */
    public SyncSelfPayload(SyncSelfPayload other) {
        super(other);
    }
}
