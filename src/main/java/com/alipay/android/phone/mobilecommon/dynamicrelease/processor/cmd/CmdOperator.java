/*
 * Turns one dynamic-resource response into entities for the release center operator. Each resource
 * item becomes a DynamicReleaseEntity that carries the response's version together with the item's
 * id, version, type, MD5, URL and inline content. The whole list is then passed on in a single
 * processEntities call keyed by the biz type's enum name.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.cmd;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseCenterOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.IResOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RequestInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

public class CmdOperator implements IResOperator {
    @Override // com.alipay.android.phone.mobilecommon.dynamicrelease.processor.IResOperator
    public void processResInfo(Context context, RequestInfo requestInfo, DynamicResourceInfo resInfo, List<DynamicResourceItem> resItems) {
        LoggerFactory.getTraceLogger().debug(M.b(101140), M.b(101139) + resInfo);
        // bizType must be non-null, or name() throws before any entity is built.
        String bt = resInfo.bizType.name();
        String dv = resInfo.version;
        // Sized to the item count because exactly one entity is built per item; an empty item list
        // still reaches processEntities as an empty list.
        List<DynamicReleaseEntity> entities = new ArrayList<>(resItems.size());
        for (DynamicResourceItem resItem : resItems) {
            entities.add(new DynamicReleaseEntity(dv, resItem.resId, resItem.resVersion, resItem.resType, resItem.fileMD5, resItem.fileUrl, resItem.fileContent, null, null));
        }
        DynamicReleaseCenterOperator.getInstance(context).processEntities(bt, dv, 0, entities, null, null);
    }
}
