package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.util.HashMap;
import java.util.Map;

/**
 * One released resource to apply or roll back: the release version, the resource's id, version
 * and type, its file (MD5, URL, inline content or the local path it was saved to), its issue
 * description, and log parameters.
 */
public class DynamicReleaseEntity implements Parcelable {
    private final String dynamicReleaseVersion;
    public final String resId;
    public final String resVersion;
    private final String resType;
    private final String md5;
    private final String url;
    private final String content;
    private final String issueDesc;
    private final String location;
    private final HashMap<String, String> logParams;
    private int quickRollback;

    public DynamicReleaseEntity(String dynamicReleaseVersion, DynamicResourceItem item) {
        this(dynamicReleaseVersion, item.resId, item.resVersion, item.resType, item.fileMD5, item.fileUrl, item.fileContent, item.issueDesc, null);
        logParams.putAll(item.getLogParams());
    }

    public DynamicReleaseEntity(String dynamicReleaseVersion, String resId, String resVersion, String resType, String issueDesc, String location) {
        this(dynamicReleaseVersion, resId, resVersion, resType, null, null, null, issueDesc, location);
    }

    public DynamicReleaseEntity(String dynamicReleaseVersion, String resId, String resVersion, String resType, String md5,
                                String url, String content, String issueDesc, String location) {
        this.dynamicReleaseVersion = dynamicReleaseVersion;
        this.resId = resId;
        this.resVersion = resVersion;
        this.resType = resType;
        this.md5 = md5;
        this.url = url;
        this.content = content;
        this.issueDesc = issueDesc;
        this.location = location;
        this.logParams = new HashMap<>();
    }

    private DynamicReleaseEntity(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
        in.readMap(logParams, getClass().getClassLoader());
        quickRollback = in.readInt();
    }

    public String getDynamicReleaseVersion() {
        return dynamicReleaseVersion;
    }

    public String getIssueDesc() {
        return issueDesc;
    }

    public String getLocation() {
        return location;
    }

    public Map<String, String> getLogParams() {
        return logParams;
    }

    public int getQuickRollback() {
        return quickRollback;
    }

    public void setQuickRollback(boolean quickRollback) {
        this.quickRollback = quickRollback ? 1 : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dynamicReleaseVersion);
        dest.writeString(resId);
        dest.writeString(resVersion);
        dest.writeString(resType);
        dest.writeString(md5);
        dest.writeString(url);
        dest.writeString(content);
        dest.writeString(issueDesc);
        dest.writeString(location);
        dest.writeMap(logParams);
        dest.writeInt(quickRollback);
    }

    @Override
    public String toString() {
        return "{" + resType + " " + resId + "@" + resVersion + " release " + dynamicReleaseVersion + " at " + location + "}";
    }

    public static final Creator<DynamicReleaseEntity> CREATOR = new Creator<DynamicReleaseEntity>() {
        @Override
        public DynamicReleaseEntity createFromParcel(Parcel in) {
            return new DynamicReleaseEntity(in);
        }

        @Override
        public DynamicReleaseEntity[] newArray(int size) {
            return new DynamicReleaseEntity[size];
        }
    };
}
