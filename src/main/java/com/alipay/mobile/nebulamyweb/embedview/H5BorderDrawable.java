/*
 * Paints a filled rectangle or rounded rectangle with an optional stroked outline, sized from the
 * canvas it is handed rather than from its bounds. Both steps reuse one Paint and one RectF,
 * setting style and colour before each draw. draw runs the background and then the border, but
 * both steps are public so a host view can draw its children between them. setBorder fixes the
 * width, colour and dash patterns, and drawBorder later picks one of those patterns by
 * borderStyle.
 */
package com.alipay.mobile.nebulamyweb.embedview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.mobile.framework.MpaasClassInfo;

import app.scanner.M;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Product = ":com-mpaas-nebula-nebulamyweb", Level = "product")
public class H5BorderDrawable extends Drawable {
    private Paint paint = new Paint();

    private RectF tmpRound = new RectF();

    // 默认背景色为#FFFFFF
    private int backgroundColor = Color.WHITE;

    // 默认边框色为#000000
    private int borderColor = Color.BLACK;

    private float borderWidth;

    private String borderStyle = M.b(110311);

    private float borderRadius;

    /**
     * One on and zero off gives an unbroken line; setting it replaces a dash effect that an
     * earlier draw left on the shared paint.
     */
    private static final PathEffect sSolidEffect = new DashPathEffect(new float[]{1f, 0f}, 0f);
    private PathEffect dashedEffect = null;
    private PathEffect dottedEffect = null;

    H5BorderDrawable() {
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        //背景
        drawBackground(canvas);
        //描边
        drawBorder(canvas);
    }

    public void drawBackground(Canvas canvas) {
        final int w = canvas.getWidth();
        final int h = canvas.getHeight();
        // The rectangle is inset by half the border width so the fill reaches the centre of the
        // stroke; with a 4px border on a 100x50 canvas it is (2, 2, 98, 48).
        tmpRound.set(
                borderWidth / 2,
                borderWidth / 2 ,
                w - borderWidth / 2,
                h - borderWidth / 2
        );

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);
        if (borderRadius > 0) {
            canvas.drawRoundRect(tmpRound, borderRadius, borderRadius, paint);
        } else {
            canvas.drawRect(tmpRound, paint);
        }
    }

    public void drawBorder(@NonNull Canvas canvas) {
        // The stroke is centred on the same inset rectangle, so a 4px border covers 0 to 4 and
        // ends flush with the canvas edge; zero or negative widths draw nothing.
        if (borderWidth > 0) {
            final int w = canvas.getWidth();
            final int h = canvas.getHeight();
            tmpRound.set(
                    borderWidth / 2,
                    borderWidth / 2 ,
                    w - borderWidth / 2,
                    h - borderWidth / 2
            );
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            // Only the two compared values select dotted or dashed; any other style, null
            // included, falls back to the solid effect.
            if (M.b(110312).equals(borderStyle)) {
                paint.setPathEffect(dottedEffect);
            } else if (M.b(110313).equals(borderStyle)) {
                paint.setPathEffect(dashedEffect);
            } else {
                paint.setPathEffect(sSolidEffect);
            }

            if (borderRadius > 0) {
                canvas.drawRoundRect(tmpRound, borderRadius, borderRadius, paint);
            } else {
                canvas.drawRect(tmpRound, paint);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorder(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor =  borderColor;
        // Dash lengths scale with the width: a 3px border gives 12px dashes with 12px gaps, and
        // 3px dots with 3px gaps.
        dashedEffect = new DashPathEffect(new float[]{4 * borderWidth, 4 * borderWidth}, 0f);
        dottedEffect = new DashPathEffect(new float[]{borderWidth, borderWidth}, 0f);
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setBorderStyle(String borderStyle) {
        this.borderStyle = borderStyle;
    }
}
