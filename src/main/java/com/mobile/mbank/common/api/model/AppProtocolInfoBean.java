/*
 * Carries four protocol strings. The four-argument constructor sets them in order, and the empty
 * constructor leaves all four null.
 */
package com.mobile.mbank.common.api.model;

public class AppProtocolInfoBean {
    public String protocolNo;
    public String langType;
    public String protocolVersion;
    public String protocolName;

    public AppProtocolInfoBean(String protocolNo,String langType,String protocolVersion,String protocolName){
        this.protocolNo = protocolNo;
        this.langType = langType;
        this.protocolVersion = protocolVersion;
        this.protocolName = protocolName;
    }

    public AppProtocolInfoBean() {
    }
}
