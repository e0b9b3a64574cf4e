package com.alipay.mobileappcommon.biz.rpc.dynamic.model;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

/**
 * The download facts of one resource item: id, version, status, full file and diff (URL, MD5,
 * inline content, diff size).
 */
public class BaseResourceItem {
    public final String resId;
    public final String resVersion;
    public final int resStatus;
    public final String fileUrl;
    public final String fileMD5;
    public final String fileContent;
    public final String diffUrl;
    public final String diffMD5;
    public final String diffContent;
    public final long diffFileSize;

    public BaseResourceItem(DynamicResourceItem item) {
        resId = item.resId;
        resVersion = item.resVersion;
        resStatus = item.resStatus == null ? 0 : item.resStatus;
        fileUrl = item.fileUrl;
        fileMD5 = item.fileMD5;
        fileContent = item.fileContent;
        diffUrl = item.diffUrl;
        diffMD5 = item.diffMD5;
        diffContent = item.diffContent;
        diffFileSize = item.diffFileSize == null ? 0 : item.diffFileSize;
    }

    @Override
    public String toString() {
        return "{resId='" + resId + "', resVersion='" + resVersion + "', resStatus=" + resStatus + ", fileUrl='" + fileUrl
                + "', fileMD5='" + fileMD5 + "', diffUrl='" + diffUrl + "', diffMD5='" + diffMD5 + "', diffFileSize=" + diffFileSize;
    }
}
