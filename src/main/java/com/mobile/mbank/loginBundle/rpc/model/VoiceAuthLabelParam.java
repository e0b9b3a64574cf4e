/*
 * Builds the voice-auth label parameter with a new CommonHeader and an empty VoiceAuthLabelBody,
 * so callers only fill in fields before sending.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class VoiceAuthLabelParam extends BaseParam<VoiceAuthLabelBody> {

    public VoiceAuthLabelParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new VoiceAuthLabelBody();
    }
}
