/*
 * Renders a row-layout image-text section whose look is keyed only by templateName. initViews lets
 * configureLayoutManager pick a two- or three-column grid or a horizontal list for the nested
 * RecyclerView, lets createAdapter pick one of seven row layouts, then fills the adapter with each
 * entry of imageTextList. The template name is also passed to the item adapter as its type, which
 * drives the per-type handling in the base adapter. No item click listener is registered here.
 * bindData fetches the adapter back from the RecyclerView, so initViews must have run on the same
 * holder first.
 */
package com.mobile.mbank.template.imgtext.adapter.composite;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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
 * 行布局
 */
public class TemplateImgTextCompositeAdapter extends FixedTemplateGroupAdapter {

    public TemplateImgTextCompositeAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_img_text_item_6;
    }

    @Override
    protected void initViews(CommonViewHolder holder, final JSONObject data) {
        //图文高级组件
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_img_text_item_list);
        configureLayoutManager(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The whole section JSON becomes the item adapter's options for title, description and
        // button styling.
        final BaseRecyclerViewAdapter adapter = createAdapter(data);

        //获取控件解析需要的数据
        JSONArray imageTextList = data.getJSONArray(DataParser.Parent.imageTextList);
        final List<JSONObject> list = new ArrayList<>();
        // imageTextList must be present or size() throws; entries keep their array order.
        for (int i = 0; i < imageTextList.size(); i++) {
            JSONObject subData = imageTextList.getJSONObject(i);
            list.add(subData);
        }
        //刷新列表
        adapter.setDateList(list, true);
        recyclerView.setAdapter(adapter);
    }

    private TemplateImgTextCompositeBaseAdapter createAdapter(JSONObject firstData) {
        // Calling equals on the constant keeps a null templateName from throwing; a null or
        // unmatched name falls through to template_img_text_item_6_1.
        if (StringTable.get(46998).equals(templateName)) {
            return new TemplateImgTextCompositeItemAdapter(context, R.layout.template_img_text_item_6_2, templateName, firstData);
        } else if (StringTable.get(46999).equals(templateName)) {
            return new TemplateImgTextCompositeItemAdapter(context, R.layout.template_img_text_item_6_4, templateName, firstData);
        } else if (StringTable.get(47000).equals(templateName)) {
            return new TemplateImgTextCompositeItemAdapter(context, R.layout.template_img_text_item_6_6, templateName, firstData);
        } else if (StringTable.get(47001).equals(templateName)) {
            return new TemplateImgTextCompositeItemAdapter(context, R.layout.template_img_text_item_6_7, templateName, firstData);
        } else if (StringTable.get(47002).equals(templateName)) {
            return new TemplateImgTextCompositeItemAdapter(context, R.layout.template_img_text_item_6_8, templateName, firstData);
        } else if (StringTable.get(47003).equals(templateName)) {
            return new TemplateImgTextCompositeItemAdapter(context, R.layout.template_img_text_item_6_9, templateName, firstData);
        } else {
            return new TemplateImgTextCompositeItemAdapter(context, R.layout.template_img_text_item_6_1, templateName, firstData);
        }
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
        // Stores templateName as style and swaps in the new data's imageTextList.
        adapter.setData(templateName, data);
    }

    private void configureLayoutManager(RecyclerView recyclerView) {
        // GridLayoutManager extends LinearLayoutManager, which is why it can be held in a
        // LinearLayoutManager variable and given an orientation.
        if (StringTable.get(47004).equals(templateName)) {
            // Grid with 2 columns: for example, five entries fill three rows, the last holding
            // one.
            LinearLayoutManager layoutManager = new GridLayoutManager(context, 2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        } else if (StringTable.get(47005).equals(templateName)) {
            LinearLayoutManager layoutManager = new GridLayoutManager(context, 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        } else if (templateName != null && templateName.contains(StringTable.get(47006))) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }
    }
}
