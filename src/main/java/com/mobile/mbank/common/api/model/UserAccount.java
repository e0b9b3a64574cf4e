/*
 * Serializable record of one account in UserBodyBean.userAccountList, made of account number,
 * name, branch, currency and type strings plus int flags and ordering. Because it is Serializable,
 * the user body stays serializable through that list.
 */
package com.mobile.mbank.common.api.model;

import java.io.Serializable;

public class UserAccount implements Serializable {
    public String userId;
    /**
     * The int fields, including this one, isDefault and sortNo, read 0 when never assigned and can
     * never be null.
     */
    public int isDefaultReceive;
    public String gmtModified;
    public int sortNo;
    public String accountAlias;
    public String custId;
    public String accountSort;
    public String mainAttachFlag;
    public String channelSort;
    public String gmtCreate;
    public String acctNum;
    public String oldAccount;
    public int isDefault;
    public int accountSrc;
    public String corporateBankNo;
    public String businessType;
    public String accountId;
    public String acctName;
    public String curr;
    public String branchNode;
    public String accountBelong;
    public String branchNodeName;
    public String accountSortCode;
    public String businessPermissions;
    public String newAccount;
    public int isChanged;
    public String accountVoucherType;
    public String srcChannel;
    public String cardMedium;
    public int isDelete;
    public String cardImg;
    public int isMedicare;
    public String accountType;
    public String channelBiz;
    public String cardType;
    public String signWay;
    public int isHide;
    public int isDefaultQrpay;
    public int isDefaultPay;
}
