/*
 * Renders a block with a background banner area over a row of four grid menu items, all driven by
 * one JSON object. getLayoutId reads the menu style and a padding mode into contentStyle and
 * paddingMode, and initViews uses them to size the banner area and the grid's top padding, so
 * getLayoutId must run first for the data's values to apply. initViews also fills gridItems, wires
 * the click listeners and sets the background. bindData needs gridItems, so it must follow
 * initViews; it fills the items from the menus array and tags each item with its menu JSON for its
 * click handler.
 */
package com.mobile.mbank.template.bannergrid.bannergrid;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.common.api.utils.WindowUtils;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.bannergrid.GridItem;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateBannerGridAdapter extends FixedTemplateGroupAdapter {

    private JSONObject data;
    private RelativeLayout bannerParent;
    private LinearLayout gridView;
    private List<JSONObject> menus;
    private List<GridItem> gridItems;
    /**
     * Starts as table string 60202 and is replaced in getLayoutId; initViews compares it with
     * table string 60208 to choose between the two size sets.
     */
    private String paddingMode = StringTable.get(60202);
    /**
     * Not reset per call: if a later data object has an empty or unmatched menuStyle, the style
     * set by the previous getLayoutId call is kept.
     */
    private ContentStyle contentStyle = ContentStyle.GRID_BANNER;

    /**
     * Picks the banner height set: GRID_ONLY uses 108 dp or 161 dp, GRID_BANNER uses 258 dp or 311
     * dp, the second of each pair also adding the status-bar height.
     */
    public enum ContentStyle {
        GRID_ONLY, GRID_BANNER
    }

    public TemplateBannerGridAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    /**
     * Falls back to table string 60203 at each missing level: a null object, no action object
     * under the Menus.action key, or no string under key 60204 inside the action. It is called
     * with the bgImage object, so that object's action must sit under the Menus.action key.
     */
    private String getSpeech(JSONObject data) {
        String defaultSpeech = StringTable.get(60203);
        if (data == null) {
            return defaultSpeech;
        }

        JSONObject action = data.getJSONObject(DataParser.Menus.action);
        if (action == null) {
            return defaultSpeech;
        }

        String speech = action.getString(StringTable.get(60204));
        if (speech == null) {
            return defaultSpeech;
        }

        return speech;
    }

    /**
     * Always returns the same layout; the work here is the side effect on paddingMode and
     * contentStyle. A null mode restores the default padding mode, while a menuStyle matching
     * neither table string leaves contentStyle as it was.
     */
    @Override
    protected int getLayoutId(JSONObject data) {
        String menuStyle = data.getString(DataParser.Parent.menuStyle);
        String mode = data.getString(StringTable.get(60205));
        paddingMode = mode != null ? mode : StringTable.get(60202);
        if (!TextUtils.isEmpty(menuStyle)) {
            if (menuStyle.equals(StringTable.get(60206))) {
                contentStyle = ContentStyle.GRID_ONLY;
            } else if (menuStyle.equals(StringTable.get(60207))) {
                contentStyle = ContentStyle.GRID_BANNER;
            }
        }
        return R.layout.template_banner_grid;
    }

    @Override
    protected void initViews(CommonViewHolder helper, JSONObject data) {
        this.data = data;

        bannerParent = helper.getView(R.id.banner_grid_parent);
        gridView = helper.getView(R.id.grid_view);

        // In the 60208 padding mode the grid gets a fixed 20 dp top padding. In any other mode the
        // padding becomes 69 dp and the banner height grows by the same status-bar height, so the
        // grid keeps its place inside the taller banner.
        if (contentStyle.equals(ContentStyle.GRID_ONLY)) {
            if (paddingMode.equals(StringTable.get(60208))) {
                gridView.setPadding(0, DensityUtil.dp2px(context, 20), 0, 0);
                bannerParent.getLayoutParams().height = DensityUtil.dp2px(context,
                        108);
            } else {
                gridView.setPadding(0, DensityUtil.dp2px(context, 69) +
                        WindowUtils.getStatusBarHeight(context), 0, 0);
                bannerParent.getLayoutParams().height = DensityUtil.dp2px(context,
                        161)+ WindowUtils.getStatusBarHeight(context);
            }
        } else if (contentStyle.equals(ContentStyle.GRID_BANNER)) {
            if (paddingMode.equals(StringTable.get(60208))) {
                gridView.setPadding(0, DensityUtil.dp2px(context, 20), 0, 0);
                bannerParent.getLayoutParams().height = DensityUtil.dp2px(context,
                        258);
            } else {
                gridView.setPadding(0, DensityUtil.dp2px(context, 69)+
                        WindowUtils.getStatusBarHeight(context), 0, 0);
                bannerParent.getLayoutParams().height = DensityUtil.dp2px(context,
                        311)+ WindowUtils.getStatusBarHeight(context);
            }
        }

        // Exactly four items are collected, so bindData shows at most four menus and ignores any
        // further entries.
        gridItems = new ArrayList<>();
        GridItem gridItem01 = helper.getView(R.id.grid_item_01);
        GridItem gridItem02 = helper.getView(R.id.grid_item_02);
        GridItem gridItem03 = helper.getView(R.id.grid_item_03);
        GridItem gridItem04 = helper.getView(R.id.grid_item_04);
        gridItems.add(gridItem01);
        gridItems.add(gridItem02);
        gridItems.add(gridItem03);
        gridItems.add(gridItem04);

        // Each icon is forced to a 48 dp square with 14-size white text, replacing whatever the
        // layout declared.
        for (final GridItem item : gridItems) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item
                    .getIv().getLayoutParams();
            params.width = DensityUtil.dp2px(context, 48);
            params.height = DensityUtil.dp2px(context, 48);
            item.getTv().setTextSize(14);
            item.getTv().setTextColor(Color.WHITE);
            item.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The tag is the menu JSON that bindData stores for this item id, so a click
                    // only resolves an action after bindData has tagged the item.
                    JSONObject tag = (JSONObject) v.getTag();
                    HandlerClick.push(context, tag.getJSONObject(DataParser.Menus.action));
                }
            });
        }

        // The listener reads the data passed to this initViews call, not later bindData data. When
        // there is no bgImage object or it has no action, the click does nothing.
        bannerParent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                JSONObject bgImageJson = data.getJSONObject(DataParser.Parent.bgImage);
                if (bgImageJson == null || bgImageJson.getJSONObject(DataParser.bgImage.action) == null) {
                    return;
                }
                HandlerClick.push(context, bgImageJson.getJSONObject(DataParser.bgImage.action));
            }
        });

        JSONObject bgImageObj = data.getJSONObject(DataParser.Parent.bgImage);
        // The spoken label is the bgImage action's speech, or the default, followed by table
        // string 60209.
        bannerParent.setContentDescription(getSpeech(bgImageObj) + StringTable.get(60209));

        // A bgImage object takes precedence even if its imageUrl is missing; bgColor is used only
        // when bgImage is absent. Color.parseColor throws IllegalArgumentException on a string it
        // cannot parse.
        if (bgImageObj != null) {
            String bgImage = bgImageObj.getString(DataParser.bgImage.imageUrl);
            ImageUtil.loadBackground(bannerParent, bgImage);
        } else {
            String bgColor = data.getString(DataParser.Parent.bgColor);
            if (!TextUtils.isEmpty(bgColor)) {
                bannerParent.setBackgroundColor(Color.parseColor(bgColor));
            }
        }
    }

    /**
     * Copies the menus array into a fresh list, then walks the four items. For example, with two
     * menus items 1 and 2 are filled, tagged and shown, while items 3 and 4 are set GONE. An empty
     * imageUrl or title leaves that item's previous image or text in place rather than clearing
     * it.
     */
    @Override
    protected void bindData(CommonViewHolder helper, JSONObject data) {
        this.data = data;
        this.menus = new ArrayList<>();
        JSONArray jsonArray = data.getJSONArray(DataParser.Parent.menus);
        if (null != jsonArray && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                this.menus.add(jsonArray.getJSONObject(i));
            }
        }
        for (int i = 0; i < gridItems.size(); i++) {
            if (null != menus && i < menus.size()) {
                JSONObject menu = menus.get(i);
                String imageUrl = menu.getString(DataParser.Menus.imageUrl);
                String title = menu.getString(DataParser.Menus.title);
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageUtil.loadImage(gridItems.get(i).getIv(), StringTable.get(60210), imageUrl);
                }
                if (!TextUtils.isEmpty(title)) {
                    gridItems.get(i).setTvText(title);
                }
                helper.setTag(gridItems.get(i).getId(), menu);
                gridItems.get(i).setVisibility(View.VISIBLE);
            } else {
                gridItems.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
