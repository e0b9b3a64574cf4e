/*
 * Renders a financial account card from a JSON object, switching between a logged-in card that
 * shows an amount with a mask/reveal eye button and a logged-out panel with a description and a
 * login button. getLayoutId stores the login state, initViews wires every click handler up front,
 * and bindData fills the views and sets the starting mask from the cached user. amountInfo is read
 * as a single object, and the eye handler and bindData share the amount and amountHidden fields.
 */
package com.mobile.mbank.template.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.CommonHandlerClick;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.List;

public class TemplateFinancialAccountAdapter extends FixedTemplateGroupAdapter {
    private RelativeLayout accountParentLayout, noLoginLayout;
    private TextView amountView, amountDescView, descView, loginButton;
    private ImageButton eyeButton;
    /**
     * Written by getLayoutId and read by both the card click handler and bindData.
     */
    private boolean loggedIn;
    /**
     * Unmasked amount text from bindData, used when the eye reveals it again. It is null before a
     * logged-in bind.
     */
    private String amount;
    private boolean amountHidden = false;

    public TemplateFinancialAccountAdapter(Context context, String subViewKey) {
        super(context, subViewKey);
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        // True only when loginFlag equals the table entry. A missing flag compares unequal, so it
        // counts as logged out.
        loggedIn = TextUtils.equals(data.getJSONObject(DataParser.Parent.loginStatus).getString(DataParser.Child.loginFlag), StringTable.get(36095));
        return R.layout.template_financial_account;
    }

    @Override
    protected void initViews(CommonViewHolder viewHolder, final JSONObject data) {
        accountParentLayout = (RelativeLayout) viewHolder.getView(R.id.template_account_parent);
        noLoginLayout = (RelativeLayout) viewHolder.getView(R.id.template_account_parent_nologin);
        amountView = (TextView) viewHolder.getView(R.id.tv_account_amount);
        amountDescView = (TextView) viewHolder.getView(R.id.tv_account_amount_desc);
        eyeButton = (ImageButton) viewHolder.getView(R.id.iv_eye);
        // Navigation happens only when logged in, using the action inside amountInfo of the data
        // captured when the views were created.
        accountParentLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (loggedIn) {
                    JSONObject action = data.getJSONObject(DataParser.Parent.amountInfo).getJSONObject(DataParser.Parent.action);
                    HandlerClick.push(context, action);
                }
            }
        });
        eyeButton.setContentDescription(amountHidden ? StringTable.get(36096) : StringTable.get(36097));
        accountParentLayout.setContentDescription(data.getJSONObject(DataParser.Parent.amountInfo).getString(DataParser.Child.amountDesc) + (amountHidden ? StringTable.get(36098) : StringTable.get(36099)));
        eyeButton.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // The new value picks the branch: true hides the
                                             // amount and false restores the stored text.
                                             amountHidden = !amountHidden;
                                             if (amountHidden) {
                                                 // Reports the toggle through CommonHandlerClick,
                                                 // then swaps the text, icon height (15.5dp closed,
                                                 // 12.5dp open), drawable and both descriptions.
                                                 CommonHandlerClick.get().pushCommon(context, StringTable.get(2224), StringTable.get(2225), StringTable.get(2226), null);
                                                 amountView.setText(StringTable.get(2227));
                                                 eyeButton.getLayoutParams().height = dip2px(15.5f);
                                                 eyeButton.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_close_eye_dg));
                                                 eyeButton.setContentDescription(StringTable.get(2228));
                                                 accountParentLayout.setContentDescription(data.getJSONObject(DataParser.Parent.amountInfo).getString(DataParser.Child.amountDesc) + StringTable.get(2229));
                                             } else {
                                                 CommonHandlerClick.get().pushCommon(context, StringTable.get(2230), StringTable.get(2231), StringTable.get(2232), null);
                                                 amountView.setText(amount);
                                                 eyeButton.getLayoutParams().height = dip2px(12.5f);
                                                 eyeButton.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_open_eye_dg));
                                                 eyeButton.setContentDescription(StringTable.get(2233));
                                                 accountParentLayout.setContentDescription(data.getJSONObject(DataParser.Parent.amountInfo).getString(DataParser.Child.amountDesc) + amount + StringTable.get(2234));
                                             }

                                         }
                                     }

        );
        descView = (TextView) viewHolder.getView(R.id.tv_account_desc);
        loginButton = (TextView) viewHolder.getView(R.id.tv_account_login);
        // This listener is attached in both states. On each tap it reads the action of the first
        // btnArray entry under noLogin.
        loginButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HandlerClick.push(context, data.getJSONObject(DataParser.Parent.noLogin).getJSONArray(DataParser.Child.btnArray).getJSONObject(0).getJSONObject(DataParser.Parent.action));
            }
        });
    }

    @Override
    protected void bindData(CommonViewHolder viewHolder, JSONObject data) {
        // accountBg is loaded in both states, including while the logged-in card is hidden.
        ImageUtil.loadBackground(accountParentLayout, data.getString(DataParser.Parent.accountBg));
        if (loggedIn) {
            noLoginLayout.setVisibility(View.GONE);
            accountParentLayout.setVisibility(View.VISIBLE);
            accountParentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Cached so the eye handler can restore the amount after masking.
            amount = data.getJSONObject(DataParser.Parent.amountInfo).getString(DataParser.Child.amount);
            amountView.setText(amount);
            amountDescView.setText(data.getJSONObject(DataParser.Parent.amountInfo).getString(DataParser.Child.amountDesc));
            String amtOpenFlag = AppCache.getInstance().getUserBean().body.amtOpenFlag;
            // Unlike TemplateAccountNewAdapter, a matching flag hides the amount and any other
            // value shows it. The eye's height, drawable and description are all updated here.
            if (StringTable.get(36100).equals(amtOpenFlag)) {
                amountView.setText(StringTable.get(36101));
                eyeButton.getLayoutParams().height = dip2px(15.5f);
                eyeButton.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_close_eye_dg));
                eyeButton.setContentDescription(StringTable.get(36102));
                // Keeps the toggle state in step with what is shown, so the next tap reveals the
                // amount.
                amountHidden = true;
                accountParentLayout.setContentDescription(data.getJSONObject(DataParser.Parent.amountInfo).getString(DataParser.Child.amountDesc) + StringTable.get(36103));
            } else {
                // Any flag other than the table entry, null included, shows the amount at 12.5dp
                // with the open-eye icon.
                amountView.setText(amount);
                eyeButton.getLayoutParams().height = dip2px(12.5f);
                eyeButton.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_open_eye_dg));
                eyeButton.setContentDescription(StringTable.get(36104));
                amountHidden = false;
                accountParentLayout.setContentDescription(data.getJSONObject(DataParser.Parent.amountInfo).getString(DataParser.Child.amountDesc) + amount + StringTable.get(36105));
            }
        } else {
            noLoginLayout.setVisibility(View.VISIBLE);
            accountParentLayout.setVisibility(View.GONE);
            descView.setText(data.getJSONObject(DataParser.Parent.noLogin).getString(DataParser.Child.desc));
            // The label comes from the first btnArray entry, the same entry the login click
            // handler uses.
            loginButton.setText(data.getJSONObject(DataParser.Parent.noLogin).getJSONArray(DataParser.Child.btnArray).getJSONObject(0).getString(DataParser.Child.btnTitle));
        }
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest for positive values. For example,
     * 15.5dp at density 2.75 gives 42.625 + 0.5 = 43.125, so 43.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
