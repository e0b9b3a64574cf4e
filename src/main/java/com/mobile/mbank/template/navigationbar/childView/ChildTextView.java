/*
 * Builds a text child for the navigation bar from a JSON child object. initView inflates the
 * layout and reads a title, an optional font size, a bold flag and two validated colors, then
 * shows the title in the first color. Both colors are kept in fields, so setViewAlpha can switch
 * the text between them by tab code without reading the JSON again. The standard view constructors
 * pass no child, so those views show the fallback title and keep the layout's text color.
 */
package com.mobile.mbank.template.navigationbar.childView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.navigationbar.DataParser;

import app.scanner.StringTable;

public class ChildTextView extends LinearLayout {
    private final Context context;
    private TextView tv_text;
    private String title;

    private String titleColor;
    private String titleColor2;
    private int mode;

    public ChildTextView(Context context) {
        super(context);
        this.context = context;
        initView(context, null, null);
    }

    public ChildTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, null, null);
    }

    public ChildTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context, null, null);
    }

    public ChildTextView(Context context, JSONObject tabObj, JSONObject child, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        initView(context, tabObj, child);
    }

    private void initView(Context context, JSONObject tabObj, JSONObject child) {
        if (context == null) {
            return;
        }
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.layout_custom_child_text, this);
        tv_text = findViewById(R.id.tv_text);
        // A null child becomes an empty object, so each getString below returns null and each
        // fallback applies.
        if (child == null) {
            child = new JSONObject();
        }

        // An empty or missing title is replaced by a fixed table string, so the view still gets
        // text.
        title = TextUtils.isEmpty(child.getString(DataParser.Child.title)) ? StringTable.get(2517) : child.getString(DataParser.Child.title);

        // only accept colors of the form #RRGGBB or #AARRGGBB
        if (!TextUtils.isEmpty(child.getString(DataParser.Child.titleColor)) && child.getString(DataParser.Child.titleColor).startsWith(StringTable.get(2518))) {
            // Only values of 7 or 9 characters are kept. A value of another length, for example 6,
            // leaves titleColor null, and the text keeps the layout's color.
            if (child.getString(DataParser.Child.titleColor).length() == 7 || child.getString(DataParser.Child.titleColor).length() == 9) {
                titleColor = child.getString(DataParser.Child.titleColor);
            }
        }

        // titleColor2 passes the same checks. Only setViewAlpha applies it.
        if (!TextUtils.isEmpty(child.getString(DataParser.Child.titleColor2)) && child.getString(DataParser.Child.titleColor2).startsWith(StringTable.get(2518))) {
            if (child.getString(DataParser.Child.titleColor2).length() == 7 || child.getString(DataParser.Child.titleColor2).length() == 9) {
                titleColor2 = child.getString(DataParser.Child.titleColor2);
            }
        }

        TextPaint paint = tv_text.getPaint();
        String fontWeight = child.getString(StringTable.get(2519));
        TextView textView = tv_text;
        String fontSize = child.getString(StringTable.get(2520));
        // Float.valueOf parses the size, and setTextSize(float) applies it in scaled pixels. A
        // value such as 14.5 works. A non-numeric value throws NumberFormatException out of the
        // constructor.
        if (!TextUtils.isEmpty(fontSize)) {
            textView.setTextSize(Float.valueOf(fontSize));
        }
        // equals returns false for a null fontWeight, so bold is off unless the child names that
        // exact weight.
        paint.setFakeBoldText(StringTable.get(2521).equals(fontWeight));

        tv_text.setText(title);
        if (!TextUtils.isEmpty(titleColor)) {
            tv_text.setTextColor(Color.parseColor(titleColor));
        }
    }

    /**
     * alpha is not used here. A matching selectedTabCode selects titleColor2, and anything else,
     * including null, selects titleColor. A missing color leaves the text color unchanged.
     */
    public void setViewAlpha(String selectedTabCode, float alpha) {
        // A later call with any other code reapplies titleColor, so calls can alternate in any
        // order.
        if (!TextUtils.isEmpty(selectedTabCode) && StringTable.get(2522).equals(selectedTabCode)) {
            if (!TextUtils.isEmpty(titleColor2)) {
                tv_text.setTextColor(Color.parseColor(titleColor2));
            }
        } else {
            if (!TextUtils.isEmpty(titleColor)) {
                tv_text.setTextColor(Color.parseColor(titleColor));
            }
        }
    }

}
