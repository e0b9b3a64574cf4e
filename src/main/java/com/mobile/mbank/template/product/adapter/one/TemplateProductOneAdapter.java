/*
 * Binds a finance product recommendation row from a template JSON object, showing only the first
 * entry of its product list. initViews caches the row's views in fields and bindData then fills
 * them, so bindData depends on initViews having run for the same holder first. bindData sets a
 * divider line and the product name and rate. It splits one label string into up to three tags
 * (risk, term, start amount) with separator lines between them, and sets a button styled from the
 * template object. A button tap passes the first product's action object to HandlerClick.push, and
 * the root layout's accessibility text comes from getSpeech.
 */
package com.mobile.mbank.template.product.adapter.one;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ColorUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:理财产品推荐模版
 */
public class TemplateProductOneAdapter extends FixedTemplateGroupAdapter {

    /**
     * These fields are overwritten by every initViews call, so the adapter always works on the
     * views of the holder it initialized last.
     */
    private LinearLayout rootLayout;//整体布局
    private TextView productNameView;//产品名称
    private TextView rateView;//预期点利率(%)
    private TextView riskView;//风险布局
    private TextView investLimitView;//起投布局
    private TextView startMoneyView;//起投金额
    private TextView buttonView;//按钮
    private View verticalLine1;//竖线
    private View verticalLine2;//竖线
    private View horizontalLine;//横线

    public TemplateProductOneAdapter(Context context, String templateCode) {
        super(context, templateCode);
    }

    @Override
    protected int getLayoutId(JSONObject jsonObject) {
        return R.layout.template_finance_item_5;
    }

