/*
 * Shows a vertical product list inside a card for the tabs of one JSON template whose titleType
 * equals this class's fixed table string, hiding the row entirely when no such products exist.
 * initViews finds the card's views, stores them in fields and attaches the header tap handler.
 * bindData then reads the tabs, fills productList and hands it to a fresh item adapter, so it
 * depends on initViews having populated the fields first. Clicks on a product or on the header
 * area both end in HandlerClick.push.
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

public class V2ProductFundAdapter extends FixedTemplateGroupAdapter {

    /**
     * The field, not a local, is what item taps index into, so it always reflects the most recent
     * bindData.
     */
    private List<JSONObject> productList;
    private RecyclerView recyclerView;

    /**
     * View references cached by initViews for use in bindData.
     */
    private ImageView bgImageView;
    private CardView parentCard;

    private TextView titleView;
    private LinearLayout rightTargetLayout;
    private ImageView moreIcon;
    private TextView rightTextView;

    /**
     * Layout is fixed; the data object does not influence it.
     */
    @Override
    protected int getLayoutId(JSONObject dataJson) {
        return R.layout.v2_template_product;
    }

    public V2ProductFundAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    /**
     * Zero height along with GONE stops the collapsed row taking up space in the outer list;
     * failures are only printed.
     */
    private void hideItemView(CommonViewHolder holder) {
        try {
            View v = holder.getConvertView();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            v.setLayoutParams(layoutParams);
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
        recyclerView = holder.getView(R.id.recyclerView);
        rightTargetLayout = holder.getView(R.id.right_target_arear);

        // Products stack top to bottom.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The rightAction lookup happens at tap time against the data object given to initViews; a
        // null action returns early, and the double-click guard comes from NoDoubleClickListener.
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

        JSONArray tabs = data.getJSONArray(DataParser.Parent.tabs);
        // Absent or empty tabs hide the card and collapse the row before any view is filled.
        if(tabs == null || tabs.size() == 0) {
            parentCard.setVisibility(View.GONE);
            hideItemView(holder);
            return;
        } else {
            // A new list each bind, so products from an earlier bind never leak into this one.
            productList = new ArrayList<>();
            // Every tab is scanned; each match both appends its products and overwrites the title,
            // so with two matching tabs the second tab's title is shown above all their products
            // combined.
            for (int i = 0; i < data.getJSONArray(DataParser.Parent.tabs).size(); i++) {
                String titleType = data.getJSONArray(DataParser.Parent.tabs).getJSONObject(i).getString(DataParser.Tabs.titleType);
                if (StringTable.get(122269).equals(titleType)) {
                    JSONArray productListTmp = data.getJSONArray(DataParser.Parent.tabs).getJSONObject(i).getJSONArray(DataParser.Tabs.productList);
                    // A matching tab without a productList array contributes nothing but still
                    // sets the title.
                    for (int j = 0; productListTmp != null && j < productListTmp.size(); j++) {
                        productList.add(productListTmp.getJSONObject(j));
                    }
                    titleView.setText(data.getJSONArray(DataParser.Parent.tabs).getJSONObject(i).getString(DataParser.Tabs.title));
                }
            }

            if (productList.size() > 0) {
                parentCard.setVisibility(View.VISIBLE);
                // showItemView is inherited and undoes the collapse a previous empty bind may have
                // left.
                showItemView(holder);
                V2TemplateProductItemBaseAdapter itemBaseAdapter = createItemAdapter();
                itemBaseAdapter.setDateList(productList, true);
                recyclerView.setAdapter(itemBaseAdapter);
                // Item taps forward action together with actionContext when both keys exist,
                // action alone when only it exists, and otherwise do nothing.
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
                // The same table string gates both the background and the right icon; any other
                // value, including null, skips the load.
                if (StringTable.get(122270).equals(showBgImage)) {
                    ImageUtil.loadBackground(bgImageView, data.getString(DataParser.Parent.bgImageUrl));
                }

                if (StringTable.get(122270).equals(data.getString(DataParser.Parent.showRightImage))) {
                    // The icon is loaded from rightImageUrl with no extra argument.
                    ImageUtil.loadImage(moreIcon, data.getString(DataParser.Parent.rightImageUrl));
                }
                // Always applied, so a missing rightText sets null on the view.
                rightTextView.setText(data.getString(DataParser.Parent.rightText));
            } else {
                // Matching tabs had no products, so the row is hidden as in the no-tabs branch.
                parentCard.setVisibility(View.GONE);
                hideItemView(holder);
            }
        }
    }

    /**
     * Called once per successful bind, so each bind gets a new adapter instance.
     */
    private V2TemplateProductItemBaseAdapter createItemAdapter() {
        return new V2TemplateProductItemBaseAdapter(context, StringTable.get(122268));
    }


    /**
     * Example: 16 dp at density 3.0 gives 48 + 0.5 = 48.5, truncated to 48 pixels.
     */
    public int dip2px(float dpValue) {
        return (int) ((dpValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

}
