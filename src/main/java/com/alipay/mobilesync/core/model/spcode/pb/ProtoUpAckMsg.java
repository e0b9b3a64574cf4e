/*
 * Holds one Wire protobuf message with two int32 fields, an int64 and three strings, bound to wire
 * numbers 1 to 6 by @ProtoField. Only mk and m_id are marked REQUIRED. fillTagValue sets fields by
 * number. The copy constructor, equals and hashCode walk all six fields in tag order. hashCode
 * caches its first nonzero result in the inherited hashCode field, so fields should be filled
 * before it is called.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import app.scanner.StringTable;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoUpAckMsg extends Message {
    public static final Integer DEFAULT_SC;
    public static final Integer DEFAULT_ST;
    public static final Long DEFAULT_MK;
    public static final String DEFAULT_M_ID;
    public static final String DEFAULT_APP_ID;
    public static final String DEFAULT_EXT;
    public static final int TAG_SC = 0;
    public static final int TAG_ST = 0;
    public static final int TAG_MK = 0;
    public static final int TAG_M_ID = 0;
    public static final int TAG_APP_ID = 0;
    public static final int TAG_EXT = 0;
    @ProtoField(tag = 1, type = Datatype.INT32)
    public Integer sc;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public Integer st;
    /**
     * Tags 3 and 4 are the only ones declared REQUIRED here. The other four fields are optional in
     * the schema.
     */
    @ProtoField(tag = 3, label = Label.REQUIRED, type = Datatype.INT64)
    public Long mk;
    @ProtoField(tag = 4, label = Label.REQUIRED, type = Datatype.STRING)
    public String m_id;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public String app_id;
    @ProtoField(tag = 6, type = Datatype.STRING)
    public String ext;

    static {
        StringTable.init(ProtoUpAckMsg.class, 146);

        DEFAULT_SC = 0;
        // DEFAULT_ST reuses the boxed zero from DEFAULT_SC, so both defaults equal 0.
        DEFAULT_ST = DEFAULT_SC;
        DEFAULT_MK = 0L;
        DEFAULT_M_ID = null;
        DEFAULT_APP_ID = null;
        DEFAULT_EXT = null;
    }

    public ProtoUpAckMsg() {
    }

    /**
     * Every field is an immutable boxed value or String, so a plain field-by-field assignment is a
     * full copy. A null source leaves all fields null.
     */
    public ProtoUpAckMsg(ProtoUpAckMsg proto) {
        if (proto != null) {
            this.sc = proto.sc;
            this.st = proto.st;
            this.mk = proto.mk;
            this.m_id = proto.m_id;
            this.app_id = proto.app_id;
            this.ext = proto.ext;
        }
    }

    /**
     * Tags 1 to 6 each cast value to their field's type and may throw ClassCastException. Unknown
     * tags change nothing. Returns this for chaining.
     */
    public final ProtoUpAckMsg fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.sc = (Integer) value;
                break;
            case 2:
                this.st = (Integer) value;
                break;
            case 3:
                this.mk = (Long) value;
                break;
            case 4:
                this.m_id = (String) value;
                break;
            case 5:
                this.app_id = (String) value;
                break;
            case 6:
                this.ext = (String) value;
        }

        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ProtoUpAckMsg)) {
            return false;
        } else {
            ProtoUpAckMsg proto = (ProtoUpAckMsg) other;
            // Short-circuits at the first of the six fields that differs, checked in tag order.
            return this.equals(this.sc, proto.sc) && this.equals(this.st, proto.st) && this.equals(this.mk, proto.mk) && this.equals(this.m_id, proto.m_id) && this.equals(this.app_id, proto.app_id) && this.equals(this.ext, proto.ext);
        }
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // With sc equal to 1 and every other field null, the hash goes 1, 37, 1369, 50653,
            // 1874161 and ends at 69343957.
            int hash = this.sc != null ? this.sc.hashCode() : 0;
            hash = hash * 37 + (this.st != null ? this.st.hashCode() : 0);
            hash = hash * 37 + (this.mk != null ? this.mk.hashCode() : 0);
            hash = hash * 37 + (this.m_id != null ? this.m_id.hashCode() : 0);
            hash = hash * 37 + (this.app_id != null ? this.app_id.hashCode() : 0);
            hash = hash * 37 + (this.ext != null ? this.ext.hashCode() : 0);
            this.hashCode = hash;
            return hash;
        } else {
            return hashCode;
        }
    }
}
