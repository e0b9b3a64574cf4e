/*
 * Renders the my-loans card from one template JSON object, using the key names from this package's
 * DataParser. initViews looks up the views from the holder and stores them in fields. It also
 * makes both the whole card and the arrow icon push the object's action entry through
 * HandlerClick. bindData then fills the title, the three texts of the nested loansInfo object and
 * the arrow image from the nested loansDesc object. bindData writes only through those fields, so
 * initViews must have run first.
 */
package com.mobile.mbank.template.custom.myloans;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.List;

public class TemplateMyLoansAdapter extends FixedTemplateGroupAdapter {

    private RelativeLayout parentLayout;
    private TextView myLoansTitle;
    private TextView loansAmount;
    private TextView loansAmountDesc;
    private TextView loansSumDesc;
    private ImageView rightArrow;

    public TemplateMyLoansAdapter(Context context, String templateCode) {
        super(context, templateCode);
    }

    @Override
    protected int getLayoutId(JSONObject object) {
        return R.layout.template_my_loans;
    }

    /**
     * Converts dp to pixels and rounds to nearest by adding 0.5 before truncating; for example,
     * 15dp at density 2.75 gives 41.25 + 0.5 = 41.75, cast to 41.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject object) {
        parentLayout = holder.getView(R.id.template_my_loans_parent);
        myLoansTitle = holder.getView(R.id.tv_my_loans);
        loansAmount = holder.getView(R.id.tv_loans_amount);
        loansAmountDesc = holder.getView(R.id.tv_loans_amount_desc);
        rightArrow = holder.getView(R.id.iv_right_arrow);
        loansSumDesc = holder.getView(R.id.tv_loans_sum_desc);
        // The listener captures the object passed to initViews, so a click pushes that object's
        // action even if bindData later receives another object.
        parentLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HandlerClick.push(context, object.getJSONObject(DataParser.Parent.action));
            }
        });
        rightArrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HandlerClick.push(context, object.getJSONObject(DataParser.Parent.action));
            }
        });
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject object) {
        myLoansTitle.setText(object.getString(DataParser.Parent.loansTitle));
        // loansInfo must be a nested object; it is fetched again for each of the three texts.
        loansAmountDesc.setText(object.getJSONObject(DataParser.Parent.loansInfo).getString(DataParser.LoansInfo.loansAmountDesc));
        loansAmount.setText(object.getJSONObject(DataParser.Parent.loansInfo).getString(DataParser.LoansInfo.loansAmount));
        loansSumDesc.setText(object.getJSONObject(DataParser.Parent.loansInfo).getString(DataParser.LoansInfo.loansSum));
        ImageUtil.loadImage(rightArrow, StringTable.get(84214), object.getJSONObject(DataParser.Parent.loansDesc).getString(DataParser.LoansDesc.rightArrow));
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
