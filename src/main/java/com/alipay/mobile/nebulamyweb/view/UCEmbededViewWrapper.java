/*
 * Adapts an existing Android View to the IEmbedView interface. getView hands back that view
 * unchanged. Snapshots are rendered by the web view listener from the stored embed config's width,
 * height, id, type and object parameters.
 */
package com.alipay.mobile.nebulamyweb.view;

import android.graphics.Bitmap;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.webview.APWebViewListener;
import com.alipay.mywebview.sdk.extension.EmbedViewConfig;
import com.alipay.mywebview.sdk.extension.IEmbedView;

import app.scanner.M;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class UCEmbededViewWrapper implements IEmbedView {
    private View mRealView = null;
    private APWebViewListener mWebViewListener;
    private EmbedViewConfig mConfig;

    public UCEmbededViewWrapper(View realView, APWebViewListener webViewListener, EmbedViewConfig config) {
        mRealView = realView;
        mWebViewListener = webViewListener;
        mConfig = config;
    }

    @Override
    public Bitmap getSnapShot() {
        // Both mConfig and mWebViewListener must be non-null here, or this line and the next throw
        // a NullPointerException.
        String logString = M.b(2661) + mConfig.toString();
        H5Log.d(M.b(2662), logString);
        // The numeric embedViewID becomes a string through String.valueOf, so an id of 7 is passed
        // as "7".
        return mWebViewListener.getSnapshot(mConfig.width, mConfig.height, String.valueOf(mConfig.embedViewID), mConfig.type, mConfig.objectParam);
    }

    @Override
    public View getView() {
        return mRealView;
    }

}
