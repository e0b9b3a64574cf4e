/*
 * Serializable value object with seven public string fields, built empty or all at once by the
 * full constructor. With no declared serialVersionUID, the JVM derives one from the class shape,
 * so adding or removing fields changes it.
 */
package com.mobile.mbank.common.api.model.request;

import java.io.Serializable;

public class IFAABean implements Serializable {

    public String appId;
    public String authType;
    public String deviceId;
    public String message;
    public String token;
    public String userId;
    public String version;

    public IFAABean() {}

    public IFAABean(String appId, String authType, String deviceId,
            String message, String token, String userId, String version) {
        this.appId = appId;
        this.authType = authType;
        this.deviceId = deviceId;
        this.message = message;
        this.token = token;
        this.userId = userId;
        this.version = version;
    }

}
