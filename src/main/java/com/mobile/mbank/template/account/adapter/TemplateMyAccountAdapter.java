/*
 * Builds and binds an account card inside a template group, with one layout for contract accounts
 * and another for the rest. getLayoutId reads accountInfo.accountStyle and sets isContractAccount,
 * and initViews and bindData branch on that flag, so getLayoutId must run first for each item.
 * initViews stores the views in fields and wires the clicks, and bindData then writes the JSON
 * values into those same fields. For contract accounts an eye button flips amountHidden, swaps the
 * amounts between real values and a mask, rewrites the accessibility descriptions, and passes the
 * new state to every adapter in the inherited adapterList.
 */
package com.mobile.mbank.template.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.CommonHandlerClick;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.listener.OnEyeCheckedListener;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.List;

/**
 * 我的账户模版
 */
public class TemplateMyAccountAdapter extends FixedTemplateGroupAdapter implements OnEyeCheckedListener {

    private final Context context;
    /**
     * Raw amount text from the last bindData, kept so the eye button can show it again after
     * masking.
     */
    private String accountAmount;
    /**
     * True while the amounts show the mask. It starts true, bindData resets it from the user's
     * amtOpenFlag, and each eye tap flips it.
     */
    private boolean amountHidden;
    private ViewGroup accountContainer;
    private TextView accountDescView;
    private TextView amountDescView;
    private TextView totalDebtDescView;
    private TextView amountView;
    private TextView debtAmountView;
    private ImageButton eyeButton;
    private TextView updateTimeDescView;
    private TextView updateTimeView;
    private ImageView arrowView;
    private TextView noContractDescView;
    /**
     * Set only by getLayoutId. When it is false the contract-only view fields are not looked up by
     * initViews for that item.
     */
    private boolean isContractAccount;
    private String debtAmount;

    private final boolean isEnabled = true;

    public TemplateMyAccountAdapter(Context context, String templateName) {
        super(context, templateName);
        amountHidden = true;
        this.context = context;
    }

    @Override
    public void onCheckedChange(boolean isChecked) {

    }

