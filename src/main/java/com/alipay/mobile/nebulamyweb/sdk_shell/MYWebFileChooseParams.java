/*
 * Exposes the SDK's file chooser parameters through the Nebula APFileChooserParams interface, so a
 * Nebula client can inspect the chooser request or build its Intent. Each method delegates
 * directly to the wrapped parameters.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell;

import android.content.Intent;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.webview.APFileChooserParams;
import com.alipay.mywebview.sdk.WebChromeClient;

/**
 * 描述: AP对WebFileChooseParams的封装. <br>
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYWebFileChooseParams implements APFileChooserParams {

    /**
     * Every method dereferences this without a check, so it must be non-null.
     */
    private final WebChromeClient.FileChooserParams mParams;

    public MYWebFileChooseParams(WebChromeClient.FileChooserParams params) {
        mParams = params;
    }

    @Override
    public Intent createIntent() {
        // Building the Intent is left entirely to the SDK parameters object.
        return mParams.createIntent();
    }

    @Override
    public String[] getAcceptTypes() {
        return mParams.getAcceptTypes();
    }

    @Override
    public String getFilenameHint() {
        return mParams.getFilenameHint();
    }

    @Override
    public int getMode() {
        // The mode is passed through unchanged, so the Nebula side reads it with the SDK's
        // numbering.
        return mParams.getMode();
    }

    @Override
    public CharSequence getTitle() {
        return mParams.getTitle();
    }

    @Override
    public boolean isCaptureEnabled() {
        return mParams.isCaptureEnabled();
    }

}
