/*
 * Stand-in for the MYWeb web kernel SDK: the kernel (a renderer and its native libraries) cannot be
 * had; the code falls back to the system web view.
 */
package com.alipay.mywebview.sdk.intf;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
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

/** The View calls a kernel web view implementation takes over from the view that hosts it. */
public interface IView {
    void onAttachedToWindow();
    void onDetachedFromWindow();
    void autofill(SparseArray<AutofillValue> values);
    boolean isVisibleToUserForAutofill(int virtualId);
    int computeHorizontalScrollOffset();
    int computeHorizontalScrollRange();
    void computeScroll();
    int computeVerticalScrollExtent();
    int computeVerticalScrollOffset();
    int computeVerticalScrollRange();
    boolean dispatchKeyEvent(KeyEvent event);
    CharSequence getAccessibilityClassName();
    AccessibilityNodeProvider getAccessibilityNodeProvider();
    void onConfigurationChanged(Configuration newConfig);
    InputConnection onCreateInputConnection(EditorInfo outAttrs);
    void onDescendantInvalidated(View child, View target);
    boolean onDragEvent(DragEvent event);
    void onDraw(Canvas canvas);
    void onFinishTemporaryDetach();
    void onStartTemporaryDetach();
    void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect);
    boolean onGenericMotionEvent(MotionEvent event);
    boolean onHoverEvent(MotionEvent event);
    boolean onKeyDown(int keyCode, KeyEvent event);
    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);
    boolean onKeyUp(int keyCode, KeyEvent event);
    void onMeasure(int widthMeasureSpec, int heightMeasureSpec);
    void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    void onScrollChanged(int l, int t, int oldl, int oldt);
    void onSizeChanged(int w, int h, int ow, int oh);
    boolean onTouchEvent(MotionEvent event);
    boolean onTrackballEvent(MotionEvent event);
    void onVisibilityChanged(View changedView, int visibility);
    void onWindowFocusChanged(boolean hasWindowFocus);
    void onWindowVisibilityChanged(int visibility);
    boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate);
    void setHorizontalScrollBarEnabled(boolean enabled);
    void setVerticalScrollBarEnabled(boolean enabled);
    void setLayerType(int layerType, Paint paint);
    void setLayoutParams(ViewGroup.LayoutParams params);
    void setOverScrollMode(int mode);
    void setScrollBarStyle(int style);
    boolean shouldDelayChildPressedState();
}
