/*
 * Builds the voice-registration label parameter with a new CommonHeader and a VoiceRegLabelBody
 * whose two fields both start out null.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class VoiceRegLabelParam extends BaseParam<VoiceRegLabelBody> {

    public VoiceRegLabelParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new VoiceRegLabelBody();
    }
}
