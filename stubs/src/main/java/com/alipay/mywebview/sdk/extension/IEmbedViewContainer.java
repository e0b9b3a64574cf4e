/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.extension;

/** The container a native view embedded in a page lives in, and what it reports. */
public interface IEmbedViewContainer {

    interface OnStateChangedListener {
        void onAttachedToWebView();

        void onDetachedFromWebView();

        void onDestroy();
    }

    interface OnVisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnVisibilityChangedListener(OnVisibilityChangedListener listener);
}
