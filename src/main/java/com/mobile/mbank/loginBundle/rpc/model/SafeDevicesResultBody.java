/*
 * Response body holding a safetyDevices string and a list of AuthorizedMobile entries.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import com.mobile.mbank.common.api.model.AuthorizedMobile;

import java.util.List;

public class SafeDevicesResultBody {

    public String safetyDevices;
    public List<AuthorizedMobile> authorizedMobile;

}
