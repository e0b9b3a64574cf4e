/*
 * Renders a template block whose ViewFlipper cycles through notice and message rows. initViews
 * must run before bindData, because bindData writes to the parent layout and flipper that
 * initViews caches. bindData first picks the left and right icon URLs out of imageList by title,
 * then reads messageInform from the first newsList entry. With no news or an empty inform object,
 * the whole block is hidden. Otherwise it clears the flipper, adds one ArticleView per notice and
 * then one per message, each opening a detail page by id on click, and starts auto-flipping.
 */
package com.mobile.mbank.template.viewflipper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ColorUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.M;

import java.util.List;

/**
 * 模板轮播图文
 */
public class TemplateViewFlipperAdapter extends FixedTemplateGroupAdapter {
    private LinearLayout parentLayout;
    private ViewFlipper viewFlipper;
    /**
     * Both URLs are kept across binds and assigned only when a matching title is found, so a bind
     * whose imageList has no match keeps the URL from an earlier bind.
     */
    private String leftImageUrl;
    private String rightImageUrl;

    public TemplateViewFlipperAdapter(Context context, String uniqueId) {
        super(context, uniqueId);
    }

    @Override
    protected int getLayoutId(JSONObject ruleConfig) {
        return R.layout.template_viewflipper;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject ruleConfig) {
        parentLayout = holder.getView(R.id.template_viewFlipper_parent);
        viewFlipper = holder.getView(R.id.viewFlipper);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        JSONArray newsList = data.getJSONArray(DataParser.Parent.newsList);
        JSONArray imageList = data.getJSONArray(DataParser.Parent.imageList);

        if (imageList != null) {
            // When several entries carry the matching title, the last one wins, because the loop
            // keeps overwriting.
            for (int i = 0; i < imageList.size(); i++) {
                String title = imageList.getJSONObject(i).getString(DataParser.ImageList.title);
                if (TextUtils.equals(M.b(106264), title)) {
                    leftImageUrl = imageList.getJSONObject(i).getString(DataParser.ImageList.imageurl);
                }
            }

            for (int i = 0; i < imageList.size(); i++) {
                String title = imageList.getJSONObject(i).getString(DataParser.ImageList.title);
                if (TextUtils.equals(M.b(106265), title)) {
                    rightImageUrl = imageList.getJSONObject(i).getString(DataParser.ImageList.imageurl);
                }
            }
        }

        // A null or empty news list hides the block; further down only the entry at index 0 is
        // read.
        if (newsList == null || newsList.size() == 0) {
            parentLayout.setVisibility(View.GONE);
            return;
        }

        JSONObject messageInform = newsList.getJSONObject(0).getJSONObject(DataParser.NewsList.messageInform);
        if (messageInform == null || messageInform.size() <= 0) {
            parentLayout.setVisibility(View.GONE);
        } else {
            parentLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps a rebind from stacking new rows on top of the old ones.
            viewFlipper.removeAllViews();
            //背景色
            String bgColor = data.getString(DataParser.Parent.bgColor);
            // The background changes only when bgColor passes the prefix check; otherwise the
            // layout's current background is left as it is.
            if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith(M.b(106266))) {
                parentLayout.setBackgroundColor(ColorUtil.parseColor(bgColor, M.b(106267)));
            }

            // 公告信息获取
            JSONArray publicNoticeList = messageInform.getJSONArray(DataParser.MessageInform.publicNoticeList);
            // The size is read once, and a null array gives zero iterations.
            for (int i = 0, leng = publicNoticeList == null ? 0 : publicNoticeList.size(); i < leng; i++) {
                JSONObject jsonObject = publicNoticeList.getJSONObject(i);
                //设置图标
                LinearLayout articleView = new ArticleView(context, rightImageUrl, jsonObject.getString(DataParser.PublicNoticeList.title), M.b(106268));
                // The listener captures this iteration's jsonObject, so each row opens its own
                // notice. The action path is a string-table prefix with the notice id appended; it
                // is passed to createAppDefaultApp with false and then pushed.
                articleView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        JSONObject action = HandlerClick.createAppDefaultApp(M.b(43046) + jsonObject.getString(DataParser.PublicNoticeList.id), false);
                        HandlerClick.push(context, action);
                    }
                });
                viewFlipper.addView(articleView);
            }

            // 消息信息获取
            JSONArray queryMsgItem = messageInform.getJSONArray(DataParser.MessageInform.queryMsgItem);
            for (int i = 0, leng = queryMsgItem == null ? 0 : queryMsgItem.size(); i < leng; i++) {
                JSONObject jsonObject = queryMsgItem.getJSONObject(i);
                // Message rows are added after all notices, so they come later in the flip order,
                // and they use the left icon URL.
                LinearLayout articleView = new ArticleView(context, leftImageUrl, jsonObject.getString(DataParser.QueryMsgItem.title), M.b(106268));
                articleView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        JSONObject action = HandlerClick.createAppDefaultApp(M.b(44067) + jsonObject.getString(DataParser.QueryMsgItem.messageId), false);
                        HandlerClick.push(context, action);
                    }
                });
                viewFlipper.addView(articleView);
            }

            // With auto-start set, the ViewFlipper starts flipping by itself once it is attached
            // to a window.
            viewFlipper.setAutoStart(true);
        }
    }


    /**
     * Multiplies dp by the screen density and adds 0.5 so the int cast rounds to the nearest
     * pixel; for example, at density 2.75, 10dp gives 27.5 + 0.5, which becomes 28.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public List<String> getTemplateNames() {
        return null;
    }
}
