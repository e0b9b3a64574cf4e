/*
 * Request body carrying the identity id, its type and the certificate type.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class QueryUserPhoneBody {
    public String identityId;//用户身份证照件码
    public String identityIdType;//	用户身份标识类型
    public String certType;//证件类型
}
