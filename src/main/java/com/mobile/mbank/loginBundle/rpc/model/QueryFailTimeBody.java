package com.mobile.mbank.loginBundle.rpc.model;

/**
 * 请求body  userList   用户身份   长度不大于1
 * UserIdntInfo   用户身份信息    不可空
 * identityId    用户身份唯一标识   不可空
 * identityIdType  用户身份唯一标识类型 不可空
 * certType    证件类型   不可空
 * securityToolType 安全工具类型 不可空
 */
public class QueryFailTimeBody {

    /**
     * All four fields are marked non-empty above, but nothing here enforces that, so callers must
     * fill each one.
     */
    public String identityId;
    public String identityIdType;
    public String certType;
    public String securityToolType;

}
