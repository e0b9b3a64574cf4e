/*
 * Concrete adapter used by the left-right, top-bottom and row-layout sections; it keeps every
 * binding step of the base adapter and overrides bindItemView only to call the base version, so a
 * row fills its icon, title, description and action description exactly as the base does.
 */
package com.mobile.mbank.template.imgtext.adapter.composite;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

/**
 * 行布局属性
 */
public class TemplateImgTextCompositeItemAdapter extends TemplateImgTextCompositeBaseAdapter {

    public TemplateImgTextCompositeItemAdapter(Context context, int layoutId, String type, JSONObject form) {
        super(context, layoutId, type, form);
    }

    /**
     * @param rlParentView 父布局
     * @param ivIcon       子布局
     * @param tvTitle      子布局
     * @param tvTitleDesc  子布局
     * @param item         当前项数据
     */
    @Override
    protected void bindItemView(RelativeLayout rlParentView, ImageView ivIcon, TextView tvTitle, TextView tvTitleDesc, JSONObject item) {
        super.bindItemView(rlParentView, ivIcon, tvTitle, tvTitleDesc, item);
        //其他布局暂无独有数据
    }
}
