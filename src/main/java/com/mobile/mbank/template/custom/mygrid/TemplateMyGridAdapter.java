/*
 * Shows one grid card from a single JSON object: titles, branch name, distance, address, two
 * buttons, two icons and a background image. initViews looks up the views once and attaches click
 * handlers, and bindData fills in text, images and accessibility descriptions. The handlers
 * capture the data object passed to initViews, so clicks act on that object even after bindData
 * has shown other data. Entries 0 and 1 of the button array map to the first and second button.
 */
package com.mobile.mbank.template.custom.mygrid;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.List;

public class TemplateMyGridAdapter extends FixedTemplateGroupAdapter {

    private TextView         myBookingsView;//网点预约
    private TextView         gridTitleView;  //网格标题
    private TextView         bankNameView;   //网点名称
    private TextView         distanceView;   //网点距离
    private TextView         addressView;    //网点地址
    private TextView btnAction1View; //网点按钮1
    private TextView btnAction2View; //网点按钮2
    private ImageView        rightArrowView; //右箭头
    private ImageView        locationIconView; //地址图标
    private RelativeLayout parentLayout;
    private RelativeLayout mapLayout;
    private LinearLayout     appointmentBtn;//预约排队按钮

    public TemplateMyGridAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_my_grid;
    }

    @Override
    protected void initViews(CommonViewHolder holder, final JSONObject data) {
        parentLayout = (RelativeLayout) holder.getView(R.id.template_my_grid_parent);
        mapLayout = (RelativeLayout) holder.getView(R.id.map_lay);

        gridTitleView = (TextView) holder.getView(R.id.tv_grid_title);
        rightArrowView = (ImageView) holder.getView(R.id.iv_right_arrow);
        locationIconView = (ImageView) holder.getView(R.id.iv_location);
        myBookingsView = (TextView) holder.getView(R.id.tv_my_bookings);
        bankNameView = (TextView) holder.getView(R.id.tv_bank_name);
        distanceView = (TextView) holder.getView(R.id.tv_distance_desc);
        addressView = (TextView) holder.getView(R.id.tv_address_desc);
        // Making these three views focusable and important for accessibility lets a screen reader
        // stop on the name, the distance and the address one at a time.
        bankNameView.setFocusable(true);
        bankNameView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        addressView.setFocusable(true);
        addressView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        distanceView.setFocusable(true);
        distanceView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        btnAction1View = (TextView) holder.getView(R.id.btn_action_1);
        btnAction2View = (TextView) holder.getView(R.id.btn_action_2);
        btnAction1View.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                data.getJSONObject(DataParser.Parent.gridInfo).getString(StringTable.get(92923));
                data.getJSONObject(DataParser.Parent.gridInfo).getString(StringTable.get(92924));
                String gridValue = data.getJSONObject(DataParser.Parent.gridInfo).getString(StringTable.get(92925));

                // gridInfo must hold a button array with at least one entry that has an action.
                // Otherwise this line throws a NullPointerException or an
                // IndexOutOfBoundsException.
                JSONObject sourceAction = data.getJSONObject(DataParser.Parent.gridInfo).getJSONArray(DataParser.GridInfo.btnArray).getJSONObject(0).getJSONObject(DataParser.BtnArray.action);
                String key = StringTable.get(92926);
                // The new value is the old field value, then a StringTable separator, then the
                // value read from gridInfo. If the field is absent, Java string concatenation puts
                // the text "null" first.
                String newValue = sourceAction.getString(key) + StringTable.get(92927) + gridValue;
                // Round-tripping through a JSON string makes a separate object, so the put below
                // changes only the copy. The action stored in data keeps its original value, and
                // repeated clicks do not keep appending to it.
                JSONObject targetAction = JSON.parseObject(sourceAction.toJSONString());
                targetAction.put(key, newValue);
                HandlerClick.push(context, targetAction);
            }
        });

        btnAction2View.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The button array needs at least two entries for this line to succeed.
                JSONObject action = data.getJSONObject(DataParser.Parent.gridInfo).getJSONArray(DataParser.GridInfo.btnArray).getJSONObject(1).getJSONObject(DataParser.BtnArray.action);
                String requiredValue = action.getString(StringTable.get(92823));
                // When that field of button 1's action is empty, a short toast with a StringTable
                // message is shown and nothing is pushed.
                if (TextUtils.isEmpty(requiredValue)) {
                    Toast.makeText(v.getContext(), StringTable.get(92824), Toast.LENGTH_SHORT).show();
                    return;
                }
                HandlerClick.push(context, action);
            }
        });
        appointmentBtn = (LinearLayout) holder.getView(R.id.appointment_btn);
        //跳转action
        appointmentBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The action is read straight from the root object, using the BtnArray action key
                // at top level. If that key is missing, null is passed to HandlerClick.push.
                HandlerClick.push(context, data.getJSONObject(DataParser.BtnArray.action));
            }
        });
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        parentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // The description joins a StringTable prefix with the name, distance and address, with no
        // separators between them; a missing value appears as the text "null".
        parentLayout.setContentDescription(StringTable.get(8735)
                + data.getJSONObject(DataParser.Parent.gridInfo).getString(DataParser.GridInfo.gridName)
                + data.getJSONObject(DataParser.Parent.gridInfo).getString(DataParser.GridInfo.distance)
                + data.getJSONObject(DataParser.Parent.gridInfo).getString(DataParser.GridInfo.address));
        mapLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        mapLayout.setContentDescription(StringTable.get(8735));
        ImageUtil.loadBackground(mapLayout, data.getString(DataParser.Parent.gridImage));
        gridTitleView.setText(data.getString(DataParser.Parent.gridTitle));
        // Both icons come from URLs in gridDesc, and the same StringTable entry is passed as the
        // second argument to both calls.
        ImageUtil.loadImage(rightArrowView, StringTable.get(8736), data.getJSONObject(DataParser.Parent.gridDesc).getString(DataParser.GridDesc.rightArrow));
        ImageUtil.loadImage(locationIconView, StringTable.get(8736), data.getJSONObject(DataParser.Parent.gridDesc).getString(DataParser.GridDesc.locationIcon));
        myBookingsView.setText(data.getString(DataParser.Parent.gridRightTitle));
        bankNameView.setText(data.getJSONObject(DataParser.Parent.gridInfo).getString(DataParser.GridInfo.gridName));
        distanceView.setText(data.getJSONObject(DataParser.Parent.gridInfo).getString(DataParser.GridInfo.distance));
        addressView.setText(data.getJSONObject(DataParser.Parent.gridInfo).getString(DataParser.GridInfo.address));
        // Button titles use entries 0 and 1, the same entries the two click handlers read.
        btnAction1View.setText(data.getJSONObject(DataParser.Parent.gridInfo).getJSONArray(DataParser.GridInfo.btnArray).getJSONObject(0).getString(DataParser.BtnArray.btnTitle));
        btnAction2View.setText(data.getJSONObject(DataParser.Parent.gridInfo).getJSONArray(DataParser.GridInfo.btnArray).getJSONObject(1).getString(DataParser.BtnArray.btnTitle));
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * Rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
