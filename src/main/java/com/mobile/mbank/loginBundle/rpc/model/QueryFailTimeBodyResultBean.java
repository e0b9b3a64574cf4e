package com.mobile.mbank.loginBundle.rpc.model;

/**
 * body  userList  列表个数  1-多个
 * UserIdntInfo   用户身份信息  不可空
 * identityId    用户身份唯一标识   不可空
 * identityIdType  用户身份唯一标识类型 不可空
 * certType   证件类型  不可空
 * -------
 * status   用户状态信息  不可空
 * statusCode   用户状态 不可空     SUCCEED: 可以下载UKEY；
 * ACTIVE-可激活使用UKEY;
 * OPEN_USER_NOT_FOUND-开户信息不存在；
 * CUST_INFO_CDC-证件信息不一致；
 * USER_STATUS_INVALIDATE-用户状态无效；
 * USER_STATUS_REVOKE-用户已撤销；
 * CUST_INFO_NAME_CDC-证件姓名与平台证件姓名不一致；
 * NON_PERSONAL_CUST-非个人客户用户；
 * USER_STATUS_PRE_CANCEL-用户待撤销；
 * USER_STATUS_CANCELLED-用户待注销；
 * SEX_INFO_CDC-性别信息不一致；
 * USER_SUBSIDIARY_REVOKE-用户子公司已撤销；
 * CERT_NOT_FOUND-用户当前使用证件；
 * USER_CERT_EXPIRED-用户证件过期；
 * LSSDC_EACH_FOP_USER_ID_INVALID-非本人
 * retMsg  描述 不可空
 * total failuresCounts    允许失败的上线次数   不可空
 */
public class QueryFailTimeBodyResultBean {

    /**
     * This is the count of allowed failures. It is an int, so if the response omits it, it stays
     * at Java's default of 0, not null.
     */
    public int totalFailures;
    public String errorCode;
    public String errorMsg;
    public String globalReqSerialNO;


}
