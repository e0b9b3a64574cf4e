/*
 * Carries one Wire protobuf message with two strings, an int32, an int64, a repeated list of
 * ProtoOplog entries and three booleans, bound to wire numbers 1 to 8 by @ProtoField. fillTagValue
 * sets fields by those numbers, one call per field. The copy constructor, equals and hashCode each
 * walk all eight fields in tag order. hashCode stores its result in the inherited hashCode field
 * and reuses it while it is nonzero, so values set by fillTagValue after the first hashCode call
 * are not reflected in it.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import app.scanner.StringTable;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ProtoTopicSyncData extends Message {
    public static final Integer DEFAULT_BIZ_TYPE;
    public static final Long DEFAULT_SYNC_KEY;
    public static final List<ProtoOplog> DEFAULT_OPLOG;
    public static final Boolean DEFAULT_HAS_MORE;
    public static final Boolean DEFAULT_MULTI_DEVICE;
    public static final Boolean DEFAULT_PERSISTENT_BIZ;
    public static final String DEFAULT_TOPIC_ID;
    public static final String DEFAULT_BIZ_NAME;
    public static final int TAG_TOPIC_ID = 0;
    public static final int TAG_BIZ_TYPE = 0;
    public static final int TAG_BIZ_NAME = 0;
    public static final int TAG_SYNC_KEY = 0;
    public static final int TAG_OPLOG = 0;
    public static final int TAG_HAS_MORE = 0;
    public static final int TAG_MULTI_DEVICE = 0;
    public static final int TAG_PERSISTENT_BIZ = 0;
    @ProtoField(tag = 1, type = Datatype.STRING)
    public String topic_id;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer biz_type;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public String biz_name;
    @ProtoField(tag = 4, type = Datatype.INT64)
    public Long sync_key;
    @ProtoField(tag = 5, label = Label.REPEATED)
    public List<ProtoOplog> oplog;
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public Boolean has_more;
    @ProtoField(tag = 7, type = Datatype.BOOL)
    public Boolean multi_device;
    @ProtoField(tag = 8, type = Datatype.BOOL)
    public Boolean persistent_biz;

    static {
        StringTable.init(ProtoTopicSyncData.class, 1578);

        // The numeric defaults are zero, the flags default to false, the list defaults to empty
        // and the two strings default to null. The instance fields themselves stay null until they
        // are set.
        DEFAULT_BIZ_TYPE = 0;
        DEFAULT_SYNC_KEY = 0L;
        DEFAULT_OPLOG = Collections.emptyList();
        DEFAULT_HAS_MORE = false;
        DEFAULT_MULTI_DEVICE = false;
        DEFAULT_PERSISTENT_BIZ = false;
        DEFAULT_TOPIC_ID = null;
        DEFAULT_BIZ_NAME = null;
    }

    public ProtoTopicSyncData() {
    }

    /**
     * A null source yields a message with every field null. Only oplog goes through copyOf,
     * because the boxed values and Strings are immutable and can be shared directly.
     */
    public ProtoTopicSyncData(ProtoTopicSyncData proto) {
        if (proto != null) {
            this.topic_id = proto.topic_id;
            this.biz_type = proto.biz_type;
            this.biz_name = proto.biz_name;
            this.sync_key = proto.sync_key;
            this.oplog = copyOf(proto.oplog);
            this.has_more = proto.has_more;
            this.multi_device = proto.multi_device;
            this.persistent_biz = proto.persistent_biz;
        }
    }

    /**
     * Each case casts value to its field's type, so a mismatched value throws ClassCastException.
     * Tag 5 stores the list through immutableCopyOf. Tags outside 1 to 8 are ignored, and the
     * method returns this for chaining.
     */
    public final ProtoTopicSyncData fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.topic_id = (String) value;
                break;
            case 2:
                this.biz_type = (Integer) value;
                break;
            case 3:
                this.biz_name = (String) value;
                break;
            case 4:
                this.sync_key = (Long) value;
                break;
            case 5:
                this.oplog = immutableCopyOf((List) value);
                break;
            case 6:
                this.has_more = (Boolean) value;
                break;
            case 7:
                this.multi_device = (Boolean) value;
                break;
            case 8:
                this.persistent_biz = (Boolean) value;
        }

        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ProtoTopicSyncData)) {
            return false;
        } else {
            ProtoTopicSyncData proto = (ProtoTopicSyncData) other;
            // Compares fields in tag order and stops at the first mismatch. The class is final, so
            // the instanceof check only admits ProtoTopicSyncData instances.
            return this.equals(this.topic_id, proto.topic_id) && this.equals(this.biz_type, proto.biz_type) && this.equals(this.biz_name, proto.biz_name) && this.equals(this.sync_key, proto.sync_key) && this.equals(this.oplog, proto.oplog) && this.equals(this.has_more, proto.has_more) && this.equals(this.multi_device, proto.multi_device) && this.equals(this.persistent_biz, proto.persistent_biz);
        }
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        // Each step multiplies the running hash by 37 and adds the next field's hash, wrapping on
        // int overflow. With every field null, the first four steps give 0, oplog then adds 1, and
        // the three flags take it to 37, 1369 and 50653.
        if (hashCode == 0) {
            int hash = this.topic_id != null ? this.topic_id.hashCode() : 0;
            hash = hash * 37 + (this.biz_type != null ? this.biz_type.hashCode() : 0);
            hash = hash * 37 + (this.biz_name != null ? this.biz_name.hashCode() : 0);
            hash = hash * 37 + (this.sync_key != null ? this.sync_key.hashCode() : 0);
            // A null oplog contributes 1 rather than 0, the same value the List contract gives an
            // empty list.
            hash = hash * 37 + (this.oplog != null ? this.oplog.hashCode() : 1);
            hash = hash * 37 + (this.has_more != null ? this.has_more.hashCode() : 0);
            hash = hash * 37 + (this.multi_device != null ? this.multi_device.hashCode() : 0);
            hash = hash * 37 + (this.persistent_biz != null ? this.persistent_biz.hashCode() : 0);
            this.hashCode = hash;
            return hash;
        } else {
            return hashCode;
        }
    }
}
