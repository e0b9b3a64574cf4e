package cn.dalrelia;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The enlarged key shown above a pressed key. The vendor's bubble image (imagename) is an asset
 * that can't be had, so the bubble is a plain light box with the key's text.
 */
public class TipView extends TextView {
    public TipView(Context context, String keyValue, int w, int fontsize, String imagename, int[] location) {
        super(context);
        setText(keyValue);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsize);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
        setGravity(Gravity.CENTER);
        setWidth(w);
    }
}
