/*
 * Renders a notice template as a ViewFlipper with one ArticleView row per entry of the showList
 * inside the first newsList element. bindData uses the parent layout and flipper that initViews
 * stored in fields, so it depends on initViews having run for the same holder. Every row shares
 * the template-wide image settings and title colour and differs only by the item's title and id.
 * Tapping a row opens a link built from a fixed prefix plus the item id. Tapping its right image
 * hides the whole block, writes a cache entry and posts an EventBus event.
 */
package com.mobile.mbank.template.hk.notice;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 模板 TemplateViewFlipperHKAdapter
 */
public class TemplateViewFlipperHKAdapter extends FixedTemplateGroupAdapter {
    /**
     * These fields are overwritten by each initViews call and are read by the click listeners
     * created in bindData.
     */
    private LinearLayout parentLayout;
    private ViewFlipper viewFlipper;

    public TemplateViewFlipperHKAdapter(Context context , String rank) {
        super(context, rank);
    }

    @Override
    protected int getLayoutId(JSONObject jsonObject) {
        return R.layout.template_viewflipper_hk;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject jsonObject) {
        parentLayout = (LinearLayout) holder.getView(R.id.template_viewFlipper_parent);
        viewFlipper = (ViewFlipper) holder.getView(R.id.viewFlipper);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject jsonObject) {
        final JSONArray array = jsonObject.getJSONArray(DataParser.Parent.newsList);
        // The block is hidden if newsList is missing or empty, or if its first element has no
        // showList or an empty one. Elements after index 0 are never read.
        if (array == null || array.size()==0 || array.getJSONObject(0).getJSONArray(DataParser.NewsList.showList) == null || array.getJSONObject(0).getJSONArray(DataParser.NewsList.showList).size() ==0){
            parentLayout.setVisibility(View.GONE);
            return;
        }
        JSONArray newsList = array.getJSONObject(0).getJSONArray(DataParser.NewsList.showList);

        // Clearing first stops a repeated bind from adding duplicate rows to the flipper.
        viewFlipper.removeAllViews();
        for (int i=0;i<newsList.size();i++){
            // Each URL starts from a default StringTable value and is replaced only when the
            // matching flag in the template JSON equals another StringTable value. The result
            // depends only on jsonObject, so it is the same for every row.
            String leftImageUrl =  StringTable.get(25155);
            if (StringTable.get(25154).equals(jsonObject.getString(DataParser.Parent.hasLeftImage))){
                leftImageUrl = jsonObject.getString(DataParser.Parent.leftImageUrl);
            }
            String rightImageUrl =  StringTable.get(25155);
            if (StringTable.get(25154).equals(jsonObject.getString(DataParser.Parent.hasRightImage))){
                rightImageUrl = jsonObject.getString(DataParser.Parent.rightImageUrl);
            }
            // item is final so each listener captures its own row's JSON rather than the loop
            // variable.
            final JSONObject item = newsList.getJSONObject(i);

            String title = item.getString(DataParser.Parent.title);
            ArticleView articleView = new ArticleView(context,leftImageUrl,rightImageUrl,title,jsonObject.getString(DataParser.Parent.titleColor));
            articleView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The link is a StringTable prefix followed by the item's id. If the id is
                    // absent, getString returns null and string concatenation appends "null".
                    JSONObject linkObject = HandlerClick.createAppDefaultApp(StringTable.get(2516) + item.getString(DataParser.Parent.id), false);
                    HandlerClick.push(context,linkObject);
                }
            });

            // This is the row's right image, used as a close control. If the image was hidden as
            // GONE, it gets no clicks.
            ImageView closeLeftView = articleView.findViewById(R.id.img_right);
            closeLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐藏
                    parentLayout.setVisibility(View.GONE);
                    //缓存字段
                    AppCache.getInstance().putCache(StringTable.get(2465),StringTable.get(2466),false);
                    //发送通知
                    EventBus.getDefault().post(StringTable.get(2467),StringTable.get(2468));

                }
            });
            viewFlipper.addView(articleView);
        }
        // With auto-start on, the flipper begins cycling through its rows once it is attached to a
        // window.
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
        // The value is scaled by screen density and 0.5 is added before the int cast, which
        // truncates, so the result rounds to the nearest pixel. For example, 10dp at density 1.75
        // gives 17.5 + 0.5 = 18.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
