/*
 * Builds the notice or popup query parameter from a new CommonHeader and an empty
 * BouncedNoticeReqBody whose noticeType starts out null.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class BouncedNoticeParam extends BaseParam<BouncedNoticeReqBody> {
    public BouncedNoticeParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new BouncedNoticeReqBody();
    }
}
