/*
 * Request body carrying one flag that selects what the account query returns.
 */
package com.mobile.mbank.launcher.rpc.model;

public class QueryUserAccountListBody {

    /**
     * 	cards：查询绑卡，acounts:入口不需要处理
     */
    public String loginFlag;
}
