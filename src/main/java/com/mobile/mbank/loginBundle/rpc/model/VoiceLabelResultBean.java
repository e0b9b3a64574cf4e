/*
 * Fixes BaseResponseBean's payload type to VoiceLabelBodyResultBean and adds no members of its
 * own.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class VoiceLabelResultBean extends BaseResponseBean<VoiceLabelBodyResultBean> {
}
