/* Stand-in for the scan SDK's camera scan service as the auto-focus control drives it. */
package com.alipay.mobile.bqcscanservice;

public interface MPaasScanService {
    void setEngineExtInfo(String key, Object value);

    void setNextFocusDistance(float distance);
}
