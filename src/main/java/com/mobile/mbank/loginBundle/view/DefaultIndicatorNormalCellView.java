/*
 * Draws an unselected indicator cell as a ring: a disc in the normal colour, with a smaller disc
 * in the fill colour drawn over it. The colours and the ring width come from chained setters.
 */
package com.mobile.mbank.loginBundle.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.mobile.mbank.loginBundle.widget.CellBean;
import com.mobile.mbank.loginBundle.widget.Config;

public class DefaultIndicatorNormalCellView implements INormalCellView {

    private final Paint paint = Config.createPaint();

    private int fillColor;
    private int normalColor;
    /**
     * Ring thickness, subtracted from the cell radius to get the inner disc's radius.
     */
    private float lineWidth;

    public DefaultIndicatorNormalCellView() {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(@NonNull Canvas canvas, @NonNull CellBean cell) {
        int count = canvas.save();

        paint.setColor(getNormalColor());

        canvas.drawCircle(cell.x, cell.y, cell.radius, paint);

        // The second disc must be drawn after the first so it covers the centre. With radius 20
        // and line width 2, the inner disc has radius 18, which leaves a 2-pixel ring in the
        // normal colour.
        paint.setColor(getFillColor());

        canvas.drawCircle(cell.x, cell.y, cell.radius - getLineWidth(), paint);
        canvas.restoreToCount(count);
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public DefaultIndicatorNormalCellView setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public DefaultIndicatorNormalCellView setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    public DefaultIndicatorNormalCellView setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }
}
