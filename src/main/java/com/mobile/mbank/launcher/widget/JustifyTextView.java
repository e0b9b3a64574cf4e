/*
 * Draws the text line by line itself so that wrapped Chinese lines fill the whole view width.
 * onDraw walks the lines that the TextView's Layout has already broken and moves a shared baseline
 * field down by one spaced line height after each line. Lines that wrap onto a following line go
 * through drawJustifiedLine, which places each character separately and spreads the leftover width
 * as equal gaps. Lines ending in a newline, and the last line, are drawn unchanged. onDraw sets
 * viewWidth and baseline before drawJustifiedLine reads them.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.scanner.StringTable;

/**
 * 实现中文的两端对齐
 */
public class JustifyTextView extends TextView {

    public static final String TWO_CHINESE_BLANK = null;
    /**
     * Measured width of the view, refreshed at the start of each onDraw; each justified line is
     * stretched to this width.
     */
    private int viewWidth;
    /**
     * Y position of the line being drawn; onDraw resets it to the text size and adds one line
     * height after each line, and drawJustifiedLine draws at it.
     */
    private int baseline = 0;

    static {
        StringTable.register(JustifyTextView.class, 4098);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 调整文字两端对齐
     *
     * @param canvas
     * @param startIndex
     * @param line
     */
    private void drawJustifiedLine(Canvas canvas, int startIndex, String line,
                                   float lineWidth) {
        //行首为两个空格时先绘制缩进字符串，并跳过前两个字符
        float currentX = 0;
        // A line counts as indented only if it starts with two ASCII spaces and has more than
        // three characters. In that case the StringTable string is drawn in their place and the
        // first two characters are dropped.
        if (hasIndent(startIndex, line)) {
            String blank = StringTable.get(49715);
            canvas.drawText(blank, currentX, baseline, getPaint());
            currentX += StaticLayout.getDesiredWidth(blank,
                    getPaint());
            line = line.substring(2);
        }
        // Count of gaps between the characters left after any indent is stripped; for example, 10
        // characters give 9 gaps.
        int number = line.length() - 1;

        int start = 0;
        //去除开头“　　”字符对两端对齐的影响
        if (line.length() > 2 && line.charAt(0) == 0x3000
                && line.charAt(1) == 0x3000) {
            String substr = line.substring(0, 2);
            float substrWidth = StaticLayout.getDesiredWidth(substr, getPaint());
            canvas.drawText(substr, currentX, baseline, getPaint());
            currentX += substrWidth;
            start = 2;
        }

        // The spare width is split evenly; for example, viewWidth 300, lineWidth 270 and number 9
        // give a gap of 30 / 9 ≈ 3.33 px, added after each character.
        float gap = (viewWidth - lineWidth) / number;
        // Each character is measured and drawn on its own so the gap can follow it; the gap added
        // after the final character moves nothing that is drawn.
        for (int i = start; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, currentX, baseline, getPaint());
            currentX += cw + gap;
        }
    }

    /**
     * lineIndex is not read; only the text decides.
     */
    private boolean hasIndent(int lineIndex,String text) {
        return text.length() > 3 && text.charAt(0) == ' ' && text.charAt(1) == ' ';
    }

    /**
     * True for non-null, non-empty text that does not end in '\n', meaning the Layout broke the
     * line for width rather than at a paragraph end.
     */
    private boolean isWrappedLine(String lineStr) {
        return lineStr != null && lineStr.length() != 0
                && lineStr.charAt(lineStr.length() - 1) != '\n';
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing replaces TextView's own onDraw, so the paint is synced here with the current
        // text color and drawable state.
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();

        String text = getText().toString();
        // The first baseline starts at the text size rather than at the font ascent.
        baseline = (int) getTextSize();
        Layout layout = getLayout();
        // Nothing is drawn until the TextView has built its Layout.
        if (layout == null)return;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Line height is the ceiling of descent minus ascent, then scaled by the layout's spacing
        // values; for example, 40.2 px gives 41, and with multiplier 1.2 and add 4 it becomes
        // (int)(49.2 + 4) = 53.
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout
                .getSpacingAdd());
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);

            // Natural width of this line's characters, passed on as the used width for the gap
            // calculation.
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd,
                    getPaint());
            String line = text.substring(lineStart, lineEnd);

            //非最后一行且不以换行结尾时进行两端对齐显示
            if (i < layout.getLineCount() - 1) {
                if (isWrappedLine(line)) {
                    drawJustifiedLine(canvas, lineStart, line, width);
                } else {
                    canvas.drawText(line, 0, baseline, paint);
                }
            } else {
                canvas.drawText(line, 0, baseline, paint);
            }
            baseline += textHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
