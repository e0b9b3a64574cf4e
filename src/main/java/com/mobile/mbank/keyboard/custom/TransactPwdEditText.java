/*
 * Draws a fixed-count PIN box on top of an EditText. The real text is hidden: text size is 0, and
 * the cursor and long-press are disabled. Instead the view paints a filled background, one mask
 * glyph per entered character, and then a bordered drawable whose vertical dividers split the
 * width into passwordLength cells. onMeasure caches the measured size in viewWidth and viewHeight,
 * and the draw helpers use those values for cell geometry. onTextChanged records the trimmed text
 * length and invalidates, so the glyph count follows the input, while the length filter caps the
 * input at passwordLength.
 */
package com.mobile.mbank.keyboard.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.keyboard.R;

import app.scanner.StringTable;

public class TransactPwdEditText extends EditText {
    private Drawable backgroundDrawable;
    private int backgroundColor;
    private int boxColor;
    private Paint dividerPaint;
    private Paint fillPaint;
    private TextPaint textPaint;
    private int textColor;
    private int dividerWidth, viewHeight, viewWidth;
    /**
     * Default cell count. initAttributes overwrites it from the tpet_password_text_length
     * attribute, whose default is also 6.
     */
    private int passwordLength = 6;
    /**
     * Number of mask glyphs to draw, taken from the trimmed text length in onTextChanged.
     */
    private int textLength;
    
    public TransactPwdEditText(Context context) {
        super(context);
        initAttributes(context, null);
    }
    
    private void initAttributes(Context context, AttributeSet attrs) {
        // attrs is null for the one-argument constructor, so the styled lookup falls back to the
        // default values passed below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TransactPwdEditText);
        if (typedArray != null) {
            backgroundColor = typedArray.getColor(R.styleable.TransactPwdEditText_tpet_background_color, getResources().getColor(R.color.white));
            passwordLength = typedArray.getInt(R.styleable.TransactPwdEditText_tpet_password_text_length, 6);
            textColor = typedArray.getColor(R.styleable.TransactPwdEditText_tpet_password_text_color, getResources().getColor(R.color.text_color_333333));
            boxColor = typedArray.getColor(R.styleable.TransactPwdEditText_tpet_password_box_color, getResources().getColor(R.color.text_color_333333));
            typedArray.recycle();
        }

        // Hides the EditText's own text rendering so only the glyphs painted in onDraw are
        // visible.
        setTextSize(0);
        // Runs after passwordLength is read, so the input limit matches the number of drawn cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        setCursorVisible(false);
        setLongClickable(false);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(backgroundColor);
        backgroundDrawable = context.getResources().getDrawable(R.drawable.shape_transact_pwd_edittext_bg);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtil.sp2px(context, 15f));

        // Divider stroke of 0.5dp. The same value is added to the wanted height and used to push
        // the glyph baseline down.
        dividerWidth = DensityUtil.dp2px(context, 0.5f);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setDither(true);
        dividerPaint.setColor(boxColor);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawRect(0, 0, viewWidth, viewHeight, fillPaint);
    }
    
    /**
     * Draws lines at x = (i+1)*viewWidth/passwordLength for every cell except the last, so the
     * drawable's edge forms the outer border. For example, width 600 with 6 cells puts dividers at
     * 100, 200, 300, 400 and 500; integer division can leave a few extra pixels in the last cell.
     */
    private void drawDividers(Canvas canvas) {
        backgroundDrawable.setBounds(0, 0, viewWidth, viewHeight);
        backgroundDrawable.draw(canvas);
        for (int i = 0; i < passwordLength; i++) {
            if (i != passwordLength - 1) {
                canvas.drawLine((i + 1) * viewWidth / passwordLength, 0, (i + 1) * viewWidth / passwordLength, viewHeight, dividerPaint);
            }
        }
    }
    
    /**
     * Centres each glyph in its cell at x = (i+0.5)*viewWidth/passwordLength. For example, width
     * 600 with 6 cells puts the third glyph (i=2) at 250. The baseline is half the view height,
     * plus half the glyph's bounds height, plus the divider width.
     */
    private void drawPasswordText(Canvas canvas) {
        float top = textPaint.getFontMetrics().ascent;
        Rect rect = new Rect();
        textPaint.getTextBounds(StringTable.get(128084), 0, 1, rect);
        for (int i = 0; i < textLength; i++) {
            canvas.drawText(StringTable.get(128084), (i + 0.5f) * viewWidth / passwordLength, (viewHeight / 2) + rect.height() / 2 + dividerWidth, textPaint);
        }
    }
    
    /**
     * Returns an exact height as given. Otherwise it wants padding plus 40dp plus the divider
     * width, clipped to the offered size under AT_MOST.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int height = MeasureSpec.getSize(measureSpec);
        
        if (MeasureSpec.EXACTLY == mode) {
            result = height;
        } else {
            result = getPaddingTop() + getPaddingBottom() + DensityUtil.dp2px(getContext(), 40) + dividerWidth;
            if (MeasureSpec.AT_MOST == mode) {
                result = Math.min(result, height);
            }
        }
        return result;
    }

    /**
     * Returns an exact width as given. Otherwise it wants horizontal padding plus 300dp, clipped
     * to the offered size under AT_MOST.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int width = MeasureSpec.getSize(measureSpec);
        
        if (MeasureSpec.EXACTLY == mode) {
            result = width;
        } else {
            result = getPaddingLeft() + getPaddingRight() + DensityUtil.dp2px(getContext(), 300);
            if (MeasureSpec.AT_MOST == mode) {
                result = Math.min(result, width);
            }
        }

        return result;
    }
    
    /**
     * Replaces the text and redraws. onTextChanged then sets the glyph count from the trimmed
     * length of the new text.
     */
    public void reset() {
        setText(StringTable.get(128085));
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Paint order matters: background, then glyphs, then the bordered drawable and the
        // dividers on top, all over the zero-size EditText text.
        super.onDraw(canvas);
        drawBackground(canvas);
        drawPasswordText(canvas);
        drawDividers(canvas);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call runs first and its size is then replaced by the custom sizes. The cached
        // values feed the draw helpers, so any draw before the first measure uses zero sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Uses the trimmed length, so leading and trailing spaces get no glyph. For example, "12 "
        // draws two glyphs.
        textLength = text.toString().trim().length();
        invalidate();
    }
    
    public TransactPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TransactPwdEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }
}
