/*
 * Renders a top-bottom image-text section: a vertical RecyclerView whose item adapter and row
 * layout are chosen from the section's textOption value and filled with the entries of
 * imageTextList. Rows here get no item click listener, so the base adapter's tap handler finds it
 * null and does nothing. bindData reads the adapter back from the RecyclerView and refills it with
 * templateName as style, which needs initViews to have set it on the same holder.
 */
package com.mobile.mbank.template.imgtext.adapter.composite;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.template.imgtext.adapter.DataParser;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下结构
 */
public class TemplateImageTextTopBottomAdapter extends FixedTemplateGroupAdapter {

    public TemplateImageTextTopBottomAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_img_text_list;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) {
        //图文高级组件
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_img_text_item_list);
        configureLayoutManager(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // textOption must be present, since createAdapter calls equals on it; the full section
        // JSON becomes the adapter's options.
        BaseRecyclerViewAdapter adapter = createAdapter(data.getString(DataParser.Parent.textOption), data);

        //获取控件解析需要的数据
        JSONArray imageTextList = data.getJSONArray(DataParser.Parent.imageTextList);
        final List<JSONObject> list = new ArrayList<>();
        // imageTextList must be present or size() throws; an empty array yields no rows.
        for (int i = 0; i < imageTextList.size(); i++) {
            JSONObject subData = imageTextList.getJSONObject(i);
            list.add(subData);
        }
        //刷新列表
        adapter.setDateList(list, true);
        recyclerView.setAdapter(adapter);
    }

    private TemplateImgTextCompositeBaseAdapter createAdapter(String optionStyle, JSONObject firstData) {
        TemplateImgTextCompositeBaseAdapter adapter;
        // Each branch builds the same adapter class with one shared type key; only the row layout
        // varies, and the fallback repeats the first branch's template_img_text_topbottom_1.
        if (optionStyle.equals(StringTable.get(29654))) {
            adapter = new TemplateImgTextCompositeItemAdapter(context, R.layout.template_img_text_topbottom_1, StringTable.get(29655), firstData);
        } else if (optionStyle.equals(StringTable.get(29656))) {
            adapter = new TemplateImgTextCompositeItemAdapter(context, R.layout.template_img_text_topbottom_2, StringTable.get(29655), firstData);
        } else {//默认效果
            adapter = new TemplateImgTextCompositeItemAdapter(context, R.layout.template_img_text_topbottom_1, StringTable.get(29655), firstData);
        }
        return adapter;
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        //图文高级组件
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_img_text_item_list);
        TemplateImgTextCompositeBaseAdapter adapter = (TemplateImgTextCompositeBaseAdapter) recyclerView.getAdapter();
        // Replaces the adapter's rows with the new data's imageTextList and stores templateName as
        // its style.
        adapter.setData(templateName, data);
    }

    private void configureLayoutManager(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }
}
