/*
 * Holds one Wire protobuf message: a repeated list of ProtoTopicSyncInfo entries, an int32 and two
 * strings, bound to wire numbers 1 to 4 by @ProtoField. fillTagValue sets the same fields by those
 * numbers, and equals and hashCode both cover all four. hashCode keeps its result in the inherited
 * hashCode field and fillTagValue never clears it, so all filling has to finish before the first
 * hashCode call.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import app.scanner.StringTable;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProtoSyncOpCode9002 extends Message {
    public static final List<ProtoTopicSyncInfo> DEFAULT_TOPIC_SYNC_INFO;
    public static final Integer DEFAULT_PRINCIPAL_TYPE;
    public static final String DEFAULT_PRINCIPAL_ID;
    public static final String DEFAULT_APP_NAME;
    public static final int TAG_TOPIC_SYNC_INFO = 0;
    public static final int TAG_PRINCIPAL_TYPE = 0;
    public static final int TAG_PRINCIPAL_ID = 0;
    public static final int TAG_APP_NAME = 0;
    @ProtoField(tag = 1, label = Label.REPEATED)
    public List<ProtoTopicSyncInfo> topic_sync_info;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer principal_type;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String principal_id;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public String app_name;

    static {
        // Runs once when the class loads, before the default values below are assigned.
        StringTable.init(ProtoSyncOpCode9002.class, 386);

        // The list default is an empty list rather than null, while both string defaults are null.
        DEFAULT_TOPIC_SYNC_INFO = Collections.emptyList();
        DEFAULT_PRINCIPAL_TYPE = 0;
        DEFAULT_PRINCIPAL_ID = null;
        DEFAULT_APP_NAME = null;
    }

    public ProtoSyncOpCode9002() {
    }

    /**
     * A null source leaves every field null. The list goes through the inherited copyOf, while the
     * Integer and Strings are immutable, so direct assignment is enough for them.
     */
    public ProtoSyncOpCode9002(ProtoSyncOpCode9002 proto) {
        if (proto != null) {
            this.topic_sync_info = copyOf(proto.topic_sync_info);
            this.principal_type = proto.principal_type;
            this.principal_id = proto.principal_id;
            this.app_name = proto.app_name;
        }
    }

    public final ProtoSyncOpCode9002 fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.topic_sync_info = immutableCopyOf((List) value);
                break;
            case 2:
                this.principal_type = (Integer) value;
                break;
            case 3:
                this.principal_id = (String) value;
                break;
            case 4:
                this.app_name = (String) value;
        }

        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ProtoSyncOpCode9002)) {
            return false;
        } else {
            ProtoSyncOpCode9002 proto = (ProtoSyncOpCode9002) other;
            return this.equals(this.topic_sync_info, proto.topic_sync_info) && this.equals(this.principal_type, proto.principal_type) && this.equals(this.principal_id, proto.principal_id) && this.equals(this.app_name, proto.app_name);
        }
    }

    @Override
    public final int hashCode() {
        // Zero means the hash has not been computed yet, so a message whose real hash is 0
        // recomputes it on every call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // A null list adds 1 where null scalars add 0. Under the List contract an empty list
            // also hashes to 1, so null and empty give the same hash. With every field null the
            // result is 1, then 37, 1369 and finally 50653.
            int hash = this.topic_sync_info != null ? this.topic_sync_info.hashCode() : 1;
            hash = hash * 37 + (this.principal_type != null ? this.principal_type.hashCode() : 0);
            hash = hash * 37 + (this.principal_id != null ? this.principal_id.hashCode() : 0);
            hash = hash * 37 + (this.app_name != null ? this.app_name.hashCode() : 0);
            this.hashCode = hash;
            return hash;
        } else {
            return hashCode;
        }
    }
}
