/*
 * Typed response wrapper whose body is SafeDevicesResultBody, holding safetyDevices and the
 * authorized mobiles.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.BaseResponseBean;

public class SafeDevicesResultBean extends BaseResponseBean<SafeDevicesResultBody> {

}
