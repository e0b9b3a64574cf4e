/*
 * Renders one template group in one of three arrangements chosen by the group's content value:
 * four menu cells with a banner, banner only, or grid only. getLayoutId picks the layout and
 * stores the choice in contentStyle, which initViews, bindData and each new page holder then read.
 * The style in effect is therefore the one from the latest getLayoutId call. initViews loads the
 * group's background image and wires the grid cells. bindData fills the cells from the menus array
 * and configures the banner from the images array; the grid code runs only in styles that include
 * a grid.
 */
package com.mobile.mbank.template.bannergrid.bannergridtop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.common.api.utils.WindowUtils;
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
 * 第1套组合样式
 *
 */
public class TemplateBannerGridTopAdapter extends FixedTemplateGroupAdapter {

    /**
     * Menu entries in array order; entry i feeds grid cell i. Rebuilt on each bindData call.
     */
    private List<JSONObject> menuItems;
    private JSONObject data;
    /**
     * Image entries. The page click listener indexes this list by page position.
     */
    private List<JSONObject> bannerImages;

    /**
     * Returns the action's speech field when the item, its action object and the field are all
     * non-null; otherwise returns a default table string.
     */
    private String getSpeech(JSONObject menuItem) {
        String speech = StringTable.get(41707);
        if (menuItem == null) {
            return speech;
        }
        JSONObject action = menuItem.getJSONObject(DataParser.Menus.action);
        if (action == null) {
            return speech;
        }
        String speeh = action.getString(StringTable.get(41708));
        if (speeh == null) {
            return speech;
        }
        return speeh;
    }

    /**
     * Selects the layout and decides which of the grid and banner setup steps run.
     */
    public enum ContentStyle {
        GRID_BANNER,
        BANNER_ONLY,
        GRID_ONLY
    }

