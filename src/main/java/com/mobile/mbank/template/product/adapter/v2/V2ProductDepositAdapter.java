/*
 * Binds the v2 product template card. initViews looks up the card's views, gives the RecyclerView
 * a vertical list and sends clicks on the right-hand area to the template's rightAction. bindData
 * then collects the products of every tab whose titleType equals table entry 122393 into one list,
 * hands it to an item adapter and loads the optional background and right icon. With no tabs or no
 * matching products the card is hidden and the row collapsed to zero height. The view fields are
 * set only in initViews, so bindData relies on it having run first.
 */
package com.mobile.mbank.template.product.adapter.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class V2ProductDepositAdapter extends FixedTemplateGroupAdapter {

	private CardView parentCard;
	private ImageView bgImageView;
	private TextView titleView;// 标题
	private RecyclerView recyclerView;
	private ImageView moreIcon;// 更多图标
	private TextView rightTextView;// 右侧跳转文字
	private List<JSONObject> productList;

	private LinearLayout rightTargetArea;

	public V2ProductDepositAdapter(Context context, String templateName) {
		super(context, templateName);
	}

	@Override
	protected int getLayoutId(JSONObject data) {
		return R.layout.v2_template_product;
	}


	@Override
	protected void initViews(CommonViewHolder holder, JSONObject data) {
		parentCard = holder.getView(R.id.v2_template_produce_parent);
		bgImageView = holder.getView(R.id.img_bg);
		titleView = holder.getView(R.id.tv_title);
		moreIcon = holder.getView(R.id.iv_more);
		rightTextView = holder.getView(R.id.tv_right);
		recyclerView = holder.getView(R.id.recyclerView);

		rightTargetArea = holder.getView(R.id.right_target_arear);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);

		rightTargetArea.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View view) {
				// A template without rightAction makes the click do nothing.
				if (data.getJSONObject(DataParser.Parent.rightAction) == null) {
					return;
				}
				HandlerClick.push(context, data.getJSONObject(DataParser.Parent.rightAction));
			}
		});
	}

	/**
	 * Collapses the row by giving it zero height and GONE visibility; any exception is only
	 * printed.
	 */
	private void hideView(CommonViewHolder holder) {
		try {
			View itemView = holder.getConvertView();
			itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			itemView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void bindData(CommonViewHolder holder, final JSONObject data) {
		JSONArray templateTabsObject = data.getJSONArray(DataParser.Parent.tabs);

		// No tabs hides the row at once, before any product is read.
		if (templateTabsObject == null || templateTabsObject.size() == 0) {
			parentCard.setVisibility(View.GONE);
			hideView(holder);
			return;
		}

		// A new list on each bind; the item click listener reads this field, so clicks resolve
		// against the latest bind's products.
		productList = new ArrayList<>();
		for (int i = 0; i < templateTabsObject.size(); i++) {
			// Products of all matching tabs are appended in tab order, and each match sets the
			// title, so the last one wins: two matching tabs with 2 and 3 products give a list of
			// 5 titled by the second tab.
			if (StringTable.get(122393).equals(templateTabsObject.getJSONObject(i).getString(DataParser.Tabs.titleType))) {
				JSONArray array = templateTabsObject.getJSONObject(i).getJSONArray(DataParser.Tabs.productList);
				for (int item = 0; array != null && item < array.size(); item++) {
					productList.add(array.getJSONObject(item));
				}

				titleView.setText(templateTabsObject.getJSONObject(i).getString(DataParser.Tabs.title));
			}
		}

		if (productList.size() > 0) {
			parentCard.setVisibility(View.VISIBLE);
			showItemView(holder);
			V2TemplateProductItemBaseAdapter adapter = createItemAdapter();
			adapter.setDateList(productList, true);
			recyclerView.setAdapter(adapter);

			adapter.setOnItemClickListener(new V2TemplateProductItemBaseAdapter.OnItemClickListener() {
				@Override
				public void onClick(int position) {
					JSONObject jsonObject = productList.get(position);
					// With both action and actionContext, both are pushed; with action alone, only
					// it; without action a click does nothing.
					if (jsonObject.containsKey(DataParser.ProductList.action) && jsonObject.containsKey(DataParser.ProductList.actionContext)) {
						HandlerClick.push(context, jsonObject.getJSONObject(DataParser.ProductList.action), jsonObject.getJSONObject(DataParser.ProductList.actionContext));
					} else if (jsonObject.containsKey(DataParser.ProductList.action)) {
						HandlerClick.push(context, jsonObject.getJSONObject(DataParser.ProductList.action));
					}
				}
			});

			// Background and icon load only when their show flag equals table entry 122394;
			// otherwise those views keep what they held before.
			if (StringTable.get(122394).equals(data.getString(DataParser.Parent.showBgImage))) {
				// 设置背景
				ImageUtil.loadBackground(bgImageView, data.getString(DataParser.Parent.bgImageUrl));
			}

			if (StringTable.get(122394).equals(data.getString(DataParser.Parent.showRightImage))) {
				// 设置图标
				ImageUtil.loadImage(moreIcon, data.getString(DataParser.Parent.rightImageUrl));
			}

			// Set on every bind with products, even when rightText is absent.
			rightTextView.setText(data.getString(DataParser.Parent.rightText));

		} else {
			parentCard.setVisibility(View.GONE);
			hideView(holder);
		}
	}

	/**
	 * 子模板定义Item样式
	 */
	private V2TemplateProductItemBaseAdapter createItemAdapter(){
		// A new item adapter is created on each bind, named with table entry 122392.
		return new V2TemplateProductItemBaseAdapter(context, StringTable.get(122392));
	}

	@Override
	public List<String> getTemplateNames() {
		return null;
	}

	/**
	 * dip转为PX
	 */
	public int dip2px(float dipValue) {
		// Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
		float fontScale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * fontScale + 0.5f);
	}

}
