package com.alipay.mobile.mascanengine;

/**
 * Receiver of a scan session's results; IOnMaSDKDecodeInfo adds the decoder's focus and exposure hints.
 */
public interface MaScanCallback {
}
