/*
 * Shows one tab page of the selections template: a product header with a title, description, image
 * and detail button, and below it a vertical list of that product's rows. onCreateView reads the
 * type key and the data back from the arguments, builds the list, binds the product whose group
 * matches the type, then measures the content and sets the page height. The rows are kept in the
 * items field, which bindProductData refills and passes to the adapter again.
 */
package com.mobile.mbank.template.hk.selections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.ArrayList;

public class TemplateSelectionsItemFragment extends Fragment {

    private LinearLayout parentLayout;
    private ConstraintLayout titleLayout;
    private TextView itemTitleTv;
    private TextView itemInfoTv;
    private ImageView rightImage;
    private TextView detailBtn;
    private RecyclerView recyclerView;
    private TemplateSelectionsItemDataHKAdapter dataAdapter;
    /**
     * This list is refilled in place by bindProductData and handed to the adapter again after each
     * refill.
     */
    private final ArrayList<JSONObject> items = new ArrayList<>();
    private JSONObject data;
    private int titleHeight;
    private int recyclerHeight;
    private int buttonHeight;
    private String type;
    /**
     * Initial value only; bindProductData replaces it with the page's type before any group is
     * matched.
     */
    private String titleType = StringTable.get(9121);
    /**
     * newInstance stores each new page here, so this field refers to the most recently created
     * one.
     */
    public static TemplateSelectionsItemFragment itemFragment;

    /**
     * The no-argument constructor lets the framework recreate the page; the data then comes only
     * from the arguments.
     */
    public TemplateSelectionsItemFragment() {
    }

    public TemplateSelectionsItemFragment(String type, JSONObject data) {
        this.type = type;
        this.data = data;
        // Kept in the arguments too, so a page that the framework recreates binds the same data.
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putSerializable("data", data);
        setArguments(args);
    }

    private void initView(View view) {
        parentLayout = view.findViewById(R.id.ll_parent);
        titleLayout = view.findViewById(R.id.cl_title);
        itemTitleTv = view.findViewById(R.id.item_title_tv);
        itemInfoTv = view.findViewById(R.id.item_info_tv);
        rightImage = view.findViewById(R.id.item_right_iv);
        detailBtn = view.findViewById(R.id.item_detail_btn);
        recyclerView = view.findViewById(R.id.template_gird_recycler);
        // 初始化RecyclerView
        LinearLayoutManager dataLinearLayoutManager = new LinearLayoutManager(getActivity());
        dataLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(dataLinearLayoutManager);

        // 使用DefaultItemAnimator
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The adapter is built with the initial titleType, because bindProductData has not run
        // yet.
        dataAdapter = new TemplateSelectionsItemDataHKAdapter(getActivity(), R.layout.template_selections_item_hk, titleType);
        dataAdapter.setDateList(items, true);

        recyclerView.setAdapter(dataAdapter);
    }

    /**
     * Measures the header, the list and the button with unspecified width and height; a spec of 0
     * is UNSPECIFIED with size 0, so each view reports its full content height. For example,
     * heights of 120, 300 and 60 pixels give (120 + 300 + 60) / 2 = 240, and integer division
     * drops any half pixel.
     */
    private void adjustLayoutHeight() {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        titleLayout.measure(spec, 0);
        recyclerView.measure(spec, 0);
        detailBtn.measure(spec, 0);

        // 获取视图的高度
        titleHeight = titleLayout.getMeasuredHeight();
        recyclerHeight = recyclerView.getMeasuredHeight();
        buttonHeight = detailBtn.getMeasuredHeight();
        // 动态调整整体高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 我们只要一半 所以加了/2
        layoutParams.height = (titleHeight + recyclerHeight + buttonHeight)/2;
        parentLayout.setLayoutParams(layoutParams);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.template_selections_hk_fragment, container, false);
        // The arguments must be present; the two-argument constructor sets them.
        type = getArguments().getString("type");
        data = (JSONObject) getArguments().getSerializable("data");
        this.initView(view);
        bindProductData(type, data);
        adjustLayoutHeight();
        return view;
    }

    /**
     * Scans every iProdlist entry. Each entry whose type equals currType rebinds the header and
     * replaces the rows with the first product's imageTextList, so when several entries match, the
     * last one wins. With no match, the header keeps its layout defaults and the rows are not
     * refilled.
     */
    private void bindProductData(String currType, JSONObject jsonObject) {
        this.titleType = currType;
        JSONArray proListJsonArray = jsonObject.getJSONArray(DataParser.Parent.iProdlist);
        for (int i = 0; i < proListJsonArray.size(); i++) {
            JSONObject iProdlistJsonObj = proListJsonArray.getJSONObject(i);
            String titleType = iProdlistJsonObj.getString(DataParser.IProdlist.titleType);
            if (titleType.equals(this.titleType)) {
                JSONArray productListJsonArray = iProdlistJsonObj.getJSONArray(DataParser.IProdlist.productList);
                JSONObject productJsonObj = productListJsonArray.getJSONObject(0);
                itemTitleTv.setText(productJsonObj.getString(DataParser.ProductList.title));
                itemInfoTv.setText(productJsonObj.getString(DataParser.ProductList.titleDes));
                detailBtn.setText(productJsonObj.getString(DataParser.ProductList.btnText));
                ImageUtil.loadImage(rightImage, StringTable.get(9122), productJsonObj.getString(DataParser.ProductList.imageUrl));
                JSONArray itemArr = productJsonObj.getJSONArray(DataParser.ProductList.imageTextList);
                items.clear();
                for (int j = 0; j < itemArr.size(); j++) {
                    items.add(itemArr.getJSONObject(j));
                }
                dataAdapter.setDateList(items, true);
                // The tap reads the action object from the captured product at click time and
                // pushes it with the hosting activity.
                detailBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HandlerClick.push(getActivity(), productJsonObj.getJSONObject(DataParser.ProductList.action));
                    }
                });
            }
        }
    }

    public static TemplateSelectionsItemFragment newInstance(String type, JSONObject data) {
        itemFragment = new TemplateSelectionsItemFragment(type, data);
        return itemFragment;
    }

}
