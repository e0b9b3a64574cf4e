/*
 * Renders a bill summary card in one of two layouts, chosen by the billStyle value in billInfo.
 * getLayoutId picks the layout and records the choice in isMonthPay, which initViews and bindData
 * then read, so it must run first on the same adapter. In the month-pay layout, initViews sizes a
 * two-part bar from the integer pay and income amounts. bindData fills the labels and shows either
 * the amount texts or a masked string, depending on the cached user's amtOpenFlag. bindData also
 * adds the adapter to OnEyeCheckedListener.adapterList, and onCheckedChange later masks or
 * restores the amounts from the stored strings.
 */
package com.mobile.mbank.template.custom.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.model.BaseResponseBean;
import com.mobile.mbank.common.api.model.UserBodyBean;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.listener.OnEyeCheckedListener;

import app.scanner.StringTable;

import java.util.List;

public class TemplatePayAdapter extends FixedTemplateGroupAdapter implements OnEyeCheckedListener {

    private RelativeLayout accountParent;
    private TextView monthPayText;
    private ImageView rightArrow;
    /**
     * Set only by getLayoutId; true selects template_month_pay and the views that only that layout
     * has.
     */
    private boolean isMonthPay;
    private TextView payDescText;
    private TextView incomeDescText;
    private TextView payAmountText;
    private TextView incomeAmountText;
    private TextView dateDescText;
    private TextView billTimeText;
    private View payPercent;
    private View incomePercent;
    private View defaultType;
    private TextView noBillDesc1Text;
    private TextView noBillDesc2Text;
    /**
     * Kept so that onCheckedChange can restore the amounts without the JSON object.
     */
    private String payAmountStr;
    private String incomeAmountStr;
    private LinearLayout percentLayout;// 占比图布局

    public TemplatePayAdapter(Context context, String templateCode) {
        super(context, templateCode);
    }

