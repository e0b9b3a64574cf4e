/*
 * Public mutable record describing one protocol document: identifiers, language, channel, file
 * path, version and remark, with creation and update times held as plain strings rather than
 * parsed dates.
 */
package com.mobile.mbank.common.api.model.request;

public class ProtocolInfo {
    /**
     * id
     */
    public String id;
    public String protocolName;
    /**
     * 法人银行号
     */
    public String corporateBankNo;
    /**
     * 协议编号
     */
    public String protocolNo;
    /**
     * 语言类型
     */
    public String langType;
    /**
     * 渠道分类
     */
    public String channelSort;
    /**
     * 文件路径
     */
    public String filePath;
    /**
     * 协议版本
     */
    public String protocolVersion;
    /**
     * 协议备注
     */
    public String remark;
    /**
     * 创建时间
     */
    public String gmtCreate;
    /**
     * 协议更新时间
     */
    public String gmtModified;
}
