/*
 * Applies a hotpatch lookup result by either downloading the first returned item or rolling back
 * to the hotpatch version the log context currently holds. Either outcome goes to
 * DynamicReleaseCenterOperator.processEntities. Downloads go through the center's resource
 * fetcher, and for one trigger value the downloaded patch is also passed to a method invoked by
 * reflection. processRollbackInfo rewrites a description log parameter of entities against the log
 * context's hotpatch description, and logs the download case.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.DynamicReleaseCenterOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.IResOperator;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.RequestInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotPatchOperator implements IResOperator {

    @Override
    public void processResInfo(Context context, RequestInfo requestInfo, DynamicResourceInfo requestRes, List<DynamicResourceItem> responseResList) {
        List<DynamicResourceItem> downloadEntities = null;
        List<DynamicReleaseEntity> rollbackEntities = null;
        String tag = M.b(100755);

        // Only logs which process is running; the flow below is the same in every process.
        if (LoggerFactory.getProcessInfo().isToolsProcess()) {
            TraceLogger.w(tag, M.b(100756));
        } else if (LoggerFactory.getProcessInfo().isMainProcess()) {
            TraceLogger.w(tag, M.b(100757));
        }

        String resFlag = requestRes.bizType.name();
        String resVersion = requestRes.version;

        // A rollback with no returned items builds a single entity from the current hotpatch
        // version, used as version, package name and patch version. It has no description,
        // location or hash, and resVersion is replaced so processEntities receives that version.
        if (requestRes.rollback) {
            if (responseResList == null || responseResList.isEmpty()) {
                String hotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
                resVersion = hotpatchVersion;
                String resPackageName = hotpatchVersion;
                String resPatchVersion = hotpatchVersion;
                String description = null;
                String location = null;
                String resHash = null;
                DynamicReleaseEntity rollbackEntity = new DynamicReleaseEntity(hotpatchVersion, resPackageName, resPatchVersion, description, location, resHash);
                rollbackEntity.setQuickRollback(requestRes.quickRollback);
                rollbackEntities = new ArrayList<DynamicReleaseEntity>();
                rollbackEntities.add(rollbackEntity);
            } else {
                // A rollback that does return items is handled as a download of the first item.
                downloadEntities = new ArrayList<DynamicResourceItem>(1);
                downloadEntities.add(responseResList.get(0));
            }
        } else {
            // Only the first returned item is downloaded; any further items are not used.
            downloadEntities = new ArrayList<DynamicResourceItem>(1);
            downloadEntities.add(responseResList.get(0));
        }
        if (null != downloadEntities && !downloadEntities.isEmpty()) {
            RequestInfo downRequest = new RequestInfo();
            // for hotpatch, there is only one entity
            List<DynamicReleaseEntity> result = DynamicReleaseCenterOperator.getInstance(context)
                .getResourceFetcher()
                .downloadItems(requestRes, downloadEntities, downRequest,
                    0L, 0, null);
            // The fetcher must return one entity per requested item. Otherwise the result is
            // logged and processEntities is not called.
            if (null != result && downloadEntities.size() == result.size()) {
                String trigger = requestInfo.trigger;
                // The trigger is compared ignoring case. A failure in the reflective call is
                // logged, and processing still goes on.
                if (M.b(100758).equalsIgnoreCase(trigger)) {
                    try {
                        DynamicReleaseEntity apatchEnity = result.get(0);
                        ReflectUtil.invokeMethod(M.b(100759), M.b(100760), new Class[]{Context.class, String.class,
                                String.class, String.class,}, new Object[]{context, apatchEnity.getDynamicReleaseVersion(), apatchEnity.getLocation(),
                                apatchEnity.getIssueDesc(),});

                    } catch (Throwable e) {
                        TraceLogger.w(tag, e);
                    }
                }
                DynamicReleaseCenterOperator.getInstance(context).processEntities(resFlag, resVersion, 0, result, null, requestInfo.trigger);
            } else {
                TraceLogger.w(tag, M.b(100761)
                        + StringUtil.collection2String(result) + M.b(100762));
            }
        } else {
            // Reached on the rollback path: downloads are passed as null, the rollback entity list
            // is passed, and the trigger is null.
            DynamicReleaseCenterOperator.getInstance(context).processEntities(resFlag, resVersion, 0, null, rollbackEntities, null);
        }

    }

    /**
     * Only entities with a HOTPATCH resType, a description key in their log params, and a
     * non-empty description that differs from the log context's are rewritten. The result has the
     * log context description's length, built from its right end. A position keeps that
     * description's char when the params value has '0' there (or is too short) and the chars
     * differ; otherwise it becomes '0'. Example: context "1101", params "0100" gives "1001".
     */
    public void processRollbackInfo(List<DynamicReleaseEntity> downloadEntity, List<DynamicReleaseEntity> rollbackEntity, String resType, Throwable error) {
        final String KEY_DESC = M.b(100763);
        // Rollback entities only have their description rewritten; nothing is logged for them.
        if (null != rollbackEntity && !rollbackEntity.isEmpty()) {
            for (DynamicReleaseEntity re : rollbackEntity) {
                Map<String, String> logParams = re.getLogParams();
                if (DynamicResourceBizType.HOTPATCH.name().equals(resType) && logParams != null && logParams.containsKey(KEY_DESC)) {
                    String hotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
                    String descHex = logParams.get(KEY_DESC);
                    if (!TextUtils.isEmpty(hotpatchDesc) && !TextUtils.isEmpty(descHex) && !hotpatchDesc.equals(descHex)) {
                        StringBuilder correctDescHex = new StringBuilder();
                        for (int i = 0; i < hotpatchDesc.length(); i++) {
                            char versionC = hotpatchDesc.charAt(hotpatchDesc.length() - 1 - i);
                            char descC = i < descHex.length() ? descHex.charAt(descHex.length() - 1 - i) : '0';
                            if ('0' == descC && descC != versionC) {
                                correctDescHex.insert(0, versionC);
                            } else {
                                correctDescHex.insert(0, '0');
                            }
                        }
                        logParams.put(KEY_DESC, correctDescHex.toString());
                    }
                }
            }
        }
        if (null != downloadEntity && !downloadEntity.isEmpty()) {
            for (DynamicReleaseEntity re : downloadEntity) {
                Map<String, String> logParams = re.getLogParams();
                if (DynamicResourceBizType.HOTPATCH.name().equals(resType) && logParams != null && logParams.containsKey(KEY_DESC)) {
                    String hotpatchDesc = LoggerFactory.getLogContext().getHotpatchDesc();
                    String descHex = logParams.get(KEY_DESC);
                    if (!TextUtils.isEmpty(hotpatchDesc) && !TextUtils.isEmpty(descHex) && !hotpatchDesc.equals(descHex)) {
                        StringBuilder correctDescHex = new StringBuilder();
                        for (int i = 0; i < hotpatchDesc.length(); i++) {
                            char versionC = hotpatchDesc.charAt(hotpatchDesc.length() - 1 - i);
                            char descC = i < descHex.length() ? descHex.charAt(descHex.length() - 1 - i) : '0';
                            if ('0' == descC && descC != versionC) {
                                correctDescHex.insert(0, versionC);
                            } else {
                                correctDescHex.insert(0, '0');
                            }
                        }
                        // The rewritten value is put back into the map returned by getLogParams.
                        logParams.put(KEY_DESC, correctDescHex.toString());

                        String hotpatchVersion = LoggerFactory.getLogContext().getHotpatchVersion();
                        // Only a download entity whose description was rewritten produces a
                        // behavior log. The current hotpatch version is passed as both version
                        // arguments, along with the supplied error.
                        DynamicReleaseBehaveLogger.writeLog(resType, hotpatchVersion, hotpatchVersion, 0, M.b(100764), error, logParams);
                    }
                }
            }
        }
    }
}
