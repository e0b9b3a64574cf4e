/*
 * Builds the HOTPATCH request parameter from the log context's current hotpatch version and an
 * issue description kept in private preferences. With no version, or a version equal to one fixed
 * value, the stored description is removed and the default is sent instead.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestParameter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

import app.scanner.M;

/**
 * used to build hotpatch request parameters
 */
public class HotpatchRequestParameter implements DynamicReleaseRequestParameter {

    private final Context context;

    public HotpatchRequestParameter(Context context) {
        this.context = context;
    }

    @Override
    public DynamicResourceParam getRequestParam() {
        DynamicResourceParam param = new DynamicResourceParam();

        param.bizType = DynamicResourceBizType.HOTPATCH;
        param.updateVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        SharedPreferences sharedPref = context.getSharedPreferences(M.b(2473), Context.MODE_PRIVATE);
        String issuedDesc = M.b(2474);
        String issueKey = M.b(2475);
        // Removing the key here means a later call that does have a version falls back to the
        // default until a description is stored again.
        if (StringUtil.isEmpty(param.updateVersion) || M.b(2476).equals(param.updateVersion)) {
            sharedPref.edit().remove(issueKey).apply();
        } else {
            // When a version exists, the stored description is used, with the default as fallback
            // when none is stored.
            issuedDesc = sharedPref.getString(issueKey, issuedDesc);
        }
        param.issueDesc = issuedDesc;

        return param;
    }

}
