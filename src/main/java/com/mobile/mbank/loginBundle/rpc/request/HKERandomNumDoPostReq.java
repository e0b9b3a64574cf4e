/*
 * Random-number request wrapper whose constructor installs a new HKERandomNumParam as
 * _requestBody, so callers fill it in rather than create it.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.loginBundle.rpc.model.HKERandomNumParam;

/**
 * Description:
 * 获取随机数
 */

public class HKERandomNumDoPostReq extends BaseRequest<HKERandomNumParam> {

    public HKERandomNumDoPostReq() {
        _requestBody = new HKERandomNumParam();
    }
}
