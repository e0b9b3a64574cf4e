/*
 * Draws one dashed horizontal line across the view's full width at half its height, in the colour
 * given to the constructor. The paint is set up once; the path is reset and rebuilt on every
 * onDraw.
 */
package com.mobile.mbank.template.line.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class DashLineView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path;

    public DashLineView(Context context, int color) {
        super(context);
        //设置画笔颜色
        linePaint.setColor(color);

        linePaint.setStyle(Paint.Style.STROKE);
        // The width is in pixels, not dp, so the stroke is 3px at any screen density.
        linePaint.setStrokeWidth(3);
        //设置画笔虚线
        linePaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));
        //创建路径
        path = new Path();
    }

    //绘制View，通过canvas画笔
    @Override
    protected void onDraw(Canvas canvas) {
        // Uses integer division, so a view 1 pixel high gives 0 and the line sits on its top edge.
        int height = getHeight() / 2;
        // 刷新path
        path.reset();
        path.moveTo(0, height);
        path.lineTo(getWidth(), height);
        canvas.drawPath(path, linePaint);
    }
}
