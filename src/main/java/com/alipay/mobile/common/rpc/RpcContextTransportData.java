/*
 * Holds the timing figures of one RPC transport as strings (DNS, TCP, SSL, first packet, download,
 * air and total time), all seven starting from one shared string-table value.
 */
package com.alipay.mobile.common.rpc;

import app.scanner.StringTable;

public class RpcContextTransportData {
    public String airTime;
    public String allTime;
    public String dnsTime;
    public String downloadTime;
    public String firstPackTime;
    public String sslTime;
    public String tcpTime;

    public RpcContextTransportData() {
        // The same string object goes into all seven fields, so each field holds an identical
        // default until a caller assigns it.
        String value = StringTable.get(104939);
        this.tcpTime = value;
        this.sslTime = value;
        this.dnsTime = value;
        this.allTime = value;
        this.airTime = value;
        this.downloadTime = value;
        this.firstPackTime = value;
    }
}
