/*
 * Places in the view hierarchy a FrameLayout that hosts a web engine created by a factory: init
 * obtains an IWebView through MYWebViewFactoryHolder and hands it this view plus a delegate for
 * calling the FrameLayout's own super methods. After that, almost every View callback, covering
 * input, focus, scroll, measure, drawing, accessibility, autofill and lifecycle, is forwarded to
 * that engine, some before and some after the framework's own handling. Scroll changes also flow
 * back to the owning WebView through coreOnScrollChanged and coreOverScrollBy. init must run
 * before the view is attached or receives events, since most overrides use mWebViewImpl without a
 * null check.
 */
package com.alipay.mywebview.sdk.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.autofill.AutofillValue;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import com.alipay.mywebview.sdk.MYWebViewFactoryHolder;
import com.alipay.mywebview.sdk.WebView;
import com.alipay.mywebview.sdk.WebViewConfig;
import com.alipay.mywebview.sdk.intf.IEmbedViewContainerBridge;
import com.alipay.mywebview.sdk.intf.IWebView;
import com.alipay.mywebview.sdk.intf.IWebViewGlobal;
import com.alipay.mywebview.sdk.setup.MYWebViewLog;

import app.scanner.StringTable;

public class WebViewInternal extends FrameLayout {
    /**
     * Owning public WebView, set in init; focus handling inspects its children and scroll changes
     * are reported back to it.
     */
    private WebView                      mWebView;
    private Context                      mContext;
    /**
     * Engine created by the factory in init and the target of nearly every override below; it is
     * null until init runs.
     */
    protected IWebView                   mWebViewImpl;
    private   static IWebViewGlobal      sWebViewGlobalImpl;

    public WebViewInternal(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public WebViewInternal(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public WebViewInternal(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        mContext = context;
    }

    /**
     * Makes the vertical scrollbar fade and gives it a grey thumb at alpha 127 of 255, about half
     * opaque. setWillNotDraw(false) is needed because a ViewGroup skips drawing by default.
     * setVerticalScrollbarThumbDrawable exists from API 29, so init calls this method only on Q
     * and later.
     */
    @SuppressLint({"NewApi"})
    private void initializeScrollBars() {
        setWillNotDraw(false);
        setScrollbarFadingEnabled(true);
        setVerticalScrollBarEnabled(true);
        setVerticalScrollbarThumbDrawable(new ColorDrawable(Color.argb(127, 128, 128, 128)));
    }

    public static IWebViewGlobal getGlobalImpl() {
        return sWebViewGlobalImpl;
    }

    public static void setWebViewGlobalImpl(IWebViewGlobal impl) {
        sWebViewGlobalImpl = impl;
    }

    /**
     * Fails with IllegalStateException when no factory is registered, then creates the engine for
     * this context. The engine also gets a delegate whose super_ methods reach FrameLayout's own
     * implementations, bypassing the forwarding overrides in this class that would send the call
     * straight back to the engine.
     */
    public void init(final WebView webView, final IEmbedViewContainerBridge embedViewContainerBridge, WebViewConfig config) {
        if (MYWebViewFactoryHolder.sWebViewFactory == null)
            throw new IllegalStateException(StringTable.getString(106149));

        setFocusableInTouchMode(true);
        mWebView = webView;

        mWebViewImpl = MYWebViewFactoryHolder.sWebViewFactory.createWebView(mContext);
        mWebViewImpl.init(mContext, webView, this, config, new IWebView.ViewInternalAccessDelegate() {
            @Override
            public void super_scrollTo(int x, int y) {
                // The embedded-view container bridge receives the same offset before this view
                // scrolls.
                embedViewContainerBridge.scrollTo(x, y);
                // WebViewInternal.super reaches FrameLayout's scrollTo directly, skipping the
                // compositor check in this class's scrollTo override.
                WebViewInternal.super.scrollTo(x, y);
            }

            @Override
            public void super_startActivityForResult(Intent intent, int requestCode) {
                // startActivityForResult exists only on Activity; any other context is logged as a
                // warning and gets a plain startActivity, so no result comes back for requestCode.
                if (mContext instanceof Activity) {
                    ((Activity)mContext).startActivityForResult(intent, requestCode);
                    return;
                }

                String contextType = StringTable.getString(103469) + mContext;
                MYWebViewLog.w(StringTable.getString(103470), contextType);
                mContext.startActivity(intent);
            }

            @Override
            public void super_onConfigurationChanged(Configuration newConfig) {
                WebViewInternal.super.onConfigurationChanged(newConfig);
            }

            @Override
            public int super_getScrollBarStyle() {
                return WebViewInternal.super.getScrollBarStyle();
            }

            @Override
            public boolean super_dispatchKeyEvent(KeyEvent event) {
                return WebViewInternal.super.dispatchKeyEvent(event);
            }

            @Override
            public boolean super_onKeyUp(int keyCode, KeyEvent event) {
                return WebViewInternal.super.onKeyUp(keyCode, event);
            }

            @Override
            public boolean super_onGenericMotionEvent(MotionEvent event) {
                return WebViewInternal.super.onGenericMotionEvent(event);
            }

            @Override
            public void overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
                // Without a compositor view, View.overScrollBy computes the new offset and calls
                // onOverScrolled below, which forwards to the engine; in either case the owning
                // WebView is told through coreOverScrollBy.
                if (mWebViewImpl.getCompositorView() == null) {
                    WebViewInternal.this.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
                }
                webView.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            }

            @Override
            public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
                webView.coreOnScrollChanged(l, t, oldl, oldt);
            }

            @Override
            public void setMeasuredDimension(int measuredWidth, int measuredHeight) {
                // setMeasuredDimension is protected on View, so the engine sets this view's
                // measured size through the delegate, which pairs with the engine's onMeasure call
                // below.
                WebViewInternal.this.setMeasuredDimension(measuredWidth, measuredHeight);
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
            }
        });

        mWebViewImpl.setEmbedViewContainer(embedViewContainerBridge);
        final int apiLevel = Build.VERSION.SDK_INT;

        // Autofill and content capture are raised from AUTO to YES only, so an explicit choice
        // such as NO is kept; the content-capture constants exist from API 30 (R), hence the
        // version check.
        if (getImportantForAutofill() == View.IMPORTANT_FOR_AUTOFILL_AUTO) {
            setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
        }
        if (apiLevel >= Build.VERSION_CODES.R && getImportantForContentCapture() == View.IMPORTANT_FOR_CONTENT_CAPTURE_AUTO) {
            setImportantForContentCapture(View.IMPORTANT_FOR_CONTENT_CAPTURE_YES);
        }

        // Overscroll effects are turned off on the engine only; this call bypasses the override
        // below, so the FrameLayout's own mode is not changed.
        mWebViewImpl.setOverScrollMode(View.OVER_SCROLL_NEVER);

        if (apiLevel >= Build.VERSION_CODES.Q) {
            initializeScrollBars();
        }
    }

