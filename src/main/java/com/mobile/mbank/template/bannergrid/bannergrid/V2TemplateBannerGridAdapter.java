/*
 * Renders a block with a paging image banner above a row of four grid menu items, from one JSON
 * object. initViews sizes the container, applies the top and bottom margins as grid padding, wires
 * the item and container clicks, and sets the banner indicator and background color, falling back
 * to table strings. bindData, which needs the gridItems list built in initViews and so must follow
 * it, fills and tags the grid items from menus, then hands the images array to the BannerView as
 * pages. ViewPagerScrollViewHolder renders each page, taking its image URL and spoken label from
 * that page's JSON.
 */
package com.mobile.mbank.template.bannergrid.bannergrid;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.banner.BannerView;
import com.mobile.mbank.template.banner.RoundImageView;
import com.mobile.mbank.template.banner.holder.MZHolderCreator;
import com.mobile.mbank.template.banner.holder.MZViewHolder;
import com.mobile.mbank.template.bannergrid.V2GridItem;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class V2TemplateBannerGridAdapter extends FixedTemplateGroupAdapter {

    private BannerView banner;
    private RelativeLayout bannerGridParent;
    private LinearLayout gridView;
    private List<JSONObject> menus;
    /**
     * Built in initViews and read in bindData; bindData fails if initViews has not run first.
     */
    private List<V2GridItem> gridItems;

    public V2TemplateBannerGridAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    /**
     * Returns a fixed layout and, unlike the first adapter, stores nothing from the data.
     */
    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.v2_template_banner_grid;
    }

    @Override
    protected void initViews(CommonViewHolder helper, final JSONObject data) {
        gridView = helper.getView(R.id.grid_view);
        bannerGridParent = helper.getView(R.id.banner_grid_parent);
        banner = helper.getView(R.id.template_banner);
        // Both margins are required: Float.parseFloat throws NullPointerException for a missing
        // key and NumberFormatException for non-numeric text. A value of "12" gives 12 dp of grid
        // padding.
        float topMargin = Float.parseFloat(data.getString(V2DataParser.Parent.topMargin));
        float bottomMargin = Float.parseFloat(data.getString(V2DataParser.Parent.bottomMargin));
        gridView.setPadding(0, DensityUtil.dp2px(context, topMargin), 0, DensityUtil.dp2px(context, bottomMargin));
        // The container height is fixed at 275 dp, whatever the margins or banner height.
        bannerGridParent.getLayoutParams().height = DensityUtil.dp2px(context, 275);

        gridItems = new ArrayList<>();
        V2GridItem gridItem01 = helper.getView(R.id.grid_item_01);
        V2GridItem gridItem02 = helper.getView(R.id.grid_item_02);
        V2GridItem gridItem03 = helper.getView(R.id.grid_item_03);
        V2GridItem gridItem04 = helper.getView(R.id.grid_item_04);
        gridItems.add(gridItem01);
        gridItems.add(gridItem02);
        gridItems.add(gridItem03);
        gridItems.add(gridItem04);

        // Each icon is forced to a 34 dp square with 14-size black text.
        for (final V2GridItem item : gridItems) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item
                    .getIv().getLayoutParams();
            params.width = DensityUtil.dp2px(context, 34);
            params.height = DensityUtil.dp2px(context, 34);
            item.getTv().setTextSize(14);
            item.getTv().setTextColor(Color.BLACK);
            item.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Reads the menu JSON that bindData tagged on this item id.
                    JSONObject tag = (JSONObject) v.getTag();
                    HandlerClick.push(context, tag.getJSONObject(V2DataParser.Menus.action));
                }
            });
        }

        // Always opens the first image's action, whichever page is showing, and does nothing when
        // the images array is missing or empty or that first image has no action.
        bannerGridParent.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                JSONArray images = data.getJSONArray(V2DataParser.Parent.images);
                JSONObject action = images == null || images.isEmpty() ? null : images.getJSONObject(0).getJSONObject(V2DataParser.images.action);
                if (action == null) {
                    return;
                }
                HandlerClick.push(context, action);
            }
        });

        // Only an exact match with table string 57612 gives dots; any other value, including a
        // missing one, gives the line indicator.
        String pointerStyle = data.getString(V2DataParser.Parent.pointerStyle);
        if (StringTable.get(57612).equals(pointerStyle)) {
            banner.setIndicatorStyle(BannerView.IndicatorStyle.DOTS);
        } else {
            banner.setIndicatorStyle(BannerView.IndicatorStyle.LINE);
        }
        if (!TextUtils.isEmpty(data.getString(V2DataParser.Parent.pointerColor))) {
            banner.setIndicatorColor(data.getString(V2DataParser.Parent.pointerColor));
        } else {
            banner.setIndicatorColor(StringTable.get(57613));
        }

        // An unparseable color string, whether from the data or the fallback, makes
        // Color.parseColor throw IllegalArgumentException.
        String bgColor = data.getString(V2DataParser.Parent.bgColor);
        if (!TextUtils.isEmpty(bgColor)) {
            bannerGridParent.setBackgroundColor(Color.parseColor(bgColor));
        } else {
            bannerGridParent.setBackgroundColor(Color.parseColor(StringTable.get(57614)));
        }
    }

    /**
     * The grid pass matches the first adapter: for example, three menus fill and show items 1 to 3
     * and hide item 4, and an empty imageUrl or title leaves the previous image or text. The
     * images array is then read without a null check, so the data must contain it.
     */
    @Override
    protected void bindData(CommonViewHolder helper, JSONObject data) {
        this.menus = new ArrayList<>();
        JSONArray jsonArray = data.getJSONArray(V2DataParser.Parent.menus);
        if (null != jsonArray && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                this.menus.add(jsonObject);
            }
        }
        for (int i = 0; i < gridItems.size(); i++) {
            if (null != menus && i < menus.size()) {
                JSONObject menu = menus.get(i);
                String imageUrl = menu.getString(V2DataParser.Menus.imageUrl);
                String title = menu.getString(V2DataParser.Menus.title);
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageUtil.loadImage(gridItems.get(i).getIv(), StringTable.get(57615), imageUrl);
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

        List<JSONObject> bannerDatas = new ArrayList<>();
        JSONArray jsonArray2 = data.getJSONArray(V2DataParser.Parent.images);
        for (int i = 0; i < jsonArray2.size(); i++) {
            bannerDatas.add(jsonArray2.getJSONObject(i));
        }
        // With no images, setPages is not called, so the banner keeps whatever pages it already
        // had.
        if (bannerDatas.size() > 0) {
            if (!TextUtils.isEmpty(data.getString(V2DataParser.Parent.imageSize))) {
                // imageSize is split on table string 57616 and its second part is parsed as the
                // height; the first part is ignored. A value with no second part throws
                // ArrayIndexOutOfBoundsException, and an empty value falls back to 228.
                banner.setBannerHeight(Integer.parseInt(data.getString(V2DataParser.Parent.imageSize).split(StringTable.get(57616))[1]));
            } else {
                banner.setBannerHeight(228);
            }
            // The creator returns a new holder on each call.
            banner.setPages(bannerDatas, new MZHolderCreator<ViewPagerScrollViewHolder>() {
                @Override
                public ViewPagerScrollViewHolder createViewHolder() {
                    return new ViewPagerScrollViewHolder();
                }
            });
        }
    }

    /**
     * Resolves a banner page's spoken label: the string under key 57618 inside the page's action
     * object, or table string 57617 when the page, its action or that string is missing.
     */
    public String getSpeech(JSONObject data) {
        String defaultSpeech = StringTable.get(57617);
        if (data == null) {
            return defaultSpeech;
        }

        JSONObject action = data.getJSONObject(V2DataParser.Menus.action);
        if (action == null) {
            return defaultSpeech;
        }

        String speech = action.getString(StringTable.get(57618));
        if (speech == null) {
            return defaultSpeech;
        }

        return speech;
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * Declared as an inner class so onBind can call the adapter's getSpeech.
     */
    public class ViewPagerScrollViewHolder implements MZViewHolder<JSONObject> {

        /**
         * Set in createView and used in onBind, so createView must run before onBind on the same
         * holder.
         */
        private RoundImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.template_banner_item_full, null);
            imageView = (RoundImageView) view.findViewById(R.id.banner_image);
            imageView.setRadius(8);
            return view;
        }

        @Override
        public void onBind(Context context, int position, JSONObject bean) {
            // The picture URL is read with the key from
            // com.mobile.mbank.template.DataParser.Child.PicUrl, not with
            // V2DataParser.images.imageUrl.
            String pictureUrl = bean.getString(com.mobile.mbank.template.DataParser.Child.PicUrl);
            ImageUtil.loadImage(imageView, StringTable.get(41017), pictureUrl);
            imageView.setContentDescription(getSpeech(bean));
        }
    }
}
