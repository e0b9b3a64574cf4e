/*
 * Parameter for saving privacy agreement; its constructor creates only the body and does not
 * assign reqHeaderData.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;

/**
 * Description：重新同意隐私协议
 */
public class SaveAgreedPrivacyParam extends BaseParam<SaveAgreedPrivacyReqBody> {

    public SaveAgreedPrivacyParam() {
        bodyData = new SaveAgreedPrivacyReqBody();
    }
}
