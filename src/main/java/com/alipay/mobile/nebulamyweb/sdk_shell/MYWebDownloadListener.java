/*
 * Receives download-start events from the SDK and forwards every argument unchanged to a Nebula
 * APDownloadListener. If no listener was supplied, the event is dropped.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.webview.APDownloadListener;
import com.alipay.mywebview.sdk.DownloadListener;

/**
 * 描述: AP的下载listener的封装. <br>
 *
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class MYWebDownloadListener implements DownloadListener {

    /**
     * May be null, in which case onDownloadStart does nothing.
     */
    private APDownloadListener mListener;

    public MYWebDownloadListener(APDownloadListener listener) {
        mListener = listener;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (mListener != null) {
            mListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }

}
