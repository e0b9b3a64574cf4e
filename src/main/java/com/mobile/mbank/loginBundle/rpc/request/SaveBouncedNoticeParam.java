/*
 * Builds the post-login update parameter with a new CommonHeader and a SaveBouncedNoticeReqBody
 * whose noticeId list starts out null until assigned.
 */
package com.mobile.mbank.loginBundle.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class SaveBouncedNoticeParam extends BaseParam<SaveBouncedNoticeReqBody> {

    public SaveBouncedNoticeParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new SaveBouncedNoticeReqBody();
    }
}
