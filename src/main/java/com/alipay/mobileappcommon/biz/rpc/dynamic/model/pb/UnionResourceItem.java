package com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * One resource the dynamic-release server hands out: id, version, status, full file and diff, extra data.
 */
public final class UnionResourceItem extends Message
{
    public static final String DEFAULT_RESID = null;
    public static final String DEFAULT_RESVERSION = null;
    public static final Integer DEFAULT_RESSTATUS = 0;
    public static final String DEFAULT_RESTYPE = null;
    public static final String DEFAULT_FILEURL = null;
    public static final String DEFAULT_FILEMD5 = null;
    public static final String DEFAULT_FILECONTENT = null;
    public static final String DEFAULT_DIFFURL = null;
    public static final String DEFAULT_DIFFMD5 = null;
    public static final String DEFAULT_DIFFCONTENT = null;
    public static final Long DEFAULT_DIFFFILESIZE = 0L;
    public static final String DEFAULT_ISSUEDESC = null;
    public static final List<UnionExtraData> DEFAULT_RESEXTRADATA = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String resId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String resVersion;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer resStatus;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String resType;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String fileUrl;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String fileMD5;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String fileContent;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String diffUrl;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String diffMD5;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String diffContent;

    @ProtoField(tag = 11, type = Message.Datatype.INT64)
    public Long diffFileSize;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String issueDesc;

    @ProtoField(tag = 13, label = Message.Label.REPEATED, messageType = UnionExtraData.class)
    public List<UnionExtraData> resExtraData;

    public UnionResourceItem()
    {
    }

    public UnionResourceItem(UnionResourceItem other)
    {
        if (other == null)
            return;
        this.resId = other.resId;
        this.resVersion = other.resVersion;
        this.resStatus = other.resStatus;
        this.resType = other.resType;
        this.fileUrl = other.fileUrl;
        this.fileMD5 = other.fileMD5;
        this.fileContent = other.fileContent;
        this.diffUrl = other.diffUrl;
        this.diffMD5 = other.diffMD5;
        this.diffContent = other.diffContent;
        this.diffFileSize = other.diffFileSize;
        this.issueDesc = other.issueDesc;
        this.resExtraData = copyOf(other.resExtraData);
    }

    public final UnionResourceItem fillTagValue(int tag, Object value)
    {
        // Tags outside the message are ignored.
        switch (tag) {
            case 1:
                this.resId = (String) value;
                break;
            case 2:
                this.resVersion = (String) value;
                break;
            case 3:
                this.resStatus = (Integer) value;
                break;
            case 4:
                this.resType = (String) value;
                break;
            case 5:
                this.fileUrl = (String) value;
                break;
            case 6:
                this.fileMD5 = (String) value;
                break;
            case 7:
                this.fileContent = (String) value;
                break;
            case 8:
                this.diffUrl = (String) value;
                break;
            case 9:
                this.diffMD5 = (String) value;
                break;
            case 10:
                this.diffContent = (String) value;
                break;
            case 11:
                this.diffFileSize = (Long) value;
                break;
            case 12:
                this.issueDesc = (String) value;
                break;
            case 13:
                this.resExtraData = (List<UnionExtraData>) value;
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
        if (!(obj instanceof UnionResourceItem)) {
            return false;
        }
        UnionResourceItem o = (UnionResourceItem) obj;
        return equals(this.resId, o.resId)
            && equals(this.resVersion, o.resVersion)
            && equals(this.resStatus, o.resStatus)
            && equals(this.resType, o.resType)
            && equals(this.fileUrl, o.fileUrl)
            && equals(this.fileMD5, o.fileMD5)
            && equals(this.fileContent, o.fileContent)
            && equals(this.diffUrl, o.diffUrl)
            && equals(this.diffMD5, o.diffMD5)
            && equals(this.diffContent, o.diffContent)
            && equals(this.diffFileSize, o.diffFileSize)
            && equals(this.issueDesc, o.issueDesc)
            && equals(this.resExtraData, o.resExtraData);
    }

    @Override
    public final int hashCode()
    {
        // Cached in the runtime's hashCode field; 0 means not computed yet.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.resId != null ? this.resId.hashCode() : 0);
            result = result * 37 + (this.resVersion != null ? this.resVersion.hashCode() : 0);
            result = result * 37 + (this.resStatus != null ? this.resStatus.hashCode() : 0);
            result = result * 37 + (this.resType != null ? this.resType.hashCode() : 0);
            result = result * 37 + (this.fileUrl != null ? this.fileUrl.hashCode() : 0);
            result = result * 37 + (this.fileMD5 != null ? this.fileMD5.hashCode() : 0);
            result = result * 37 + (this.fileContent != null ? this.fileContent.hashCode() : 0);
            result = result * 37 + (this.diffUrl != null ? this.diffUrl.hashCode() : 0);
            result = result * 37 + (this.diffMD5 != null ? this.diffMD5.hashCode() : 0);
            result = result * 37 + (this.diffContent != null ? this.diffContent.hashCode() : 0);
            result = result * 37 + (this.diffFileSize != null ? this.diffFileSize.hashCode() : 0);
            result = result * 37 + (this.issueDesc != null ? this.issueDesc.hashCode() : 0);
            result = result * 37 + (this.resExtraData != null ? this.resExtraData.hashCode() : 1);
            this.hashCode = result;
        }
        return result;
    }
}
