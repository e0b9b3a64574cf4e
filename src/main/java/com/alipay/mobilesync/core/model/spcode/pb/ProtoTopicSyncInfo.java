/*
 * Holds one Wire protobuf message with a string, an int32, an int64 and a boolean, bound to wire
 * numbers 1 to 4 by @ProtoField. fillTagValue sets fields by those numbers. equals and hashCode
 * cover all four fields in tag order. hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import app.scanner.StringTable;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoTopicSyncInfo extends Message {
    public static final Integer DEFAULT_BIZ_TYPE;
    public static final Long DEFAULT_SYNC_KEY;
    public static final Boolean DEFAULT_HAS_MORE;
    public static final String DEFAULT_TOPIC_ID;
    public static final int TAG_TOPIC_ID = 0;
    public static final int TAG_BIZ_TYPE = 0;
    public static final int TAG_SYNC_KEY = 0;
    public static final int TAG_HAS_MORE = 0;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String topic_id;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer biz_type;
    @ProtoField(tag = 3, type = Datatype.INT64)
    public Long sync_key;
    @ProtoField(tag = 4, type = Datatype.BOOL)
    public Boolean has_more;

    static {
        StringTable.init(ProtoTopicSyncInfo.class, 2558);

        // Numeric defaults are zero and has_more defaults to false. topic_id has no default and
        // stays null.
        DEFAULT_BIZ_TYPE = 0;
        DEFAULT_SYNC_KEY = 0L;
        DEFAULT_HAS_MORE = false;
        DEFAULT_TOPIC_ID = null;
    }

    public ProtoTopicSyncInfo() {
    }

    /**
     * There is no list field here, so every field is assigned directly. A null source leaves all
     * fields null.
     */
    public ProtoTopicSyncInfo(ProtoTopicSyncInfo proto) {
        if (proto != null) {
            this.topic_id = proto.topic_id;
            this.biz_type = proto.biz_type;
            this.sync_key = proto.sync_key;
            this.has_more = proto.has_more;
        }
    }

    /**
     * Tags 1 to 4 cast value to the field's type, and any other tag is ignored. Returns this.
     */
    public final ProtoTopicSyncInfo fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.topic_id = (String) value;
                break;
            case 2:
                this.biz_type = (Integer) value;
                break;
            case 3:
                this.sync_key = (Long) value;
                break;
            case 4:
                this.has_more = (Boolean) value;
        }

        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ProtoTopicSyncInfo)) {
            return false;
        } else {
            ProtoTopicSyncInfo proto = (ProtoTopicSyncInfo) other;
            return this.equals(this.topic_id, proto.topic_id) && this.equals(this.biz_type, proto.biz_type) && this.equals(this.sync_key, proto.sync_key) && this.equals(this.has_more, proto.has_more);
        }
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // Because 0 means not yet computed, a message with all fields null hashes to 0 and is
        // recomputed on every call. With only has_more set to false, the result is Boolean's hash
        // of false, 1237.
        if (hashCode == 0) {
            int hash = this.topic_id != null ? this.topic_id.hashCode() : 0;
            hash = hash * 37 + (this.biz_type != null ? this.biz_type.hashCode() : 0);
            hash = hash * 37 + (this.sync_key != null ? this.sync_key.hashCode() : 0);
            hash = hash * 37 + (this.has_more != null ? this.has_more.hashCode() : 0);
            this.hashCode = hash;
            return hash;
        } else {
            return hashCode;
        }
    }
}