    /**
     * Framework attachment runs before the engine is told; detachment below runs in the opposite
     * order, so the engine detaches while this view is still attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mWebViewImpl.onAttachedToWindow();
    }

    @Override
    public void autofill(SparseArray<AutofillValue> values) {
        mWebViewImpl.autofill(values);
    }

    /**
     * This and the other compute*Scroll* overrides take their values from the engine, so the
     * standard scrollbars reflect the engine's scroll state rather than the FrameLayout's
     * children.
     */
    @Override
    protected int computeHorizontalScrollOffset() {
        return mWebViewImpl.computeHorizontalScrollOffset();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mWebViewImpl.computeHorizontalScrollRange();
    }

    @Override
    public void computeScroll() {
        mWebViewImpl.computeScroll();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return mWebViewImpl.computeVerticalScrollExtent();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return mWebViewImpl.computeVerticalScrollOffset();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return mWebViewImpl.computeVerticalScrollRange();
    }

    /**
     * The engine owns all key dispatch; it can still reach FrameLayout's default dispatch through
     * super_dispatchKeyEvent on the delegate, and onKeyUp likewise through super_onKeyUp.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return mWebViewImpl.dispatchKeyEvent(event);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return mWebViewImpl.getAccessibilityClassName();
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        return mWebViewImpl.getAccessibilityNodeProvider();
    }

    public IWebView getImpl() {
        return mWebViewImpl;
    }

    @Override
    public boolean isVisibleToUserForAutofill(int virtualId) {
        return mWebViewImpl.isVisibleToUserForAutofill(virtualId);
    }

    /**
     * super is not called here, so FrameLayout's handling runs only if the engine calls
     * super_onConfigurationChanged on the delegate.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        mWebViewImpl.onConfigurationChanged(newConfig);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return mWebViewImpl.onCreateInputConnection(outAttrs);
    }

    @Override
    public void onDescendantInvalidated(View child, View target) {
        super.onDescendantInvalidated(child, target);
        mWebViewImpl.onDescendantInvalidated(child, target);
    }

    @Override
    protected void onDetachedFromWindow() {
        mWebViewImpl.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return mWebViewImpl.onDragEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mWebViewImpl.onDraw(canvas);
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        mWebViewImpl.onFinishTemporaryDetach();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Set when focus has moved to a child of the owning WebView, not of this view; in that
        // case the engine is not told that this view lost focus.
        boolean extraFocus = false;

        // Losing focus to one of the WebView's own children is not passed on to the implementation
        if (!gainFocus) {
            // Runs only on focus loss. With three children where index 1 has focus, the loop stops
            // at 1 and the engine call is skipped, while a focus gain is always forwarded.
            for (int i = 0; i < mWebView.getChildCount(); i++) {
                if (mWebView.getChildAt(i).hasFocus()) {
                    extraFocus = true;
                    break;
                }
            }
        }
        if (!extraFocus) {
            mWebViewImpl.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mWebViewImpl.onGenericMotionEvent(event);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return mWebViewImpl.onHoverEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mWebViewImpl.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return mWebViewImpl.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mWebViewImpl.onKeyUp(keyCode, event);
    }

    /**
     * FrameLayout measures first; the engine runs afterwards and can replace the result through
     * the delegate's setMeasuredDimension.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWebViewImpl.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Reached from View.overScrollBy, including the call in the delegate's overScrollBy;
     * awakenScrollBars then shows the fading scrollbars again.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        mWebViewImpl.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        awakenScrollBars();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // On each scroll change the framework, the engine and then the owning WebView are
        // notified, in that order.
        super.onScrollChanged(l, t, oldl, oldt);
        mWebViewImpl.onScrollChanged(l, t, oldl, oldt);
        mWebView.coreOnScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWebViewImpl.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        mWebViewImpl.onStartTemporaryDetach();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mWebViewImpl.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return mWebViewImpl.onTrackballEvent(event);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mWebViewImpl.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        mWebViewImpl.onWindowFocusChanged(hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mWebViewImpl.onWindowVisibilityChanged(visibility);
    }

    /**
     * Runs only FrameLayout's onScrollChanged, so neither the engine nor the WebView hears of it;
     * publicOnSizeChanged instead goes through this class's override and does reach the engine.
     */
    public void publicOnScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void publicOnSizeChanged(int w, int h, int oldw, int oldh) {
        onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return mWebViewImpl.requestChildRectangleOnScreen(child, rect, immediate);
    }

