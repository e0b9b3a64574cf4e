/*
 * Renders an account card from a JSON object in one of two states: a logged-in card that shows an
 * amount with an eye button to mask or reveal it, or a logged-out panel with a login button.
 * getLayoutId records the login state in loggedIn, initViews looks up the views and attaches the
 * click handlers, and bindData fills the views from the data. The loggedIn, amount and
 * amountHidden fields are shared between bindData and the click handlers, so the handlers act on
 * whatever bindData last stored.
 */
package com.mobile.mbank.template.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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

public class TemplateAccountNewAdapter extends FixedTemplateGroupAdapter {
    private LinearLayout accountParentLayout;
    private RelativeLayout noLoginLayout;
    private TextView amountView, amountDescView, descView, loginButton;
    private ImageButton eyeButton;
    /**
     * Set by getLayoutId and read by both the card's click handler and bindData, so getLayoutId
     * has to run before either of them.
     */
    private boolean loggedIn;
    /**
     * Unmasked amount text stored by bindData so the eye handler can restore it when revealing. It
     * stays null until bindData has run in the logged-in state.
     */
    private String amount;
    /**
     * True while the amount is masked. The eye button flips it, and bindData resets it from the
     * cached user flag.
     */
    private boolean amountHidden = false;

    public TemplateAccountNewAdapter(Context context, String subViewKey) {
        super(context, subViewKey);
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        // loggedIn is true only when the loginFlag string inside loginStatus equals the table
        // entry. TextUtils.equals returns false for a null flag, so a missing flag counts as
        // logged out.
        loggedIn = TextUtils.equals(data.getJSONObject(NewDataParser.Parent.loginStatus).getString(DataParser.Child.loginFlag), StringTable.get(60064));
        return R.layout.template_account_new;
    }

