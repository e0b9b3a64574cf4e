package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * The server's answer for one kind of resource: success, version, items, rollback.
 */
public final class UnionResourceInfo extends Message
{
    public static final Boolean DEFAULT_SUCCESS = false;
    public static final UnionResourceBizType DEFAULT_BIZTYPE = UnionResourceBizType.BUNDLE;
    public static final String DEFAULT_VERSION = null;
    public static final List<UnionResourceItem> DEFAULT_ITEM = Collections.emptyList();
    public static final Boolean DEFAULT_ROLLBACK = false;
    public static final Boolean DEFAULT_QUICKROLLBACK = false;

    @ProtoField(tag = 1, type = Message.Datatype.BOOL)
    public Boolean success;

    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public UnionResourceBizType bizType;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String version;

    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = UnionResourceItem.class)
    public List<UnionResourceItem> item;

    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public Boolean rollback;

    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public Boolean quickRollback;

    public UnionResourceInfo()
    {
    }

    public UnionResourceInfo(UnionResourceInfo other)
    {
        if (other == null)
            return;
        this.success = other.success;
        this.bizType = other.bizType;
        this.version = other.version;
        this.item = copyOf(other.item);
        this.rollback = other.rollback;
        this.quickRollback = other.quickRollback;
    }

    public final UnionResourceInfo fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.success = (Boolean) value;
                break;
            case 2:
                this.bizType = (UnionResourceBizType) value;
                break;
            case 3:
                this.version = (String) value;
                break;
            case 4:
                this.item = (List<UnionResourceItem>) value;
                break;
            case 5:
                this.rollback = (Boolean) value;
                break;
            case 6:
                this.quickRollback = (Boolean) value;
                break;
        }
        return this;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UnionResourceInfo)) {
            return false;
        }
        UnionResourceInfo o = (UnionResourceInfo) obj;
        return equals(this.success, o.success)
            && equals(this.bizType, o.bizType)
            && equals(this.version, o.version)
            && equals(this.item, o.item)
            && equals(this.rollback, o.rollback)
            && equals(this.quickRollback, o.quickRollback);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.success != null ? this.success.hashCode() : 0);
            result = result * 37 + (this.bizType != null ? this.bizType.hashCode() : 0);
            result = result * 37 + (this.version != null ? this.version.hashCode() : 0);
            result = result * 37 + (this.item != null ? this.item.hashCode() : 1);
            result = result * 37 + (this.rollback != null ? this.rollback.hashCode() : 0);
            result = result * 37 + (this.quickRollback != null ? this.quickRollback.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
}