    /**
     * With a compositor view, this view's own offset stays put and the engine gets the target as
     * the new position and the current offset as the old one, so scrollTo(0, 300) from scrollY 100
     * passes (0, 300, scrollX, 100). Without one, FrameLayout scrolls and, if the position
     * changed, calls onScrollChanged above.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (mWebViewImpl.getCompositorView() != null)
            mWebViewImpl.onScrollChanged(x, y, getScrollX(), getScrollY());
        else
            super.scrollTo(x, y);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean horizontalScrollBarEnabled) {
        super.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
        mWebViewImpl.setHorizontalScrollBarEnabled(horizontalScrollBarEnabled);
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        super.setLayerType(layerType, paint);
        mWebViewImpl.setLayerType(layerType, paint);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        mWebViewImpl.setLayoutParams(params);
    }

    /**
     * The null check is needed because the View constructor already sets the over-scroll mode,
     * before init has created the engine.
     */
    @Override
    public void setOverScrollMode(int overScrollMode) {
        super.setOverScrollMode(overScrollMode);
        if (mWebViewImpl != null)
            mWebViewImpl.setOverScrollMode(overScrollMode);
    }

    /**
     * Unlike the neighbouring setters, this one gives the engine the new style before FrameLayout
     * stores it.
     */
    @Override
    public void setScrollBarStyle(int style) {
        mWebViewImpl.setScrollBarStyle(style);
        super.setScrollBarStyle(style);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        super.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        mWebViewImpl.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
    }

    @Deprecated
    @Override
    public boolean shouldDelayChildPressedState() {
        return mWebViewImpl.shouldDelayChildPressedState();
    }
}
