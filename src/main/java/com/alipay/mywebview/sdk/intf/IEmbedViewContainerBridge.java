package com.alipay.mywebview.sdk.intf;

import android.graphics.Paint;

import com.alipay.mywebview.sdk.embedview.EmbedViewContainer;

/** The in-page and top containers of a web view's embedded native views. */
public interface IEmbedViewContainerBridge {

    EmbedViewContainer getView(boolean isTopContainer);

    void setInternalLayerType(int layerType, Paint paint);

    int getScrollX();

    int getScrollY();

    void scrollTo(int x, int y);
}
