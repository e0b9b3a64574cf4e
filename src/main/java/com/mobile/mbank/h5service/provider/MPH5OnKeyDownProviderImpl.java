/*
 * Decides how H5 pages handle the back key. needIntercept and onKeyDown each check the key code
 * first and ignore every other key. They then intercept or consume the back press when the page
 * URL contains a table string or a boolean page parameter is true. Each method reads its own table
 * keys.
 */
package com.mobile.mbank.h5service.provider;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider;

import app.scanner.StringTable;

public class MPH5OnKeyDownProviderImpl implements MPH5OnKeyDownProvider {
    /**
     * 返回键：页面 url 命中白名单或页面参数带有标记时拦截
     */
    @Override
    public boolean needIntercept(H5Page page, int keyCode, KeyEvent event) {
        boolean itercept = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // page.getParams() must not be null; Bundle.getBoolean returns false when the key is
            // missing.
            Bundle bundle = page.getParams();
            boolean isFlowWebViewActivity = bundle.getBoolean(StringTable.get(11081));
            //判断 page 的 url 是否在可以 onkeyDown 的白名单中

            if (page.getUrl().contains(StringTable.get(11082)) || isFlowWebViewActivity) {
                itercept = true;
            }
        }

        return itercept;
    }

    @Override
    public boolean onKeyDown(H5Page page, int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        //判断用户是否点击了返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断当前页面是否拦截了用户的返回按钮事件
            Bundle bundle = page.getParams();
            // page.getParams() and page.getUrl() must not be null here, or this throws
            // NullPointerException.
            boolean isFlowWebViewActivity = bundle.getBoolean(StringTable.get(11083));
            if (page.getUrl().contains(StringTable.get(11084)) || isFlowWebViewActivity) {
                // Returning true reports the back press as consumed.
                isConsumed = true;
            }
        }
        //是否已经被处理
        return isConsumed;
    }

}
