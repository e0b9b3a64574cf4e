/*
 * Holds one Wire protobuf message of four strings, each marked REQUIRED and bound to wire numbers
 * 1 to 4 by @ProtoField. fillTagValue sets them by number. equals and hashCode compare and combine
 * them in tag order. hashCode caches its result in the inherited hashCode field, so all fields
 * should be set before it is first called.
 */
package com.alipay.mobilesync.core.model.spcode.pb;

import app.scanner.StringTable;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ProtoUpMsg extends Message {
    public static final String DEFAULT_M_ID;
    public static final String DEFAULT_APP_ID;
    public static final String DEFAULT_PAYLOAD;
    public static final String DEFAULT_TO_ID;
    public static final int TAG_M_ID = 0;
    public static final int TAG_APP_ID = 0;
    public static final int TAG_PAYLOAD = 0;
    public static final int TAG_TO_ID = 0;
    /**
     * All four fields are declared REQUIRED, and every default is null.
     */
    @ProtoField(tag = 1, label = Label.REQUIRED, type = Datatype.STRING)
    public String m_id;
    @ProtoField(tag = 2, label = Label.REQUIRED, type = Datatype.STRING)
    public String app_id;
    @ProtoField(tag = 3, label = Label.REQUIRED, type = Datatype.STRING)
    public String payload;
    @ProtoField(tag = 4, label = Label.REQUIRED, type = Datatype.STRING)
    public String to_id;

    static {
        StringTable.init(ProtoUpMsg.class, 2685);

        DEFAULT_M_ID = null;
        DEFAULT_APP_ID = null;
        DEFAULT_PAYLOAD = null;
        DEFAULT_TO_ID = null;
    }

    public ProtoUpMsg() {
    }

    /**
     * Strings are immutable, so copying references gives an independent message. A null source
     * leaves every field null.
     */
    public ProtoUpMsg(ProtoUpMsg proto) {
        if (proto != null) {
            this.m_id = proto.m_id;
            this.app_id = proto.app_id;
            this.payload = proto.payload;
            this.to_id = proto.to_id;
        }
    }

    /**
     * Tags 1 to 4 cast value to String, and any other tag falls through unchanged. The method
     * returns this.
     */
    public final ProtoUpMsg fillTagValue(int tag, Object value) {
        switch (tag) {
            case 1:
                this.m_id = (String) value;
                break;
            case 2:
                this.app_id = (String) value;
                break;
            case 3:
                this.payload = (String) value;
                break;
            case 4:
                this.to_id = (String) value;
        }

        return this;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof ProtoUpMsg)) {
            return false;
        } else {
            ProtoUpMsg proto = (ProtoUpMsg) other;
            return this.equals(this.m_id, proto.m_id) && this.equals(this.app_id, proto.app_id) && this.equals(this.payload, proto.payload) && this.equals(this.to_id, proto.to_id);
        }
    }

    @Override
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // With m_id equal to "a" (hash 97) and the rest null, the hash is 97 multiplied by 37
            // three times, which gives 4913341. An all-null message hashes to 0 and is never
            // cached.
            int hash = this.m_id != null ? this.m_id.hashCode() : 0;
            hash = hash * 37 + (this.app_id != null ? this.app_id.hashCode() : 0);
            hash = hash * 37 + (this.payload != null ? this.payload.hashCode() : 0);
            hash = hash * 37 + (this.to_id != null ? this.to_id.hashCode() : 0);
            this.hashCode = hash;
            return hash;
        } else {
            return hashCode;
        }
    }
}
