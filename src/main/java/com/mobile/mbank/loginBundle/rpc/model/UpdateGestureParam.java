/*
 * Request parameter whose constructor creates a CommonHeader and an empty UpdateGestureBody, so
 * callers only fill in the three body fields.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.request.BaseParam;
import com.mobile.mbank.common.api.model.request.CommonHeader;

public class UpdateGestureParam extends BaseParam<UpdateGestureBody> {

    public UpdateGestureParam() {
        this.reqHeaderData = new CommonHeader();
        this.bodyData = new UpdateGestureBody();
    }

}
