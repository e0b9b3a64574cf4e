/*
 * Shows a location card with a search box and a go button. initViews stores the card's views in
 * instance fields and wires two click listeners, which capture the JSON passed to initViews, not
 * any later one. bindData then writes texts, the hint and images from the JSON into those same
 * fields. Because the views live in shared fields, bindData must run after initViews for the same
 * holder, and with several holders the fields point at the last one set up. Both buttons end in
 * HandlerClick.push.
 */
package com.mobile.mbank.template.custom.gridcheck;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.List;

public class TemplateGridCheckAdapter extends FixedTemplateGroupAdapter {


    /**
     * Views cached by initViews and written again by bindData without going back to the holder.
     */
    private RelativeLayout parentLayout;
    private TextView bankNameView;
    private TextView distanceView;
    private TextView addressView;
    private ImageView locationIcon;
    private TextView goButton;
    private TextView searchView;
    private EditText searchEdit;

    public TemplateGridCheckAdapter(Context context, String templateKey) {
        super(context, templateKey);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject object) {
        return R.layout.template_grid_check;
    }

    @Override
    protected void initViews(CommonViewHolder holder, final JSONObject object) {
        parentLayout = holder.getView(R.id.template_grid_check_parent);
        bankNameView = holder.getView(R.id.tv_bank_name);
        distanceView = holder.getView(R.id.tv_distance_desc);
        addressView = holder.getView(R.id.tv_address_desc);
        locationIcon = holder.getView(R.id.iv_location);
        goButton = holder.getView(R.id.btn_go);
        searchView = holder.getView(R.id.tv_search);
        searchEdit = holder.getView(R.id.search_edit);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty search box shows a toast and sends nothing. Otherwise the typed text
                // goes in an extra object alongside the target.
                String desc = searchEdit.getText().toString();
                if (TextUtils.isEmpty(desc)) {
                    ToastUtil.showCenterToast(context, StringTable.get(58969));
                    return;
                }
                JSONObject target = object.getJSONObject(StringTable.get(58970));
                JSONObject extraJson = new JSONObject();
                extraJson.put(StringTable.get(58971), desc);
                HandlerClick.push(v.getContext(), target, extraJson);
            }
        });
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject infoJson = object.getJSONObject(StringTable.get(59035));
                infoJson.getString(StringTable.get(59036));
                infoJson.getString(StringTable.get(59037));
                String suffix = infoJson.getString(StringTable.get(59038));
                JSONObject target = object.getJSONObject(StringTable.get(59039));
                String key = StringTable.get(59040);
                // Builds the target's value under the key, then a fixed separator, then the suffix
                // from the info object.
                String combined = target.getString(key )+ StringTable.get(59041) + suffix;
                // The round trip through a JSON string gives an independent copy. Replacing the
                // key below therefore leaves the captured target unchanged; without the copy, each
                // tap would append the suffix again.
                JSONObject pushJson = JSON.parseObject(target.toJSONString());
                pushJson.put(key, combined);

                HandlerClick.push(v.getContext(), pushJson);
            }
        });
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject object) {
        // Every nested object read here must be present. A missing one makes getJSONObject return
        // null, and the chained getString throws.
        ImageUtil.loadBackground(parentLayout, object.getJSONObject(DataParser.Parent.bgImage).getString(DataParser.BgImage.imageUrl));
        bankNameView.setText(object.getJSONObject(DataParser.Parent.locationInfo).getString(DataParser.LocationInfo.gridName));
        distanceView.setText(object.getJSONObject(DataParser.Parent.locationInfo).getString((DataParser.LocationInfo.distance)));
        addressView.setText(object.getJSONObject(DataParser.Parent.locationInfo).getString(DataParser.LocationInfo.address));
        goButton.setText(object.getJSONObject(DataParser.Parent.btnArray).getString(DataParser.BtnArray.btnTitle));
        searchEdit.setHint(object.getJSONObject(DataParser.Parent.gridDesc).getString(DataParser.GridDesc.searchDesc));
        ImageUtil.loadImage(locationIcon, StringTable.get(28316),
                object.getJSONObject(DataParser.Parent.gridDesc).getString(DataParser.GridDesc.locationIcon));
    }

    /**
     * Uses the same nearest-pixel rounding: 16 dp at density 1.5 gives 24.0 + 0.5 = 24.5, which
     * truncates to 24.
     */
    public int dip2px(float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
