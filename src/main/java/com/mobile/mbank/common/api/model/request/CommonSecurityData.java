/*
 * Public, mutable holder for a request's security-check values, grouping business and risk
 * identifiers, flow numbers and a list of SecurityBean tool entries. The empty constructor leaves
 * every field null.
 */
package com.mobile.mbank.common.api.model.request;

import java.util.List;

public class CommonSecurityData implements Cloneable {

    //业务申请编号
    public String businessSerialNo;
    //业务类型
    public String businessType;
    //设备号
    public String deviceNo;
    //风控流水号
    public String riskFlowNo;
    //安控业务流水号
    public String securityStrategyFlowNo;
    //安控安全工具信息
    public List<SecurityBean> securityToolList;
    //会话id
    public String sessionId;
    //安控策略
    public String securityStrategy;
    //验证类型
    public String verifyType;

    public String audioBase64;

    public String smsVerifyFlowNo;

    public CommonSecurityData() {
    }
}
