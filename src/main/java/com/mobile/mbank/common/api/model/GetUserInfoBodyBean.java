/*
 * User profile and status strings bound as the body of GetUserInfoBean. Every field is a public
 * String that stays null until assigned, and the same names recur in UserBodyBean.
 */
package com.mobile.mbank.common.api.model;

public class GetUserInfoBodyBean {

    public String freezeStime;//消费服务频繁请求冻结开始时间

    public String freezeEtime;//消费服务频繁请求冻结结束时间

    public String operator;

    public String operatorDirector;

    public String signBranchNode;//签约网点

    public String channelSort;

    public String branchNodeName;

    public String srcChannel;

    public String mobileStatus;

    public String channelSence;

    public String businessSignType;

    public String reservedMsg;

    public String nickName;

    public String gmtCreate;

    public String gmtModified;

    public String userLevel;

    public String headImgPath;
}
