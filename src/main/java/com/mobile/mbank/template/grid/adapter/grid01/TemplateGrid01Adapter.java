/*
 * Shows a template with two fixed grid cells. initViews collects both cells and their icon and
 * name views into parallel arrays and gives each cell a click listener. bindData then fills the
 * cells in order from the template JSON's StyleInfoList array. bindData stores each item through
 * holder.setTag under the cell's id, and a click passes the clicked cell's tag to
 * HandlerClick.push. initViews has to run before bindData, which indexes the arrays initViews
 * builds.
 */
package com.mobile.mbank.template.grid.adapter.grid01;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateGrid01Adapter extends FixedTemplateGroupAdapter {

	/**
	 * Index i of icons, names and cells always refers to the same cell, first or second.
	 */
	private ImageView[] icons;
	private TextView[] names;
	private LinearLayout[] cells;
	private JSONObject data;
	private ImageView firstIcon,secondIcon;
	private TextView firstName,secondName;
	@Override
	protected void initViews(CommonViewHolder holder, final JSONObject data) throws Exception {
		this.data = data;
		LinearLayout firstCell = (LinearLayout) holder.getView(R.id.template_grid_item_01);
		LinearLayout secondCell = (LinearLayout) holder.getView(R.id.template_grid_item_02);

		cells = new LinearLayout[]{
				firstCell, secondCell
		};

		firstIcon = firstCell.findViewById(R.id.grid_item_iv);
		firstName = firstCell.findViewById(R.id.grid_item_tv);
		secondIcon = secondCell.findViewById(R.id.grid_item_iv);
		secondName = secondCell.findViewById(R.id.grid_item_tv);

		icons = new ImageView[]{
				firstIcon, secondIcon
		};
		names = new TextView[]{
				firstName, secondName
		};

		// The listener reads the tag only at click time, so it keeps working when bindData later
		// stores a different item for the cell.
		for (int i = 0; i < cells.length; i++) {
			cells[i].setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					HandlerClick.push(context, (JSONObject) v.getTag());
				}
			});
		}

	}

	@Override
	protected void bindData(CommonViewHolder holder, JSONObject data) throws Exception {
		List<JSONObject> items = new ArrayList<>();
		// A missing StyleInfoList key leaves jsonArray null, and size() then throws out of
		// bindData.
		JSONArray jsonArray = data.getJSONArray(DataParser.Parent.StyleInfoList);
		for (int i = 0; i < jsonArray.size(); i++) {
			items.add(jsonArray.getJSONObject(i));
		}
		// Stops at the shorter of the item list and the two cells. Three items fill both cells and
		// drop the third, while one item leaves the second cell showing whatever it held before.
		for (int i = 0; i < items.size() && i < this.cells.length; i++) {
			JSONObject item = items.get(i);
			holder.setTag(this.cells[i].getId(), item);
			// An empty or missing icon path skips loading and leaves the old image in place.
			if (!TextUtils.isEmpty(item.getString(DataParser.Child.IconX2))) {
				String photoUrl = item.getString(DataParser.Child.IconX2);
				// The base URL is the cached MPS image URL, or StringTable entry 21254 when that
				// is empty.
				ImageUtil.loadImage(this.icons[i],
						TextUtils.isEmpty(AppCache.getInstance().getMPSImageUrl()) ? StringTable.get(21254) : AppCache.getInstance().getMPSImageUrl(), photoUrl);
			}
			if (this.names != null) {
				if (!TextUtils.isEmpty(item.getString(DataParser.Child.menuName))) {
					this.names[i].setText(item.getString(DataParser.Child.menuName));
				}
			}

		}

	}

	public TemplateGrid01Adapter(Context context, String action) {
		super(context, action);
	}

	@Override
	protected int getLayoutId(JSONObject data) {
		return R.layout.template_grid_01;
	}

	@Override
	public List<String> getTemplateNames() {

		return null;
	}

}
