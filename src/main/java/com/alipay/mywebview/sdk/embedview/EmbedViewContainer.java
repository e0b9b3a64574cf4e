/*
 * Hosts native views embedded in web content, keeping each under a string id with a record of its
 * position, size, visibility and optional Surface. Callers register views with addEmbedView, then
 * push geometry through onEmbedViewLayout, visibility through onEmbedSurfaceIsInViewportChanged
 * and a Surface through onSetSurface. Once a visible record has a valid Surface, drawChild paints
 * that child into the Surface rather than into this container. The invalidation overrides post
 * redraws so the Surface keeps receiving new frames. After setIsTopContainer, the container draws
 * and invalidates like a plain FrameLayout.
 */
package com.alipay.mywebview.sdk.embedview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.Surface;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alipay.mywebview.sdk.MYWebViewConstants;
import com.alipay.mywebview.sdk.setup.MYWebViewLog;

import app.scanner.M;

import java.util.HashMap;
import java.util.Map;

public class EmbedViewContainer extends FrameLayout {
    private static final String TAG = null;
    private boolean mIsTopContainer;
    /**
     * Keyed by view id; adding an id that already exists replaces the stored record.
     */
    private final Map<String, EmbedViewLayoutParam> mEmbedViewList = new HashMap<>();

    static {
        M.a(EmbedViewContainer.class, 4078);
    }

    public EmbedViewContainer(Context context) {
        super(context, null, 0);
        // Turning off clipping lets embedded children draw outside the container's bounds and
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
    }
    /**add embed view **/
    public void addEmbedView(String viewId, View embedView, int w, int h, int x, int y) {
        // A null id or null view is ignored without logging.
        if (viewId == null || embedView == null) {
            return;
        }
        MYWebViewLog.d(M.b(20743), M.b(20741) + viewId + M.b(20742) + embedView);
        EmbedViewLayoutParam embedWebViewLayoutParam = new EmbedViewLayoutParam(embedView, x, y, w, h);
        mEmbedViewList.put(viewId, embedWebViewLayoutParam);
        LayoutParams layoutParams = new LayoutParams(w, h);
        layoutParams.topMargin = y;
        layoutParams.leftMargin = x;
        // Index 0 puts the new view behind the children already added.
        addView(embedView, 0, layoutParams);
    }
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The top container never redirects drawing to a Surface.
        if (mIsTopContainer) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // Scans every record to find the one whose view is this child; children with no matching
        // record draw normally.
        for (EmbedViewLayoutParam value : mEmbedViewList.values()) {
            if (value.isEmbedSurfaceComposite && child == value.view && value.surface != null && value.surface.isValid()) {
                // With a zero or negative size there is nothing to paint into, so the child draws
                // normally.
                if (value.w <= 0 || value.h <= 0) {
                    return super.drawChild(canvas, child, drawingTime);
                }

                // A child starting past the right edge, or marked outside the viewport, draws on
                // this canvas.
                if (child.getLeft() > getWidth() || !value.isInViewport) {
                    return super.drawChild(canvas, child, drawingTime);
                }

                // Draw the child into the embed surface instead of this container's canvas
                Canvas embedCanvas = value.surface.lockHardwareCanvas();
                // Clipping to w by h, clearing the old frame, then translating by the record's
                // position puts the child's top-left at the Surface origin; a child at x=100, y=40
                // lands at (0, 0).
                embedCanvas.clipRect(0, 0, value.w, value.h);
                embedCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                embedCanvas.translate(-value.x, -value.y);
                boolean draw = super.drawChild(embedCanvas, child, drawingTime);
                // The locked canvas must be posted back before returning; the result of the normal
                // draw call is passed on.
                value.surface.unlockCanvasAndPost(embedCanvas);
                return draw;
            }
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        if (mIsTopContainer) {
            return super.invalidateChildInParent(location, dirty);
        }
        // Schedules a redraw of this container so drawChild runs again and the Surface receives
        // the changed content.
        postInvalidate();
        return super.invalidateChildInParent(location, dirty);
    }

    @SuppressLint("NewApi")
    @Override
    public void onDescendantInvalidated(View child, View target) {
        super.onDescendantInvalidated(child, target);
        if (mIsTopContainer) {
            return;
        }
        for (EmbedViewLayoutParam value : mEmbedViewList.values()) {
            // Only a visible child that is drawn into a Surface triggers a redraw.
            if (value.isEmbedSurfaceComposite && child == value.view && value.isInViewport) {
                postInvalidate();
            }
        }
    }

    public void onEmbedSurfaceIsInViewportChanged(String viewId, int isInViewport) {
        EmbedViewLayoutParam embedWebViewLayoutParam = mEmbedViewList.get(viewId);
        if (embedWebViewLayoutParam == null) {
            return;
        }
        // Only the value 1 counts as visible; any other value hides the view.
        embedWebViewLayoutParam.isInViewport = isInViewport == 1;
        if (embedWebViewLayoutParam.isInViewport) {
            postInvalidate();
        }
    }

