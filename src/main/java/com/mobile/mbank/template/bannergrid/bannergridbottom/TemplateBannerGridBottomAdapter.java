/*
 * Renders one template group as four menu grid cells plus a paged image banner. initViews collects
 * the four GridItem views in a fixed order and gives each one a click handler that passes the JSON
 * tagged on the clicked view to HandlerClick.push. bindData copies the group's menus and images
 * arrays into fields and fills grid cell i from menu entry i with an icon, title, tag and spoken
 * description. It then hands the images to the BannerView with a page holder and a page click
 * handler. bindData loops over gridItems, so initViews must have run first.
 */
package com.mobile.mbank.template.bannergrid.bannergridbottom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.banner.BannerView;
import com.mobile.mbank.template.banner.holder.MZHolderCreator;
import com.mobile.mbank.template.banner.holder.MZViewHolder;
import com.mobile.mbank.template.bannergrid.GridItem;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三种组合样式
 *
 */
public class TemplateBannerGridBottomAdapter extends FixedTemplateGroupAdapter {

    /**
     * Entries of the group's menus array in their original order; entry i feeds grid cell i.
     * Rebuilt on every bindData call.
     */
    private List<JSONObject> menuItems;
    private JSONObject data;
    /**
     * Entries of the group's images array. The page click listener indexes this list by page
     * position, so it must match the list given to setPages.
     */
    private List<JSONObject> bannerImages;

    /**
     * Spoken description for a menu cell. It is a default table string unless the item has an
     * action object whose speech field is non-null; that field is then returned as is, even when
     * it is empty.
     */
    private String getSpeech(JSONObject menuItem) {
        String speech = StringTable.get(106760);
        if (menuItem == null) {
            return speech;
        }
        JSONObject action = menuItem.getJSONObject(com.mobile.mbank.template.bannergrid.bannergridtop.DataParser.Menus.action);
        if (action == null) {
            return speech;
        }
        String speeh = action.getString(StringTable.get(106761));
        if (speeh == null) {
            return speech;
        }
        return speeh;
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject group) {
        return R.layout.template_banner_grid_bottom;
    }

    /**
     * The four cells in layout order 01 to 04, built by initViews. bindData loops over this list
     * and needs it to be set.
     */
    private List<GridItem> gridItems;

    @Override
    protected void initViews(CommonViewHolder holder, final JSONObject group) throws Exception {

        data = group;

        // The add order fixes the mapping: menus[0] goes to grid_item_01 and menus[3] to
        // grid_item_04.
        gridItems = new ArrayList<>();
        GridItem gridItem01 = holder.getView(R.id.grid_item_01);
        GridItem gridItem02 = holder.getView(R.id.grid_item_02);
        GridItem gridItem03 = holder.getView(R.id.grid_item_03);
        GridItem gridItem04 = holder.getView(R.id.grid_item_04);
        gridItems.add(gridItem01);
        gridItems.add(gridItem02);
        gridItems.add(gridItem03);
        gridItems.add(gridItem04);

        for (final GridItem gridItem : gridItems) {
            gridItem.setItemHeight(82.6f);
            gridItem.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Expects the view's tag to be the menu entry that bindData attaches through
                    // holder.setTag for the same view id.
                    HandlerClick.push(context, (JSONObject) v.getTag());
                }
            });
        }

    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject group) throws Exception {

        // Fresh lists on each bind, so entries from a previously bound group don't carry over.
        menuItems = new ArrayList<>();
        bannerImages = new ArrayList<>();

        // Both arrays are required. fastjson returns null for a missing key, and the size() call
        // on that null would throw.
        JSONArray menus = group.getJSONArray(DataParser.Parent.menus);

        for (int i = 0; i < menus.size(); i++) {
            JSONObject menuItem = menus.getJSONObject(i);
            menuItems.add(menuItem);
        }

        JSONArray images = group.getJSONArray(DataParser.Parent.images);

        for (int i = 0; i < images.size(); i++) {
            JSONObject img = images.getJSONObject(i);
            bannerImages.add(img);
        }

        // Fills min(4, menus.size()) cells. With 2 menus, cells 1 and 2 are filled and cells 3 and
        // 4 are left untouched by this call; menus past the fourth are ignored.
        for (int i = 0; i < gridItems.size(); i++) {

            if (menuItems != null && menuItems.size() > i) {

                if (menuItems.get(i) != null) {

                    JSONObject item = menuItems.get(i);
                    String img = item.getString(DataParser.Menus.imageUrl);
                    String txt = item.getString(DataParser.Menus.title);

                    // An empty URL or title skips only that part; the tag and description below
                    // are still set.
                    if (!TextUtils.isEmpty(img)) {
                        ImageUtil.loadImage(gridItems.get(i).getIv(), StringTable.get(106762), img);
                    }

                    if (!TextUtils.isEmpty(txt)) {
                        // Color.parseColor throws IllegalArgumentException if the table string is
                        // not a valid color.
                        gridItems.get(i).setTvText(txt, Color.parseColor(StringTable.get(106763)));
                    }

                    holder.setTag(gridItems.get(i).getId(), item);
                    // Screen readers announce the action's speech text, or the default from
                    // getSpeech.
                    holder.getView(gridItems.get(i).getId()).setContentDescription(getSpeech(item));

                }

            }

        }


        BannerView bannerView = holder.getView(R.id.banner);
        // This style has no page indicator and a fixed banner height of 184.3.
        bannerView.setIndicatorVisible(false);
        bannerView.setBannerHeight(184.3f);

        // With no images, neither pages nor the click listener are set here, so the banner keeps
        // whatever this call found on it.
        if (bannerImages != null && bannerImages.size() > 0) {
            bannerView.setPages(bannerImages, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder();
                }
            });

            bannerView.setBannerPageClickListener(new BannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int position) {
                    // Passes the whole image entry, not only its action object as the top adapter
                    // does.
                    HandlerClick.push(context, bannerImages.get(position));
                }
            });

        }

    }


    /**
     * Builds and binds one banner page. createView must run before onBind because onBind uses the
     * imageView it stores.
     */
    public static class BannerViewHolder implements MZViewHolder<JSONObject> {
        private ImageView imageView;

        /**
         * Same fallback rule as getSpeech, applied to a banner image: the default string unless
         * the action object and its speech field are both present.
         */
        private String getActionSpeech(JSONObject img) {
            String speech = StringTable.get(58701);
            if (img == null) {
                return speech;
            }
            JSONObject action = img.getJSONObject(com.mobile.mbank.template.bannergrid.bannergridtop.DataParser.Images.action);
            if (action == null) {
                return speech;
            }
            String speeh = action.getString(StringTable.get(58702));
            if (speeh == null) {
                return speech;
            }
            return speeh;
        }

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.template_banner_item, null);
            imageView = view.findViewById(R.id.banner_image);

            return view;
        }

        @Override
        public void onBind(final Context context, int position, final JSONObject data) {

            String url = data.getString(DataParser.Images.imageUrl);
            ImageUtil.loadImage(imageView, StringTable.get(58703), url);
            imageView.setContentDescription(getActionSpeech(data));

        }

    }

    /**
     * Passes context and typeCode to FixedTemplateGroupAdapter. The click handlers use the
     * inherited context field.
     */
    public TemplateBannerGridBottomAdapter(Context context, String typeCode) {
        super(context, typeCode);
    }
}
