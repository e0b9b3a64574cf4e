/* Stand-in for the framework share callback GroupShareListener. */
package com.alipay.mobile.common.share;

public interface GroupShareListener {
    void shareMessage(ShareContent content);
}
