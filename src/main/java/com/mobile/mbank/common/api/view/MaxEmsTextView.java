/*
 * A TextView that keeps the full text in targetText and, when the text is longer than maxEmsLength
 * characters, shows it cut to that length plus a fixed suffix. The constructors copy any initial
 * text into targetText, setTargetText stores and truncates, and getTargetText returns the
 * untruncated string. Set the limit before the text, because setMaxEmsLength does not redisplay
 * anything.
 */
package com.mobile.mbank.common.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.scanner.StringTable;

/**
 * Description:通过 setMaxEmsLength 来设置字符数，超过该字符数的会被截取，并在最后拼接后缀
 *
 */

public class MaxEmsTextView extends TextView {
    /**
     * With the default of 0, any non-empty text shows as the suffix alone until a limit is set.
     */
    private int maxEmsLength = 0;

    /**
     * 目标文字，不会被截取的
     */

    private String targetText;


    /**
     * Runs after the superclass constructor, so text set through XML attributes is captured as the
     * target.
     */
    private void captureTargetText() {
        if (getText() != null) {
            targetText = getText().toString();
        }
    }


    public MaxEmsTextView(Context context) {
        super(context);
        captureTargetText();
    }

    public MaxEmsTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        captureTargetText();
    }

    public MaxEmsTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        captureTargetText();
    }


    /**
     * 设置文字
     */
    public void setTargetText(String targetText) {
        this.targetText = targetText;
        // Length counts UTF-16 chars. Example: with a limit of 5, "abcdefgh" shows as "abcde" plus
        // the suffix, while "abcde" shows unchanged. targetText must not be null, since its length
        // is read.
        if (targetText.length() > maxEmsLength) {
            setText(targetText.substring(0, maxEmsLength) + StringTable.get(85856));
        } else {
            setText(targetText);
        }
    }


    /**
     * 获取文字
     */
    public String getTargetText() {
        return targetText;
    }

    public void setMaxEmsLength(int maxEmsLength) {
        this.maxEmsLength = maxEmsLength;
    }
}
