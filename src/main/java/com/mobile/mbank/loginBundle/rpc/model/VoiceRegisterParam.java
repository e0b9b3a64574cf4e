/*
 * Builds the voice-register parameter with a new CommonHeader and an empty VoiceRegisterBody,
 * ready for one audio segment per request.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class VoiceRegisterParam extends BaseParam<VoiceRegisterBody> {

    public VoiceRegisterParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new VoiceRegisterBody();

    }
}
