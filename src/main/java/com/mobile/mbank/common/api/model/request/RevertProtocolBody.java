/*
 * Request body of five public strings naming a protocol, its version and language, and a device.
 */
package com.mobile.mbank.common.api.model.request;

public class RevertProtocolBody {
    // 版本号
    public String protocolVersion;
    // 协议编号
    public String protocolNo;

    // 协议名称
    public String protocolName;

    // 设备编号
    public String deviceNo;

    // 语言类型
    public String langType;
}
