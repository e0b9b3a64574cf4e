/*
 * Grid cell view that inflates its own layout containing an image, a label and a parent row, and
 * caches them in the two-argument constructor. The getters fall back to a fresh lookup when a
 * cached view is null. Label setters also set the cell's content description from the text plus a
 * fixed string-table suffix.
 */
package com.mobile.mbank.template.bannergrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mobile.mbank.fixedtemplate.R;

import app.scanner.StringTable;

public class V2GridItem extends LinearLayout {

    private ImageView imageView;
    private TextView textView;
    //Item 父布局
    private LinearLayout itemLayout;

    public V2GridItem(Context context) {
        super(context);
    }

    public V2GridItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.v2_template_banner_grid_item, this, true);
        imageView = (ImageView) findViewById(R.id.grid_item_iv);
        textView = (TextView) findViewById(R.id.grid_item_tv);
        itemLayout = (LinearLayout) findViewById(R.id.rl_template_grid_banner_item_parent);

    }

    public ImageView getIv() {
        // If nothing is cached, the view is found again by id and stored for later calls.
        if (imageView == null) {
            imageView = (ImageView) findViewById(R.id.grid_item_iv);
        }
        return imageView;
    }

    public TextView getTv() {
        if (textView == null) {
            textView = (TextView) findViewById(R.id.grid_item_tv);
        }
        return textView;
    }

    public void setItemHeight(float height) {
        // New params give the row full width and the requested height in dp; any earlier params
        // are replaced.
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.height = dip2px(height);
        itemLayout.setLayoutParams(lp);
    }

    public void setTvText(String text) {
        // Skipped entirely when textView is null; the content description covers the whole cell,
        // not just the label.
        if (textView != null) {
            textView.setText(text);
            setContentDescription(text + StringTable.get(72973));
        }
    }

    public void setTvText(String text, int color) {
        if (textView != null) {
            textView.setText(text);
            // This variant appends its own suffix and also applies the given colour to the label.
            setContentDescription(text + StringTable.get(72974));
            textView.setTextColor(color);
        }
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Truncating after adding 0.5 rounds to the nearest pixel, for example 10 dp at density
        // 1.5 gives 15.
        return (int) (dpValue * scale + 0.5f);
    }
}
