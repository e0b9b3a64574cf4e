/*
 * Body of the UserBean response: identity, contact, certificate, login, freeze and residence
 * details as public strings, plus account and device lists. Most fields stay null until assigned;
 * sessionTimeOut starts at 600 and hkCustomer at false. Both lists hold Serializable types, so the
 * body, nested in a Serializable response, can be serialized with its contents as long as the list
 * implementations can.
 */
package com.mobile.mbank.common.api.model;

import java.io.Serializable;
import java.util.List;

public class UserBodyBean implements Serializable{

    public String  userId;//主要用于接口

    public String custId;//核心客户号

    public String cname;//中文名

    public String enname;//英文名

    public String name;//姓名 ,主要用来展示

    public String mobileNo;//手机

    public String mobileAreaCode;//手机区域号

    public String chataddr;//微信号

    public String homeTel;//住宅电话

    public String telephone;

    public String email;//电子邮件

    public String emailVerifyState;//邮箱验证状态

    public String emergencyContactNumber;

    public String postNor;

    public String postNbr;

    public String address;

    public String lastLogonTime;

    public String lastLoginTime;

    /**
     * The default of 600 seconds is ten minutes. Bound data that lacks this field keeps that
     * default, while a supplied value replaces it.
     */
    public int sessionTimeOut=600;//登录的session时间限制,单位秒



    public String registChannel;

    public String isFirstLogin;

    public String userState;//用户状态

    public String userType;//用户类型

    public String userAlias;

    public String sameCustFlag;

    public String updPwdFlag;

    public String gender;//性别

    public String nationality;//国籍

    public String bithday;//出生日期

    public String certType;//证件类型

    public String certNo;//证件号码

    public String certNationlity;//证件国籍/地区

    public String custNo;//客户号码

    public String customerLevel;//客户级别

    public String ecifNo;

    /**
     * The fields from here through headImgPath match the field names of GetUserInfoBodyBean one
     * for one.
     */
    public String freezeStime;//消费服务频繁请求冻结开始时间

    public String freezeEtime;//消费服务频繁请求冻结结束时间

    public String branchNodeName;

    public String operator;

    public String operatorDirector;

    public String signBranchNode;//签约网点

    public String channelSort;

    public String srcChannel;

    public String mobileStatus;

    public String channelSence;

    public String businessSignType;

    public String reservedMsg;

    public String gmtCreate;

    public String gmtModified;

    public String userLevel;

    public String headImgPath;


    public String custLevel;

    public String censusRegisterProvince;

    public String censusRegisterCity;

    public String censusRegisterCounty;

    public String certPermanent;

    /**
     * Counts such as this one, surplusTime and logonFailSum are held as strings, so they need
     * converting before any arithmetic or comparison.
     */
    public String pwdErrCount;

    public String userNo;

    public String headImg;

    public String ifFull;//显示为“Y”输出详细信息

    public String nickName;//客户昵称

    public String corporateBankNo;

    public String corporateBankName;//账户开户行

    public String workCorpName;//单位名称

    public String workCorpTel;//单位电话

    public String companyAddres;

    public String companyCity;

    public String companyCountry;

    public String companyCounty;

    public String companyProvince;

    public String careerExplain;

    public String ecifId;

    /**
     * Shares its name with the mp_sId field of HeaderBean.
     */
    public String mp_sId;

    public String surplusTime;//剩余次数

    public String amtOpenFlag;//闪投开通标志

    public String accGuardFlag;//护卫模式开通标志

    public String isMoneyReminders;//是否钱生钱提醒

    public String isNeedCheckMobileNo;

    public String isWeChat;

    public String queueNo;

    public String customerMsg;// 变更信息

    public String userLogonType;//用户登陆类型

    public String userIdSecret;

    public String deviceStatus;//注册设备状态

    public String censusRegisterDetail;

    public String certStartDate;//证件起始日期

    public String certEndDate;//证件截至日期

    public String channelStt;

    public String customerSex;

    public String customerName;

    public String identityId;

    public String identityIdType;

    public String familyName;

    public String isOutOfDate;//证件是否过期

    public String professionName;

    public String isReplaceDev;

    public String chnlNoState;

    public String professionType;

    /**
     * Each element is a Serializable UserAccount, and the list is null until assigned rather than
     * empty.
     */
    public List<UserAccount> userAccountList;

    /**
     * Holds Serializable AuthorizedMobile entries and is null until assigned.
     */
    public List<AuthorizedMobile> authorizedMobile;

    public String logonFailSum;

    public String pushMsgKey;//APP 推送的Key

    private String endLoginIP;

    public String endLoginTime;

    public String censusRegisterAddres;

    public String isBindThreeSecurityDevice;//是否绑定过安全设备

    public String hasSecurityDevice;

    public String nineElement;

    /**
     * A primitive boolean, so it reads false, never null, when not set.
     */
    public boolean hkCustomer;

    public String safetyDevices;

    public String currentResidenceCountry;

    public String currentResidenceCity;

    public String currentResidenceCounty;

    public String currentResidenceProvince;

    public String currentResidenceAddres;

    public String perpetualFreezeSurpus;//永久冻结剩余次数

    public String faceFreezeSurplu;//人脸冻结剩余次数

    public String stopStartTime;

    public String stopEndTime;

    public String censusRegisterCountry;//户籍国家

    public String pauseType;//暂停类型

    public String openBranch;//开户网点

    /**
     * errorCode and errorMsg repeat the field names of HeaderBean, so the body can carry its own
     * outcome alongside the header's.
     */
    public String errorCode;

    public String errorMsg;
}
