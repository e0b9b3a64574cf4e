/*
 * Binds an account card template, inflated from R.layout.v3_template_account_card_en, from a JSON
 * item: a title and icon, up to two account rows, and balances shown or masked by a visibility
 * flag held in AppCache. initViews keeps the holder's views in fields, bindData fills the header
 * and installs tap handlers, and bindAccounts draws the rows from the cached flag. Tapping the eye
 * flips the flag, stores it and reruns bindAccounts. Header and row taps hand a nested JSON object
 * from the item to HandlerClick.push.
 */
package com.mobile.mbank.template.hk.account;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.List;

public class V3TemplateAccountCardEnAdapter extends FixedTemplateGroupAdapter {

    /**
     * Assigned only in initViews and used by bindData, bindAccounts and the listeners. Each
     * initViews call overwrites them with the views of the holder it was given, so they must be
     * set before bindData.
     */
    ImageView imageIcon;
    TextView titleText;
    TextView tipsText;
    TextView tipsText2;
    TextView moneyText;
    TextView moneyText2;
    ImageView eyeIcon;
    ViewGroup topLayout;
    RelativeLayout rowLayout1;
    LinearLayout rowLayout2;
    private View arrowImage;
    /**
     * Set from the cache by bindAccounts, which branches on it. Flipped on each eye tap, and its
     * new value decides what goes into AppCache.
     */
    boolean isBalanceVisible = false;

    public V3TemplateAccountCardEnAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected int getLayoutId(final JSONObject item) {
        return R.layout.v3_template_account_card_en;
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject item) {
        imageIcon = holder.getView(R.id.iv_img);
        titleText = holder.getView(R.id.tv_text);
        tipsText = holder.getView(R.id.tv_tips);
        tipsText2 = holder.getView(R.id.tv_tips2);
        moneyText = holder.getView(R.id.tv_money);
        moneyText2 = holder.getView(R.id.tv_money2);
        eyeIcon = holder.getView(R.id.iv_eye);
        topLayout = holder.getView(R.id.rl_top);
        rowLayout1 = holder.getView(R.id.rl1);
        rowLayout2 = holder.getView(R.id.ll2);
        arrowImage = holder.getView(R.id.img_money_arrow);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject item) {
        titleText.setText(item.getString(StringTable.get(78347)));
        ImageUtil.loadImage(imageIcon, item.getString(StringTable.get(78348)));
        bindAccounts(item);
        // This item is captured by the listener, so every tap redraws the rows from the JSON of
        // the bindData call that set the listener.
        eyeIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The cache is written before bindAccounts runs, because bindAccounts sets this
                // field again from the cache.
                isBalanceVisible = !isBalanceVisible;
                // One of two fixed markers is stored according to the new flag; only one
                // particular marker is later read back as visible.
                AppCache.getInstance().putCache(StringTable.get(83803), isBalanceVisible ?
                        StringTable.get(83801) : StringTable.get(83802), false);
                ImageUtil.loadImage(eyeIcon, isBalanceVisible ? item.getString(StringTable.get(83804)) : item.getString(StringTable.get(83805)));

                bindAccounts(item);
            }
        });

        // A tap on the header passes the item's nested action object and the adapter's context to
        // HandlerClick.push.
        topLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HandlerClick.push(context, item.getJSONObject(StringTable.get(83895)));
            }
        });
    }

    private void bindAccounts(JSONObject item) {
        // The flag is recomputed from the cache on each call and is true only for a non-empty
        // value equal to one specific marker. A missing value, an empty string or any other value
        // yields hidden, so a card starts masked until a value is stored.
        String show = AppCache.getInstance().getCache(StringTable.get(78337), false);
        isBalanceVisible = !TextUtils.isEmpty(show) && show.equals(StringTable.get(78338));
        if (!isBalanceVisible) {
            ImageUtil.loadImage(eyeIcon, item.getString(StringTable.get(78340)));
        } else {
            ImageUtil.loadImage(eyeIcon, item.getString(StringTable.get(78339)));
        }
        // The first row is filled only when the accounts array is present and non-empty; otherwise
        // its views keep their earlier text and listener.
        if (item.getJSONArray(StringTable.get(78341))!=null&&item.getJSONArray(StringTable.get(78341)).size() > 0) {
            final JSONObject account = item.getJSONArray(StringTable.get(78341)).getJSONObject(0);
            // Element 0 of this second array supplies the balances for both rows, read under a
            // different key for each row.
            JSONObject balance = item.getJSONArray(StringTable.get(78344)).getJSONObject(0);
            tipsText.setText(account.getString(StringTable.get(78343)));
            if (isBalanceVisible) {
                moneyText.setText(balance.getString(StringTable.get(78345)));
                moneyText.setTypeface(null,Typeface.BOLD);
                moneyText.invalidate();
            } else {
                moneyText.setText(StringTable.get(78342));
                // Rebuilding the typeface as NORMAL clears the bold applied in the visible branch,
                // since the same TextView may still carry bold from a previous bind.
                moneyText.setTypeface(Typeface.create(moneyText.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                moneyText.invalidate();
            }
            // Installed anew on each bind, so the tap targets the account captured in this bind.
            rowLayout1.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    HandlerClick.push(context, account.getJSONObject(StringTable.get(83994)));
                }
            });
        }

        // The second row and the arrow become visible only with at least two accounts, and are set
        // to GONE otherwise. For example, an array of one entry fills row one and hides row two,
        // and any account after index 1 is ignored.
        if (item.getJSONArray(StringTable.get(78341))!=null&&item.getJSONArray(StringTable.get(78341)).size() > 1) {
            rowLayout2.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            final JSONObject account = item.getJSONArray(StringTable.get(78341)).getJSONObject(1);
            JSONObject balance = item.getJSONArray(StringTable.get(78344)).getJSONObject(0);
            tipsText2.setText(account.getString(StringTable.get(78343)));
            if (isBalanceVisible) {
                moneyText2.setText(balance.getString(StringTable.get(78346)));
                moneyText2.setTypeface(null,Typeface.BOLD);
                moneyText2.invalidate();
            } else {
                moneyText2.setText(StringTable.get(78342));
                moneyText2.setTypeface(Typeface.create(moneyText2.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
                moneyText2.invalidate();
            }
            rowLayout2.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    HandlerClick.push(context, account.getJSONObject(StringTable.get(90668)));
                }
            });
        } else {
            rowLayout2.setVisibility(View.GONE);
            arrowImage.setVisibility(View.GONE);
        }
    }
}
