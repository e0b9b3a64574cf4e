/* Stand-in for the framework share callback ContactShareListener. */
package com.alipay.mobile.common.share;

public interface ContactShareListener {
    void shareMessage(ShareContent content);

    void shareSMS(ShareContent content);
}
