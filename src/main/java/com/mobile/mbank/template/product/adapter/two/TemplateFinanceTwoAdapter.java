/*
 * Binds a two-product finance template row from a JSON object: bindData takes the first two
 * product entries, fills each slot's name, rate and rate description, and wires slot clicks to
 * HandlerClick. The template's isGap value picks one of two layouts held in the same view, a
 * padded one that also shows each product's point text and a plain one with content descriptions
 * and configurable divider lines. The layout not in use is set GONE. getRateDesc matches each
 * product to its description entry by type, and getSpeech supplies the spoken label for
 * plain-layout slots.
 */
package com.mobile.mbank.template.product.adapter.two;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * Both layouts come from the single resource returned by getLayoutId, so the layout is chosen on
 * each bind by visibility, not by inflating different views.
 */
public class TemplateFinanceTwoAdapter extends FixedTemplateGroupAdapter {


    public TemplateFinanceTwoAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    public List<String> getTemplateNames() {
        // Reports no template names by returning null, not an empty list.
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject json) {
        // Every data object gets the same layout; the json argument is not consulted.
        return R.layout.template_finance_item_1;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject json) {
        // All view lookup and binding happens in bindData, so the first bind through initViews
        // already fills the slots.
        bindData(holder, json);
    }

    /**
     * Returns the spoken label for a slot: string table entry 53183 by default, replaced by the
     * action object's value under the key from entry 53184 when that value is present. Only null
     * is rejected, so an empty string from the action still replaces the default.
     */
    private String getSpeech(JSONObject productInfo){
        String speech = StringTable.get(53183);
        if(productInfo == null){
            return speech;
        }

        JSONObject action = productInfo.getJSONObject(DataParser.ProductList.action);
        if(action == null){
            return speech;
        }

        String speechTemp = action.getString(StringTable.get(53184));
        if(speechTemp != null){
            speech = speechTemp;
        }

        return speech;
    }

