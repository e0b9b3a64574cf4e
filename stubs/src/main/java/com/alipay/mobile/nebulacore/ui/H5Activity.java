/*
 * Stand-in for the H5 container ("Nebula") core, a framework piece that cannot be had: a page on Android's
 * WebView with a JS bridge that hands each call to the plugins registered through MPNebula.registerH5Plugin.
 */
package com.alipay.mobile.nebulacore.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.activity.H5BaseActivity;
import com.alipay.mobile.nebula.provider.MPH5OnKeyDownProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

/** The container activity: one session with one page, its title bar over the web view. */
public class H5Activity extends H5BaseActivity {

    public static final int FILE_CHOOSER_REQUEST_CODE = 0x2BE;

    private H5PageImpl page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getExtras();
        page = H5PageImpl.open(this, params == null ? new Bundle() : params);
        setContentView(page.getRootView());
    }

    public H5Session getH5Session() {
        return page.getSession();
    }

    public H5PageImpl getH5Page() {
        return page;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MPH5OnKeyDownProvider provider = H5Utils.getProvider(MPH5OnKeyDownProvider.class.getName());
        if (provider != null && provider.needIntercept(page, keyCode, event)) {
            return provider.onKeyDown(page, keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && page.getWebView().canGoBack()) {
            page.getWebView().goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        page.release();
        super.onDestroy();
    }
}
