/*
 * Binds a product recommendation card from the first entry of a template's product list, and
 * collapses the whole row when that list is missing or empty. initViews looks up the views and
 * attaches a card click listener. bindData fills the name, code, rate, description and button
 * title, and picks one of two label layouts by the product's style value. Both clicks go through
 * HandlerClick.push with an action object and the product's actionContext. The card listener reads
 * the product from the object given to initViews when tapped, while the button listener uses the
 * product captured during bindData.
 */
package com.mobile.mbank.template.product.adapter.one;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.List;

/**
 * @Description:产品推荐模版
 */
public class TemplateProductOneDGAdapter extends FixedTemplateGroupAdapter {

    private RelativeLayout cardLayout;//整体布局
    private TextView productNameView;//产品名称
    private TextView productCodeView;//产品代码编号
    private TextView label1View;//产品标签1
    private TextView label2View;//产品标签2
    private TextView label3View;//产品标签3
    private TextView rateView;//预期点利率(%)
    private TextView riskView;//风险布局
    private TextView buttonView;//按钮
    /**
     * Set on each bind from the first product and read only within that same bind.
     */
    private String productStyle;//模板标签

    public TemplateProductOneDGAdapter(Context context, String templateCode) {
        super(context, templateCode);
    }

    @Override
    protected int getLayoutId(JSONObject jsonObject) {
        return R.layout.template_product_one_dg;
    }

    /**
     * Same lookup as in the other adapter: only null values fall back to the table string, so an
     * empty context string is used unchanged.
     */
    private String getSpeech(JSONObject result) {

        String speech = StringTable.get(84669);
        if (result == null)
            return speech;

        JSONObject actionObj = result.getJSONObject(DataParser.ProductList.action);
        if (actionObj == null)
            return speech;
        String actionContextStr = actionObj.getString(StringTable.get(84670));
        if (actionContextStr == null)
            return speech;
        return actionContextStr;
    }

