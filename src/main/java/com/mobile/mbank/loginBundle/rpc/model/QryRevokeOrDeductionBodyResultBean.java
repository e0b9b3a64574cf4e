/*
 * Response body with one judgeFlag string holding a two-digit code.
 */
package com.mobile.mbank.loginBundle.rpc.model;

public class QryRevokeOrDeductionBodyResultBean {
    public String judgeFlag;//判定标识：00-正常开卡；01-撤并销，老用户回流；02-撤并销，新用户回流，系统发生，跟用户无关；03-联户，由用户确定使用哪张卡片
}
