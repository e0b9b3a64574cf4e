/*
 * Adapter for a card with a title and three fixed cells, each showing an icon and a name and
 * opening an action when tapped. initViews looks up the cells once and gives each a click listener
 * that reads the cell's JSON entry back from its view tag. bindData then fills the title, stores
 * each entry through holder.setTag under the cell's id, and loads icons and names. Cells without
 * an entry stay invisible.
 */
package com.mobile.mbank.template.grid.adapter.businessgrid;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateBusinessGridAdapter extends FixedTemplateGroupAdapter {

    /***************标题**********/
    private TextView titleView;
    private ImageView icon1View;
    private TextView title1View;
    private TextView tag1View;

    private ImageView icon2View;
    private TextView title2View;
    private TextView tag2View;

    private ImageView icon3View;
    private TextView title3View;
    private TextView tag3View;

    /**
     * Parallel arrays indexed by cell position 0 to 2, so bindData can fill cell i from entry i.
     */
    private TextView textViews[];
    private ImageView iconViews[];
    private TextView tagViews[];
    private RelativeLayout itemLayouts[];

    private JSONObject data;


    @Override
    protected int getLayoutId(JSONObject data) {
        return R.layout.template_business_grid;
    }

    /**
     * Has to run before bindData, which relies on the arrays built here.
     */
    @Override
    protected void initViews(CommonViewHolder holder, JSONObject data) throws Exception {
        this.data = data;
        titleView = holder.getView(R.id.template_business_grid_title);
        RelativeLayout layout0 = holder.getView(R.id.template_business_grid_01);
        RelativeLayout layout1 = holder.getView(R.id.template_business_grid_02);
        RelativeLayout layout2 = holder.getView(R.id.template_business_grid_03);


        itemLayouts = new RelativeLayout[]{layout0, layout1, layout2};

        //标题控件
        icon1View = layout0.findViewById(R.id.iv_template_business_grid_01);
        title1View = layout0.findViewById(R.id.tv_template_business_grid_01);
        tag1View = layout1.findViewById(R.id.tag_template_business_grid_01);

        icon2View = layout1.findViewById(R.id.iv_template_business_grid_02);
        title2View = layout1.findViewById(R.id.tv_template_business_grid_02);
        tag2View = layout1.findViewById(R.id.tag_template_business_grid_02);

        icon3View = layout2.findViewById(R.id.iv_template_business_grid_03);
        title3View = layout2.findViewById(R.id.tv_template_business_grid_03);
        tag3View = layout2.findViewById(R.id.tag_template_business_grid_03);

        iconViews = new ImageView[]{icon1View, icon2View, icon3View};
        textViews = new TextView[]{title1View, title2View, title3View};
        tagViews = new TextView[]{tag1View, tag2View, tag3View};

        for (int i = 0; i < itemLayouts.length; i++) {
            // NoDoubleClickListener filters repeated taps; the handler reads action and
            // actionContext from the entry bindData stored for the tapped cell and passes both to
            // HandlerClick.push with the adapter's context.
            itemLayouts[i].setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    JSONObject data = (JSONObject) v.getTag();
                    HandlerClick.push(TemplateBusinessGridAdapter.this.context, data.getJSONObject(DataParser.Child.action),
                            data.getJSONObject(DataParser.Child.actionContext));
                }
            });
        }
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) throws Exception {
        // Every cell is hidden first so entries from an earlier bind do not linger; INVISIBLE
        // rather than GONE keeps each cell's space in the layout.
        for (int i = 0; i < itemLayouts.length; i++) {
            itemLayouts[i].setVisibility(View.INVISIBLE);
        }
        //set view data
        titleView.setText(data.getString(DataParser.Parent.accountTitle));

        List<JSONObject> entityList = new ArrayList<>();
        // A missing list makes getJSONArray return null and the size call throw, which bindData
        // passes on through its throws clause.
        JSONArray styleInfoList = data.getJSONArray(DataParser.Parent.StyleInfoList);
        for (int i = 0; i < styleInfoList.size(); i++) {
            JSONObject object = styleInfoList.getJSONObject(i);
            entityList.add(object);
        }
        // Capped at three cells: with five entries only the first three show, and with two the
        // third cell stays invisible.
        for (int i = 0; i < entityList.size() && i < itemLayouts.length; i++) {
            JSONObject object = entityList.get(i);
            itemLayouts[i].setVisibility(View.VISIBLE);
            holder.setTag(itemLayouts[i].getId(), object);
            // Icon paths are resolved against the cached MPS image base, or a fixed string-table
            // entry when none is cached; an empty IconX2 leaves whatever icon the cell had.
            if (!TextUtils.isEmpty(object.getString(DataParser.Child.IconX2))) {
                ImageUtil.loadImage(iconViews[i],
                        TextUtils.isEmpty(AppCache.getInstance().getMPSImageUrl()) ?
                                StringTable.get(74409) : AppCache.getInstance().getMPSImageUrl(),
                        object.getString(DataParser.Child.IconX2));
            }
            // An empty menuName keeps the cell's previous text.
            if (textViews != null && !TextUtils.isEmpty(object.getString(DataParser.Child.menuName))) {
                textViews[i].setText(object.getString(DataParser.Child.menuName));
            }
        }

    }


    /**
     * Context and template attribute go straight to FixedTemplateGroupAdapter; the click handler
     * uses the inherited context field.
     */
    public TemplateBusinessGridAdapter(Context context, String templateAttr) {
        super(context, templateAttr);

    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }


}
