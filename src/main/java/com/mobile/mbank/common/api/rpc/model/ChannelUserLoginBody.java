/*
 * Holds the body of a login request: identity and certificate type, password, image-code keys,
 * security tool types, version, sync-request value and two IFAA beans. All fields are public and
 * unset until a caller fills them.
 */
package com.mobile.mbank.common.api.rpc.model;

import com.mobile.mbank.common.api.model.request.IFAABean;
import com.mobile.mbank.common.api.model.request.IFAATransactionBean;

public class ChannelUserLoginBody {
    public String certType;
    public String code;
    public String identityId;
    public String identityIdType;
    public String imageVerifyKey;
    public String password;
    public String securityToolType;
    public String imageCodeKey;
    public IFAABean ifaa;
    public IFAATransactionBean ifaaTransaction;
    public String version;
    public String syncRequest;
    public String ifaaSecurityToolType;
}
