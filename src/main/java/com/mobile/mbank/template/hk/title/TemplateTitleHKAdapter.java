/*
 * Binds a title row from the nested options object of a template JSON. That object controls a
 * bottom divider and its colour, a title and a description with size, bold, colour and alignment
 * settings, a tap action on the description, and optional left and right icons. initViews caches
 * the row's views, and bindData then configures them, so it must run second. When options is
 * absent, bindData changes nothing. For the size, bold, colour and alignment settings, a missing
 * or unrecognised value leaves the view as it was.
 */
package com.mobile.mbank.template.hk.title;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ColorUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.M;

import java.util.List;

public class TemplateTitleHKAdapter extends FixedTemplateGroupAdapter {


    private View colorArea;
    private ImageView leftIconView;
    private TextView titleView;
    private TextView descView;
    private ImageView rightIconView;
    private RelativeLayout rootLayout;
    private View dividerView;

    public TemplateTitleHKAdapter(Context context, String templateName) {
        super(context, templateName);
    }
    @Override
    protected void initViews(CommonViewHolder viewHolder, JSONObject object) {
        rootLayout = viewHolder.getView(R.id.rl_template_title_root);
        colorArea = viewHolder.getView(R.id.v_colorArea);
        leftIconView = viewHolder.getView(R.id.im_template_title_ic1);
        titleView = viewHolder.getView(R.id.tv_template_title);
        descView = viewHolder.getView(R.id.tv_template_des);
        rightIconView = viewHolder.getView(R.id.im_template_title_ic2);
        dividerView = viewHolder.getView(R.id.v_template_title_dividerHor);

    }

    @Override
    protected void bindData(CommonViewHolder viewHolder, JSONObject object) {
        // getJSONObject returns null when the key is absent, which is what the check below relies
        // on.
        JSONObject options = object.getJSONObject(DataParser.Parent.options);
        final float lineSpacing = this.context.getResources().getDimensionPixelSize(R.dimen.dp15_5);
        if (options != null) {
            // The same M.b(70475) value turns on the divider here, bold and end alignment below,
            // and each icon; M.b(70478) is the value that turns bold off and selects start
            // alignment.
            if (!TextUtils.isEmpty(options.getString(DataParser.Parent.bottomLine))
                    && M.b(70475).equals(options.getString(DataParser.Parent.bottomLine))) {
                dividerView.setVisibility(View.VISIBLE);
                dividerView.setBackgroundColor(ColorUtil.parseColor(options.getString(DataParser.Parent.divlineColor), M.b(70476)));
            } else {
                dividerView.setVisibility(View.GONE);
            }
            titleView.setText(TextUtils.isEmpty(options.getString(DataParser.Parent.titleContent))
                    ? M.b(70477) : options.getString(DataParser.Parent.titleContent));
            String titleSize = options.getString(DataParser.Parent.titleSize);
            if (!TextUtils.isEmpty(titleSize)) {
                // setTextSize(float) takes scaled pixels (sp); a value that Float.valueOf cannot
                // parse throws NumberFormatException out of bindData.
                this.titleView.setTextSize((float) Float.valueOf(titleSize));
            }

            TextPaint paint = this.titleView.getPaint();
            // Only the two recognised values change fake bold; any other value leaves the paint as
            // it already was.
            if (M.b(70478).equals(options.getString(DataParser.Parent.titleBold))) {
                paint.setFakeBoldText(false);
            } else if (M.b(70475).equals(options.getString(DataParser.Parent.titleBold))) {
                paint.setFakeBoldText(true);
            }
            String text = options.getString(DataParser.Parent.titleColor);
            // The colour is applied only to values starting with M.b(70479); Color.parseColor
            // still throws IllegalArgumentException for a string it cannot parse.
            if (!TextUtils.isEmpty(text) && text.startsWith(M.b(70479))) {
                this.titleView.setTextColor(Color.parseColor(text));
            }

            // Alignment follows the same two values; anything else keeps the current alignment.
            if (M.b(70478).equals(options.getString(DataParser.Parent.textAlignment))) {
                this.titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            } else if (M.b(70475).equals(options.getString(DataParser.Parent.textAlignment))) {
                this.titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            }

            descView.setText(TextUtils.isEmpty(options.getString(DataParser.Parent.textContent))
                    ? M.b(70477) : options.getString(DataParser.Parent.textContent));
            // The listener captures options and looks up action at click time; a tap does nothing
            // when options has no action object.
            descView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (options.getJSONObject(DataParser.Parent.action) == null) {
                        return;
                    }
                    HandlerClick.push(context, options.getJSONObject(DataParser.Parent.action));
                }


            });

            String temp1 = options.getString(DataParser.Parent.textSize);
            if (!TextUtils.isEmpty(temp1)) {
                descView.setTextSize((float) Float.valueOf(temp1));
            }

            TextPaint descPaint = descView.getPaint();
            if (M.b(70478).equals(options.getString(DataParser.Parent.textBold))) {
                descPaint.setFakeBoldText(false);
            } else if (M.b(70475).equals(options.getString(DataParser.Parent.textBold))) {
                descPaint.setFakeBoldText(true);
            }
            String temp2 = options.getString(DataParser.Parent.textColor);
            if (!TextUtils.isEmpty(temp2) && temp2.startsWith(M.b(70479))) {
                descView.setTextColor(Color.parseColor(temp2));
            }
            // The colour area is hidden whenever options is present.
            colorArea.setVisibility(View.GONE);
            leftIconView.setVisibility(View.VISIBLE);
            if (M.b(70475).equals(options.getString(DataParser.Parent.hasLeftImage))) {
                // M.b(70477), the same value used as fallback text above, is passed as
                // ImageUtil.loadImage's second argument before the icon is shown.
                ImageUtil.loadImage(leftIconView, M.b(70477), options.getString(DataParser.Parent.leftImageUrl));
                leftIconView.setVisibility(View.VISIBLE);
            } else {
                leftIconView.setVisibility(View.GONE);
                // Without a left icon, the title gets a left margin of the dp15_5 dimension; the
                // cast requires the title's parent to be a LinearLayout, otherwise
                // ClassCastException is thrown.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.titleView.getLayoutParams();
                layoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.dp15_5), 0, 0, 0);
                this.titleView.setLayoutParams(layoutParams);
            }
            if (M.b(70475).equals(options.getString(DataParser.Parent.hasRightImage))) {
                ImageUtil.loadImage(rightIconView, M.b(70477), options.getString(DataParser.Parent.rightImageUrl));
                rightIconView.setVisibility(View.VISIBLE);
            } else {
                rightIconView.setVisibility(View.GONE);
                // This mirrors the left case: without a right icon, the description gets a right
                // margin of dp15_5.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.descView.getLayoutParams();
                layoutParams.setMargins(0, 0, context.getResources().getDimensionPixelSize(R.dimen.dp15_5), 0);
                this.descView.setLayoutParams(layoutParams);
            }

        }
    }

    @Override
    protected int getLayoutId(JSONObject object) {
        return R.layout.template_title_hk;
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
