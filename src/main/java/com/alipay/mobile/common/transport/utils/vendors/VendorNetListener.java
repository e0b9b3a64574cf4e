package com.alipay.mobile.common.transport.utils.vendors;

/**
 * Told when the vendor network service switches preloading, with the score thresholds.
 */
public interface VendorNetListener {
    void onPreLoadChange(int scoreEnter, int scoreExit);
}