    @Override
    protected void initViews(CommonViewHolder viewHolder, final JSONObject data) {
        loginButton = (TextView) viewHolder.getView(R.id.tv_account_login);
        accountParentLayout = (LinearLayout) viewHolder.getView(R.id.template_account_parent);
        noLoginLayout = (RelativeLayout) viewHolder.getView(R.id.template_account_parent_nologin);
        amountView = (TextView) viewHolder.getView(R.id.tv_account_amount);
        amountDescView = (TextView) viewHolder.getView(R.id.tv_account_amount_desc);
        eyeButton = (ImageButton) viewHolder.getView(R.id.iv_eye);
        descView = (TextView) viewHolder.getView(R.id.tv_account_desc);
        // Taps on the card navigate only when logged in. The action is read at tap time from the
        // first amountInfo entry of the data object captured here.
        accountParentLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (loggedIn) {
                    JSONObject action = data.getJSONArray(NewDataParser.Parent.amountInfo).getJSONObject(0).getJSONObject(NewDataParser.AmountInfo.action);
                    HandlerClick.push(context, action);
                }
            }
        });
        // These starting descriptions use amountHidden as it stands when the views are created.
        // bindData overwrites both once the cached flag is known.
        eyeButton.setContentDescription(amountHidden ? StringTable.get(60065) : StringTable.get(60066));
        accountParentLayout.setContentDescription(data.getJSONArray(NewDataParser.Parent.amountInfo).getJSONObject(0).getString(NewDataParser.AmountInfo.amountDesc) + (amountHidden ? StringTable.get(60067) : StringTable.get(60068)));
        eyeButton.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // The flag is flipped first and the branch tests the
                                             // new value, so true means the user has just chosen
                                             // to mask the amount.
                                             amountHidden = !amountHidden;
                                             if (amountHidden) {
                                                 // Each toggle reports an event through
                                                 // CommonHandlerClick, with three table strings and a
                                                 // null final argument, before the views change.
                                                 CommonHandlerClick.get().pushCommon(context, StringTable.get(106749), StringTable.get(106750), StringTable.get(106751), null);
                                                 amountView.setText(StringTable.get(106752));
                                                 // The closed-eye icon is 15.5dp tall and the open
                                                 // one 12.5dp, so the height changes together with
                                                 // the drawable. dip2px converts the height to
                                                 // pixels.
                                                 eyeButton.getLayoutParams().height = dip2px(15.5f);
                                                 eyeButton.setBackground(context.getResources().getDrawable(R.drawable.icon_close_eye_dg));
                                                 eyeButton.setContentDescription(StringTable.get(106753));
                                                 accountParentLayout.setContentDescription(data.getJSONArray(NewDataParser.Parent.amountInfo).getJSONObject(0).getString(NewDataParser.AmountInfo.amountDesc) + StringTable.get(106754));
                                             } else {
                                                 CommonHandlerClick.get().pushCommon(context, StringTable.get(106755), StringTable.get(106756), StringTable.get(106757), null);
                                                 // Restores the unmasked value that bindData stored.
                                                 amountView.setText(amount);
                                                 eyeButton.getLayoutParams().height = dip2px(12.5f);
                                                 eyeButton.setBackground(context.getResources().getDrawable(R.drawable.icon_open_eye_dg));
                                                 eyeButton.setContentDescription(StringTable.get(106758));
                                                 accountParentLayout.setContentDescription(data.getJSONArray(NewDataParser.Parent.amountInfo).getJSONObject(0).getString(NewDataParser.AmountInfo.amountDesc) + amount + StringTable.get(106759));
                                             }

                                         }
                                     }

        );
    }

    @Override
    protected void bindData(CommonViewHolder viewHolder, JSONObject data) {
        if (loggedIn) {
            // The logged-in card uses accountBg, while the logged-out panel below uses unAccountBg
            // instead.
            ImageUtil.loadBackground(accountParentLayout, data.getString(NewDataParser.Parent.accountBg));
            noLoginLayout.setVisibility(View.GONE);
            accountParentLayout.setVisibility(View.VISIBLE);
            accountParentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            // Only the first amountInfo entry is read. Its amount is cached so the eye handler can
            // show it again after masking.
            amount = data.getJSONArray(NewDataParser.Parent.amountInfo).getJSONObject(0).getString(NewDataParser.AmountInfo.amount);
            amountView.setText(amount);
            amountDescView.setText(data.getString(NewDataParser.Parent.title));
            // The user cached in AppCache sets the initial mask.
            String amtOpenFlag = AppCache.getInstance().getUserBean().body.amtOpenFlag;
            // A flag equal to the table entry starts the card revealed. Any other value, including
            // null, starts it masked.
            if (StringTable.get(60069).equals(amtOpenFlag)) {
                // amountHidden is set straight away so the next eye tap flips from the right
                // state, even though the view changes below are queued.
                amountHidden = false;
                final String contentDescription = data.getJSONArray(NewDataParser.Parent.amountInfo).getJSONObject(0).getString(NewDataParser.AmountInfo.amountDesc) + amount + StringTable.get(60070);
                // post queues the view updates on the view's message queue, so they run after
                // bindData returns rather than inside it.
                accountParentLayout.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 amountView.setText(amount);
                                                 eyeButton.setContentDescription(StringTable.get(106845));
                                                 eyeButton.getLayoutParams().height = dip2px(12.5f);
                                                 eyeButton.setBackground(context.getResources().getDrawable(R.drawable.icon_open_eye_dg));
                                                 accountParentLayout.setContentDescription(contentDescription);
                                             }
                                         }

                );

            } else {
                amountHidden = true;
                final String contentDescription = data.getJSONArray(NewDataParser.Parent.amountInfo).getJSONObject(0).getString(NewDataParser.AmountInfo.amountDesc) + StringTable.get(60071);
                accountParentLayout.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 amountView.setText(StringTable.get(106868));
                                                 eyeButton.setContentDescription(StringTable.get(106869));
                                                 eyeButton.getLayoutParams().height = dip2px(15.5f);
                                                 eyeButton.setBackground(context.getResources().getDrawable(R.drawable.icon_close_eye_dg));
                                                 accountParentLayout.setContentDescription(contentDescription);
                                             }
                                         }

                );
            }
        } else {
            // When logged out, the login button is labelled and wired only if btnArray has at
            // least one entry. Otherwise it keeps whatever text and listener it had before.
            final JSONArray btnArray = data.getJSONObject(NewDataParser.Parent.noLogin).getJSONArray(NewDataParser.NoLogin.btnArray);
            if (btnArray != null && btnArray.size() > 0) {
                final JSONObject btnData = btnArray.getJSONObject(0);
                loginButton.setText(btnData.getString(NewDataParser.BtnArray.btnTitle));
                loginButton.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        HandlerClick.push(context, btnData.getJSONObject(NewDataParser.BtnArray.action));
                    }
                });
            }
            // mutate gives this view its own copy of the drawable, so changing its colours does
            // not alter other views that share the same background. The cast requires the layout's
            // background to be a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) loginButton.getBackground().mutate();
            // Both colour strings go through Color.parseColor, which throws
            // IllegalArgumentException for text it cannot parse, such as a malformed hex value.
            drawable.setColors(new int[]{Color.parseColor(data.getString(NewDataParser.Parent.btnBgColor1)), Color.parseColor(data.getString(NewDataParser.Parent.btnBgColor2))});
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            descView.setText(data.getString(NewDataParser.Parent.noLoginDesc));
            descView.setTextColor(Color.parseColor(data.getString(NewDataParser.Parent.noLoginDescColor)));
            ImageUtil.loadBackground(noLoginLayout, data.getString(NewDataParser.Parent.unAccountBg));
            noLoginLayout.setVisibility(View.VISIBLE);
            accountParentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * Rounds dp to the nearest whole pixel for positive input. For example, 12.5dp at density 3.0
     * gives 37.5 + 0.5 = 38.0, so 38, and 15.5dp at density 2.0 gives 31.5, which truncates to 31.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
