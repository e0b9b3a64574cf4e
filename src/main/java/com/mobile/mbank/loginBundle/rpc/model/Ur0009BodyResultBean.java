/*
 * Response body for UR0009 giving an error code and message plus toolList, a list of Security
 * entries, each describing one security tool by its group type, tool type, name and status.
 */
package com.mobile.mbank.loginBundle.rpc.model;

import java.util.List;

public class Ur0009BodyResultBean {


    public String errorCode;
    public String errorMsg;

    /**
     * 手机安全工具列表
     */
    public List<Security> toolList;

    public class Security {
        public String groupType;//分组类型
        public String securityType;//安全工具类型
        public String securityName;//安全工具名称
        public String securityStatus;//安全工具状态
    }
}
