/*
 * Inflates a row with an icon, a name label and a divider into this RelativeLayout and fills them
 * from XML attributes. The child views are looked up only when an AttributeSet is given, and
 * getName and setName read and write the label found there.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bodintl.mbank.prd.R;

public class UserItemLayout extends RelativeLayout {

    private int iconResId;
    private String text;
    private ImageView icon;
    private TextView nameView;
    private View divider;
    private boolean showDivider;

    public UserItemLayout(Context context) {
        super(context);
        parseAttributes(context, null);
    }

    public UserItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public UserItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }


    public String getName() {
        return nameView.getText().toString();
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Inflation and lookup happen only past this guard. An instance built with the single-argument
     * constructor therefore has no children, and nameView stays null.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.user_item_layout, this);
        // The indices are positions in the UserItemLayout attribute list. The divider defaults to
        // shown, and a missing icon id stays 0.
        TypedArray a = context.obtainStyledAttributes(attrs, com.mobile.mbank.launcher.R.styleable.UserItemLayout);
        iconResId = a.getResourceId(1, 0);
        text = a.getString(2);
        showDivider = a.getBoolean(0, true);

        divider = view.findViewById(R.id.v_divider);
        nameView = view.findViewById(R.id.tv_name);
        icon = view.findViewById(R.id.iv_icon);

        if (showDivider) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
        nameView.setText(text);
        // An icon id of 0 leaves the inflated layout's own image in place.
        if (iconResId != 0) {
            icon.setImageResource(iconResId);
        }

        a.recycle();
    }
}