    /**
     * Returns the value stored under a table-supplied key in the product's action object. It falls
     * back to a fixed table string only when the product, its action or that value is null; an
     * empty string is returned as is.
     */
    private String getSpeech(JSONObject result) {

        String speech = StringTable.get(93752);
        if (result == null)
            return speech;

        JSONObject actionObj = result.getJSONObject(DataParser.ProductList.action);
        if (actionObj == null)
            return speech;
        String actionContextStr = actionObj.getString(StringTable.get(93753));
        if (actionContextStr == null)
            return speech;
        return actionContextStr;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) {
        rootLayout = (LinearLayout) holder.getView(R.id.ll_template_finance_root5);
        productNameView = (TextView) holder.getView(R.id.tv_finance_productName);
        rateView = (TextView) holder.getView(R.id.tv_finance_rateValue);
        riskView = (TextView) holder.getView(R.id.tv_finance_riskDes);
        investLimitView = (TextView) holder.getView(R.id.tv_finance_investLimitDes);
        startMoneyView = (TextView) holder.getView(R.id.tv_finance_startMoneyDes);
        buttonView = (TextView) holder.getView(R.id.tv_finance_btn);
        verticalLine1 = holder.getView(R.id.v_verticalLine_1);
        verticalLine2 = holder.getView(R.id.v_verticalLine_2);
        horizontalLine = holder.getView(R.id.v_horizontalLine_1);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject object) {
        if (object == null)
            return ;

        // The divider is shown only when its value equals one particular table string; a missing,
        // empty or different value hides it.
        if (!TextUtils.isEmpty(object.getString(DataParser.Parent.divider))) {//横线分割
            String headTitle = object.getString(DataParser.Parent.divider);
            if (StringTable.get(93754).equals(headTitle)) {
                horizontalLine.setVisibility(View.VISIBLE);
                // ColorUtil.parseColor receives the same divider value that was just matched, with
                // a second table string as its other argument.
                horizontalLine.setBackgroundColor(ColorUtil.parseColor(object.getString(DataParser.Parent.divider), StringTable.get(93755)));
            } else {
                horizontalLine.setVisibility(View.GONE);
            }
        } else {
            horizontalLine.setVisibility(View.GONE);
        }

        List<JSONObject> productList = new ArrayList<JSONObject>();

        // Entries are copied into a plain list, but only the first one is ever used below.
        final JSONArray productJsonArray = object.getJSONArray(DataParser.Parent.productList);//获取产品数据列表
        for (int i = 0; i < productJsonArray.size(); i++) {
            productList.add(productJsonArray.getJSONObject(i));
        }
        int pListsize = productList.size();
        // With an empty list nothing below runs, so every view keeps whatever an earlier bind set
        // on it.
        if(pListsize > 0){
            final JSONObject firstProduct = productList.get(0);

            // defaultText is both the fallback for missing values and the replacement for the
            // markers stripped out of the label string.
            String defaultText = StringTable.get(93756);
            productNameView.setText(TextUtils.isEmpty(firstProduct.getString(DataParser.ProductList.productName))?defaultText:firstProduct.getString(DataParser.ProductList.productName));
            rateView.setText(TextUtils.isEmpty(firstProduct.getString(DataParser.ProductList.productRate))?defaultText:firstProduct.getString(DataParser.ProductList.productRate));

            String labelList = firstProduct.getString(DataParser.ProductList.labelList);
            if (labelList == null) {
                labelList = "";
            }
            // Two table strings are replaced before splitting. String.split treats its argument as
            // a regular expression, so the third table string is a pattern, not a literal.
            labelList = labelList.replace(StringTable.get(93757), defaultText);
            labelList = labelList.replace(StringTable.get(93758), defaultText);

            String[] labelArr = labelList.split(StringTable.get(93759));

            List<String> tagList = new ArrayList<String>();
            String riskTag = defaultText;
            String investLimitTag = defaultText;
            String startMoneyTag = defaultText;
            // Each piece has a fourth table string replaced, and pieces that end up empty are
            // dropped, so stray separators do not produce tags.
            for (int i = 0; i < labelArr.length; i ++) {
                String tag = labelArr[i];
                tag = tag.replace(StringTable.get(93760), defaultText);
                if (!TextUtils.isEmpty(tag)) {
                    tagList.add(tag);
                }
            }
            // Tags fill from the right. Three tags A, B, C become risk, term and start amount; two
            // tags B, C become term and start amount; one tag C becomes start amount. The slots
            // that are not filled keep defaultText, and four or more tags leave all three at
            // defaultText.
            if (tagList.size() == 3) {
                riskTag = tagList.get(0);
                investLimitTag = tagList.get(1);
                startMoneyTag = tagList.get(2);
            } else if (tagList.size() == 2) {
                investLimitTag = tagList.get(0);
                startMoneyTag = tagList.get(1);
            } else if (tagList.size() == 1) {
                startMoneyTag = tagList.get(0);
            }
            // All three texts are made visible again before the checks below, so a row whose views
            // an earlier bind hid gets them back.
            riskView.setVisibility(View.VISIBLE);
            investLimitView.setVisibility(View.VISIBLE);
            startMoneyView.setVisibility(View.VISIBLE);
            // Across these branches, line one shows only when both risk and term are non-empty.
            // Line two shows only when start amount is non-empty and risk or term is non-empty.
            // Each empty tag hides its own view.
            if (!TextUtils.isEmpty(riskTag)) {
                riskView.setText(riskTag);//风险提示
                if (!TextUtils.isEmpty(investLimitTag)) {
                    verticalLine1.setVisibility(View.VISIBLE);
                    investLimitView.setText(investLimitTag);//期限
                } else {
                    verticalLine1.setVisibility(View.GONE);
                    investLimitView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(startMoneyTag)) {
                    verticalLine2.setVisibility(View.VISIBLE);
                    startMoneyView.setText(startMoneyTag);//起购金额
                } else {
                    verticalLine2.setVisibility(View.GONE);
                    startMoneyView.setVisibility(View.GONE);
                }
            } else {
                riskView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(investLimitTag)) {
                    verticalLine1.setVisibility(View.GONE);
                    investLimitView.setText(investLimitTag);//期限
                    if (!TextUtils.isEmpty(startMoneyTag)) {
                        verticalLine2.setVisibility(View.VISIBLE);
                        startMoneyView.setText(startMoneyTag);//起购金额
                    } else {
                        verticalLine2.setVisibility(View.GONE);
                        startMoneyView.setVisibility(View.GONE);
                    }
                } else {
                    verticalLine1.setVisibility(View.GONE);
                    investLimitView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(startMoneyTag)) {
                        verticalLine2.setVisibility(View.GONE);
                        startMoneyView.setText(startMoneyTag);//起购金额
                    } else {
                        verticalLine2.setVisibility(View.GONE);
                        startMoneyView.setVisibility(View.GONE);
                    }
                }
            }

            // The button's label and colour come from the template object itself, not from the
            // product.
            String gotoDesc = object.getString(DataParser.Parent.btnName);
            buttonView.setText(TextUtils.isEmpty(gotoDesc) ?defaultText:gotoDesc);
            buttonView.setBackgroundColor(ColorUtil.parseColor(object.getString(DataParser.Parent.btnBgColor), StringTable.get(93761)));

            // The listener captures this bind's first product, so a tap always acts on the product
            // shown when the row was last bound.
            buttonView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    HandlerClick.push(context, firstProduct.getJSONObject(DataParser.ProductList.action));
                }
            });

            // The accessibility text is refreshed on every bind with a non-empty list.
            rootLayout.setContentDescription(getSpeech(firstProduct));
        }
    }

    /**
     * Returns null rather than a list; callers get no template names from this adapter.
     */
    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
