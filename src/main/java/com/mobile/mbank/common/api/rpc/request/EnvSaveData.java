/*
 * Environment-save request; the constructor installs an EnvSaveParam that clientEnvService later
 * fills.
 */
package com.mobile.mbank.common.api.rpc.request;

import com.mobile.mbank.common.api.model.request.BaseRequest;

public class EnvSaveData extends BaseRequest<EnvSaveParam> {
    public EnvSaveData() {
        this._requestBody = new EnvSaveParam();
    }
}
