/*
 * Displays the products of every tab whose titleType equals this class's table string as a
 * vertical list in a card, with item rows colored from four color strings taken from the template
 * JSON. initViews binds the card's views into fields and sets the header tap, and bindData reuses
 * those fields, so the two must run in that order on the same holder. When no products match, the
 * card is hidden and the row collapsed to zero height. Product and header taps are routed to
 * HandlerClick.push.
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

public class V2ProductInsuranceAdapter extends FixedTemplateGroupAdapter {

    /**
     * Replaced on each bind and read by the item click listener at tap time.
     */
    private List<JSONObject> productList;

    /**
     * Filled by initViews; bindData assumes they are non-null.
     */
    private ImageView bgImageView;
    private CardView parentCard;

    private TextView titleView;
    private TextView rightTextView;
    private LinearLayout rightTargetLayout;

    private ImageView moreIcon;
    private RecyclerView recyclerView;

    /**
     * The same layout serves every data object.
     */
    @Override
    protected int getLayoutId(JSONObject dataJson) {
        return R.layout.v2_template_product;
    }

    public V2ProductInsuranceAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    /**
     * Both height 0 and GONE are set so the hidden row leaves no gap; any exception is printed and
     * ignored.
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
        bgImageView = holder.getView(R.id.img_bg);
        parentCard = holder.getView(R.id.v2_template_produce_parent);
        titleView = holder.getView(R.id.tv_title);
        moreIcon = holder.getView(R.id.iv_more);
        rightTextView = holder.getView(R.id.tv_right);
        rightTargetLayout = holder.getView(R.id.right_target_arear);
        recyclerView = holder.getView(R.id.recyclerView);


        // Vertical linear list for the product rows.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The tap reads rightAction from the object captured at initViews time, each time it
        // fires, and does nothing if that key is missing.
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
        // The four colors are read before the tabs check, so they are fetched even when the card
        // ends up hidden; any of them may be null and is passed on as is.
        String bgColor1 = data.getString(DataParser.Parent.bgColor1);
        String bgColor2 = data.getString(DataParser.Parent.bgColor2);
        String typeColor1 = data.getString(DataParser.Parent.typeColor1);
        String typeColor2 = data.getString(DataParser.Parent.typeColor2);

        // Absent or empty tabs collapse the row immediately.
        if(tabs == null || tabs.size() == 0) {
            parentCard.setVisibility(View.GONE);
            hideItemView(holder);

            return;
        } else {
            productList = new ArrayList<>();
            // All tabs are visited; every matching tab adds its products in order and replaces the
            // title, so the last match's title labels the combined list.
            for (int i = 0; i < data.getJSONArray(DataParser.Parent.tabs).size(); i++) {
                String titleType = data.getJSONArray(DataParser.Parent.tabs).getJSONObject(i).getString(DataParser.Tabs.titleType);
                if (StringTable.get(13561).equals(titleType)) {
                    JSONArray productListTmp = data.getJSONArray(DataParser.Parent.tabs).getJSONObject(i).getJSONArray(DataParser.Tabs.productList);
                    // The null check on productListTmp lets a matching tab without products pass
                    // without error.
                    for (int j = 0; productListTmp != null && j < productListTmp.size(); j++) {
                        productList.add(productListTmp.getJSONObject(j));
                    }
                    titleView.setText(data.getJSONArray(DataParser.Parent.tabs).getJSONObject(i).getString(DataParser.Tabs.title));
                }
            }

            if (productList.size() > 0) {
                parentCard.setVisibility(View.VISIBLE);
                // Inherited helper that shows the row again after an earlier collapse.
                showItemView(holder);
                // Unlike the finance and fund adapters, the item adapter here is built with the
                // two background and two type colors.
                V2TemplateProductItemBaseAdapter itemBaseAdapter = createColoredItemAdapter(bgColor1, bgColor2, typeColor1, typeColor2);
                itemBaseAdapter.setDateList(productList, true);
                recyclerView.setAdapter(itemBaseAdapter);
                // Tap rule: action plus actionContext when both keys exist, action alone when only
                // action exists, no push otherwise.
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
                // Background and right icon share one flag value; other values leave those views
                // untouched.
                if (StringTable.get(13562).equals(showBgImage)) {
                    ImageUtil.loadBackground(bgImageView, data.getString(DataParser.Parent.bgImageUrl));
                }

                if (StringTable.get(13562).equals(data.getString(DataParser.Parent.showRightImage))) {
                    ImageUtil.loadImage(moreIcon, data.getString(DataParser.Parent.rightImageUrl));
                }
                // Written every bind, even when rightText is missing.
                rightTextView.setText(data.getString(DataParser.Parent.rightText));
            } else {
                // Tabs were present but yielded no products, so the card is hidden and the row
                // collapsed.
                parentCard.setVisibility(View.GONE);
                hideItemView(holder);
            }
        }

    }

    /**
     * Builds a new item adapter with a fixed table string and the four colors, in the order
     * bgColor1, bgColor2, typeColor1, typeColor2.
     */
    private V2TemplateProductItemBaseAdapter createColoredItemAdapter(String bgColor1, String bgColor2, String typeColor1, String typeColor2) {
        return new V2TemplateProductItemBaseAdapter(context, StringTable.get(13560), bgColor1, bgColor2, typeColor1, typeColor2);
    }


    /**
     * Adds 0.5 before the int cast to round: 12 dp at density 1.5 gives 18 + 0.5 = 18.5, cast to
     * 18.
     */
    public int dip2px(float dpValue) {
        return (int) ((dpValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

}
