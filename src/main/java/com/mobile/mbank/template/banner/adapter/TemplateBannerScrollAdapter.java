/*
 * Configures and fills an image carousel template from JSON. initViews reads the parent object's
 * indicator style, indicator colour, rounded-corner flag and top/bottom spacing into the
 * BannerView and its container. bindData collects the child entries of the style list, sets the
 * banner height, and hands the entries to the banner with a holder factory and a click listener.
 * bindData uses bannerView and roundCorner as stored by initViews, so initViews must run first on
 * the same adapter. Each page holder inflates an image view, loads the entry's picture and uses a
 * value from the entry's action as its content description.
 */
package com.mobile.mbank.template.banner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.DataParser;
import com.mobile.mbank.template.banner.BannerView;
import com.mobile.mbank.template.banner.RoundImageView;
import com.mobile.mbank.template.banner.holder.MZHolderCreator;
import com.mobile.mbank.template.banner.holder.MZViewHolder;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图模板
 */
public class TemplateBannerScrollAdapter extends FixedTemplateGroupAdapter {

    private LinearLayout bannerParent;
    private BannerView bannerView;

    /**
     * Set by initViews. Each banner holder this template creates takes its own copy.
     */
    private boolean roundCorner;

    @Override
    protected void initViews(CommonViewHolder viewHolder, JSONObject parent) throws Exception {
        bannerView = (BannerView) viewHolder.getView(R.id.template_banner);
        bannerParent = (LinearLayout) viewHolder.getView(R.id.template_banner_parent);

        //指示器样式
        String cycleType = parent.getString(DataParser.Parent.CycleType);
        // The constant is the receiver, so a missing cycle type selects the line indicator instead
        // of throwing.
        if (StringTable.get(35542).equals(cycleType)) {
            //设置指示器
            bannerView.setIndicatorStyle(BannerView.IndicatorStyle.DOTS);
        } else {
            //设置指示器
            bannerView.setIndicatorStyle(BannerView.IndicatorStyle.LINE);
        }

        //设置指示器颜色
        if (!TextUtils.isEmpty(parent.getString(DataParser.Parent.Color))) {
            bannerView.setIndicatorColor(parent.getString(DataParser.Parent.Color));
        } else {
            // Without a configured colour, a fixed string-table value is used as the indicator
            // colour.
            bannerView.setIndicatorColor(StringTable.get(35543));
        }

        //设置圆角
        roundCorner = TextUtils.equals(parent.getString(DataParser.Parent.RoundCorner), StringTable.get(35544));

        //组件上下间距
        int topMargin = 0;
        int bottomMargin = 0;

        // Margins are parsed as integer dp counts. A missing or empty value leaves 0, and a
        // non-numeric one throws NumberFormatException out of initViews.
        if (!TextUtils.isEmpty(parent.getString(DataParser.Parent.TopMargin))) {
            topMargin = Integer.parseInt(parent.getString(DataParser.Parent.TopMargin));
        }

        if (!TextUtils.isEmpty(parent.getString(DataParser.Parent.BottomMargin))) {
            bottomMargin = Integer.parseInt(parent.getString(DataParser.Parent.BottomMargin));
        }

        // Only top and bottom padding are set, each converted through the banner's dip2px; left
        // and right padding are reset to 0.
        bannerParent.setPadding(0, bannerView.dip2px(topMargin), 0, bannerView.dip2px(bottomMargin));
    }

    public TemplateBannerScrollAdapter(Context context, String url) {
        super(context, url);
    }

    @Override
    protected int getLayoutId(JSONObject itemObject) {
        return R.layout.template_banner_4;
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected void bindData(CommonViewHolder viewHolder, final JSONObject parent) throws Exception {
        final ArrayList<JSONObject> items = new ArrayList<>();

        // Entries are copied in array order, so a page position in the click listener maps back to
        // the same entry.
        JSONArray currentLevel = parent.getJSONArray(DataParser.Parent.StyleInfoList);
        for (int i = 0; i < currentLevel.size(); i++) {
            JSONObject child = currentLevel.getJSONObject(i);
            items.add(child);
        }
        // With no entries the banner is left untouched here: no height, pages or click listener
        // are set.
        if (items.size() > 0) {
            //轮播高度
            if (!TextUtils.isEmpty(parent.getString(DataParser.Parent.ImageSize))) {
                // The image size is split on a string-table separator, and its second part becomes
                // the height, so a value whose second part is 150 gives a height of 150. A value
                // without the separator throws ArrayIndexOutOfBoundsException, and a non-numeric
                // part throws NumberFormatException.
                bannerView.setBannerHeight(Integer.parseInt(parent.getString(DataParser.Parent.ImageSize).split(StringTable.get(35545))[1]));
            } else {
                bannerView.setBannerHeight(130);
            }
            //设置数据
            bannerView.setPages(items, new MZHolderCreator<ViewPagerScrollViewHolder>() {
                @Override
                public ViewPagerScrollViewHolder createViewHolder() {
                    // The flag is copied before the holder is returned because createView reads it
                    // while inflating the page.
                    ViewPagerScrollViewHolder holder = new ViewPagerScrollViewHolder();
                    holder.roundCorner = roundCorner;
                    return holder;
                }
            });

            bannerView.setBannerPageClickListener(new BannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int position) {
                    // position indexes the captured items list, and that entry's action and
                    // actionContext objects are passed to HandlerClick.push.
                    HandlerClick.push(context, items.get(position).getJSONObject(DataParser.Child.action),
                            items.get(position).getJSONObject(DataParser.Child.actionContext));
                }
            });
        }

    }

    /**
     * Builds and binds one carousel page. imageView is set in createView and reused by onBind, so
     * createView must run before onBind on the same holder.
     */
    public static class ViewPagerScrollViewHolder implements MZViewHolder<JSONObject> {
        private RoundImageView imageView;
        private boolean roundCorner;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.template_banner_item_scroll, null);
            imageView = (RoundImageView) view.findViewById(R.id.banner_image);
            /**设置圆角**/
            if (roundCorner) {
                // Radius 8 is applied only when the template asked for rounded corners; otherwise
                // the view keeps its default radius.
                imageView.setRadius(8);
            }

            return view;
        }

        @Override
        public void onBind(Context context, int position, JSONObject data) {
            // 数据绑定
            RoundImageView imageView = this.imageView;
            String url = data.getString(DataParser.Child.PicUrl);
            // The picture URL may be null here; it is passed on unchanged along with a fixed
            // string-table argument.
            ImageUtil.loadImage(imageView, StringTable.get(50560), url);
            imageView.setContentDescription(getDescription(data));
        }

        /**
         * Starts from a fixed string-table text and replaces it with the action's value under a
         * string-table key. The fallback is kept when data, the action or that value is null.
         */
        private String getDescription(JSONObject data) {
            String description = StringTable.get(50558);
            if (data == null)
                return description;
            JSONObject action = data.getJSONObject(DataParser.Child.action);
            if (action == null)
                return description;
            String url = action.getString(StringTable.get(50559));
            if (url != null) {
                description = url;
            }
            return description;
        }
    }
}
