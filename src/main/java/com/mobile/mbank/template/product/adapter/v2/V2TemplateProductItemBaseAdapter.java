/*
 * Binds a list of JSON product records to RecyclerView rows, with one layout and one set of field
 * bindings chosen by the productType string given at construction. onCreateViewHolderEvent picks
 * the layout by comparing productType with string table entries. onBindViewHolderEvent fills that
 * layout's views from the record's ProductList keys, formatting rate and term text through
 * buildRateHtml and buildTermHtml. The click handler calls itemClickListener without a check, so
 * setOnItemClickListener must run before any row can be tapped.
 */
package com.mobile.mbank.template.product.adapter.v2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;

import app.scanner.StringTable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class V2TemplateProductItemBaseAdapter extends BaseRecyclerViewAdapter<JSONObject> {

    /**
     * Fixed for the adapter's lifetime and compared with string table entries both when creating
     * holders and when binding, so one adapter renders one kind of product row.
     */
    private final String productType;
    private final Context context;
    protected OnItemClickListener itemClickListener;

    /**
     * These four colors are optional and stay null after the two-argument constructor; a null or
     * empty value keeps the layout's own color. A non-empty value goes to Color.parseColor, which
     * throws IllegalArgumentException on a string it can't parse.
     */
    private String ageLimitBgColor;
    private String validDateBgColor;
    private String insuranceTypeTextColor;
    private String insuranceTypeBgColor;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Leaves all four color fields null, so binding keeps the colors defined in the layouts.
     */
    public V2TemplateProductItemBaseAdapter(Context context, String productType) {
        this.context = context;
        this.productType = productType;
    }

    public V2TemplateProductItemBaseAdapter(Context context, String productType, String ageLimitBgColor, String validDateBgColor, String insuranceTypeTextColor, String insuranceTypeBgColor) {
        this.context = context;
        this.productType = productType;
        this.ageLimitBgColor = ageLimitBgColor;
        this.validDateBgColor = validDateBgColor;
        this.insuranceTypeTextColor = insuranceTypeTextColor;
        this.insuranceTypeBgColor = insuranceTypeBgColor;
    }

    @Override
    public boolean hasViewType() {
        return true;
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        // A productType that matches none of the four entries falls through to the final else and
        // gets the same layout as this first branch.
        if (StringTable.get(24934).equals(productType)) {
            return CommonViewHolder.createViewHolder(context, parent, R.layout.v2_template_product_deposit_item);
        } else if (StringTable.get(24935).equals(productType)) {
            return CommonViewHolder.createViewHolder(context, parent, R.layout.v2_template_product_financial_item);
        } else if (StringTable.get(24936).equals(productType)) {
            return CommonViewHolder.createViewHolder(context, parent, R.layout.v2_template_product_fund_item);
        } else if (StringTable.get(24937).equals(productType)) {
            return CommonViewHolder.createViewHolder(context, parent, R.layout.v2_template_product_insurance_item);
        } else {
            return CommonViewHolder.createViewHolder(context, parent, R.layout.v2_template_product_deposit_item);
        }
    }

    @Override
    public int multipleView(int postion) {
        // Returns the position itself as the view type, so each row gets a distinct type value;
        // onCreateViewHolderEvent ignores viewType and picks the layout from productType alone.
        return postion;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, final int position) {
        RelativeLayout relativeLayout = holder.getView(R.id.product_item_parent);
        // A new listener replaces the old one on every bind, and the final position captured here
        // is the row this holder was last bound to.
        relativeLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                itemClickListener.onClick(position);
            }
        });
        JSONObject data = getItem(position);
        // Each branch looks up only the view ids its own layout defines; a productType that
        // matches no branch binds only the click handler and the divider.
        if (StringTable.get(24929).equals(productType)) {
            TextView tv_finance_product_name = holder.getView(R.id.tv_finance_product_name);
            TextView tv_product_rate = holder.getView(R.id.tv_product_rate);
            TextView tv_product_rate_desc = holder.getView(R.id.tv_product_rate_desc);
            TextView tv_product_date = holder.getView(R.id.tv_product_date);
            TextView tv_product_date_unit = holder.getView(R.id.tv_product_date_unit);
            TextView tv_product_term_desc = holder.getView(R.id.tv_product_term_desc);
            tv_finance_product_name.setText(data.getString(DataParser.ProductList.productName));
            tv_product_rate.setText(buildRateHtml(data.getString(DataParser.ProductList.productRate)));
            tv_product_rate_desc.setText(data.getString(DataParser.ProductList.productRateDesc));
            tv_product_date.setText(buildTermHtml(data.getString(DataParser.ProductList.productTerm)));
            tv_product_date_unit.setVisibility(View.GONE);
            tv_product_term_desc.setText(data.getString(DataParser.ProductList.productTermDesc));
        } else if (StringTable.get(24930).equals(productType)) {
            TextView tv_product_rate = holder.getView(R.id.tv_product_rate);
            TextView tv_product_rate_desc = holder.getView(R.id.tv_product_rate_desc);
            TextView tv_product_date = holder.getView(R.id.tv_product_date);
            TextView tv_product_date_desc = holder.getView(R.id.tv_product_date_desc);
            tv_product_rate.setText(buildRateHtml(data.getString(DataParser.ProductList.productRate)));
            tv_product_rate_desc.setText(data.getString(DataParser.ProductList.productRateDesc));
            // The term is set as plain text here, unlike the first branch, which formats it
            // through buildTermHtml.
            tv_product_date.setText(data.getString(DataParser.ProductList.productTerm));
            tv_product_date_desc.setText(data.getString(DataParser.ProductList.productName));
        } else if (StringTable.get(24931).equals(productType)) {
            TextView tv_product_rate = holder.getView(R.id.tv_product_rate);
            TextView tv_product_rate_desc = holder.getView(R.id.tv_product_rate_desc);
            TextView tv_product_name = holder.getView(R.id.tv_product_name);
            TextView tv_amount_desc = holder.getView(R.id.tv_amount_desc);
            tv_product_rate.setText(buildRateHtml(data.getString(DataParser.ProductList.productRate)));
            tv_product_rate_desc.setText(data.getString(DataParser.ProductList.productRateDesc));
            tv_product_name.setText(data.getString(DataParser.ProductList.productName));
            tv_amount_desc.setText(data.getString(DataParser.ProductList.riskLevel));
        } else if (StringTable.get(24932).equals(productType)) {
            ImageView iv_product_image = holder.getView(R.id.iv_product_image);
            TextView tv_finance_product_type = holder.getView(R.id.tv_finance_product_type);
            TextView tv_product_name = holder.getView(R.id.tv_product_name);
            TextView tv_age_limit = holder.getView(R.id.tv_age_limit);
            TextView tv_valid_date = holder.getView(R.id.tv_valid_date);
            TextView tv_company_name = holder.getView(R.id.tv_company_name);
            String url = data.getString(DataParser.ProductList.productImage);
            ImageUtil.loadImage(iv_product_image, StringTable.get(24933), url);
            tv_finance_product_type.setText(data.getString(DataParser.ProductList.insuranceTypeName));
            if (!TextUtils.isEmpty(insuranceTypeTextColor)) {
                tv_finance_product_type.setTextColor(Color.parseColor(insuranceTypeTextColor));
            }
            tv_product_name.setText(data.getString(DataParser.ProductList.productName));
            tv_age_limit.setText(data.getString(DataParser.ProductList.payPeriod));
            tv_valid_date.setText(data.getString(DataParser.ProductList.protectionLength));
            tv_company_name.setText(data.getString(DataParser.ProductList.insuranceCompany));
            if (!TextUtils.isEmpty(ageLimitBgColor)) {
                // mutate() gives this view its own drawable state, so the color change doesn't
                // spread to other views that share the same background resource; the cast requires
                // the layout background to be a GradientDrawable.
                GradientDrawable ageLimitShape = (GradientDrawable) tv_age_limit.getBackground().mutate();
                ageLimitShape.setColor(Color.parseColor(ageLimitBgColor));
            }
            if (!TextUtils.isEmpty(validDateBgColor)) {
                GradientDrawable validDateShape = (GradientDrawable) tv_valid_date.getBackground().mutate();
                validDateShape.setColor(Color.parseColor(validDateBgColor));
            }
            if (!TextUtils.isEmpty(insuranceTypeBgColor)) {
                GradientDrawable productTypeShape = (GradientDrawable) tv_finance_product_type.getBackground().mutate();
                productTypeShape.setColor(Color.parseColor(insuranceTypeBgColor));
            }
        }
        View view = holder.getView(R.id.view_divider_line);
        // Only the last row hides its divider, and INVISIBLE keeps the space it takes up. The else
        // branch restores visibility when a holder is bound again. With 5 items, position 4 hides
        // the divider and positions 0 to 3 show it.
        if (position == getData().size() - 1) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null for a null or empty rate, which TextView.setText shows as empty text. Otherwise
     * it splits the rate around a pattern from the string table and wraps every piece in markup
     * taken from the table. The result goes through Html.fromHtml.
     */
    private Spanned buildRateHtml(String rate) {
        if (TextUtils.isEmpty(rate)) {
            return null;
        }
        String regex = StringTable.get(24918);
        String unit = StringTable.get(24919);
        if (rate.contains(unit)) {
            // With the unit appended, the split also consumes the unit wherever it directly
            // follows a match of the base pattern; the same extended string is also written
            // literally into the markup below.
            regex = regex + unit;
        }
        String[] rates = rate.split(regex);
        // split always returns an array and drops trailing empty strings, so a rate made only of
        // matches gives length 0 and reaches Html.fromHtml unchanged. A rate with no match gives
        // one piece, the whole rate.
        if (rates != null && rates.length > 0) {
            String html = StringTable.get(24920);
            for (int i = 0; i < rates.length; i++) {
                // Every piece, the last one included, is followed by the regex string itself. With
                // pieces p0 and p1 the markup is the opening entry, then wrapper, p0, middle,
                // regex and closer, then the same sequence for p1.
                html = html + StringTable.get(24921) + rates[i] + StringTable.get(24922) + regex + StringTable.get(24923);
            }
            rate = html;
        }
        return Html.fromHtml(rate);
    }

    /**
     * Returns null for a null or empty term. Otherwise it finds the first match of the table
     * pattern, replaces that text within the term, and appends the matched text after the result
     * inside table markup. A term with no match is parsed as HTML unchanged.
     */
    private Spanned buildTermHtml(String term) {
        if (TextUtils.isEmpty(term)) {
            return null;
        }
        String regex = StringTable.get(24924);
        Matcher matcher = Pattern.compile(regex).matcher(term);
        if (matcher.find()) {
            String value = matcher.group(0);
            // replaceAll treats the matched text as a regular expression, so every occurrence is
            // replaced, not only the one find() located.
            String replace = term.replaceAll(value, StringTable.get(24925));
            term = StringTable.get(24926) + replace + StringTable.get(24927) + value + StringTable.get(24928);
        }
        return Html.fromHtml(term);
    }
}
