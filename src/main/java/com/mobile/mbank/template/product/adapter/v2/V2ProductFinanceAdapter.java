/*
 * Renders one product template card from a JSON block: it collects the products of every tab whose
 * titleType matches a fixed table string and lists them vertically, or collapses the whole row
 * when there are none. initViews caches the card's views in fields and wires the right-hand header
 * tap, and bindData later fills those same fields, so initViews must run on a holder before
 * bindData. Taps go to HandlerClick.push, either with a product's action or with the parent's
 * rightAction. The header can also show a background image and a right-hand icon, each behind a
 * flag string.
 */
package com.mobile.mbank.template.product.adapter.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class V2ProductFinanceAdapter extends FixedTemplateGroupAdapter {


    /**
     * Set by initViews and dereferenced by bindData without null checks.
     */
    private CardView parentCard;
    /**
     * Rebuilt on every bindData; the item click listener reads this field when the tap happens, so
     * a position indexes the list from the latest bind.
     */
    private List<JSONObject> productList;
    private RecyclerView recyclerView;
    private ImageView bgImageView;
    private TextView titleView;
    private ImageView moreIcon;
    private TextView rightTextView;
    private LinearLayout rightTargetLayout;

    @Override
    protected int getLayoutId(JSONObject dataJson) {
        return R.layout.v2_template_product;
    }

    public V2ProductFinanceAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    /**
     * Height 0 plus GONE keeps the parent list from reserving space for an empty template; any
     * exception is printed and swallowed, leaving the row unchanged.
     */
    private void hideItemView(CommonViewHolder holder) {
        try {
            View v = holder.getConvertView();
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            v.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews(CommonViewHolder holder, final JSONObject data) {
        parentCard = holder.getView(R.id.v2_template_produce_parent);
        bgImageView = holder.getView(R.id.img_bg);
        titleView = holder.getView(R.id.tv_title);
        moreIcon = holder.getView(R.id.iv_more);
        rightTextView = holder.getView(R.id.tv_right);
        rightTargetLayout = holder.getView(R.id.right_target_arear);
        recyclerView = holder.getView(R.id.recyclerView);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Lets RecyclerView skip its own relayout when item contents change, since its size does
        // not depend on the adapter.
        recyclerView.setHasFixedSize(true);

        // The listener captures the data passed to initViews, not later bindData objects, and
        // reads rightAction on each tap; a missing rightAction makes the tap do nothing.
        rightTargetLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                JSONObject rightAction = data.getJSONObject(DataParser.Parent.rightAction);
                if (rightAction == null) {
                    return;
                }
                HandlerClick.push(context, data.getJSONObject(DataParser.Parent.rightAction));

            }
        });
    }

    @Override
    protected void bindData(CommonViewHolder holder, final JSONObject data) {

        // No tabs, whether the key is absent or the array is empty, means nothing to show.
        JSONArray tabs = data.getJSONArray(DataParser.Parent.tabs);

        if(tabs == null || tabs.size() == 0) {
            parentCard.setVisibility(View.GONE);
            hideItemView(holder);
            return;
        } else {
            productList = new ArrayList<>();
            // Products from every matching tab are appended in tab order: with three tabs where
            // the first and third match with 2 and 3 products, productList ends with 5 entries.
            for (int i = 0; i < data.getJSONArray(DataParser.Parent.tabs).size(); i++) {
                String titleType = data.getJSONArray(DataParser.Parent.tabs).getJSONObject(i).getString(DataParser.Tabs.titleType);
                if (StringTable.get(108977).equals(titleType)) {
                    JSONArray productListTmp = data.getJSONArray(DataParser.Parent.tabs).getJSONObject(i).getJSONArray(DataParser.Tabs.productList);
                    for (int j = 0; productListTmp != null && j < productListTmp.size(); j++) {
                        productList.add(productListTmp.getJSONObject(j));
                    }
                    // Runs once per matching tab, so the last matching tab's title is what stays
                    // displayed.
                    titleView.setText(data.getJSONArray(DataParser.Parent.tabs).getJSONObject(i).getString(DataParser.Tabs.title));
                }
            }

            if (productList.size() > 0) {
                parentCard.setVisibility(View.VISIBLE);
                showItemView(holder);
                V2TemplateProductItemBaseAdapter itemBaseAdapter = createItemAdapter();
                // The item adapter receives the same list the click listener indexes, which keeps
                // positions aligned.
                itemBaseAdapter.setDateList(productList, true);
                recyclerView.setAdapter(itemBaseAdapter);
                // A product with both action and actionContext pushes both; one with only action
                // pushes just that; one with neither ignores the tap.
                itemBaseAdapter.setOnItemClickListener(new V2TemplateProductItemBaseAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        JSONObject product = productList.get(position);
                        if (product.containsKey(DataParser.ProductList.action) && product.containsKey(DataParser.ProductList.actionContext)) {
                            HandlerClick.push(context, product.getJSONObject(DataParser.ProductList.action), product.getJSONObject(DataParser.ProductList.actionContext));
                        } else if (product.containsKey(DataParser.ProductList.action)) {
                            HandlerClick.push(context, product.getJSONObject(DataParser.ProductList.action));
                        }
                    }
                });

                String showBgImage = data.getString(DataParser.Parent.showBgImage);
                // When the flag does not match, bgImageView is left as it was rather than cleared.
                if (StringTable.get(108978).equals(showBgImage)) {
                    ImageUtil.loadBackground(bgImageView, data.getString(DataParser.Parent.bgImageUrl));
                }

                if (StringTable.get(108978).equals(data.getString(DataParser.Parent.showRightImage))) {
                    // This variant passes an extra fixed table string between the view and the
                    // URL; the fund and insurance adapters call the two-argument form.
                    ImageUtil.loadImage(moreIcon, StringTable.get(108979), data.getString(DataParser.Parent.rightImageUrl));
                }
                // Set whether or not rightText is present.
                rightTextView.setText(data.getString(DataParser.Parent.rightText));

            } else {
                // Tabs existed but none matched or all were empty, so the row is collapsed just
                // like the no-tabs case.
                parentCard.setVisibility(View.GONE);
                hideItemView(holder);
            }
        }
    }

    /**
     * A new item adapter is built on each bind, keyed by a fixed table string.
     */
    private V2TemplateProductItemBaseAdapter createItemAdapter() {
        return new V2TemplateProductItemBaseAdapter(context, StringTable.get(108976));
    }


    /**
     * Converts dp to pixels, rounding to the nearest pixel for non-negative input: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
     */
    public int dip2px(float dpValue) {
        return (int) ((dpValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

}