    /**
     * Returns the rateDesc of the first productDesc entry whose type equals this product's
     * productType, so later matches are ignored. With no match it returns a fixed string table
     * entry, also for a missing descs table or productType.
     */
    private String getRateDesc(JSONArray descs, JSONObject productInfo) {
        // A null productType never matches, not even an entry whose type is also null, because
        // equals is called on thisType.
        String thisType = productInfo.getString(DataParser.ProductList.productType);
        for (int i = 0; descs != null && i < descs.size(); i++) {
            JSONObject descInfo = descs.getJSONObject(i);
            String type = descInfo.getString(DataParser.ProductDesc.type);
            if (thisType != null && thisType.equals(type)) {
                // The rate description sits one level down, inside the entry's desc object, not on
                // the entry itself.
                return descInfo.getJSONObject(DataParser.ProductDesc.desc).getString(DataParser.ProductDesc.rateDesc);
            }
        }
        return StringTable.get(53185);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        // The views of both layouts are looked up before any data is checked, since which set gets
        // filled depends on values read below.
        LinearLayout rootLine1 = holder.getView(R.id.root_template_finance_item_1);
        TextView tv_finance_name = holder.getView(R.id.tv_finance_name);
        TextView tv_finance_rate = holder.getView(R.id.tv_finance_rate);
        TextView tv_finance_rate_value = holder.getView(R.id.tv_finance_rate_value);

        View tv_fina_line_ver = holder.getView(R.id.tv_fina_line_ver);
        View tv_fina_line_horizontal = holder.getView(R.id.tv_fina_line_horizontal);
        RelativeLayout root_template_finance_item_01 = holder.getView(R.id.root_template_finance_item_01);
        RelativeLayout root_template_finance_item_02 = holder.getView(R.id.root_template_finance_item_02);
        TextView tv_finance_name_two = holder.getView(R.id.tv_finance_name_two);
        TextView tv_finance_rate_two = holder.getView(R.id.tv_finance_rate_two);
        TextView tv_finance_rate_value_two = holder.getView(R.id.tv_finance_rate_value_two);
        LinearLayout rootLineHasPadding = holder.getView(R.id.root_template_finance_item_hasPadding);
        TextView tv_finance_point_hasP = holder.getView(R.id.tv_finance_point_hasP);
        TextView tv_finance_name_hasP = holder.getView(R.id.tv_finance_name_hasP);
        TextView tv_finance_rate_value_hasP = holder.getView(R.id.tv_finance_rate_value_hasP);
        TextView tv_finance_rate_hasP = holder.getView(R.id.tv_finance_rate_hasP);
        LinearLayout root_template_finance_item_01_hasP = holder.getView(R.id.root_template_finance_item_01_hasP);
        LinearLayout root_template_finance_item_02_hasP = holder.getView(R.id.root_template_finance_item_02_hasP);
        TextView tv_finance_point_two_hasP = holder.getView(R.id.tv_finance_point_two_hasP);
        TextView tv_finance_name_two_hasP = holder.getView(R.id.tv_finance_name_two_hasP);
        TextView tv_finance_rate_value_two_hasP = holder.getView(R.id.tv_finance_rate_value_two_hasP);
        TextView tv_finance_rate_two_hasP = holder.getView(R.id.tv_finance_rate_two_hasP);
        // With null data nothing is changed, so the views keep whatever an earlier bind left in
        // them.
        if (data != null) {
            // Copies every product, though only positions 0 and 1 are bound below; a third product
            // or later is ignored.
            List<JSONObject> jsonObjects = new ArrayList<>();
            JSONArray productDesc = data.getJSONArray(DataParser.Parent.productDesc);
            JSONArray productMap = data.getJSONArray(DataParser.Parent.productList);
            for (int i = 0; i < productMap.size(); i++) {
                jsonObjects.add(productMap.getJSONObject(i));
            }
            // Fill-in text, from table entry 53186, used for any slot field whose value is missing
            // or empty.
            String isGap = StringTable.get(53186);

            // The padded layout is the default: it is chosen when isGap is absent, empty or any
            // value other than table entry 53187, and only an exact match selects the plain
            // layout.
            if(TextUtils.isEmpty(data.getString(DataParser.Parent.isGap))
                    || !StringTable.get(53187).equals(data.getString(DataParser.Parent.isGap))){
                rootLineHasPadding.setVisibility(View.VISIBLE);
                rootLine1.setVisibility(View.GONE);
                // A slot is filled only when its product exists. Without a second product the
                // second slot is cleared; without any, the first keeps its earlier content.
                if (jsonObjects.size() > 0) {
                    JSONObject jsonObject = jsonObjects.get(0);
                    final JSONObject product = jsonObject;

                    // Each field falls back to the fill-in text when the product's value is null
                    // or empty.
                    String productName = isGap;
                    if(!TextUtils.isEmpty(jsonObject.getString(DataParser.ProductList.productName))){
                        productName = jsonObject.getString(DataParser.ProductList.productName);
                    }
                    tv_finance_name_hasP.setText(productName);
                    String productRate = isGap;
                    if(!TextUtils.isEmpty(jsonObject.getString(DataParser.ProductList.productRate))){
                        productRate = jsonObject.getString(DataParser.ProductList.productRate);
                    }
                    tv_finance_rate_value_hasP.setText(productRate);

                    // A matching description entry can still hold an empty rateDesc, and that case
                    // is replaced with the fill-in text as well as the table default from
                    // getRateDesc.
                    String rateDesc = getRateDesc(productDesc, jsonObject);
                    if(TextUtils.isEmpty(rateDesc)){
                        rateDesc = isGap;
                    }
                    tv_finance_rate_hasP.setText(rateDesc);
                    String string = isGap;
                    // The point text is read from the product entry, not from the template root.
                    if(!TextUtils.isEmpty(jsonObject.getString(DataParser.Parent.point))){
                        string = jsonObject.getString(DataParser.Parent.point);
                    }
                    tv_finance_point_hasP.setText(string);
                    // In the padded layout a click pushes only the product's action object, while
                    // the plain layout below pushes the whole product.
                    root_template_finance_item_01_hasP.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            HandlerClick.push(context, product.getJSONObject(DataParser.ProductList.action));
                        }
                    });
                }
                // The second slot repeats the first slot's binding against the second product and
                // its own set of views.
                if (jsonObjects.size() > 1) {
                    JSONObject jsonObject = jsonObjects.get(1);
                    final JSONObject product = jsonObject;

                    String productName = isGap;
                    if(!TextUtils.isEmpty(jsonObject.getString(DataParser.ProductList.productName))){
                        productName = jsonObject.getString(DataParser.ProductList.productName);
                    }
                    tv_finance_name_two_hasP.setText(productName);

                    String productRate = isGap;
                    if(!TextUtils.isEmpty(jsonObject.getString(DataParser.ProductList.productRate))){
                        productRate = jsonObject.getString(DataParser.ProductList.productRate);
                    }
                    tv_finance_rate_value_two_hasP.setText(productRate);

                    String rateDesc = getRateDesc(productDesc, jsonObject);
                    if(TextUtils.isEmpty(rateDesc)){
                        rateDesc = isGap;
                    }
                    tv_finance_rate_two_hasP.setText(rateDesc);

                    String string = isGap;
                    if(!TextUtils.isEmpty(jsonObject.getString(DataParser.Parent.point))){
                        string = jsonObject.getString(DataParser.Parent.point);
                    }
                    tv_finance_point_two_hasP.setText(string);
                    root_template_finance_item_02_hasP.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            HandlerClick.push(context, product.getJSONObject(DataParser.ProductList.action));
                        }
                    });
                } else {
                    tv_finance_name_two_hasP.setText("");
                    tv_finance_rate_value_two_hasP.setText("");
                    tv_finance_rate_two_hasP.setText("");
                    tv_finance_point_two_hasP.setText("");
                    // Removing the listener stops the empty slot from opening the product of an
                    // earlier bind.
                    root_template_finance_item_02_hasP.setOnClickListener(null);
                }
            } else {
                // Plain layout: the padded views are hidden, no point text is shown, and slot
                // texts go into the plain views.
                rootLineHasPadding.setVisibility(View.GONE);
                rootLine1.setVisibility(View.VISIBLE);
                // As in the padded branch, with no products the first slot keeps its earlier
                // texts, listener and content description.
                if (jsonObjects.size() > 0) {
                    JSONObject jsonObject = jsonObjects.get(0);
                    final JSONObject product = jsonObject;

                    String productName = isGap;
                    if(!TextUtils.isEmpty(jsonObject.getString(DataParser.ProductList.productName))){
                        productName = jsonObject.getString(DataParser.ProductList.productName);
                    }
                    tv_finance_name.setText(productName);

                    String productRate = isGap;
                    if(!TextUtils.isEmpty(jsonObject.getString(DataParser.ProductList.productRate))){
                        productRate = jsonObject.getString(DataParser.ProductList.productRate);
                    }
                    tv_finance_rate_value.setText(productRate);

                    String rateDesc = getRateDesc(productDesc, jsonObject);
                    if(TextUtils.isEmpty(rateDesc)){
                        rateDesc = isGap;
                    }
                    tv_finance_rate.setText(rateDesc);

                    // The listener captures this product, so a click opens the product bound here
                    // even after the slot's texts change.
                    root_template_finance_item_01.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            HandlerClick.push(context, product);
                        }
                    });
                    // The content description comes from getSpeech, so accessibility services read
                    // the action's label or the table default for this slot.
                    root_template_finance_item_01.setContentDescription(getSpeech(product));
                }
                if (jsonObjects.size() > 1) {
                    JSONObject jsonObject = jsonObjects.get(1);
                    final JSONObject product = jsonObject;

                    String productName = isGap;
                    if(!TextUtils.isEmpty(jsonObject.getString(DataParser.ProductList.productName))){
                        productName = jsonObject.getString(DataParser.ProductList.productName);
                    }
                    tv_finance_name_two.setText(productName);

                    String productRate = isGap;
                    if(!TextUtils.isEmpty(jsonObject.getString(DataParser.ProductList.productRate))){
                        productRate = jsonObject.getString(DataParser.ProductList.productRate);
                    }
                    tv_finance_rate_value_two.setText(productRate);

                    String rateDesc = getRateDesc(productDesc, jsonObject);
                    if(TextUtils.isEmpty(rateDesc)){
                        rateDesc = isGap;
                    }
                    tv_finance_rate_two.setText(rateDesc);

                    root_template_finance_item_02.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            HandlerClick.push(context, product);
                        }
                    });
                    root_template_finance_item_02.setContentDescription(getSpeech(product));
                } else {
                    // Texts, listener and content description are cleared together so an empty
                    // second slot neither shows, opens nor announces an earlier product.
                    tv_finance_name_two.setText("");
                    tv_finance_rate_value_two.setText("");
                    tv_finance_rate_two.setText("");
                    root_template_finance_item_02.setOnClickListener(null);
                    root_template_finance_item_02.setContentDescription(null);
                }
                // Dividers follow the same rule as isGap: shown unless divider holds exactly table
                // entry 53187. They are set only in the plain branch, so a padded bind leaves the
                // divider views as they were.
                if (TextUtils.isEmpty(data.getString(DataParser.Parent.divider))
                        || !StringTable.get(53187).equals(data.getString(DataParser.Parent.divider))) {
                    tv_fina_line_ver.setVisibility(View.VISIBLE);
                    tv_fina_line_horizontal.setVisibility(View.VISIBLE);
                    // Both lines get the same color, parsed from the template's dividerColor with
                    // table entry 53188 passed as the second argument.
                    tv_fina_line_ver.setBackgroundColor(ColorUtil.parseColor(data.getString(DataParser.Parent.dividerColor), StringTable.get(53188)));
                    tv_fina_line_horizontal.setBackgroundColor(ColorUtil.parseColor(data.getString(DataParser.Parent.dividerColor), StringTable.get(53188)));
                } else {
                    // When hidden, the vertical line is INVISIBLE and so keeps its space, while
                    // the horizontal line is GONE and takes none.
                    tv_fina_line_ver.setVisibility(View.INVISIBLE);
                    tv_fina_line_horizontal.setVisibility(View.GONE);
                }
            }

        }
    }
}
