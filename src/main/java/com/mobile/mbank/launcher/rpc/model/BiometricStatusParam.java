/*
 * The constructor builds a CommonHeader and a BiometricStatusBody up front, so body fields can be
 * assigned without null checks.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class BiometricStatusParam extends BaseParam<BiometricStatusBody> {
    public BiometricStatusParam() {
        reqHeaderData = new CommonHeader();
        bodyData = new BiometricStatusBody();
    }
}
