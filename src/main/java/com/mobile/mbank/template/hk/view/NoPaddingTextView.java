/*
 * An AppCompatTextView that sizes and draws its text by the glyphs' ink bounds instead of the
 * font's line metrics, removing the blank space above and below. onMeasure first lets TextView
 * build its Layout. It then measures the text's bounds with a separate paint, stores each Layout
 * line in lines, and sets the view size from the bound height times the line count plus spacing.
 * onDraw draws those stored lines with that paint without calling super, so it relies on a measure
 * pass having filled lines and textBounds. onTextChanged requests a layout so these fields follow
 * the text.
 */
package com.mobile.mbank.template.hk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import app.scanner.StringTable;

/**
 * 去除多余占位的TextView
 */
public class NoPaddingTextView extends AppCompatTextView {
    private final String tag = NoPaddingTextView.class.getSimpleName();
    private Rect textBounds;
    private String[] lines;
    private TextPaint paint;
    /**
     * Stays -1 until the first onMeasure with a non-null Layout.
     */
    private int layoutWidth = -1;
    private float lineSpacingExtra = 0;
    private float lineSpacingMultiplier = 1;


    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * 将TextView 中阻断的每一个段落设置到lines中，注意，这里的段落不是指基于换行的行
     */
    private void splitLines(Layout layout) {// 得到行数
        // Entries follow the Layout's wrapped lines, not newline-separated paragraphs; each entry
        // keeps any line break its line ends with.
        lines = new String[layout.getLineCount()];
        // 设置每一行的字符串到lines中
        for (int i = 0; i < layout.getLineCount(); i++) {
            //Get the start character offset
            int lineStart = layout.getLineStart(i);
            //Get the end character offset
            int lineEnd = layout.getLineEnd(i);
            lines[i] = getText().subSequence(lineStart, lineEnd).toString();
        }
    }

    /**
     * 计算并返回宽高需要设置的值
     */
    private int[] computeMeasuredSize(final int widthMeasureSpec,
                                      final int heightMeasureSpec, final int layoutWidth,
                                      final int lineCount, final int lineHeight) {
        int sizes[] = new int[2];
        int measuredWidth = layoutWidth;
        int measuredHeight;
        // 更新实际宽度
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        } else {
            // Non-exact widths start from the layout width minus the left offset of the text
            // bounds.
            measuredWidth -= textBounds.left;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            if (lineCount > 1) {
                // The multiplier scales only the extra spacing, not the line height. For example,
                // extra 4, multiplier 1.5 and 3 lines give (int)(4*1.5*2)=12; with a lineHeight of
                // 20 the height is 72. Under AT_MOST the result is not limited to heightSize.
                int totalLineSpace = (int) (lineSpacingExtra * lineSpacingMultiplier * (lineCount - 1));
                measuredHeight = lineHeight * lineCount + totalLineSpace;
            } else {
                measuredHeight = lineHeight * lineCount;
            }

        }

        sizes[0] = measuredWidth;
        sizes[1] = measuredHeight;
        return sizes;
    }

    private void init(Context context, AttributeSet attrs) {
        // A separate TextPaint, not getPaint(); onMeasure copies the text size and color into it
        // each time.
        paint = new TextPaint();
        textBounds = new Rect();
        lineSpacingExtra = getLineSpacingExtra();
        lineSpacingMultiplier = getLineSpacingMultiplier();
    }

    /**
     * 获取显示文字占据的width
     */
    private void captureLayoutWidth(Layout layout) {
        // Captured on every measure, so a text change takes the new width.
        layoutWidth = layout.getWidth();
    }

    /**
     * 绘制文字
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // bounds.top is negative above the baseline, so this is the full ink height.
        float textHeight = -textBounds.top + textBounds.bottom;
        float usedLineSpacing = lineSpacingExtra * lineSpacingMultiplier;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            Log.e(tag, StringTable.get(36703) + (i + 1) + StringTable.get(36704) + line);
            // The baseline of line i is i*(height+spacing) - top. For example, top -18, bottom 5
            // and no spacing give baselines 18, 41 and 64. x is 0, so padding and gravity are not
            // applied.
            canvas.drawText(line, 0, (textHeight + usedLineSpacing) * i - textBounds.top, paint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Lines and bounds are taken in onMeasure, which TextView skips when new text keeps the
        // layout height of a view that is not wrap-content wide.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            String temp;
            if (TextUtils.isEmpty(getText())) {
                // Empty text is measured with a fixed string from the table, so the bounds come
                // from that string rather than from nothing.
                temp = StringTable.get(36705);
            } else {
                temp = getText().toString();
            }
            paint.setTextSize(getTextSize());
            paint.setColor(getCurrentTextColor());
            // The bounds cover the whole text as one run, so the tallest glyph anywhere sets the
            // height used for every line.
            paint.getTextBounds(temp, 0, temp.length(), textBounds);
            splitLines(layout);
            float multilineHeight = textBounds.bottom - textBounds.top;
            captureLayoutWidth(layout);
            int measuredSizes[] = computeMeasuredSize(widthMeasureSpec,
                    heightMeasureSpec, layoutWidth, layout.getLineCount(),
                    (int) multilineHeight);
            // This replaces the size super.onMeasure set; when getLayout() is null, super's size
            // is kept.
            setMeasuredDimension(measuredSizes[0], measuredSizes[1]);
        }
    }
}
