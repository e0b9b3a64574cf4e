package com.alipay.mobileappcommon.biz.rpc.dynamic;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionExtraData;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.pb.UnionResourceResult;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceResult;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.ExtraData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the wire form of the server's answer into the plain form the release code works on.
 */
public class WireLiteWrapper {

    public static DynamicResourceResult toDynamicResourceResult(UnionResourceResult result) {
        if (result == null) {
            return null;
        }
        DynamicResourceResult out = new DynamicResourceResult();
        out.info = new ArrayList<>();
        if (result.info != null) {
            for (UnionResourceInfo info : result.info) {
                if (info != null) {
                    out.info.add(toInfo(info));
                }
            }
        }
        return out;
    }

    private static DynamicResourceInfo toInfo(UnionResourceInfo info) {
        DynamicResourceInfo out = new DynamicResourceInfo();
        out.success = Boolean.TRUE.equals(info.success);
        out.bizType = info.bizType == null ? null : DynamicResourceBizType.valueOf(info.bizType.name());
        out.version = info.version;
        out.rollback = Boolean.TRUE.equals(info.rollback);
        out.quickRollback = Boolean.TRUE.equals(info.quickRollback);
        out.item = new ArrayList<>();
        if (info.item != null) {
            for (UnionResourceItem item : info.item) {
                if (item != null) {
                    out.item.add(toItem(item));
                }
            }
        }
        return out;
    }

    private static DynamicResourceItem toItem(UnionResourceItem item) {
        DynamicResourceItem out = new DynamicResourceItem();
        out.resId = item.resId;
        out.resVersion = item.resVersion;
        out.resStatus = item.resStatus;
        out.resType = item.resType;
        out.fileUrl = item.fileUrl;
        out.fileMD5 = item.fileMD5;
        out.fileContent = item.fileContent;
        out.diffUrl = item.diffUrl;
        out.diffMD5 = item.diffMD5;
        out.diffContent = item.diffContent;
        out.diffFileSize = item.diffFileSize;
        out.issueDesc = item.issueDesc;
        if (item.resExtraData != null) {
            List<ExtraData> extra = new ArrayList<>();
            for (UnionExtraData data : item.resExtraData) {
                if (data != null) {
                    ExtraData e = new ExtraData();
                    e.key = data.key;
                    e.value = data.value;
                    extra.add(e);
                }
            }
            out.resExtraData = extra;
        }
        return out;
    }
}
