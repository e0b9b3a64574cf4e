/*
 * Builds highlighted text spans and colors with a replaced alpha channel.
 */
package com.mobile.mbank.launcher.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorUtil {


    /**
     * Colors every non-overlapping match of title_key with a clickable span that does nothing on
     * click and has no underline. The loop cuts the string after each match and keeps start as the
     * offset of that cut in the original. For "abXab" with key "ab", spans go at 0–2 and then 3–5.
     * An empty key is skipped, since it would match forever.
     */
    public static SpannableString setSpanColorStr(String str_key_word, String title_key, int highlightColor) {
        SpannableString spannableString = new SpannableString(str_key_word);
        //根据包含关键字
        if (!title_key.isEmpty() && str_key_word.contains(title_key)) {
            int start = 0;
            while (str_key_word.contains(title_key)) {
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(highlightColor);
                        //去除超链接的下划线
                        ds.setUnderlineText(false);
                    }
                }, str_key_word.indexOf(title_key) + start, str_key_word.indexOf(title_key) + start + title_key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                start += str_key_word.indexOf(title_key) + title_key.length();
                str_key_word = str_key_word.substring(str_key_word.indexOf(title_key) + title_key.length());
            }
        }
        return spannableString;
    }


    /**
     * Replaces baseColor's alpha with alpha scaled to 0–255 and clamped, so 0.5f gives 127 and
     * 0xFF336699 becomes 0x7F336699. Adding works like OR because the alpha and RGB bits do not
     * overlap.
     */
    public static int getColorWithAlpha( float alpha,int baseColor ) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }




}
