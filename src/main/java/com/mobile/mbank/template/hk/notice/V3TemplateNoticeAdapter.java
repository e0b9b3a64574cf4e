/*
 * Shows notices in a ViewFlipper of ArticleView rows, built much as in
 * TemplateViewFlipperHKAdapter, but it never hides the root. When there is no news, or a cached
 * status equals a fixed StringTable value, the flipper is shrunk to 0×0 and a blank view is sized
 * to fill the top area. Otherwise the root is padded below that area, the background colour may be
 * set, and one row is added per showList entry. bindData uses the views that initViews stored in
 * fields.
 */
package com.mobile.mbank.template.hk.notice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.ColorUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.common.api.utils.ScreenUtils;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.titlebar.utils.StatusBarUtils;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 模板 通知
 */
public class V3TemplateNoticeAdapter extends FixedTemplateGroupAdapter {
    private LinearLayout rootLayout;
    private ViewFlipper viewFlipper;
    /**
     * This view reserves the top space when the flipper is collapsed.
     */
    private View blankView;

    public V3TemplateNoticeAdapter(Context context, String rank) {
        super(context, rank);
    }

    @Override
    protected int getLayoutId(JSONObject jsonObject) {
        return R.layout.v3_template_notice;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject jsonObject) {
        rootLayout = (LinearLayout) holder.getView(R.id.ll_root);
        viewFlipper = (ViewFlipper) holder.getView(R.id.vf_news);
        blankView = holder.getView(R.id.v_blank);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject jsonObject) {
        final JSONArray array = jsonObject.getJSONArray(DataParser.Parent.newsList);
        if (array == null || array.size()==0 || array.getJSONObject(0).getJSONArray(DataParser.NewsList.showList) == null || array.getJSONObject(0).getJSONArray(DataParser.NewsList.showList).size() ==0){
            // Zeroing the existing LayoutParams keeps the flipper in the hierarchy but gives it no
            // room. The blank view then takes 44dp plus the status-bar height across the screen
            // width. For example, at density 3 with a 72px status bar, 132 + 72 = 204px.
            ViewGroup.LayoutParams layoutParams = viewFlipper.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.width = 0;
            viewFlipper.setLayoutParams(layoutParams);

            layoutParams = blankView.getLayoutParams();
            layoutParams.height = dip2px(44)+ StatusBarUtils.getStatusBarHeight(context);
            layoutParams.width = ScreenUtils.getScreenWidth(context);
            blankView.setLayoutParams(layoutParams);
            return;
        }
        // The second collapse path depends on a cached string rather than on the data, and its
        // sizing is the same as the empty-data path.
        String status = AppCache.getInstance().getCache(StringTable.get(48580),false);
        if ((StringTable.get(48581)).equals(status)){
            ViewGroup.LayoutParams layoutParams = viewFlipper.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.width = 0;
            viewFlipper.setLayoutParams(layoutParams);


            layoutParams = blankView.getLayoutParams();
            layoutParams.height = dip2px(44)+ StatusBarUtils.getStatusBarHeight(context);
            layoutParams.width = ScreenUtils.getScreenWidth(context);
            blankView.setLayoutParams(layoutParams);
            return;
        }
        // Padding is set only on this showing path: 16dp on the sides and a top inset of 44dp plus
        // the status-bar height. The collapse paths leave the padding unchanged.
        rootLayout.setPadding(dip2px(16), dip2px(44)+ StatusBarUtils.getStatusBarHeight(context), dip2px(16), 0);
        JSONArray newsList = array.getJSONObject(0).getJSONArray(DataParser.NewsList.showList);
        String bgColor = jsonObject.getString(DataParser.Parent.bgColor);
        // The background is changed only for a non-empty colour with the StringTable prefix.
        // ColorUtil.parseColor also receives a StringTable fallback value.
        if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith(StringTable.get(48582))){
            rootLayout.setBackgroundColor(ColorUtil.parseColor(bgColor,StringTable.get(48583)));
        }
        // Existing rows are removed so that rebinding does not stack duplicates.
        viewFlipper.removeAllViews();
        for (int i=0;i<newsList.size();i++){
            // The image URLs depend only on template-level flags, so every row gets the same left
            // and right image choices.
            String leftImageUrl =  StringTable.get(48585);
            if (StringTable.get(48584).equals(jsonObject.getString(DataParser.Parent.hasLeftImage))){
                leftImageUrl = jsonObject.getString(DataParser.Parent.leftImageUrl);
            }
            String rightImageUrl =  StringTable.get(48585);
            if (StringTable.get(48584).equals(jsonObject.getString(DataParser.Parent.hasRightImage))){
                rightImageUrl = jsonObject.getString(DataParser.Parent.rightImageUrl);
            }
            final JSONObject item = newsList.getJSONObject(i);

            String title = item.getString(DataParser.Parent.title);
            ArticleView articleView = new ArticleView(context,leftImageUrl,rightImageUrl,title,jsonObject.getString(DataParser.Parent.titleColor));
            articleView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The target link is a StringTable prefix followed by this row's item id,
                    // which the final item variable captures.
                    JSONObject linkObject = HandlerClick.createAppDefaultApp(StringTable.get(121503) + item.getString(DataParser.Parent.id), false);
                    HandlerClick.push(context,linkObject);
                }
            });

            ImageView closeLeftView = articleView.findViewById(R.id.img_right);
            // Closing collapses only the flipper to 0×0. Unlike the bind paths, it does not resize
            // the blank view. It then writes a cache entry and posts an EventBus event.
            closeLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐藏
                    ViewGroup.LayoutParams layoutParams = viewFlipper.getLayoutParams();
                    layoutParams.height = 0;
                    layoutParams.width = 0;
                    viewFlipper.setLayoutParams(layoutParams);
                    //缓存字段
                    AppCache.getInstance().putCache(StringTable.get(121342),StringTable.get(121343),false);
                    //发送通知
                    EventBus.getDefault().post(StringTable.get(121344),StringTable.get(121345));

                }
            });
            viewFlipper.addView(articleView);
        }
        // Auto-start makes the flipper begin cycling its rows once it is attached to a window.
        viewFlipper.setAutoStart(true);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // The result rounds to the nearest pixel by adding 0.5 before the int cast. For example,
        // 16dp at density 2.75 gives 44.0 + 0.5, which is 44px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
