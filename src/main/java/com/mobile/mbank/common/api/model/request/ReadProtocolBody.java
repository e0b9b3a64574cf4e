/*
 * Request body of four public strings identifying a protocol and a device.
 */
package com.mobile.mbank.common.api.model.request;

public class ReadProtocolBody {

    public String deviceNo;

    public String protocolVersion;

    public String langType;

    public String protocolNo;

}
