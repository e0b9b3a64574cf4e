package com.mobile.mbank.h5service.plugin;

import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.webview.H5ScrollChangedCallback;

/**
 * The event field must be set before onScroll runs; a null event throws.
 */
class H5TitleInitPlugin$2 implements H5ScrollChangedCallback {
   H5Event event;

   @Override
   public void onScroll(int l, int t) {
      this.event.getH5page().getWebView().getScrollY();
   }
}
