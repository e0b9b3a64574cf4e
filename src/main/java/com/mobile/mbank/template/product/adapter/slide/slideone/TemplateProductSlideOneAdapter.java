/*
 * Shows a product template element as a horizontally scrolling list of product cards. initViews
 * builds the inner list once per holder. It sets a horizontal layout manager, creates an inner
 * item adapter from the element's productDesc array and gives it a copy of the element's
 * productList entries. bindData later reads that adapter back from the same RecyclerView and hands
 * it the template name and the element. A tap on a card goes through the inner adapter's listener
 * to HandlerClick.push, together with that product's action object.
 */
package com.mobile.mbank.template.product.adapter.slide.slideone;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.product.adapter.slide.DataParser;
import com.mobile.mbank.template.product.adapter.slide.TemplateSlideBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class TemplateProductSlideOneAdapter extends FixedTemplateGroupAdapter {


	public TemplateProductSlideOneAdapter(Context context, String template) {
		super(context, template);
	}


	@Override
	protected int getLayoutId(JSONObject element) {
		return R.layout.template_finance_item_3;
	}

	@Override
	protected void initViews(CommonViewHolder holder, JSONObject element) {
		RecyclerView list = (RecyclerView) holder.getView(R.id.rv_template_finance_item_list_3);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向滑
		list.setLayoutManager(layoutManager);
		list.setItemAnimator(new DefaultItemAnimator());//设置item动画
		list.setHasFixedSize(true);

		// productDesc is passed on unchanged; the item adapter uses it to look up each product's
		// rate text by matching product type.
		final TemplateSlideBaseAdapter adapter = createInnerAdapter(element.getJSONArray(DataParser.Parent.productDesc));
		// productList must be present: if the array is missing, productArray is null and the
		// size() call throws. The click listener below captures this copied list, so a tapped
		// position indexes these same entries.
		ArrayList<JSONObject> itemList = new ArrayList<>();
		JSONArray productArray = element.getJSONArray(DataParser.Parent.productList);
		for (int i = 0; i < productArray.size(); i++) {
			itemList.add(productArray.getJSONObject(i));
		}
		adapter.setDateList(itemList,true);
		adapter.setOnItemClickListener(new TemplateSlideBaseAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				// A product without an action object passes a null action on to HandlerClick.push.
				JSONObject action = itemList.get(position).getJSONObject(DataParser.ProductList.action);
				HandlerClick.push(context, action);
			}
		});
		list.setAdapter(adapter);
	}

	@Override
	protected void bindData(CommonViewHolder holder, JSONObject element) {
		RecyclerView list = (RecyclerView) holder.getView(R.id.rv_template_finance_item_list_3);
		// Expects initViews to have run for this holder first, because the adapter is not rebuilt
		// here, only read back from the list.
		TemplateSlideBaseAdapter adapter = (TemplateSlideBaseAdapter) list.getAdapter();
		adapter.setData(templateName, element);
	}

	private TemplateSlideBaseAdapter createInnerAdapter(JSONArray productDesc){
		return new TemplateProductSlideOneItemAdapter(context, R.layout.template_finance_item_3_1,productDesc);
	}

	@Override
	public List<String> getTemplateNames() {
		return null;
	}

}
