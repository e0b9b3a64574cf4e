/*
 * Renders the English-layout variant of the stacked open buttons. initViews keeps the two text
 * views and root layout in fields, and bindData writes to them. It sets the first label, then
 * shows the second button only when a flag field matches a fixed table value. It applies an
 * optional top padding given in dp and wires each button to HandlerClick.push with its own action
 * object. Apart from the layout and the table keys, it matches the Chinese-layout adapter.
 */
package com.mobile.mbank.template.hk.menuhome;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.List;

public class V3TemplateHomeOpenBtnEnAdapter extends FixedTemplateGroupAdapter {
    TextView text1View;
    TextView text2View;
    /**
     * Like the text views, this is captured in initViews and must be set before bindData runs.
     */
    LinearLayout rootLayout;

    public V3TemplateHomeOpenBtnEnAdapter(Context c, String catalogId) {
        super(c, catalogId);
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.v3_template_home_open_btn_en;
    }

    @Override
    protected void initViews(CommonViewHolder viewHolder, final JSONObject data) throws Exception {
        //上下2个按钮
        text1View =  viewHolder.getView(R.id.tv_text1);
        text2View = viewHolder.getView(R.id.tv_text2);
        rootLayout = viewHolder.getView(R.id.ll_root);
    }

    @Override
    protected void bindData(CommonViewHolder viewHolder, final JSONObject data) throws Exception {
        //上下2个按钮
        text1View.setText(data.getString(StringTable.get(115640)));
        // Both checks are needed: the emptiness test skips a missing flag, and only an exact match
        // with the table value shows the second button; anything else hides it with GONE.
        if (!TextUtils.isEmpty(data.getString(StringTable.get(115641)))
                && data.getString(StringTable.get(115641)).equals(StringTable.get(115642))) {
            text2View.setText(data.getString(StringTable.get(115643)));
            text2View.setVisibility(View.VISIBLE);
        } else{
            text2View.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getString(StringTable.get(115644)))) {
            // The field must hold a plain integer, or parseInt throws; at density 3 a value of
            // "10" gives 30 px of top padding, with the other sides reset to 0.
            int paddingTop = Integer.parseInt(data.getString(StringTable.get(115644)));
            rootLayout.setPadding(0, dip2px(paddingTop), 0 , 0);
        }

        // The click handlers capture the final data of this bind and are overwritten on the next
        // one.
        text1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandlerClick.push(context, data.getJSONObject(StringTable.get(62524)));
            }
        });
        text2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second button pushes a different action object than the first; a missing key
                // passes null to push.
                HandlerClick.push(context, data.getJSONObject(StringTable.get(62490)));
            }
        });
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * dp converted with round-half-up: 16dp at density 1.5 gives exactly 24.
     */
    public int dip2px(float dpValue) {
        final float scale = this.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