    /**
     * Starts as GRID_BANNER and is overwritten by every getLayoutId call, so all groups bound by
     * this adapter instance share it.
     */
    private ContentStyle contentStyle = ContentStyle.GRID_BANNER;

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject group) {

        // Two table strings select BANNER_ONLY and GRID_ONLY by an exact, case-sensitive match. A
        // missing, empty or any other value falls through to GRID_BANNER. Example: with no content
        // key, getString gives null, TextUtils.isEmpty(null) is true, and template_banner_grid_top
        // is used.
        String content = group.getString(DataParser.Parent.content);

        if (!TextUtils.isEmpty(content)) {

            if (content.equals(StringTable.get(41709))) {
                contentStyle = ContentStyle.BANNER_ONLY;
                return R.layout.template_banner_grid_1_01;
            }

            if (content.equals(StringTable.get(41710))) {
                contentStyle = ContentStyle.GRID_ONLY;
                return R.layout.template_banner_grid_1_02;
            }

        }

        contentStyle = ContentStyle.GRID_BANNER;
        return R.layout.template_banner_grid_top;
    }

    private List<GridItem> gridItems;

    @Override
    protected void initViews(CommonViewHolder holder, final JSONObject group) {

        data = group;

        // Looked up in every style, so all three layouts need banner_grid_parent.
        final LinearLayout llParent = holder.getView(R.id.banner_grid_parent);

        // Glide loads bgImageUrl asynchronously. The background is set only once the drawable is
        // ready, which can be after initViews has returned.
        Glide.with(context).load(group.getString(DataParser.Parent.bgImageUrl)).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {

                llParent.setBackground(drawable.getCurrent());

            }
        });

        // In BANNER_ONLY the grid views are not touched and gridItems is not rebuilt.
        if (contentStyle.equals(ContentStyle.GRID_BANNER) || contentStyle.equals(ContentStyle.GRID_ONLY)) {

            final LinearLayout llGrid = holder.getView(R.id.grid_view);

            // When isConcaveScreens reports true, the parent height becomes 275dp plus half the
            // status bar height, and the grid's top padding becomes 69.2dp plus the same half. The
            // half uses integer division, so a 25px status bar adds 12px to each.
            if (WindowUtils.isConcaveScreens(context)) {
                ViewGroup.LayoutParams layoutParams = llParent.getLayoutParams();
                layoutParams.height = DensityUtil.dp2px(context, 275) + WindowUtils.getStatusBarHeight(context) / 2;
                // Left and right padding become 0; the existing bottom padding is kept.
                llGrid.setPadding(0, DensityUtil.dp2px(context, 69.2f) + WindowUtils.getStatusBarHeight(context) / 2, 0, llGrid.getPaddingBottom());
            }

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
                // Cells here are 75 high, lower than the 82.6 used by the bottom template.
                gridItem.setItemHeight(75);
                gridItem.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Expects the tag to be the menu entry that bindData attaches through
                        // holder.setTag.
                        HandlerClick.push(context, (JSONObject) v.getTag());
                    }
                });
            }

        }

    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject group) {

        // New lists on each bind, so a previous group's entries don't carry over.
        menuItems = new ArrayList<>();
        bannerImages = new ArrayList<>();

        // Both arrays are read in every style, including BANNER_ONLY. A missing key yields null
        // from fastjson, and the size() call on it would throw.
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

        if (contentStyle.equals(ContentStyle.GRID_BANNER) || contentStyle.equals(ContentStyle.GRID_ONLY)) {

            // Fills min(4, menus.size()) cells. With 3 menus, cell 4 is left untouched, and menus
            // past the fourth are ignored.
            for (int i = 0; i < gridItems.size(); i++) {

                if (menuItems != null && menuItems.size() > i) {

                    if (menuItems.get(i) != null) {

                        JSONObject item = menuItems.get(i);
                        String img = item.getString(DataParser.Menus.imageUrl);
                        String txt = item.getString(DataParser.Menus.title);

                        if (!TextUtils.isEmpty(img)) {
                            ImageUtil.loadImage(gridItems.get(i).getIv(),StringTable.get(41711), img);
                        }

                        if (!TextUtils.isEmpty(txt)) {
                            // Unlike the bottom template, no text color is passed here.
                            gridItems.get(i).setTvText(txt);
                        }

                        // The tag and spoken description are set even when the URL or title was
                        // empty.
                        holder.setTag(gridItems.get(i).getId(), item);
                        holder.getView(gridItems.get(i).getId()).setContentDescription(getSpeech(item));

                    }

                }

            }

        }

        // In GRID_ONLY no height or indicator color is set, but pages are still attached below if
        // images exist.
        BannerView bannerView = holder.getView(R.id.banner);

        if (contentStyle.equals(ContentStyle.GRID_BANNER)) {

            // With the grid, the banner is 96.2 high; alone it is 130.0. Each style has its own
            // indicator color string.
            bannerView.setBannerHeight(96.2f);
            bannerView.setIndicatorColor(StringTable.get(41712));

        } else if (contentStyle.equals(ContentStyle.BANNER_ONLY)) {

            bannerView.setBannerHeight(130.0f);
            bannerView.setIndicatorColor(StringTable.get(41713));

        }

        // With no images, no pages and no page click listener are set.
        if (bannerImages != null && bannerImages.size() > 0) {
            bannerView.setPages(bannerImages, new MZHolderCreator<BannerPaddingViewHolder>() {
                @Override
                public BannerPaddingViewHolder createViewHolder() {
                    // Each holder captures the style that is current when it is created.
                    return new BannerPaddingViewHolder(contentStyle);
                }
            });

            bannerView.setBannerPageClickListener(new BannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int position) {
                    // Passes only the image's action object; fastjson returns null when the action
                    // key is absent.
                    HandlerClick.push(context, bannerImages.get(position).getJSONObject(DataParser.Images.action));
                }
            });
        }

    }


    /**
     * Builds one banner page. createView must run before onBind, which uses the stored imageView.
     */
    public static class BannerPaddingViewHolder implements MZViewHolder<JSONObject> {
        private ImageView imageView;
        /**
         * Fixed at construction, so later changes to the adapter's contentStyle don't affect this
         * holder's margins.
         */
        private final ContentStyle contentStyle;

        public BannerPaddingViewHolder(ContentStyle contentStyle) {
            this.contentStyle = contentStyle;
        }

        /**
         * Same fallback rule as getSpeech, applied to a banner image.
         */
        private String getActionSpeech(JSONObject img) {
            String speech = StringTable.get(96962);
            if (img == null) {
                return speech;
            }
            JSONObject action = img.getJSONObject(DataParser.Images.action);
            if (action == null) {
                return speech;
            }
            String speeh = action.getString(StringTable.get(96963));
            if (speeh == null) {
                return speech;
            }
            return speeh;
        }

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.template_banner_item_padding, null);
            imageView = view.findViewById(R.id.banner_image);

            // Banner-only pages get 24dp side margins. The cast requires banner_image's parent in
            // template_banner_item_padding to be a LinearLayout.
            if (contentStyle == ContentStyle.BANNER_ONLY) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.setMargins(DensityUtil.dp2px(context, 24), 0, DensityUtil.dp2px(context, 24), 0);
            }

            return view;
        }

        @Override
        public void onBind(final Context context, int position, final JSONObject data) {

            String url = data.getString(DataParser.Images.imageUrl);
            ImageUtil.loadImage(imageView,StringTable.get(96964), url);
            imageView.setContentDescription(getActionSpeech(data));

        }

    }

    /**
     * Passes context and typeCode to FixedTemplateGroupAdapter. The inherited context field is
     * what the click handlers and Glide use.
     */
    public TemplateBannerGridTopAdapter(Context context, String typeCode) {
        super(context, typeCode);
    }
}
