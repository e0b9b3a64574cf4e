/*
 * Holds one optional string, subType, as field tag 1 of a Wire protobuf message. equals and
 * hashCode look only at that field. An instance is filled by direct assignment, by copying another
 * instance, or through fillTagValue by tag number.
 */
package com.alipay.anttracker.event;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import app.scanner.StringTable;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-netsdkextdepend", ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilesdk-netsdkextdepend")
public final class AntTrackerNetworkEventFieldsPB extends Message {
    public static final String DEFAULT_SUBTYPE = null;
    public static final int TAG_SUBTYPE = 1;

    static {
        StringTable.register(AntTrackerNetworkEventFieldsPB.class, 1744);
    }

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String subType;

    public AntTrackerNetworkEventFieldsPB() {
    }

	@Override
    public final boolean equals(Object obj) {
        if (obj == this) {
			return true;
        }
        if (!(obj instanceof AntTrackerNetworkEventFieldsPB)) {
			return false;
        }
        return equals(this.subType, ((AntTrackerNetworkEventFieldsPB) obj).subType);
    }

    @Override
    public final int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed. A null
        // subType, or one whose hash is 0, is therefore recomputed on each call.
        int iRet = this.hashCode;
        if (iRet != 0) {
			return iRet;
        }
        if (this.subType != null) {
			iRet = this.subType.hashCode();
        } else {
			iRet = 0;
        }
        this.hashCode = iRet;
        return iRet;
    }
    public AntTrackerNetworkEventFieldsPB(AntTrackerNetworkEventFieldsPB antTrackerNetworkEventFieldsPB) {
        super();
        if (antTrackerNetworkEventFieldsPB == null) {
			return;
        }
        this.subType = antTrackerNetworkEventFieldsPB.subType;
    }

    /**
     * Only tag 1 is applied, and value must be a String or null or the cast throws
     * ClassCastException. Other tags are ignored, and this is returned so calls can be chained.
     */
    public final AntTrackerNetworkEventFieldsPB fillTagValue(int tag, Object value) {
        if (tag == 1) {
			this.subType = (String) value;
        }
        return this;
    }
}
