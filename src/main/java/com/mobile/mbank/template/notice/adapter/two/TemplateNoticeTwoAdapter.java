/*
 * Renders a notice block as a vertical marquee. initViews finds the root, the two side images and
 * a ViewFlipper, and sets the flip interval and the in and out animations. bindData then shows or
 * hides each side image, reads the title and background colours, and fills the flipper with one
 * inflated page per pair of styleInfoList entries. Tapping a row passes that entry to
 * HandlerClick.push. initViews must run before bindData, because bindData uses the views it
 * stores.
 */
package com.mobile.mbank.template.notice.adapter.two;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import app.scanner.StringTable;

import java.util.List;

public class TemplateNoticeTwoAdapter extends TemplateNewsBaseAdapter {
    /**
     * These two flags are reset to false at the start of every bindData call. Each becomes true
     * only when the matching hasLeftImage or hasRightImage value equals the flag string.
     */
    private boolean showLeftImage=false;
    private boolean showRightImage=false;
    /**
     * The layout's title colour until a titleColor value passes the prefix check in bindData.
     */
    private int titleTextColor = 0xFF333333;
    /**
     * The whole block is hidden when styleInfoList is missing or empty.
     */
    protected LinearLayout rootLayout;
    private ViewFlipper viewFlipper;
    protected ImageView leftImage;
    protected ImageView rightImage;

