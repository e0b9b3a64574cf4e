/*
 * Renders a block made of a background image and three advertise images from one JSON object, and
 * sends clicks to HandlerClick.push with the matching action object. initViews looks up the views,
 * keeps the parent layout and the three image views in fields, and attaches the listeners.
 * bindData then loads images into those stored views, so it depends on initViews having run for
 * the same holder. The block is shown only when the advertise list has exactly as many entries as
 * there are image views.
 */
package com.mobile.mbank.template.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateActivityAdapter extends FixedTemplateGroupAdapter {

    /**
     * Cleared and refilled on each initViews call, so it holds only the latest holder's views. Its
     * size, three, is also the entry count that bindData requires of the data.
     */
    private final List<ImageView> advertiseViews = new ArrayList<>();

	private RelativeLayout parentLayout;

    public TemplateActivityAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected void initViews(final CommonViewHolder holder, final JSONObject data) {
		parentLayout = (RelativeLayout)holder.getView(R.id.template_activity_parent);
		parentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action is looked up when the click happens, from the data object captured
				// for this holder.
				JSONObject action = data.getJSONObject(DataParser.Parent.bgImage).getJSONObject(DataParser.BgImage.action);
				HandlerClick.push(context, action);
			}
		});
        ImageView firstAdvertise = (ImageView) holder.getView(R.id.iv_advertise_1);
        ImageView secondAdvertise = (ImageView) holder.getView(R.id.iv_advertise_2);
        ImageView thirdAdvertise = (ImageView) holder.getView(R.id.iv_advertise_3);
        advertiseViews.clear();
        advertiseViews.add(firstAdvertise);
        advertiseViews.add(secondAdvertise);
        advertiseViews.add(thirdAdvertise);
        JSONArray advertiseList = data.getJSONArray(DataParser.Parent.advertiseList);
        for (int i = 0; i < advertiseViews.size(); i++) {
            // Entries beyond the data are skipped; bindData hides the block for them. Each listener
            // captures its own entry by index.
            if (advertiseList == null || i >= advertiseList.size()) {
                break;
            }
            final JSONObject advertise = advertiseList.getJSONObject(i);
            advertiseViews.get(i).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    JSONObject action = advertise.getJSONObject(DataParser.AdvertiseList.action);
                    HandlerClick.push(context, action);
                }
            });
        }
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {

    	String bgImage = data.getJSONObject(DataParser.Parent.bgImage).getString(DataParser.BgImage.imageUrl);
    	ImageUtil.loadBackground(parentLayout, bgImage);

        JSONArray advertiseList = data.getJSONArray(DataParser.Parent.advertiseList);
        // Any count other than three hides the whole block. With two entries, 2 != 3, so the
        // layout goes GONE even though initViews wired listeners for both entries.
        if (advertiseList != null && advertiseList.size() == advertiseViews.size()) {
            parentLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < advertiseViews.size(); i++) {
                ImageView advertiseView = advertiseViews.get(i);
                String imageUrl = advertiseList.getJSONObject(i).getString(DataParser.AdvertiseList.imageUrl);
                ImageUtil.loadImage(advertiseView, StringTable.get(113996), imageUrl);
                advertiseView.setContentDescription(getSpeech(advertiseList.getJSONObject(i)));
            }
        } else {
			parentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the text stored under a fixed key of the item's action object. It falls back to a
     * fixed string when the item, its action or that text is null.
     */
    private String getSpeech(JSONObject itemObject) {
        String speech = StringTable.get(113994);
        if (itemObject == null) {
            return speech;
        }

        JSONObject btnJson = itemObject.getJSONObject(DataParser.AdvertiseList.action);
        if (btnJson == null) {
            return speech;
        }

        String text = btnJson.getString(StringTable.get(113995));
        if (text == null) {
            return speech;
        }
        return text;
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_activity_advertise;
    }

	public int dip2px(float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public List<String> getTemplateNames() {
		return null;
	}
}
