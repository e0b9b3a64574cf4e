/*
 * Draws the connecting line of the pattern indicator as one stroked path through the centres of
 * the hit cells, in the order they were selected. Each hit entry is a position in the cell list,
 * so it must be a valid index there. The colour follows the error flag and the stroke width comes
 * from the chained setter; both are read at draw time.
 */
package com.mobile.mbank.loginBundle.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.mbank.loginBundle.widget.CellBean;
import com.mobile.mbank.loginBundle.widget.Config;

import java.util.List;

public class DefaultIndicatorLinkedLineView implements IIndicatorLinkedLineView {

    private final Paint paint = Config.createPaint();

    @ColorInt
    private int normalColor;
    @ColorInt
    private int errorColor;

    /**
     * Stroke width in pixels; if left at 0, the paint draws a one-pixel hairline.
     */
    private float lineWidth;

    public DefaultIndicatorLinkedLineView() {
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(@NonNull Canvas canvas, @Nullable List<Integer> hitIndexList,
                     @NonNull List<CellBean> cellDataList, boolean isError) {
        // There is nothing to draw without hits or cells, and the interface allows a null hit
        // list.
        if (hitIndexList == null || hitIndexList.isEmpty() || cellDataList.isEmpty()) {
            return;
        }

        int count = canvas.save();

        CellBean startCell = cellDataList.get(hitIndexList.get(0));

        Path path = new Path();
        path.moveTo(startCell.x, startCell.y);

        // The loop starts at 1 because the first hit was used by moveTo. A single hit leaves a
        // path with no segments, so nothing visible is drawn. For example, hits [0, 4, 8] give
        // segments 0→4 and 4→8.
        for (int i = 1; i < hitIndexList.size(); i++) {
            CellBean nextCell = cellDataList.get(hitIndexList.get(i));

            path.lineTo(nextCell.x, nextCell.y);
        }

        paint.setColor(resolveColor(isError));
        paint.setStrokeWidth(getLineWidth());

        canvas.drawPath(path, paint);
        canvas.restoreToCount(count);
    }

    private int resolveColor(boolean isError) {
        return isError ? getErrorColor() : getNormalColor();
    }

    public int getErrorColor() {
        return errorColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public DefaultIndicatorLinkedLineView setErrorColor(int errorColor) {
        this.errorColor = errorColor;
        return this;
    }

    public DefaultIndicatorLinkedLineView setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public DefaultIndicatorLinkedLineView setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }
}
