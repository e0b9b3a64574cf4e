/*
 * Wire protobuf message holding two required strings, key under tag 1 and version under tag 2,
 * built on PbBase. Both defaults are null. The static block only registers the class with
 * StringTable, and the copy constructor leaves all copying to PbBase.
 */
package com.alipay.mobilesync.core.model.syncself;

import com.alipay.mobilesync.core.model.spcode.pb.PbBase;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import app.scanner.StringTable;

public final class SyncSelfStatInfo extends PbBase {

    public static final String DEFAULT_KEY = null;
    public static final String DEFAULT_VERSION = null;

    public static final int TAG_KEY = 0;
    public static final int TAG_VERSION = 0;

    /**
     * REQUIRED means Wire expects this field when it builds or parses the message; the Java field
     * itself can still be null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public String key;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public String version;

    static {
        StringTable.init(SyncSelfStatInfo.class, 2144);
    }

    public SyncSelfStatInfo() {
    }

    public SyncSelfStatInfo(SyncSelfStatInfo other) {
        super(other);
    }
}
