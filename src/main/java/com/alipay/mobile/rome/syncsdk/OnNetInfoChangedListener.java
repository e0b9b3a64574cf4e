package com.alipay.mobile.rome.syncsdk;

/**
 * Told when the network comes, goes or changes type.
 */
public interface OnNetInfoChangedListener {
    void onNetInfoChanged(boolean available, int netType);
}
