/* Stand-in for the framework share callback QRCodeShareInterceptor. */
package com.alipay.mobile.common.share;

public interface QRCodeShareInterceptor {
}
