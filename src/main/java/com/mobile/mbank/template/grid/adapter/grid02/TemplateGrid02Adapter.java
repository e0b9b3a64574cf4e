/*
 * Shows a template as a vertical RecyclerView grid. initViews applies the top and bottom margins
 * as padding, picks the background from the shadow setting and chooses 4 or 5 columns from
 * templateName. It also installs a TemplateGridDataAdapter already loaded with the StyleInfoList
 * items. bindData later reloads that adapter from the template JSON through setData, so initViews
 * must have installed it first. Item clicks come back through OnItemClickListener and go to
 * HandlerClick.push.
 */
package com.mobile.mbank.template.grid.adapter.grid02;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.grid.util.OnItemClickListener;
import com.mobile.mbank.template.grid.util.SpaceItemDecoration;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateGrid02Adapter extends FixedTemplateGroupAdapter {

	/**
	 * A template name matching StringTable entry 94504 gives 4 columns and entry 94505 gives 5;
	 * any other name leaves the result null.
	 */
	private GridLayoutManager createLayoutManager() {
		GridLayoutManager layoutManager = null;
		if (StringTable.get(94504).equals(templateName)) {
			layoutManager = new GridLayoutManager(this.context, 4);
		} else if (StringTable.get(94505).equals(templateName)) {
			layoutManager = new GridLayoutManager(this.context, 5);
		}
		return layoutManager;
	}

	@Override
	protected void initViews(CommonViewHolder holder, final JSONObject data) throws Exception {
		LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.template_gird_02_parent);
		// Margins are dp strings converted to pixels, so a topMargin of "12" at density 2 gives 24
		// px of top padding. A missing or non-numeric value makes Float.parseFloat throw out of
		// initViews.
		linearLayout.setPadding(0, dip2px(Float.parseFloat(data.getString(DataParser.Parent.topMargin))), 0,
				dip2px(Float.parseFloat(data.getString(DataParser.Parent.bottomMargin))));
		RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.template_gird_recycler);
		List<JSONObject> items = new ArrayList<>();
		JSONArray jsonArray = data.getJSONArray(DataParser.Parent.StyleInfoList);
		for (int i = 0; i < jsonArray.size(); i++) {
			items.add(jsonArray.getJSONObject(i));
		}
		// The shadow setting is read from the first list item, so an empty StyleInfoList gives
		// no shadow.
		String shadow = items.isEmpty() ? null : items.get(0).getString(DataParser.Parent.shadow);
		// Only a shadow value equal to StringTable entry 94506 gets the shadow drawable; anything
		// else, null included, sets background color 0, which is fully transparent.
		if (StringTable.get(94506).equals(shadow)) {
			recyclerView.setBackgroundResource(R.drawable.grid_shadow);
		} else {
			recyclerView.setBackgroundColor(0);
		}

		GridLayoutManager gridLayoutManager = createLayoutManager();
		gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);
		float spaceDp = 8;
		// Each addItemDecoration call adds one more decoration to the RecyclerView; here it gets 8
		// dp converted to pixels as its second argument.
		recyclerView.addItemDecoration(new SpaceItemDecoration(0, dip2px(spaceDp)));

		final TemplateGridDataAdapter adapter = new TemplateGridDataAdapter(context, R.layout.template_grid_item_02);
		// Loading the items here gives the grid its rows straight after initViews, before bindData
		// runs.
		adapter.setDateList(items,true);
		recyclerView.setAdapter(adapter);
		adapter.setItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View v, Object data) {
				JSONObject itemData = (JSONObject) data;
				HandlerClick.push(context, itemData);
			}
		});
	}

	@Override
	protected void bindData(CommonViewHolder holder, JSONObject data) throws Exception {
		RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.template_gird_recycler);
		// The cast relies on initViews having set a TemplateGridDataAdapter on this RecyclerView.
		TemplateGridDataAdapter adapter = (TemplateGridDataAdapter) recyclerView.getAdapter();
		adapter.setData(data);
	}

	public TemplateGrid02Adapter(Context context, String action) {
		super(context, action);
	}

	@Override
	protected int getLayoutId(JSONObject data) {
		return R.layout.template_grid_02;
	}

	public int dip2px(float dpValue) {
		final float scale = this.context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 5 dp at
		// density 1.5 is 7.5, and adding 0.5 gives 8.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public List<String> getTemplateNames() {

		return null;
	}

}