    @Override protected int getLayoutId(JSONObject object) {
        // fastjson returns null for a missing accountInfo object, so the chained getString then
        // throws. A missing accountStyle gives null, which TextUtils.equals treats as unequal, so
        // the no-contract layout is chosen.
        String accountStyle = object.getJSONObject(DataParser.Parent.accountInfo).getString(DataParser.Child.accountStyle);

        if (TextUtils.equals(accountStyle, StringTable.get(77021))) {

            isContractAccount = true;
            return R.layout.template_account_dg;

        } else {

            isContractAccount = false;
            return R.layout.template_account_no_constract_dg;
        }
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override protected void initViews(CommonViewHolder holder, final JSONObject object) {

        accountContainer = holder.getView(R.id.template_account_parent);
        accountDescView = holder.getView(R.id.tv_account_desc);
        arrowView = holder.getView(R.id.iv_right_arrow);

        // Makes the whole card a single accessibility target, whose description is later set to
        // the amount summary.
        accountContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        accountContainer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The action object comes from the JSON given to this initViews call, so the tap
                // always pushes that item's action.
                HandlerClick.push(context, object.getJSONObject(DataParser.Parent.action));
            }
        });

        // Amount, debt, eye and update-time views exist only in the contract layout, so they are
        // looked up only here.
        if (isContractAccount) {
            amountDescView = holder.getView(R.id.tv_account_amount_desc);
            totalDebtDescView = holder.getView(R.id.tv_total_debt_desc);
            amountView = holder.getView(R.id.tv_account_amount);
            debtAmountView = holder.getView(R.id.tv_debt_amount);
            eyeButton = holder.getView(R.id.iv_eye);
            updateTimeDescView = holder.getView(R.id.tv_update_time_desc);

            amountDescView.setFocusable(true);
            amountDescView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            amountView.setFocusable(true);
            amountView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            totalDebtDescView.setFocusable(true);
            totalDebtDescView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            debtAmountView.setFocusable(true);
            debtAmountView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

            updateTimeView = holder.getView(R.id.tv_update_time);

            //小眼睛点击事件
            eyeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flag is flipped before the branch, so a false value here means the
                    // amounts were just revealed.
                    amountHidden = !amountHidden;
                    if (!amountHidden) {
                        // Passes three table strings and a null to CommonHandlerClick.pushCommon
                        // before the views are updated.
                        CommonHandlerClick.get()
                                .pushCommon(context, StringTable.get(2215),
                                        StringTable.get(2216),
                                        StringTable.get(2217), null);
                        // Uses the values stored by the last bindData, not a fresh read from the
                        // JSON.
                        amountView.setText(accountAmount);
                        debtAmountView.setText(debtAmount);
                        eyeButton.setContentDescription(StringTable.get(2218));

                        eyeButton.setImageResource(R.drawable.account_eye_open);
                        // Rebuilds the spoken descriptions with the real amounts, so a screen
                        // reader matches what is on screen.
                        accountContainer.setContentDescription(StringTable.get(2219) + accountAmount + StringTable.get(2220) + debtAmount + StringTable.get(2221));
                        amountDescView.setContentDescription(StringTable.get(2222) + accountAmount + StringTable.get(2221));
                        amountView.setContentDescription(StringTable.get(2222) + accountAmount + StringTable.get(2221));
                        totalDebtDescView.setContentDescription(StringTable.get(2223) + debtAmount + StringTable.get(2221));
                        debtAmountView.setContentDescription(StringTable.get(2223) + debtAmount + StringTable.get(2221));
                    } else {
                        CommonHandlerClick.get()
                                .pushCommon(context, StringTable.get(2207),
                                        StringTable.get(2208),
                                        StringTable.get(2209), null);
                        // The same mask string replaces both amounts, and the descriptions below
                        // switch to fixed texts that contain no values.
                        String hide = StringTable.get(2210);
                        amountView.setText(hide);
                        debtAmountView.setText(hide);
                        eyeButton.setContentDescription(StringTable.get(2211));
                        eyeButton.setImageResource(R.drawable.account_eye_close);
                        accountContainer.setContentDescription(StringTable.get(2212));
                        amountDescView.setContentDescription(StringTable.get(2213));
                        amountView.setContentDescription(StringTable.get(2213));
                        totalDebtDescView.setContentDescription(StringTable.get(2214));
                        debtAmountView.setContentDescription(StringTable.get(2214));
                    }
                    // Passes the new state to each child adapter, where true means masked. An
                    // empty list skips the loop.
                    if (adapterList.size() > 0) {
                        for (int i = 0; i < adapterList.size(); i++) {
                            adapterList.get(i).onCheckedChange(amountHidden);
                        }
                    }
                }
            });
        } else {
            noContractDescView = holder.getView(R.id.tv_no_contract_desc);
        }


    }

    /**
     * Writes into the view fields captured by initViews, so initViews must have run for the same
     * layout first.
     */
    @Override protected void bindData(CommonViewHolder holder, JSONObject object) {
        ImageUtil.loadBackground(accountContainer,object.getString(DataParser.Parent.accountBg));
        accountDescView.setText(object.getString(DataParser.Parent.accountTitle));
        ImageUtil.loadImage(arrowView, StringTable.get(77022), object.getJSONObject(DataParser.Parent.accountDesc).getString(DataParser.Child.rightArrow));
        if (isContractAccount) {
            // Stored in the field as well as shown, because the eye click handler reads
            // accountAmount and debtAmount later.
            accountAmount = object.getJSONObject(DataParser.Parent.accountInfo).getString(DataParser.Child.accountAmount);
            amountView.setText(accountAmount);
            amountView.setText(accountAmount);
            debtAmount = object.getJSONObject(DataParser.Parent.accountInfo).getString(DataParser.Child.debtAmount);
            amountDescView.setText(object.getJSONObject(DataParser.Parent.accountInfo).getString(DataParser.Child.totalAmountDesc));

            totalDebtDescView.setText(object.getJSONObject(DataParser.Parent.accountInfo).getString(DataParser.Child.totalDebtDesc));
            debtAmountView.setText(debtAmount);
            updateTimeDescView.setText(object.getJSONObject(DataParser.Parent.accountInfo).getString(DataParser.Child.updateDateDesc));
            updateTimeView.setText(object.getJSONObject(DataParser.Parent.accountInfo).getString(DataParser.Child.updateTime));
            if (isEnabled) {
                String amtOpenFlag = AppCache.getInstance().getUserBean().body.amtOpenFlag;

                // Calling equals on the table string means a null amtOpenFlag falls to the masked
                // branch instead of throwing.
                if (StringTable.get(77023).equals(amtOpenFlag)) {
                    //显示明文
                    amountView.setText(accountAmount);
                    debtAmountView.setText(debtAmount);
                    // Each rebind resets the hidden state from the cached flag, which overrides
                    // any eye toggle made before it.
                    amountHidden = false;
                    eyeButton.setImageResource(R.drawable.account_eye_open);
                    eyeButton.setContentDescription(StringTable.get(77024));
                    accountContainer.setContentDescription(StringTable.get(77025) + accountAmount + StringTable.get(77026) + debtAmount + StringTable.get(77027));
                } else {
                    //显示密文
                    String hide = StringTable.get(77028);
                    amountView.setText(hide);
                    debtAmountView.setText(hide);
                    amountHidden = true;
                    eyeButton.setImageResource(R.drawable.account_eye_close);
                    eyeButton.setContentDescription(StringTable.get(77029));
                    accountContainer.setContentDescription(StringTable.get(77030));
                }
            }

        } else {
            noContractDescView.setText(object.getJSONObject(DataParser.Parent.accountInfo).getString(DataParser.Child.accountDesc));
        }

    }

    /**
     * Converts dp to pixels using the screen density, adding 0.5 before the int cast to round half
     * up. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
