/*
 * Renders the open-account card from one JSON object. initViews caches the title, description,
 * open-account button, login hint and login button views, and bindData fills them afterwards, so
 * initViews must run first on the same holder. All four texts come from a nested object under the
 * Parent.textObj key. Each button hands a nested action object to HandlerClick.push when it is
 * tapped.
 */
package com.mobile.mbank.template.hk.openaccount;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import java.util.List;

public class TemplateOpenAccountHKAdapter extends FixedTemplateGroupAdapter {

    private TextView titleTv;
    private TextView infoTv;
    private TextView openAccountBtn;
    private TextView loginHintTv;
    private JSONObject jsonData;
    private LinearLayout loginBtn;

    @Override
    protected int getLayoutId(JSONObject jsonObject) {
        return R.layout.template_open_account_hk;
    }

    public TemplateOpenAccountHKAdapter(Context context, String type) {
        super(context, type);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected void initViews(CommonViewHolder viewHolder, JSONObject jsonObject) {
        jsonData = jsonObject;
        titleTv = (TextView) viewHolder.getView(R.id.title_tv);
        infoTv = (TextView) viewHolder.getView(R.id.info_tv);
        openAccountBtn = (TextView) viewHolder.getView(R.id.open_account_btn);
        loginHintTv = (TextView) viewHolder.getView(R.id.login_hint_tv);
        loginBtn = (LinearLayout) viewHolder.getView(R.id.login_btn);

    }

    @Override
    protected void bindData(CommonViewHolder viewHolder, final JSONObject jsonObject) {
        // Language type 1 gets a smaller button font, 12 against 14 for every other value; the
        // size is set again on each bind.
        if (MultiLanguageUtil.getInstance().getLanguageType() == 1) {
            openAccountBtn.setTextSize(12);
        } else {
            openAccountBtn.setTextSize(14);
        }
        // Each line looks up the nested text object again. That object must exist under
        // Parent.textObj, because fastjson returns null for a missing key and getString would then
        // be called on null.
        titleTv.setText(jsonObject.getJSONObject(DataParser.Parent.textObj).getString(DataParser.TextObj.title));
        infoTv.setText(jsonObject.getJSONObject(DataParser.Parent.textObj).getString(DataParser.TextObj.titleDesc));
        openAccountBtn.setText(jsonObject.getJSONObject(DataParser.Parent.textObj).getString(DataParser.TextObj.btnText));
        loginHintTv.setText(jsonObject.getJSONObject(DataParser.Parent.textObj).getString(DataParser.TextObj.footerText));
        // The action object is read when the tap happens, not at bind time, from the jsonObject
        // captured here. Both action keys are looked up inside the text object rather than on the
        // top-level object.
        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HandlerClick.push(context, jsonObject.getJSONObject(DataParser.Parent.textObj).getJSONObject(DataParser.Parent.footerAction));
            }
        });
        openAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandlerClick.push(context, jsonObject.getJSONObject(DataParser.Parent.textObj).getJSONObject(DataParser.Parent.btnAction));
            }
        });
    }
}
