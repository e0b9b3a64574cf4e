/* Stand-in for the app framework's mark of its own activities. */
package com.alipay.mobile.framework.app.ui;

public interface ActivityResponsable {
}
