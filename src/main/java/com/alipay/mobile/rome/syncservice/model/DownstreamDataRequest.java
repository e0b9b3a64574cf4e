package com.alipay.mobile.rome.syncservice.model;

/**
 * One piece of downstream data for a handler: the payload after the 3-byte sync header, where it
 * came from, and the operation data that came with it.
 */
public class DownstreamDataRequest {
    public enum DataSource { longlink, mmtp, push }

    public String requestId;
    public String traceId;
    private byte[] data;
    private DataSource dataSource;
    private String opData;

    public void setData(byte[] data) { this.data = data; }

    public byte[] getPayload() { return data; }

    public void setDataSource(DataSource dataSource) { this.dataSource = dataSource; }

    public DataSource getDataSource() { return dataSource; }

    public void setOpData(String opData) { this.opData = opData; }

    /** The operation data that came with the payload. */
    public String getExtra() { return opData; }
}
