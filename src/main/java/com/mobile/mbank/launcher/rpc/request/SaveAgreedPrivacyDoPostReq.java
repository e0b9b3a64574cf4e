/*
 * Request for saving privacy agreement; it builds a SaveAgreedPrivacyParam whose body is ready, so
 * protocolNo and nowVersionNo can be set at once.
 */
package com.mobile.mbank.launcher.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;
import com.mobile.mbank.launcher.rpc.model.SaveAgreedPrivacyParam;

/**
 * Description：保存用户同意隐私
 */
public class SaveAgreedPrivacyDoPostReq extends BaseRequest<SaveAgreedPrivacyParam> {

    public SaveAgreedPrivacyDoPostReq() {
        _requestBody = new SaveAgreedPrivacyParam();
    }

}
