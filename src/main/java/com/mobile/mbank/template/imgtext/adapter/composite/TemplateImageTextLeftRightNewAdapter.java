/*
 * Renders the shadowed variant of the left-right image-text section. initViews sets up a vertical
 * RecyclerView with a TemplateImgTextHorizontalAdapter on the horizontal item layout, fills it
 * with the entries of imageTextList and sends a tapped entry's action object to HandlerClick.push.
 * Unlike the other sections, the item layout is fixed rather than chosen from an option value.
 * bindData fetches that adapter from the RecyclerView and hands it the new section JSON, so
 * initViews must have set it up on the same holder first.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 左右结构
 */
public class TemplateImageTextLeftRightNewAdapter extends FixedTemplateGroupAdapter {

    public TemplateImageTextLeftRightNewAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_img_text_list_with_shadow;
    }

    @Override
    protected void initViews(CommonViewHolder holder, final JSONObject data) {
        //图文高级组件
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_img_text_item_list);
        configureLayoutManager(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Declares that adapter content changes do not alter the RecyclerView's own size, which
        // lets it skip resizing itself on item updates.
        recyclerView.setHasFixedSize(true);
        final TemplateImgTextHorizontalAdapter adapter =
                new TemplateImgTextHorizontalAdapter(context, R.layout.template_img_text_item_horizontal, data);

        //获取控件解析需要的数据
        JSONArray imageTextList = data.getJSONArray(DataParser.Parent.imageTextList);
        // imageTextList must be present, or size() throws.
        final List<JSONObject> list = new ArrayList<>();
        // Entries are copied in array order; an empty array leaves the list empty and shows no
        // rows.
        for (int i = 0; i < imageTextList.size(); i++) {
            JSONObject subData = imageTextList.getJSONObject(i);
            list.add(subData);
        }
        //刷新列表
        adapter.setDateList(list, true);
        recyclerView.setAdapter(adapter);
        //子项点击事件
        adapter.setOnItemClickListener(new TemplateImgTextHorizontalAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position is looked up in the adapter's list, which bindData refills.
                JSONObject subData = (JSONObject) adapter.getItem(position);
                // A tap forwards the entry's action object, null if absent, to HandlerClick.push.
                HandlerClick.push(context, subData.getJSONObject(DataParser.Child.action));
            }
        });
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) {
        //图文高级组件
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv_template_img_text_item_list);
        TemplateImgTextHorizontalAdapter adapter = (TemplateImgTextHorizontalAdapter) recyclerView.getAdapter();
        // Only the data is passed here; no style string is set, unlike the composite adapters'
        // setData.
        adapter.setData(data);
    }

    private void configureLayoutManager(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }
}
