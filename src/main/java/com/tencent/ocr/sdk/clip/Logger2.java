package com.tencent.ocr.sdk.clip;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A crop box on the clip view: cropRect in image coordinates, drawn through matrix onto the view
 * (drawRect) with the area outside darkened, an outline and corner handles.
 */
public class Logger2 {
    public enum ModifyMode {
        None,
        Move,
        Grow
    }

    public final ClipImageView view;
    public Matrix matrix;
    public RectF cropRect;
    public RectF imageRect;
    public Rect drawRect;
    public boolean maintainAspectRatio;
    public float aspectRatio;
    public boolean focused;
    public ModifyMode modifyMode = ModifyMode.None;
    public final Paint outsidePaint = new Paint();
    public final Paint outlinePaint = new Paint();
    public final Paint handlePaint = new Paint();
    public int handleColor = 0xFF33B5E5;
    public float outlineWidth;
    public float handleRadius;

    public Logger2(ClipImageView view) {
        this.view = view;
    }

    /**
     * The crop rectangle in view coordinates.
     */
    public Rect computeLayout() {
        RectF mapped = new RectF(cropRect);
        matrix.mapRect(mapped);
        return new Rect(Math.round(mapped.left), Math.round(mapped.top), Math.round(mapped.right), Math.round(mapped.bottom));
    }

    public void draw(Canvas canvas) {
        drawRect = computeLayout();
        canvas.save();
        Path path = new Path();
        path.addRect(new RectF(drawRect), Path.Direction.CW);
        canvas.clipOutPath(path);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), outsidePaint);
        canvas.restore();
        outlinePaint.setStrokeWidth(outlineWidth);
        outlinePaint.setColor(focused ? handleColor : 0xFFFFFFFF);
        canvas.drawRect(drawRect, outlinePaint);
        if (focused) {
            canvas.drawCircle(drawRect.left, drawRect.top, handleRadius, handlePaint);
            canvas.drawCircle(drawRect.right, drawRect.top, handleRadius, handlePaint);
            canvas.drawCircle(drawRect.left, drawRect.bottom, handleRadius, handlePaint);
            canvas.drawCircle(drawRect.right, drawRect.bottom, handleRadius, handlePaint);
        }
    }
}
