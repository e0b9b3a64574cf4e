/*
 * Draws one selected cell of the pattern indicator as a solid disc at the cell's centre and
 * radius. The disc takes the error colour when the draw call flags an error, and the normal colour
 * otherwise. Colours are set through chained setters and read on every draw, so a change shows on
 * the next redraw.
 */
package com.mobile.mbank.loginBundle.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.mobile.mbank.loginBundle.widget.CellBean;
import com.mobile.mbank.loginBundle.widget.Config;

public class DefaultIndicatorHitCellView implements IHitCellView {

    /**
     * One paint is reused across draws, and its colour is overwritten on each call.
     */
    private final Paint paint = Config.createPaint();

    @ColorInt
    private int normalColor;
    @ColorInt
    private int errorColor;
    public DefaultIndicatorHitCellView() {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(@NonNull Canvas canvas, @NonNull CellBean cell, boolean isError) {
        int count = canvas.save();

        paint.setColor(resolveColor(isError));

        canvas.drawCircle(cell.x, cell.y, cell.radius, paint);

        canvas.restoreToCount(count);
    }

    private int resolveColor(boolean isError) {
        return isError ? getErrorColor() : getNormalColor();
    }

    public int getErrorColor() {
        return errorColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public DefaultIndicatorHitCellView setErrorColor(int errorColor) {
        this.errorColor = errorColor;
        return this;
    }

    public DefaultIndicatorHitCellView setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        return this;
    }
}
