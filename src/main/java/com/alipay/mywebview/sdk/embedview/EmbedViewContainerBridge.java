/*
 * Pairs an in-page render container with a top container and an optional internal view. It hands
 * out the container the caller asks for, reads and sets scrolling only on the top container, and
 * forwards a layer type to the internal view when one exists.
 */
package com.alipay.mywebview.sdk.embedview;

import android.graphics.Paint;
import android.view.View;

import com.alipay.mywebview.sdk.intf.IEmbedViewContainerBridge;

public class EmbedViewContainerBridge implements IEmbedViewContainerBridge {
    private final EmbedViewContainer mInPageRenderContainer;
    private final EmbedViewContainer mTopViewContainer;
    private final View mInternalView;

    public EmbedViewContainerBridge(EmbedViewContainer inPageRenderContainer, EmbedViewContainer topViewContainer, View internalView) {
        mInPageRenderContainer = inPageRenderContainer;
        mTopViewContainer = topViewContainer;
        mInternalView = internalView;
    }

    @Override
    public EmbedViewContainer getView(boolean isTopContainer) {
        // true selects the top container, false the in-page render container.
        return isTopContainer ? mTopViewContainer : mInPageRenderContainer;
    }

    @Override
    public void setInternalLayerType(int layerType, Paint paint) {
        // A null internal view makes this call do nothing.
        if (mInternalView != null) {
            mInternalView.setLayerType(layerType, paint);
        }
    }

    @Override
    public int getScrollX() {
        // Scroll values always come from the top container, never from the in-page one.
        return mTopViewContainer.getScrollX();
    }

    @Override
    public int getScrollY() {
        return mTopViewContainer.getScrollY();
    }

    @Override
    public void scrollTo(int x, int y) {
        mTopViewContainer.scrollTo(x, y);
    }
}
