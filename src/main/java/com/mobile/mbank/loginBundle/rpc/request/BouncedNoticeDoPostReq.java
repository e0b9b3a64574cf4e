/*
 * Request wrapper that starts with a new BouncedNoticeParam as _requestBody, so callers can set
 * noticeType on its body directly.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

/**
 * Description:
 * 是否登录后有需要弹出公告或弹窗
 */

public class BouncedNoticeDoPostReq extends BaseRequest<BouncedNoticeParam> {

    public BouncedNoticeDoPostReq() {
        _requestBody = new BouncedNoticeParam();
    }
}
