/* Stand-in for the framework share callback ShareTokenListener. */
package com.alipay.mobile.common.share;

public interface ShareTokenListener {
    boolean isFilter(int shareType, ShareContent content, String extra, Object callback);
}