    @Override
    protected int getLayoutId(JSONObject object) {
        String billStyle = object.getJSONObject(DataParser.Parent.billInfo).getString(DataParser.BillInfo.billStyle);
        // Any other billStyle value selects the no-bill layout.
        if (TextUtils.equals(billStyle, StringTable.get(23079))) {
            isMonthPay = true;
            return R.layout.template_month_pay;
        } else {
            isMonthPay = false;
            return R.layout.template_account_no_pay;
        }
    }

    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject object) {
        accountParent = holder.getView(R.id.template_account_parent);
        monthPayText = holder.getView(R.id.tv_month_pay);
        rightArrow = holder.getView(R.id.iv_right_arrow);
        // The month-pay views are looked up only for that layout. In the other layout these fields
        // keep their earlier values, and only the two no-bill texts are fetched.
        if (isMonthPay) {
            payDescText = holder.getView(R.id.tv_pay_desc);
            incomeDescText = holder.getView(R.id.tv_income_desc);
            payAmountText = holder.getView(R.id.tv_pay_amount);
            incomeAmountText = holder.getView(R.id.tv_income_amount);
            dateDescText = holder.getView(R.id.tv_by_date_desc);
            billTimeText = holder.getView(R.id.tv_by_date);

            //百分比为0占位的图片，隐藏之
            percentLayout = holder.getView(R.id.percent_lay);
            payPercent = holder.getView(R.id.pay_percent);
            incomePercent = holder.getView(R.id.income_percent);
            defaultType = holder.getView(R.id.default_type);

            // Both amounts must be integer strings; Integer.parseInt throws NumberFormatException
            // for a value such as 12.50 or for a missing one.
            int pay = Integer.parseInt(object.getJSONObject(DataParser.Parent.billInfo).getString(DataParser.BillInfo.payAmount));
            int income = Integer.parseInt(object.getJSONObject(DataParser.Parent.billInfo).getString(DataParser.BillInfo.incomeAmount));
            // When only income is nonzero, the pay bar is hidden and the income bar's left margin
            // is set to zero so that it starts at the edge.
            if (pay == 0 && income != 0) {
                payPercent.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) incomePercent.getLayoutParams();
                params.leftMargin = 0;
            } else if (pay != 0 && income == 0) {
                incomePercent.setVisibility(View.GONE);
            } else if (pay == 0 && income == 0) {
                payPercent.setVisibility(View.GONE);
                incomePercent.setVisibility(View.GONE);
                defaultType.setVisibility(View.VISIBLE);
            } else {
                percentLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // The bar width is the screen width minus four 15dp margins; on a 1080px screen
                // where 15dp is 45px, this is 1080 - 180 = 900.
                int width = DensityUtil.getScreenWidth(context) - 4 * DensityUtil.dp2px(context, 15f);
                // With pay 300 and income 100, the pay bar gets 900 * 0.75 = 675 and the income
                // bar takes the remaining 225, so the two always add up to the full width even
                // after truncation.
                payPercent.getLayoutParams().width = (int) (width * ((float) pay / (float) (pay + income)));
                incomePercent.getLayoutParams().width = width - payPercent.getLayoutParams().width;
            }

        } else {
            noBillDesc1Text = holder.getView(R.id.tv_no_pay_desc1);
            noBillDesc2Text = holder.getView(R.id.tv_no_pay_desc2);
        }
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject object) {
        OnEyeCheckedListener.adapterList.add(this);
        monthPayText.setText(object.getString(DataParser.Parent.billTitle));
        ImageUtil.loadImage(rightArrow, StringTable.get(23080), object.getJSONObject(DataParser.Parent.billDesc).getString(DataParser.BillDesc.rightArrow));
        if (isMonthPay) {
            payAmountStr = object.getJSONObject(DataParser.Parent.billInfo).getString(DataParser.BillInfo.payAmountStr);
            payAmountText.setText(payAmountStr);
            incomeAmountStr = object.getJSONObject(DataParser.Parent.billInfo).getString(DataParser.BillInfo.incomeAmountStr);
            payDescText.setText(object.getJSONObject(DataParser.Parent.billInfo).getString(DataParser.BillInfo.payDesc));
            incomeDescText.setText(object.getJSONObject(DataParser.Parent.billInfo).getString(DataParser.BillInfo.incomeDesc));
            dateDescText.setText(object.getJSONObject(DataParser.Parent.billInfo).getString(DataParser.BillInfo.dateDesc));
            billTimeText.setText(object.getJSONObject(DataParser.Parent.billInfo).getString(DataParser.BillInfo.billTime));
            // Amounts show in full only when a user is cached and its amtOpenFlag differs from the
            // StringTable value; a matching flag, or no cached user, shows the masked text in both
            // fields.
            BaseResponseBean userBean = AppCache.getInstance().getUserBean();
            // masked text shown when amounts are hidden or no user is cached
            String maskedAmount = StringTable.get(23081);
            if (userBean != null) {
                String amtOpenFlag = ((UserBodyBean) userBean.body).amtOpenFlag;
                if (StringTable.get(23082).equals(amtOpenFlag)) {
                    payAmountText.setText(maskedAmount);
                    incomeAmountText.setText(maskedAmount);
                } else {
                    payAmountText.setText(payAmountStr);
                    incomeAmountText.setText(incomeAmountStr);
                }
            } else {
                payAmountText.setText(maskedAmount);
                incomeAmountText.setText(maskedAmount);
            }
        } else {
            noBillDesc1Text.setText(object.getJSONObject(DataParser.Parent.billInfo).getString(DataParser.BillInfo.noBillDesc1));
            noBillDesc2Text.setText(object.getJSONObject(DataParser.Parent.billInfo).getString(DataParser.BillInfo.noBillDesc2));
        }
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * Returns early when the amount views are null, as before initViews runs or in the no-bill
     * layout, where initViews never sets them.
     */
    @Override
    public void onCheckedChange(boolean flag) {
        if (payAmountText == null || incomeAmountText == null) {
            return;
        }
        // A true flag masks both amounts with a StringTable text separate from the one bindData
        // uses. A false flag restores the strings bindData stored, which are null if bindData has
        // not yet stored them.
        if (flag) {
            String maskedAmount = StringTable.get(23083);
            payAmountText.setText(maskedAmount);
            incomeAmountText.setText(maskedAmount);
        } else {
            payAmountText.setText(payAmountStr);
            incomeAmountText.setText(incomeAmountStr);
        }
    }

}
