/* Stand-in for the framework share callback ShareSearchCodeListener. */
package com.alipay.mobile.common.share;

public interface ShareSearchCodeListener {
}
