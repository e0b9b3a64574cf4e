/*
 * Binds one product card per row of a RecyclerView, laid out according to the product kind given
 * as type at construction. onBindViewHolderEvent first looks up the row's views into the fields
 * for that kind. bindItemViews then fills those fields from the product JSON, formatting rates and
 * terms as HTML, and sets a spoken content description built from the shown text. The view fields
 * are shared state that holds only the views of the row being bound, so the bind must follow the
 * lookup for the same holder. Clicks go to an OnItemClickListener set through
 * setItemClickListener.
 */
package com.mobile.mbank.template.product.adapter.tab;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.template.grid.util.OnItemClickListener;

import app.scanner.StringTable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateProductDataAdapter extends BaseRecyclerViewAdapter<JSONObject> {

    /**
     * Used to inflate rows and to read the display density in dip2px.
     */
    private final Context context;
    /**
     * Inflated for every row, whatever the view type.
     */
    private final int layoutId;
    private OnItemClickListener itemClickListener;
    /**
     * Fixed product kind, compared with string-table entries to pick which view group is looked up
     * and bound. It must not be null, since every check calls type.equals on it.
     */
    private final String type;

    public TemplateProductDataAdapter(Context context, int layoutId, String type) {
        this.context = context;
        this.layoutId = layoutId;
        this.type = type;
    }

    /**
     * Copied from the base class's dataList at the start of each bind.
     */
    private List<JSONObject> items;

    /**
     * Looked up for every kind except the one matching entry 4492. For that kind they stay null,
     * because type never changes.
     */
    private LinearLayout rateLayout;
    private RelativeLayout dateLayout;
    private RelativeLayout minAmountLayout;

    /**
     * Each group of view fields below belongs to one product kind. A group is null until a row of
     * its kind is bound, and it is overwritten on every bind, so it points at the latest row's
     * views.
     */
    private TextView productNameView;
    private TextView rateView;
    private TextView termView;
    private TextView minAmountView;
    private TextView rateDescView;
    private TextView termDescView;
    private TextView purchaseDescView;

    private TextView altNameView;
    private TextView altRateView;
    private TextView altDateView;
    private TextView altMinAmountView;
    private TextView altRateDescView;
    private TextView altTermDescView;
    private TextView altPurchaseDescView;

    private TextView fundNameView;
    private TextView fundRateView;
    private TextView fundDateView;
    private TextView fundRiskLevelView;
    private TextView fundRateDescView;
    private TextView fundTermDescView;
    private TextView fundPurchaseDescView;

    private TextView insTypeView;
    private TextView insNameView;
    private TextView insAgeView;
    private TextView insGuaranteePeriodView;
    private TextView insCompanyView;
    private ImageView insImageView;

    private TextView depositNameView;
    private TextView depositRateView;
    private TextView depositRateDescView;
    private TextView depositDateView;
    private TextView depositTermDescView;
    private TextView depositMinAmountView;
    private TextView depositPurchaseDescView;


    private TextView planNameView;
    private TextView planRateView;
    private TextView planDateView;
    private TextView planMinAmountView;
    private TextView planRateDescView;
    private TextView planTermDescView;
    private TextView planPurchaseDescView;
    private TextView planDepositPeriodView;

    /**
     * Returns null for a null or empty rate, which leaves the TextView empty. Otherwise the rate
     * is split on the separator from entry 4461, with entry 4462 appended when the rate contains
     * that text. After the opening from entry 4463, each piece is wrapped as 4464 + piece + 4465 +
     * separator + 4466, and the result is parsed as HTML. For example, pieces A and B give 4463 +
     * (4464 A 4465 sep 4466) + (4464 B 4465 sep 4466).
     */
    private Spanned formatRate(String productRate) {
        if(TextUtils.isEmpty(productRate)){
            return null;
        }
        String regex = StringTable.get(4461);
        String extra = StringTable.get(4462);
        if(productRate.contains(extra)){
            regex += extra;
        }
        // String.split reads the separator as a regular expression, while the loop below inserts
        // it into the HTML as literal text.
        String[] split = productRate.split(regex);

        if(split!=null&&split.length>0){
            String html = StringTable.get(4463);
            for (int i = 0; i < split.length; i++) {
                html+= StringTable.get(4464)+split[i]+StringTable.get(4465)+regex+StringTable.get(4466);
            }
            productRate = html;
        }
        return Html.fromHtml(productRate);
    }

    /**
     * Returns null for a null or empty value. Otherwise it finds the first match of the pattern
     * from entry 4467 and replaces every occurrence of that matched text with entry 4468. It then
     * parses 4469 + replaced text + 4470 + matched text + 4471 as HTML. With no match, the value
     * is parsed unchanged. For example, a first match G in value V gives 4469 + V-with-G-replaced
     * + 4470 + G + 4471.
     */
    private Spanned formatTerm(String time) {
        if(TextUtils.isEmpty(time)){
            return null;
        }
        String numReg = StringTable.get(4467);
        Pattern pattern = Pattern.compile(numReg);
        Matcher matcher = pattern.matcher(time);
        if(matcher.find()){
            String group = matcher.group(0);
            // replaceAll treats the matched text as a regular expression, so any characters in it
            // with regex meaning act as such.
            String replaceAll = time.replaceAll(group, StringTable.get(4468));
            time = StringTable.get(4469)+replaceAll+StringTable.get(4470)+group+StringTable.get(4471);
        }
        return Html.fromHtml(time);
    }

    /**
     * Does nothing when rate is null. An empty or null rateDesc is replaced with entry 4472 before
     * use. rate is split by the same rule as formatRate, with entries 4473 and 4474 taking the
     * place of 4461 and 4462.
     */
    private void applyDescriptions(String type, String rate, String date, String amount, String rateDesc, String dateDesc, String amountDesc) {
        if (rate == null) return;
        if (TextUtils.isEmpty(rateDesc))rateDesc = StringTable.get(4472);

        StringBuilder sb = new StringBuilder(rateDesc);

        String regex = StringTable.get(4473);
        String extra = StringTable.get(4474);
        if(rate.contains(extra)){
            regex += extra;
        }
        String[] split = rate.split(regex);

        String sb1 = StringTable.get(4472);
        if(split!=null&&split.length>0){
            for (int i = 0; i < split.length; i++) {
                sb1+= regex+split[i];
            }
        }

        if(dateLayout!=null && dateLayout!=null && minAmountLayout!=null){
            StringTable.get(4475).equals(type);
        }

    }

    /**
     * 绑定每个item数据
     *
     * @param layout   item
     * @param data     产品数据
     */
    protected void bindItemViews(RelativeLayout layout, JSONObject data) {
        // Default spoken text. It is kept for branches that do not rebuild it, and for a type that
        // matches no branch.
        String itemMsg = StringTable.get(4477);
        if (type.equals(StringTable.get(4476))) {
            // Uses the views looked up for this kind in onBindViewHolderEvent, and writes the name
            // to both productNameView and planNameView.
            productNameView.setText(data.getString(DataParser.ProductList.productName));
            planNameView.setText(data.getString(DataParser.ProductList.productName));

            String productRate = data.getString(DataParser.ProductList.productRate);
            rateView.setText(formatRate(productRate));

            String productTerm = data.getString(DataParser.ProductList.productTerm);
            termView.setText(formatTerm(productTerm));

            String minAmount = data.getString(DataParser.ProductList.minAmount);
            // The minimum amount goes through formatTerm, the same formatting as the term.
            minAmountView.setText(formatTerm(minAmount));

            rateDescView.setText(data.getString(DataParser.ProductList.productRateDesc));
            termDescView.setText(data.getString(DataParser.ProductList.productTermDesc));
            purchaseDescView.setText(data.getString(DataParser.ProductList.minAmountDesc));
            applyDescriptions(type, productRate, productTerm, minAmount, data.getString(DataParser.ProductList.productRateDesc), data.getString(DataParser.ProductList.productTermDesc), data.getString(DataParser.ProductList.minAmountDesc));
        } else if (type.equals(StringTable.get(4478))||type.equals(StringTable.get(4479))) {
            altNameView.setText(data.getString(DataParser.ProductList.productName));

            String productRate = data.getString(DataParser.ProductList.productRate);
            altRateView.setText(formatRate(productRate));

            String productTerm = data.getString(DataParser.ProductList.productTerm);
            altDateView.setText(formatTerm(productTerm));

            String minAmount = data.getString(DataParser.ProductList.minAmount);
            altMinAmountView.setText(formatTerm(minAmount));

            altRateDescView.setText(data.getString(DataParser.ProductList.productRateDesc));
            altTermDescView.setText(data.getString(DataParser.ProductList.productTermDesc));
            altPurchaseDescView.setText(data.getString(DataParser.ProductList.minAmountDesc));

            String productRateDesc = data.getString(DataParser.ProductList.productRateDesc);
            String productTermDesc = data.getString(DataParser.ProductList.productTermDesc);
            String minAmountDesc = data.getString(DataParser.ProductList.minAmountDesc);
            applyDescriptions(type,productRate, productTerm,minAmount,productRateDesc, productTermDesc, minAmountDesc);

            // The spoken text reads each label before its value: name, rate label, rate, term
            // label, term, purchase label, minimum amount.
            itemMsg = altNameView.getText().toString() + altRateDescView.getText().toString() + altRateView.getText().toString() + altTermDescView.getText().toString() + altDateView.getText().toString() + altPurchaseDescView.getText().toString() + altMinAmountView.getText().toString();
        } else if (type.equals(StringTable.get(4480))) {
            fundNameView.setText(data.getString(DataParser.ProductList.productName));

            String productRate = data.getString(DataParser.ProductList.productRate);
            fundRateView.setText(formatRate(productRate));

            // Fund cards show productIOPV in the term slot and riskLevel in its own view, with
            // productIOPVDesc and riskLevelDesc as their labels.
            fundDateView.setText(data.getString(DataParser.ProductList.productIOPV));
            fundRiskLevelView.setText(data.getString(DataParser.ProductList.riskLevel));
            fundRateDescView.setText(data.getString(DataParser.ProductList.productRateDesc));
            fundTermDescView.setText(data.getString(DataParser.ProductList.productIOPVDesc));
            fundPurchaseDescView.setText(data.getString(DataParser.ProductList.riskLevelDesc));
            applyDescriptions(type, productRate, data.getString(DataParser.ProductList.productIOPV), data.getString(DataParser.ProductList.riskLevel), data.getString(DataParser.ProductList.productRateDesc), data.getString(DataParser.ProductList.productIOPVDesc), data.getString(DataParser.ProductList.riskLevelDesc));
            itemMsg = fundNameView.getText().toString() + fundRateDescView.getText().toString() + fundRateView.getText().toString() + fundTermDescView.getText().toString() + fundDateView.getText().toString() + fundPurchaseDescView.getText().toString() + fundRiskLevelView.getText().toString();
        } else if (type.equals(StringTable.get(4481))) {
            insTypeView.setText(data.getString(DataParser.ProductList.insuranceTypeName));
            insNameView.setText(data.getString(DataParser.ProductList.productName));
            insAgeView.setText(data.getString(DataParser.ProductList.payPeriod));
            insGuaranteePeriodView.setText(data.getString(DataParser.ProductList.protectionLength));
            insCompanyView.setText(data.getString(DataParser.ProductList.insuranceCompany));
            // itemMsg still holds the default from entry 4477 here; it is rebuilt from the view
            // texts only after the image request.
            ImageUtil.loadImage(insImageView, itemMsg, data.getString(DataParser.ProductList.productImage));

            itemMsg = insTypeView.getText().toString() + insNameView.getText().toString() + insAgeView.getText().toString() + insGuaranteePeriodView.getText().toString() + insCompanyView.getText().toString();
        } else if (type.equals(StringTable.get(4482))) {
            depositNameView.setText(data.getString(DataParser.ProductList.productName));

            String productRate = data.getString(DataParser.ProductList.productRate);
            depositRateView.setText(formatRate(productRate));
            depositRateDescView.setText(data.getString(DataParser.ProductList.productRateDesc));

            String productTerm = data.getString(DataParser.ProductList.productTerm);
            depositDateView.setText(formatTerm(productTerm));

            // Shown as given, without formatTerm.
            depositMinAmountView.setText(data.getString(DataParser.ProductList.minAmount));
            // The date view holds the formatted term, or nothing for an empty productTerm.
            applyDescriptions(type, productRate, depositDateView.getText().toString(),data.getString(DataParser.ProductList.minAmount) ,data.getString(DataParser.ProductList.productRateDesc), StringTable.get(4483),StringTable.get(4484));
            // Entry 4485 stands in for the term label in the spoken text, between the rate and the
            // formatted term.
            itemMsg = depositNameView.getText().toString() + depositRateDescView.getText().toString() + depositRateView.getText().toString() + StringTable.get(4485) + depositDateView.getText().toString() + depositMinAmountView.getText().toString();
        } else if (type.equals(StringTable.get(4486))) {
            planNameView.setText(data.getString(DataParser.ProductList.productName));

            String productRate = data.getString(DataParser.ProductList.productRate);
            planRateView.setText(formatRate(productRate));

            String productTerm = data.getString(DataParser.ProductList.productTerm);
            planDateView.setText(formatTerm(productTerm));

            String minAmount = data.getString(DataParser.ProductList.minAmount);
            planMinAmountView.setText(formatTerm(minAmount));

            planRateDescView.setText(data.getString(DataParser.ProductList.productRateDesc));
            planTermDescView.setText(data.getString(DataParser.ProductList.productTermDesc));
            planPurchaseDescView.setText(data.getString(DataParser.ProductList.minAmountDesc));

            // Requires an actionContext object: fastjson's getJSONObject returns null for a
            // missing key, and the chained getString would then throw. Two of its fields, read by
            // keys from entries 4488 and 4490, are joined with entries 4487 and 4489.
            planDepositPeriodView.setText(StringTable.get(4487) + data.getJSONObject(DataParser.ProductList.actionContext).getString(StringTable.get(4488)) + StringTable.get(4489) + data.getJSONObject(DataParser.ProductList.actionContext).getString(StringTable.get(4490)));

            String productRateDesc = data.getString(DataParser.ProductList.productRateDesc);
            String productTermDesc = data.getString(DataParser.ProductList.productTermDesc);
            String minAmountDesc = data.getString(DataParser.ProductList.minAmountDesc);
            applyDescriptions(type,productRate,productTerm,minAmount, productRateDesc,productTermDesc,minAmountDesc);
        }


        // Every row gets entry 4491 appended to its spoken text, so a kind with no rebuilt message
        // reads entry 4477 followed by it.
        layout.setContentDescription(itemMsg + StringTable.get(4491));
    }


    @Override
    public void onBindViewHolderEvent(final CommonViewHolder holder, int position) {
        // The row list comes from the base class.
        items = dataList;
        final RelativeLayout root = (RelativeLayout) holder.getView(R.id.product_item_parent);
        // Focusable and important for accessibility, so a screen reader stops on the row and reads
        // the content description set in bindItemViews.
        root.setFocusable(true);
        root.setFocusableInTouchMode(true);
        root.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        if (!type.equals(StringTable.get(4492))) {
            rateLayout = (LinearLayout) holder.getView(R.id.ll_product_rate);
            dateLayout = (RelativeLayout) holder.getView(R.id.ll_product_date);
            minAmountLayout = (RelativeLayout) holder.getView(R.id.ll_product_min_amount);
        }

        // Fills the view group for this kind. bindItemViews reads these fields, so this lookup
        // must come first for the same holder.
        if (type.equals(StringTable.get(4493))) {
            productNameView = (TextView) holder.getView(R.id.tv_finance_product_name);
            planNameView = (TextView) holder.getView(R.id.tv_finance_product_name);
            rateView = (TextView) holder.getView(R.id.tv_product_rate);
            termView = (TextView) holder.getView(R.id.tv_product_date);
            minAmountView = (TextView) holder.getView(R.id.tv_product_min_amount);
            rateDescView = (TextView) holder.getView(R.id.tv_product_rate_desc);
            termDescView = (TextView) holder.getView(R.id.tv_product_term_desc);
            purchaseDescView = (TextView) holder.getView(R.id.tv_product_purchase_amount_desc);
        } else if (type.equals(StringTable.get(4494))||type.equals(StringTable.get(4495))) {
            altNameView = (TextView) holder.getView(R.id.tv_finance_product_name);
            altRateView = (TextView) holder.getView(R.id.tv_product_rate);
            altDateView = (TextView) holder.getView(R.id.tv_product_date);
            altMinAmountView = (TextView) holder.getView(R.id.tv_product_min_amount);
            altRateDescView = (TextView) holder.getView(R.id.tv_product_rate_desc);
            altTermDescView = (TextView) holder.getView(R.id.tv_product_term_desc);
            altPurchaseDescView = (TextView) holder.getView(R.id.tv_product_purchase_amount_desc);
        } else if (type.equals(StringTable.get(4496))) {
            fundNameView = (TextView) holder.getView(R.id.tv_finance_product_name);
            fundRateView = (TextView) holder.getView(R.id.tv_product_rate);
            fundDateView = (TextView) holder.getView(R.id.tv_product_date);
            fundRiskLevelView = (TextView) holder.getView(R.id.tv_product_risk_level_desc);
            fundRateDescView = (TextView) holder.getView(R.id.tv_product_rate_desc);
            fundTermDescView = (TextView) holder.getView(R.id.tv_product_term_desc);
            fundPurchaseDescView = (TextView) holder.getView(R.id.tv_product_purchase_amount_desc);
        } else if (type.equals(StringTable.get(4492))) {
            insTypeView = (TextView) holder.getView(R.id.tv_finance_product_type);
            insNameView = (TextView) holder.getView(R.id.tv_product_name);
            insAgeView = (TextView) holder.getView(R.id.tv_product_age);
            insGuaranteePeriodView = (TextView) holder.getView(R.id.tv_guarantee_period);
            insCompanyView = (TextView) holder.getView(R.id.tv_company_name);
            insImageView = (ImageView) holder.getView(R.id.iv_product_image);
        } else if (type.equals(StringTable.get(4497))) {
            depositNameView = (TextView) holder.getView(R.id.tv_finance_product_name);
            depositRateView = (TextView) holder.getView(R.id.tv_product_rate);
            depositRateDescView = (TextView) holder.getView(R.id.tv_product_rate_desc);
            depositDateView = (TextView) holder.getView(R.id.tv_product_date);
            depositTermDescView = (TextView) holder.getView(R.id.tv_product_term_desc);
            depositMinAmountView = (TextView) holder.getView(R.id.tv_product_min_amount);
            depositPurchaseDescView = (TextView) holder.getView(R.id.tv_product_purchase_amount_desc);
        } else if (type.equals(StringTable.get(4498))) {
            planNameView = (TextView) holder.getView(R.id.tv_finance_product_name);
            planRateView = (TextView) holder.getView(R.id.tv_product_rate);
            planDateView = (TextView) holder.getView(R.id.tv_product_date);
            planMinAmountView = (TextView) holder.getView(R.id.tv_product_min_amount);
            planRateDescView = (TextView) holder.getView(R.id.tv_product_rate_desc);
            planTermDescView = (TextView) holder.getView(R.id.tv_product_term_desc);
            planPurchaseDescView = (TextView) holder.getView(R.id.tv_product_purchase_amount_desc);
            planDepositPeriodView = (TextView) holder.getView(R.id.tv_deposit_period);
        }
        // With a null or empty list, the views are looked up but nothing is bound and no click
        // listener is set. Otherwise position must be within items.
        if (items != null && items.size() > 0) {
            // The product object is stored as a tag keyed by the row's id.
            holder.setTag(root.getId(), items.get(position));
            bindItemViews(root, items.get(position));
            root.setOnClickListener(new NoDoubleClickListener() {

                @Override
                public void onNoDoubleClick(View v) {
                    if (itemClickListener != null) {
                        // Runs only when a listener has been set, and passes whatever tag the
                        // clicked view carries.
                        itemClickListener.onItemClick(v, v.getTag());
                    }
                }
            });
        }

    }

    /**
     * Converts dp to pixels by the display density, rounding to the nearest pixel by adding 0.5
     * before truncating. For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public int dip2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        // Every viewType gets the same layout.
        return (CommonViewHolder.createViewHolder(context, parent, layoutId));
    }

    /**
     * Passing null clears the listener, and taps are then ignored.
     */
    public void setItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

}
