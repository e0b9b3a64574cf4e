/* Stand-in for the transport core's network-quality estimator. It measures nothing here: both
 * levels are -1, "no estimate". */
package com.alipay.mobile.common.transport.monitor.networkqos;

public class AlipayQosService {
    public static final int QOS_UNKNOWN = -1;
    private static final AlipayQosService INSTANCE = new AlipayQosService();

    public static AlipayQosService getInstance() {
        return INSTANCE;
    }

    public int getQosLevel() {
        return QOS_UNKNOWN;
    }

    public int getVendorQosLevel() {
        return QOS_UNKNOWN;
    }
}
