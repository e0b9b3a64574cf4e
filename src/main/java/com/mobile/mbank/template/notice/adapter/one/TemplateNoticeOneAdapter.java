/*
 * Renders a notice row whose headlines rotate in a ViewFlipper, with optional images on the left
 * and right. initViews stores the row's views in fields and sets the flip interval and the marquee
 * animations. bindData then reads the template object, shows or hides each image, and rebuilds the
 * flipper with one inflated page per showList entry. Because the views live in adapter fields,
 * bindData relies on initViews having run for the holder being bound. Tapping a headline pushes a
 * target that HandlerClick builds from M.b(115689) and the entry's id.
 */
package com.mobile.mbank.template.notice.adapter.one;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.notice.adapter.TemplateNewsBaseAdapter;

import app.scanner.M;

import java.util.List;

/**
 * 新闻信息展示
 */
public class TemplateNoticeOneAdapter extends TemplateNewsBaseAdapter{

    private ViewFlipper flipper;
    private ImageView leftImage;
    protected ImageView rightImage;
    protected LinearLayout rootLayout;
    /**
     * Kept apart from the superclass so that initViews, the page listeners and PushDefaultAppClick
     * can inflate, load and push with it.
     */
    final Context mContext;

    private boolean hasLeftImage = false;
    private boolean hasRightImage = false;

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject jsonObject) {
        rootLayout = (LinearLayout)holder.getView(R.id.rl_template_news_item_root_1);
        flipper = (ViewFlipper) holder.getView(R.id.vf_news);
        leftImage = (ImageView) holder.getView(R.id.im_template_news_item_leftImage);
        rightImage = (ImageView) holder.getView(R.id.im_template_news_item_rightImage);
        // 设置翻转间隔
        flipper.setFlipInterval(3000);
        // Each initViews call loads fresh Animation instances for this holder's flipper.
        Animation rInAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        Animation rOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        flipper.setInAnimation(rInAnim);
        flipper.setOutAnimation(rOutAnim);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject jsonObject) {
        // Only a value equal to M.b(22964) sets the flag; both flags are cleared on each call.
        hasLeftImage = false;
        hasRightImage = false;
        if(jsonObject != null && !TextUtils.isEmpty(jsonObject.getString(DataParser.Parent.hasLeftImage))){
            if(M.b(22964).equals(jsonObject.getString(DataParser.Parent.hasLeftImage))){
                hasLeftImage = true;
            }
        }
        if(hasLeftImage){
            leftImage.setVisibility(View.VISIBLE);
            // The URL is read only when the flag is set; M.b(22965) passed here is the same value
            // used as the empty-title fallback below.
            ImageUtil.loadImage(leftImage,M.b(22965), jsonObject.getString(DataParser.Parent.leftImageUrl));
        }else{
            // Both branches set visibility explicitly, so the result never depends on what an
            // earlier bind left on this view.
            leftImage.setVisibility(View.GONE);
        }

        if(jsonObject != null && !TextUtils.isEmpty(jsonObject.getString(DataParser.Parent.hasRightImage))){
            if(M.b(22964).equals(jsonObject.getString(DataParser.Parent.hasRightImage))){
                hasRightImage = true;
            }
        }

        if(hasRightImage){
            rightImage.setVisibility(View.VISIBLE);
            ImageUtil.loadImage(rightImage, M.b(22965),jsonObject.getString(DataParser.Parent.rightImageUrl));
        }else{
            rightImage.setVisibility(View.GONE);
        }

        // Reset to VISIBLE first because both exits below may hide the whole row, and a later bind
        // with data must undo that.
        rootLayout.setVisibility(View.VISIBLE);
        // Runs before the null check, so a row without news data also drops its old pages.
        flipper.removeAllViews();
        JSONObject newsObj = jsonObject.getJSONObject(DataParser.Parent.styleInfoList);
        if(newsObj == null){
            rootLayout.setVisibility(View.GONE);
            return;
        }
        // Each showList entry becomes one flipper page; e.g. three entries give three pages that
        // rotate every 3000 ms.
        JSONArray imagesList = newsObj.getJSONArray(DataParser.News.showList);
        if(imagesList != null && imagesList.size()>0){
            for (int i = 0; i < imagesList.size(); i++) {
                final JSONObject item = imagesList.getJSONObject(i);
                // Inflated with a null parent, so the layout_ attributes of the XML root are not
                // applied; only desc gets params, set below.
                View view = LayoutInflater.from(mContext).inflate(R.layout.template_news_item_1_1, null);
                TextView desc = (TextView)view.findViewById(R.id.iv_template_news_item_desc);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 外边距
                params.setMargins(0, 0, 0, 0);
                desc.setLayoutParams(params);
                desc.setText(TextUtils.isEmpty(item.getString(DataParser.Child.title)) ? M.b(22965) : item.getString(DataParser.Child.title));
                // Both colours come from the parent object, so every page shares them; a value is
                // applied only if it starts with M.b(22966), which limits what reaches
                // Color.parseColor.
                String textColor = jsonObject.getString(DataParser.Parent.titleColor);
                if (!TextUtils.isEmpty(textColor) && textColor.startsWith(M.b(22966))) {
                    desc.setTextColor(Color.parseColor(textColor));
                }
                String bgColor = jsonObject.getString(DataParser.Parent.bgColor);
                if (!TextUtils.isEmpty(bgColor) && bgColor.startsWith(M.b(22966))) {
                    view.setBackgroundColor(Color.parseColor(bgColor));
                }
                view.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The id is read at tap time from this page's own item, captured in the
                        // final variable.
                        JSONObject resultObject = HandlerClick.createAppDefaultApp(M.b(115689) + item.getString(DataParser.Child.id), false);
                        HandlerClick.push(mContext, resultObject);
                    }
                });
                // The flipper is cleared earlier in bindData, so only the current entries are
                // shown.
                flipper.addView(view);
            }
            // Auto-start is turned on only when there are at least two pages; ViewFlipper then
            // starts flipping once attached to a window.
            if(imagesList.size()>1){
                flipper.setAutoStart(true);
            }
        }else{
            // A missing or empty showList hides the whole row.
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * mContext is final and assigned after super returns; initViews and the click handlers use it.
     */
    public TemplateNoticeOneAdapter(Context context, String templateName) {
        super(context, templateName);
        mContext = context;
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected int getLayoutId(JSONObject jsonObject) {
        // Every row uses this one layout, whatever its JSON contains.
        return R.layout.template_news_item_dg;
    }

    static class DismissClick implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Dialog button handler that pushes the fixed M.b(115777) target; adapter must be set before a
     * click, since its mContext is used.
     */
    static class PushDefaultAppClick implements DialogInterface.OnClickListener {
        TemplateNoticeOneAdapter adapter;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            JSONObject obj = HandlerClick.createAppDefaultApp(M.b(115777), true);
            HandlerClick.push(adapter.mContext, obj);
        }
    }
}