    public TemplateNoticeTwoAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) {
        this.rootLayout = (LinearLayout) holder.getView(R.id.rl_template_news_item_root_3);
        this.leftImage = (ImageView) holder.getView(R.id.iv_template_news_item_imageLeft);
        this.rightImage = (ImageView) holder.getView(R.id.iv_template_news_item_imageRight);
        this.viewFlipper = (ViewFlipper) holder.getView(R.id.vf_news_3);
        // The interval is in milliseconds, so each page stays for 3 seconds before the marquee
        // animations swap it out.
        this.viewFlipper.setFlipInterval(3000);
        Animation inAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        Animation outAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        this.viewFlipper.setInAnimation(inAnimation);
        this.viewFlipper.setOutAnimation(outAnimation);
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        // A hasLeftImage or hasRightImage value must equal this flag string for that image to be
        // shown.
        final String flagValue = StringTable.get(28750);
        // Resetting before the checks keeps a value from an earlier bind from leaving an image
        // shown for data that lacks the flag.
        this.showLeftImage = false;
        this.showRightImage = false;
        if (data !=null ) {
            if(!TextUtils.isEmpty(data.getString(DataParser.Parent.hasLeftImage)) && flagValue.equals(data.getString(DataParser.Parent.hasLeftImage))){
                this.showLeftImage = true;
            }
        }
        if(this.showLeftImage){
            this.leftImage.setVisibility(View.VISIBLE);
            // This branch is reached only when data is non-null, since showLeftImage is set inside
            // the null check. The second argument is the same string used below as the fallback
            // for an empty title.
            ImageUtil.loadImage(this.leftImage,StringTable.get(28751),data.getString(DataParser.Parent.leftImageUrl));
        }else{
            this.leftImage.setVisibility(View.GONE);
        }
        if (data !=null ){
            if(!TextUtils.isEmpty(data.getString(DataParser.Parent.hasRightImage)) && flagValue.equals(data.getString(DataParser.Parent.hasRightImage))){
                this.showRightImage = true;
            }
        }
        if(this.showRightImage){
            this.rightImage.setVisibility(View.VISIBLE);
            ImageUtil.loadImage(this.rightImage,StringTable.get(28751),data.getString(DataParser.Parent.rightImageUrl));
        }else{
            this.rightImage.setVisibility(View.GONE);
        }
        String titleColor = data.getString(DataParser.Parent.titleColor);
        // Only a value that starts with the prefix string is parsed; otherwise titleTextColor
        // keeps what it held, either the default or a colour from an earlier bind.
        // Color.parseColor throws IllegalArgumentException if the rest is not a valid colour.
        if(!TextUtils.isEmpty(titleColor) && titleColor.startsWith(StringTable.get(28752))){
            this.titleTextColor = Color.parseColor(titleColor);
        }
        final JSONArray styleInfoList = data.getJSONArray(DataParser.Parent.styleInfoList);
        if(styleInfoList!=null && styleInfoList.size() > 0){
            this.rootLayout.setVisibility(View.VISIBLE);
            // Clearing first stops pages from earlier binds from piling up in the flipper.
            this.viewFlipper.removeAllViews();
            // each flipper page shows two consecutive entries
            for (int i = 0; i < styleInfoList.size(); i += 2){
                // The page is inflated with a null parent, so it stays detached until addView
                // below.
                View page = LayoutInflater.from(this.context).inflate(R.layout.template_news_item_3_1, (ViewGroup) null);
                final LinearLayout viewf_news_item_root_1 = (LinearLayout) page.findViewById(R.id.ll_viewflipper_news_item_root_1);
                TextView notice_type_text1 = (TextView) page.findViewById(R.id.iv_template_news_item_type_1);
                TextView notice_desc_text1 = (TextView) page.findViewById(R.id.iv_template_news_item_desc_1);
                final LinearLayout viewf_news_item_root_2 = (LinearLayout) page.findViewById(R.id.ll_viewflipper_news_item_root_2);
                TextView notice_type_text2 = (TextView) page.findViewById(R.id.iv_template_news_item_type_2);
                TextView notice_desc_text2 = (TextView) page.findViewById(R.id.iv_template_news_item_desc_2);
                final JSONObject firstEntry =styleInfoList.getJSONObject(i);
                viewf_news_item_root_1.setOnClickListener(new NoDoubleClickListener() {
                    @Override // com.mobile.mbank.common.api.utils.NoDoubleClickListener
                    public void onNoDoubleClick(View view) {
                        // The click fires the action only while the first row is visible.
                        if (viewf_news_item_root_1.getVisibility() == View.VISIBLE) {
                            HandlerClick.push(TemplateNoticeTwoAdapter.this.context, firstEntry);
                        }
                    }
                });
                // For an odd count, the last page has no entry at i+1, so it gets no second-row
                // listener; for an even count, every page has a pair. Example: 5 entries give
                // pages at i=0, 2 and 4, and only the page at i=4 has no second listener.
                if(styleInfoList.size() % 2 != 0 &&  i != styleInfoList.size() - 1){
                    JSONObject secondEntry = styleInfoList.getJSONObject(i +1);
                    viewf_news_item_root_2.setOnClickListener(new NoDoubleClickListener() {
                        @Override // com.mobile.mbank.common.api.utils.NoDoubleClickListener
                        public void onNoDoubleClick(View view) {
                            HandlerClick.push(TemplateNoticeTwoAdapter.this.context, secondEntry);
                        }
                    });
                }else if (styleInfoList.size()%2 == 0){
                    JSONObject secondEntry = styleInfoList.getJSONObject(i+1);
                    viewf_news_item_root_2.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            HandlerClick.push(TemplateNoticeTwoAdapter.this.context, secondEntry);
                        }
                    });
                }
                // With an even count, both rows are always filled. With an odd count, the last
                // page (i equal to size-1) fills only the first row and makes the second
                // INVISIBLE, so the row keeps its space and the first row does not shift; every
                // other page fills both rows. An empty title shows the fallback string instead.
                if(styleInfoList.size() % 2 == 0){
                    notice_type_text1.setVisibility(View.GONE);
                    notice_type_text2.setVisibility(View.GONE);
                    notice_desc_text1.setText(TextUtils.isEmpty(styleInfoList.getJSONObject(i).getString(DataParser.Child.title))?StringTable.get(28751):styleInfoList.getJSONObject(i).getString(DataParser.Child.title));
                    notice_desc_text2.setText(TextUtils.isEmpty(styleInfoList.getJSONObject(i + 1).getString(DataParser.Child.title))?StringTable.get(28751):styleInfoList.getJSONObject(i + 1).getString(DataParser.Child.title));
                    notice_desc_text1.setTextColor(this.titleTextColor);
                    notice_desc_text2.setTextColor(this.titleTextColor);
                }else if (i == styleInfoList.size() - 1){
                    viewf_news_item_root_2.setVisibility(View.INVISIBLE);
                    notice_type_text1.setVisibility(View.GONE);
                    notice_desc_text1.setText(TextUtils.isEmpty(styleInfoList.getJSONObject(i).getString(DataParser.Child.title))?StringTable.get(28751):styleInfoList.getJSONObject(i).getString(DataParser.Child.title));
                    notice_desc_text1.setTextColor(this.titleTextColor);
                }else {
                    notice_type_text1.setVisibility(View.GONE);
                    notice_type_text2.setVisibility(View.GONE);
                    notice_desc_text1.setText(TextUtils.isEmpty(styleInfoList.getJSONObject(i).getString(DataParser.Child.title))?StringTable.get(28751):styleInfoList.getJSONObject(i).getString(DataParser.Child.title));
                    notice_desc_text2.setText(TextUtils.isEmpty(styleInfoList.getJSONObject(i + 1).getString(DataParser.Child.title))?StringTable.get(28751):styleInfoList.getJSONObject(i + 1).getString(DataParser.Child.title));
                    notice_desc_text1.setTextColor(this.titleTextColor);
                    notice_desc_text2.setTextColor(this.titleTextColor);
                }

                // The background is read from the parent object on every page, so all pages share
                // it. It uses the same prefix check as titleColor, and a value that fails the
                // check leaves the layout's own background.
                String bgColor = data.getString(DataParser.Parent.bgColor);
                if(!TextUtils.isEmpty(bgColor) && bgColor.startsWith(StringTable.get(28752))){
                    page.setBackgroundColor(Color.parseColor(bgColor));
                }
                this.viewFlipper.addView(page);
            }
            // Auto start is enabled only with two or more entries; a single entry gives one page
            // that stays still.
            if (styleInfoList.size() > 1) {
                this.viewFlipper.setAutoStart(true);
            }
        }else {
            this.rootLayout.setVisibility(View.GONE);
        }


    }

    @Override
    protected int getLayoutId(JSONObject data) {
        // Returns the same layout for any data; the data argument is not consulted.
        return R.layout.template_news_item_3;
    }

    @Override
    public List<String> getTemplateNames() {
        // Returns null rather than a list of names.
        return null;
    }
}