    public void onEmbedViewLayout(String viewId, int x, int y, int w, int h) {
        // Adds the current scroll to turn viewport coordinates into content coordinates; y=200
        // with scrollY=300 gives finalY=500.
        int finalX = x + getScrollX();
        int finalY = y + getScrollY();
        if (mEmbedViewList.containsKey(viewId)) {
            if (MYWebViewConstants.IS_APP_DEBUGGABLE) {
                MYWebViewLog.d(M.b(20744), M.b(20745) + viewId + M.b(20746) + w + M.b(20747) + h + M.b(20748) + finalX + M.b(20749) + finalY);
            }
            EmbedViewLayoutParam embedWebViewLayoutParam = mEmbedViewList.get(viewId);
            if (embedWebViewLayoutParam == null) {
                return;
            }
            {
                // A size change needs new layout params and a relayout; the same size only shifts
                // the view by the difference, so stored x=50 and finalX=80 moves it right by 30.
                if (w != embedWebViewLayoutParam.w || h != embedWebViewLayoutParam.h) {
                    LayoutParams layoutParams = new LayoutParams(w, h);
                    layoutParams.topMargin = finalY;
                    layoutParams.leftMargin = finalX;
                    embedWebViewLayoutParam.view.setLayoutParams(layoutParams);
                } else {
                    int offsetX = finalX - embedWebViewLayoutParam.x;
                    int offsetY = finalY - embedWebViewLayoutParam.y;

                    if (offsetX != 0) {
                        embedWebViewLayoutParam.view.offsetLeftAndRight(offsetX);
                    }

                    if (offsetY != 0) {
                        embedWebViewLayoutParam.view.offsetTopAndBottom(offsetY);
                    }
                }

                // Stores the new geometry so the next offset is measured from it; for a
                // Surface-drawn view this also resets the clip bounds.
                embedWebViewLayoutParam.onLayout(finalX, finalY, w, h);
            }
        } else {
            MYWebViewLog.w(M.b(20744), M.b(20750) + viewId + M.b(20751));
        }
    }

    /**
     * Returns null for an unknown id, or when no Surface has been set or it has been released.
     */
    public Surface onGetSurface(String viewId) {
        EmbedViewLayoutParam embedWebViewLayoutParam = mEmbedViewList.get(viewId);
        if (embedWebViewLayoutParam == null) {
            return null;
        }
        return embedWebViewLayoutParam.surface;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Ignores the margins in the layout params and places each registered view only from its
        // record.
        for (EmbedViewLayoutParam entry : mEmbedViewList.values()) {
            int x1 = entry.x;
            int y1 = entry.y;
            entry.view.layout(x1, y1, x1 + entry.w, y1 + entry.h);
        }
    }

    public void onSetSurface(String viewId, Surface surface) {
        EmbedViewLayoutParam embedWebViewLayoutParam = mEmbedViewList.get(viewId);
        if (embedWebViewLayoutParam == null) {
            return;
        }
        embedWebViewLayoutParam.surface = surface;
        // Composite mode stays on from here, but drawChild also needs a non-null, valid Surface
        // before it redirects.
        embedWebViewLayoutParam.isEmbedSurfaceComposite = true;
        if (embedWebViewLayoutParam.isInViewport) {
            postInvalidate();
        }
    }

    public void onTrimMemoryComplete(String viewId) {
        EmbedViewLayoutParam embedWebViewLayoutParam = mEmbedViewList.get(viewId);
        if (embedWebViewLayoutParam == null) {
            return;
        }
        if (embedWebViewLayoutParam.surface != null) {
            // The composite flag is left set, so the child draws normally until a new Surface
            // arrives.
            embedWebViewLayoutParam.surface.release();
        }
        embedWebViewLayoutParam.surface = null;
    }

    public void removeEmbedView(String viewId) {
        // Removes the record first, so an unknown id changes nothing.
        EmbedViewLayoutParam embedWebViewLayoutParam = mEmbedViewList.remove(viewId);
        if (embedWebViewLayoutParam == null) {
            return;
        }
        MYWebViewLog.d(M.b(20753), M.b(20752)+ viewId);
        removeView(embedWebViewLayoutParam.view);
    }

    /**
     * One-way switch; nothing here clears it.
     */
    public void setIsTopContainer() {
        mIsTopContainer = true;
    }

    public static class EmbedViewLayoutParam {
        int x;
        int y;
        int w;
        int h;
        boolean isInViewport;
        View view;
        boolean isEmbedSurfaceComposite;
        Surface surface;
        public EmbedViewLayoutParam(View embedView, int x, int y, int w, int h) {
            view = embedView;
            onLayout(x, y, w, h);
            // New records start as visible.
            isInViewport = true;
        }

        public void onLayout(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            if (view != null && isEmbedSurfaceComposite) {
                // Clip bounds use the view's own coordinates, limiting it to w by h.
                view.setClipBounds(new Rect(0, 0, w, h));
            }
        }

        @Override
        public String toString() {
            return M.b(52936) + view + M.b(52937)+ x +
                    M.b(52938) + y +
                    M.b(52939) + w +
                    M.b(52940) + h +
                    M.b(52941) + isEmbedSurfaceComposite +
                    '}';
        }
    }
}