    @Override
    protected void initViews(CommonViewHolder holder, final JSONObject data) {
        cardLayout = (RelativeLayout) holder.getView(R.id.main_finance_product_card);
        productNameView = (TextView) holder.getView(R.id.tv_finance_product_name);
        productCodeView = (TextView) holder.getView(R.id.tv_product_code);
        label1View = (TextView) holder.getView(R.id.tv_product_label_1);
        label2View = (TextView) holder.getView(R.id.tv_product_label_2);
        label3View =  (TextView) holder.getView(R.id.tv_product_label_3);
        rateView = (TextView) holder.getView(R.id.tv_finance_rate_value);
        riskView = (TextView) holder.getView(R.id.tv_finance_risk_des);
        buttonView = (TextView) holder.getView(R.id.tv_finance_btn);

        // The list is read again from initViews' data at tap time. The first product's action and
        // actionContext are passed to HandlerClick.push.
        cardLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HandlerClick.push(context, data.getJSONArray(DataParser.Parent.productList)
                                .getJSONObject(0).getJSONObject(DataParser.ProductList.action)
                        , data.getJSONArray(DataParser.Parent.productList).getJSONObject(0).
                                getJSONObject(DataParser.ProductList.actionContext));
            }
        });
    }

    /**
	 * 隐藏 ITEM
	 *
	 * @param holder
	 */
	private void hideItem(CommonViewHolder holder) {
		try {
			View convertView = holder.getConvertView();    //得到item的View
			// Zero height plus GONE keeps the row from taking
			// space, and exceptions are printed and swallowed so binding goes on.
			convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			convertView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * fastjson returns null for an absent array key, so a missing list takes the same collapse
     * path as an empty one.
     */
    @Override
    protected void bindData(CommonViewHolder holder, final JSONObject object) {

        final JSONArray productList = object.getJSONArray(DataParser.Parent.productList);//获取产品数据列表
        if (productList != null && productList.size() != 0) {
            final JSONObject firstProduct = productList.getJSONObject(0);
            cardLayout.setVisibility(View.VISIBLE);
            // Called on every non-empty bind, so a recycled row that hideItem collapsed earlier is
            // brought back before it is filled.
            showItemView(holder);
            cardLayout.setContentDescription(getSpeech(firstProduct));
            productStyle = firstProduct.getString(DataParser.ProductList.productStyle);
            productNameView.setText(firstProduct.getString(DataParser.ProductList.productName));
            productCodeView.setText(firstProduct.getString(DataParser.ProductList.productCode));
            String productRate = firstProduct.getString(DataParser.ProductList.productRate);
            // Only the rate gets a table fallback; the other texts are set straight from the
            // product even when missing.
            rateView.setText(TextUtils.isEmpty(productRate) ? StringTable.get(84671) : productRate);
            riskView.setText(firstProduct.getString(DataParser.ProductList.productDesc));
            JSONArray btnArray = firstProduct.getJSONArray(DataParser.ProductList.btnArray);
            // The button title comes from the first button entry, so the product must carry a
            // non-empty btnArray.
            String btnName = btnArray.getJSONObject(0).getString(DataParser.BtnArray.btnTitle);
            buttonView.setText(btnName);

            // The first style hides the code and shows up to three entries of the labelList array;
            // the second shows the code and puts productTrait in label one. Any other style leaves
            // the code and label views as a previous bind left them.
            if(productStyle.equals(StringTable.get(84672))){
                productCodeView.setVisibility(View.GONE);

                // All labels are hidden first so only non-empty entries reappear. For example,
                // labels ["A", "", "C"] show label one as A, hide label two, and show label three
                // as C; a fourth entry is ignored.
                label1View.setVisibility(View.GONE);
                label2View.setVisibility(View.GONE);
                label3View.setVisibility(View.GONE);
                JSONArray labelList = firstProduct.getJSONArray(DataParser.ProductList.labelList);
                if (labelList != null && labelList.size() > 0) {
                    for (int i = 0; i < labelList.size(); i++){
                        String labelItem = labelList.getString(i);
                        if (i == 0 && !TextUtils.isEmpty(labelItem)) {
                            label1View.setVisibility(View.VISIBLE);
                            label1View.setText(labelItem);
                        } else if (i == 1 && !TextUtils.isEmpty(labelItem)) {
                            label2View.setVisibility(View.VISIBLE);
                            label2View.setText(labelItem);
                        } else if (i == 2 && !TextUtils.isEmpty(labelItem)) {
                            label3View.setVisibility(View.VISIBLE);
                            label3View.setText(labelItem);
                        }
                    }
                }

            }else if(productStyle.equals(StringTable.get(84673))){
                productCodeView.setVisibility(View.VISIBLE);
                String productTrait = firstProduct.getString(DataParser.ProductList.productTrait);
                if (!TextUtils.isEmpty(productTrait)) {
                    label1View.setVisibility(View.VISIBLE);
                    label1View.setText(productTrait);
                } else {
                    label1View.setVisibility(View.GONE);
                }
                label2View.setVisibility(View.GONE);
                label3View.setVisibility(View.GONE);
            }

            // The action is read from the first button entry under a key taken directly from
            // StringTable rather than from DataParser. It is passed together with the product's
            // actionContext.
            buttonView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    HandlerClick.push(context, firstProduct.getJSONArray(DataParser.ProductList.btnArray).
                                    getJSONObject(0).getJSONObject(StringTable.get(5637))
                            , firstProduct.getJSONObject(DataParser.ProductList.actionContext));
                }
            });
        } else {
			// The card is hidden as well as the row being collapsed, so both stay out of view
			// until a later bind has products.
			cardLayout.setVisibility(View.GONE);
		    hideItem(holder);
        }

    }

    /**
     * Returns null rather than a list, as the sibling adapter does.
     */
    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
