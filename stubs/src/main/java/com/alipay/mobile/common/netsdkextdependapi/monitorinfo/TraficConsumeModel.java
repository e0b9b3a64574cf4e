// Stand-in for the network SDK's traffic record.
package com.alipay.mobile.common.netsdkextdependapi.monitorinfo;

public class TraficConsumeModel {
    public int type;
    public String url;
    public String reqSize;
    public long respSize;
    public String bizId;
    public boolean isUpload;

    public static TraficConsumeModel obtain(int type, String url, String reqSize, long respSize, String bizId) {
        TraficConsumeModel m = new TraficConsumeModel();
        m.type = type; m.url = url; m.reqSize = reqSize; m.respSize = respSize; m.bizId = bizId;
        return m;
    }

    @Override
    public String toString() { return type + "," + url + "," + reqSize + "," + respSize + "," + bizId + "," + isUpload; }
}
