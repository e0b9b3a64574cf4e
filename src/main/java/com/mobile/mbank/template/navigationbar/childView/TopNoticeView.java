/*
 * Shows a rotating notice bar from a news JSON object. initView takes the first entry of one array
 * in it and reads that entry's show list. It adds one TopArticleView per item to a ViewFlipper,
 * which auto-starts only when there are two or more items. Tapping an article pushes a target
 * built from its id through HandlerClick. Tapping the article's right image hides the flipper and
 * writes a flag to AppCache. setViewAlpha forwards a tab code and alpha to each article in the
 * flipper.
 */
package com.mobile.mbank.template.navigationbar.childView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.ColorUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.hk.notice.DataParser;
import com.mobile.mbank.template.hk.notice.TopArticleView;

import app.scanner.StringTable;

/**
 * 布   局：顶部公告栏
 */

public class TopNoticeView extends LinearLayout {

    private ViewFlipper flipper;
    private TopArticleView latestArticleView;

    public TopNoticeView(Context context) {
        super(context);
        initView(context, null);
    }

    public TopNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, null);
    }

    public TopNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, null);
    }

    public TopNoticeView(Context context, JSONObject newsJson) {
        super(context);
        initView(context, newsJson);
    }

    private void initView(Context context, JSONObject newsJson) {
        if (context == null) {
            return;
        }

        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.v3_status_bar_top_notice, this);
        flipper = (ViewFlipper) findViewById(R.id.top_news);

        JSONArray jsonArray = newsJson == null ? null : newsJson.getJSONArray(StringTable.get(62484));
        // The flipper is hidden and nothing is added when the object, the array, or the first
        // entry's show list is missing or empty. Only the first array entry is read.
        if (null == jsonArray || jsonArray.size() == 0 || null == jsonArray.getJSONObject(0).getJSONArray(DataParser.NewsList.showList)
                || jsonArray.getJSONObject(0).getJSONArray(DataParser.NewsList.showList).size() == 0) {
            flipper.setVisibility(GONE);
            return;
        }

        flipper.setVisibility(VISIBLE);
        JSONArray showList = jsonArray.getJSONObject(0).getJSONArray(DataParser.NewsList.showList);

        String newsColorStr = newsJson.getString(StringTable.get(62485));

        // The color is parsed only when the string starts with the table prefix, with a second
        // table value passed to ColorUtil. Otherwise the background is transparent.
        if (!TextUtils.isEmpty(newsColorStr) && newsColorStr.startsWith(StringTable.get(62486))) {
            flipper.setBackgroundColor(ColorUtil.parseColor(newsColorStr, StringTable.get(62487)));
        } else {
            flipper.setBackgroundColor(Color.TRANSPARENT);
        }

        for (int i = 0; i < showList.size(); i++) {
            JSONObject yearsShowListItem = showList.getJSONObject(i);
            String articleTitle = yearsShowListItem.getString(DataParser.Parent.title);
            // This field is overwritten on each pass. After the loop it holds the last article;
            // setViewAlpha walks every article held by the flipper.
            latestArticleView = new TopArticleView(context, articleTitle, newsJson.getString(DataParser.Parent.titleColor));
            // The id is read from the item at tap time. If building or pushing the target throws,
            // the error is printed and the tap does nothing more.
            latestArticleView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    try {
                        JSONObject gotoObject = HandlerClick.createAppDefaultApp(StringTable.get(63730) + yearsShowListItem.getString(DataParser.Parent.id), false);
                        HandlerClick.push(context, gotoObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ImageView imageView = (ImageView) latestArticleView.findViewById(R.id.img_right);
            // This hides only the flipper. The TopNoticeView itself stays in its parent.
            imageView.setOnClickListener(v -> hideNotice(v));
            flipper.addView(latestArticleView);
        }
        // With one item, the flipper is left without auto-start.
        if (showList.size() > 1) {
            flipper.setAutoStart(true);
        }
    }

    private void hideNotice(View v) {
        flipper.setVisibility(GONE);
        AppCache.getInstance().putCache(StringTable.get(62488), StringTable.get(62489), false);
    }

    public void setViewAlpha(String str_alpha, int alpha) {
        // latestArticleView is non-null only after the loop has added an article, so it stands in
        // for a check that the flipper has children.
        if (latestArticleView != null) {
            for (int i = 0; i < flipper.getChildCount(); i++) {
                View child = flipper.getChildAt(i);
                if (child instanceof TopArticleView) {
                    ((TopArticleView) child).setViewAlpha(str_alpha, alpha);
                }
            }
        }
    }
}
