/*
 * Hosts embedded child views with an optional background, border and rounded corners built from
 * render data. onReceivedRender must run first to fill in the drawable, width and radius that
 * dispatchDraw reads; until then only the children are drawn. With a positive radius, the
 * background and children are clipped to a rounded path inset by half the border width. The border
 * is stroked after the clip is removed.
 */
package com.alipay.mobile.nebulamyweb.embedview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Utils;

import app.scanner.M;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Product = ":com-mpaas-nebula-nebulamyweb", Level = "product")
public class H5EmbedBaseFrameLayout extends FrameLayout {

    private H5BorderDrawable borderDrawable;
    private float borderRadius;
    private float borderWidth;
    private RectF tmpRect = new RectF();
    private Path tmpPath = new Path();

    public H5EmbedBaseFrameLayout(@NonNull Context context) {
        super(context);
    }

    public H5EmbedBaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public H5EmbedBaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The children's result is ignored, so this layout reports every touch event it receives
        // as handled.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean mNeedClipCorner = borderRadius > 0;
        if (mNeedClipCorner) {
            canvas.save();
            tmpPath.reset();
            // This is the same inset rectangle the drawable uses, so the clip edge follows the
            // centre line of the stroke drawn later.
            tmpRect.set(
                    borderWidth / 2,
                    borderWidth / 2 ,
                    canvas.getWidth()  - borderWidth / 2,
                    canvas.getHeight() - borderWidth / 2
            );
            tmpPath.addRoundRect(tmpRect, borderRadius, borderRadius, Path.Direction.CW);
            canvas.clipPath(tmpPath);
            if (borderDrawable != null) {
                borderDrawable.drawBackground(canvas);
            }

            // Children draw after the background and inside the clip, so their content cannot
            // spill past the rounded corners.
            super.dispatchDraw(canvas);
            canvas.restore();

            //需要在Canvas.restore后执行，不然无法应用圆角
            if (borderDrawable != null) {
                borderDrawable.drawBorder(canvas);
            }
            return;
        }
        if (borderDrawable != null) {
            borderDrawable.drawBackground(canvas);
        }
        super.dispatchDraw(canvas);
        if (borderDrawable != null) {
            borderDrawable.drawBorder(canvas);
        }
    }

    public void onReceivedRender(Context context, JSONObject jsonObject) {
        borderDrawable = H5EmbedViewUtil.generateBackgroundDrawable(context, jsonObject, Color.WHITE);
        // borderRadius is updated only for a positive width; otherwise the raw value is kept as
        // the width and the radius from any earlier call stays.
        float borderDip = H5Utils.parseFloat(jsonObject.getString(M.b(34037)));
        borderWidth = borderDip;
        if (borderWidth > 0) {
            borderWidth = H5DimensionUtil.dip2px(context, borderWidth);
            borderRadius = H5DimensionUtil.dip2px(context, H5Utils.parseFloat(jsonObject.getString(M.b(34038))));
        }
    }
}
