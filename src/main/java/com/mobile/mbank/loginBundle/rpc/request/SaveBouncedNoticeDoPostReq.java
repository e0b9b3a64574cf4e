/*
 * Request wrapper for the post-login update; its constructor installs a new SaveBouncedNoticeParam
 * as _requestBody.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

/**
 * 登录后信息更新接口
 */

public class SaveBouncedNoticeDoPostReq extends BaseRequest<SaveBouncedNoticeParam> {


    public SaveBouncedNoticeDoPostReq() {
        _requestBody = new SaveBouncedNoticeParam();
    }
}
