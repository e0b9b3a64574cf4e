/*
 * Renders a left-right image-text section inside the fixed-template group list. initViews builds a
 * vertical RecyclerView, chooses an item adapter from the section's imageOption value, loads it
 * with each entry of imageTextList and wires item taps to HandlerClick.push with that entry's
 * action object. The whole section JSON goes to the item adapter as its options, so the styling
 * keys it reads come from the same object as the list. bindData later reads that adapter back from
 * the RecyclerView and refills it through setData, so it depends on initViews having run on the
 * same holder first.
 */
package com.mobile.mbank.template.imgtext.adapter.composite;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.imgtext.adapter.DataParser;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右结构
 */
public class TemplateImageTextLeftRightAdapter extends FixedTemplateGroupAdapter {

    public TemplateImageTextLeftRightAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_img_text_list;
    }

    @Override
    protected void initViews(CommonViewHolder holder, final JSONObject data) {
        //图文高级组件
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_img_text_item_list);
        configureLayoutManager(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // imageOption must be present, because createAdapter calls equals on it; a missing key
        // throws before any list is built.
        final TemplateImgTextCompositeBaseAdapter adapter = createAdapter(data.getString(DataParser.Parent.imageOption), data);

        //获取控件解析需要的数据
        JSONArray imageTextList = data.getJSONArray(DataParser.Parent.imageTextList);
        // imageTextList must be present, or size() throws.
        final List<JSONObject> list = new ArrayList<>();
        // Entries are copied into a plain list in array order; an empty array gives an empty list
        // and no rows.
        for (int i = 0; i < imageTextList.size(); i++) {
            JSONObject subData = imageTextList.getJSONObject(i);
            list.add(subData);
        }
        //刷新列表
        adapter.setDateList(list, true);
        recyclerView.setAdapter(adapter);
        //子项点击事件
        adapter.setOnItemClickListener(new TemplateImgTextCompositeBaseAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position is looked up in the adapter's list, which bindData refills.
                JSONObject subData = (JSONObject) adapter.getItem(position);
                // The tapped entry's action object is passed unchanged to HandlerClick.push, and
                // is null if the entry has no such key.
                HandlerClick.push(context, subData.getJSONObject(DataParser.Child.action));
            }
        });
    }

    private TemplateImgTextCompositeBaseAdapter createAdapter(String optionStyle, JSONObject firstData) {
        TemplateImgTextCompositeBaseAdapter adapter;
        // All three branches build the same adapter class with the same type key; only the layout
        // differs, and the first branch and the fallback both use template_img_text_item_1.
        if (optionStyle.equals(StringTable.get(11852))) {
            adapter = new TemplateImgTextCompositeItemAdapter(context, R.layout.template_img_text_item_1, StringTable.get(11853), firstData);
        } else if (optionStyle.equals(StringTable.get(11854))) {
            adapter = new TemplateImgTextCompositeItemAdapter(context, R.layout.template_img_text_item_2, StringTable.get(11853), firstData);
        } else {
            adapter = new TemplateImgTextCompositeItemAdapter(context, R.layout.template_img_text_item_1, StringTable.get(11853), firstData);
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
        // templateName is passed as the style, and the adapter's rows are replaced by the new
        // data's imageTextList.
        adapter.setData(templateName, data);
    }

    private void configureLayoutManager(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }
}
