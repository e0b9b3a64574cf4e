/*
 * Compound grid cell that inflates its own layout holding an image, a text label and a parent row,
 * and exposes setters for the label and the row height. Only the two-argument constructor inflates
 * the layout and caches the child views; the getters look the views up again when the cache is
 * null. Setting the label also sets the whole cell's content description to the text followed by a
 * string-table suffix.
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

/**
 * Grid Item
 */
public class GridItem extends LinearLayout {

    private ImageView imageView;
    private TextView textView;
    //Item 父布局
    private LinearLayout itemLayout;

    public GridItem(Context context) {
        super(context);
    }

    public GridItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.template_banner_grid_item, this, true);
        imageView = (ImageView) findViewById(R.id.grid_item_iv);
        textView = (TextView) findViewById(R.id.grid_item_tv);
        itemLayout = (LinearLayout) findViewById(R.id.rl_template_grid_banner_item_parent);

    }

    public ImageView getIv() {
        // Looks the view up again when no cached reference exists, and caches the result.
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
        // Replaces the row's layout params with full width and the given height, discarding any
        // params the layout set.
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.height = dip2px(height);
        itemLayout.setLayoutParams(lp);
    }

    public void setTvText(String text) {
        // Does nothing when textView is null, so neither the text nor the description changes.
        if (textView != null) {
            textView.setText(text);
            setContentDescription(text + StringTable.get(45781));
        }
    }

    public void setTvText(String text, int color) {
        if (textView != null) {
            textView.setText(text);
            // Same as the one-argument form, but with a different description suffix, and it also
            // sets the text colour.
            setContentDescription(text + StringTable.get(45782));
            textView.setTextColor(color);
        }
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 45 dp at density 2.75 is
        // 123.75, which becomes 124.
        return (int) (dpValue * scale + 0.5f);
    }
}
