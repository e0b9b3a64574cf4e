/*
 * Renders a vertical stack of rounded images from a JSON template block. initViews takes the list
 * container and pads it from the block's top and bottom margins. bindData then clears the
 * container and adds one image per style-list entry, sized from the image-size value and spaced by
 * the image-margin value. Each image is labelled through getSpeech and passes its action objects
 * to HandlerClick on tap. dip2px reads density through the container, so initViews must run before
 * any pixel sizes are computed.
 */
package com.mobile.mbank.template.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.DataParser;
import com.mobile.mbank.template.banner.RoundImageView;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateNormalAdapter extends FixedTemplateGroupAdapter {
    /**
     * Set in initViews and read by bindData and dip2px; null until initViews runs.
     */
    private LinearLayout container;
    private final boolean enabled = false;
    private int rightMargin = 0;
    private final Context mContext;

    public TemplateNormalAdapter(Context context, String templateName) {
        super(context, templateName);
        this.mContext = context;
    }



    /**
     * Returns the action's speech text, or a fixed StringTable string when the item, its action
     * object or the speech field is missing; an empty speech string is returned as it is.
     */
    private String getSpeech(JSONObject jsonObject){
        String speech = StringTable.decode(114468);
        JSONObject action;
        String speechString;
        if (jsonObject == null){
            return speech;
        }
        action = jsonObject.getJSONObject(DataParser.Child.action);
        if (action == null){
            return speech;
        }
        speechString = action.getString(StringTable.decode(114469));
        if (speechString == null){
            return speech;
        }
        return speechString;
    }

    @Override
    protected void initViews(CommonViewHolder viewHolder, JSONObject dataObject) throws Exception {
        container = (LinearLayout) viewHolder.getView(R.id.template_image_list_parent);

        String top;
        String bottom;
        top = dataObject.getString(DataParser.Parent.TopMargin);
        bottom = dataObject.getString(DataParser.Parent.BottomMargin);
        // Empty or absent margins count as 0dp; a non-numeric value throws NumberFormatException
        // out of initViews.
        int topInt = TextUtils.isEmpty(top) ? 0 : Integer.parseInt(dataObject.getString(DataParser.Parent.TopMargin));
        int bottomInt = TextUtils.isEmpty(bottom) ? 0 : Integer.parseInt(dataObject.getString(DataParser.Parent.BottomMargin));

        rightMargin = 15;

        // Left and right padding are both 15dp, which at density 2.0 is 15 * 2 + 0.5 = 30.5,
        // truncated to 30px.
        container.setPadding(dip2px(15), dip2px(topInt), dip2px(rightMargin), dip2px(bottomInt));
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject jsonData) throws Exception {
        // Drops images from an earlier bind so repeated binds do not stack them.
        if (container != null)
            container.removeAllViews();

        List<JSONObject> list = new ArrayList<>();
        JSONObject jsonObject;

        JSONArray StyleInfoList = jsonData.getJSONArray(DataParser.Parent.StyleInfoList);
        for (int i = 0; i < StyleInfoList.size(); i++) {
            jsonObject = StyleInfoList.getJSONObject(i);
            list.add(jsonObject);
        }

        if (list.size() > 0) {
            for (int i = 0; i < list.size(); ++i) {
                final JSONObject item = list.get(i);
                RoundImageView rImgView=new RoundImageView(mContext);
                // Height is the second part of the image-size string after splitting; if the split
                // gives {"345", "120"}, each image is 120dp tall and spans the full width.
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        dip2px(Integer.parseInt(jsonData.getString(DataParser.Parent.ImageSize).split(StringTable.decode(114470))[1])));
                rImgView.setLayoutParams(params);
                rImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                rImgView.setId(R.id.image_list_item_view+i);

                rImgView.setContentDescription(getSpeech(item));
                rImgView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        HandlerClick.push(mContext, item.getJSONObject(DataParser.Child.action), item.getJSONObject(DataParser.Child.actionContext));
                    }
                });
                rImgView.setRadius(4);
                // The image-margin gap goes below every image except the last, so a lone image or
                // the final one gets no bottom margin.
                if (list.size() > 1) {
                    if (i == list.size()-1) {

                    } else {
                        params.setMargins(0,0,0,dip2px(Integer.parseInt(jsonData.getString(DataParser.Parent.ImageMargin))));
                    }
                }

                String imageUrl = item.getString(DataParser.Child.PicUrl);
                ImageUtil.loadImage(rImgView, StringTable.decode(114471), imageUrl);
                // Inserting at index i keeps the views in style-list order.
                container.addView(rImgView, i);
            }
        }
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject jsonData) {
        return R.layout.template_image_normal;
    }




    /**
     * Adds 0.5 before truncating to round to the nearest pixel; the density comes from the
     * container, so container must already be set.
     */
    public int dip2px(float dpValue) {
        final float scale = container.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
