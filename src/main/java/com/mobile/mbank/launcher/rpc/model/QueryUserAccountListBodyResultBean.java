/*
 * Response payload holding the user's bound-account list, which stays null unless filled.
 */
package com.mobile.mbank.launcher.rpc.model;

import com.mobile.mbank.common.api.model.UserAccount;

import java.util.List;

public class QueryUserAccountListBodyResultBean{
    /**
     * 绑卡列表
     */
    public List<UserAccount> userAccountList;
}
