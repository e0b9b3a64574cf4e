/*
 * Binds each account entry to a card in a horizontal list and picks one of three treatments from
 * the entry's accountStyle: a white rounded card, a card whose children are replaced by a single
 * ImageTextButton, or a transparent card with white text and visible debt and profit views.
 * onBindViewHolderEvent first looks up the card's views into shared fields, then applies the
 * style. fillContent then reads those fields, the style field and the entry to set texts, images
 * and buttons, so it only works for the card currently being bound. setData swaps in the template
 * object and its accountList. The template object also supplies the eye and arrow icons for every
 * card. Taps on a card are reported by position through OnItemClickListener.
 */
package com.mobile.mbank.template.account.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.account.view.ImageTextButton;

import app.scanner.StringTable;

import java.util.ArrayList;
import java.util.List;

public class TemplateAccountBaseAdapter extends BaseRecyclerViewAdapter {

    private final Context context;
    private final int layoutId;

    /**
     * Set on each bind from the entry's accountStyle and read by fillContent. It keeps the
     * previous card's value when the entry matches none of the three styles.
     */
    private String style;

    /**
     * Whole template object from setData. fillContent reads the eye and arrow icon URLs from here
     * rather than from the entry.
     */
    protected JSONObject data;
    protected String dataKey;

    private List<JSONObject> items;

    /**
     * These view references are overwritten at the start of every onBindViewHolderEvent, so they
     * always describe the card being bound at that moment.
     */
    private TextView nameView;
    private TextView accountNoView;
    private TextView amountDescView;
    private TextView dateView;
    private TextView amountView;
    private TextView button1;
    private TextView button2;
    private TextView debtView;
    private TextView profitView;


    private ImageView eyeView;
    private ImageView arrowView;

    /**
     * Measured height of the last transparent-style card, or zero until such a card is bound. Once
     * set, every later card of any style uses it as its height.
     */
    private int itemHeight;

    /**
     * Created by the account-opening branch and kept afterwards; fillContent's button branch
     * configures whichever instance was created last.
     */
    private ImageTextButton imageTextButton;

    private OnItemClickListener itemClickListener;

    public TemplateAccountBaseAdapter(Context context, int resource) {
        this.context = context;
        this.layoutId = resource;
    }

    public void setData(String dataKey, JSONObject data) {
        this.dataKey = dataKey;
        this.data = data;

        // Requires accountList in data, since size() is called on the result.
        JSONArray array = data.getJSONArray(DataParser.Parent.accountList);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {

            list.add(array.getJSONObject(i));
        }
        this.items = list;
        // items and the base class list receive the same new list, and notifyDataSetChanged then
        // rebinds every card.
        setDateList(list, true);

        notifyDataSetChanged();

    }






    /**
     * 获取屏幕宽度（px）
     * @return
     */
    public int getScreenWidth() {

        // Reads the display metrics on every call, so each bind uses the current screen width in
        // pixels.
        WindowManager windowManager = (WindowManager) context.getSystemService(StringTable.get(107279));
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;


    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        return CommonViewHolder.createViewHolder(context, parent, layoutId);
    }

    @Override
    public boolean hasViewType() {
        return true;
    }

    /**
     * The account-opening style replaces a card's children (see onBindViewHolderEvent), so its
     * cards get a view type of their own and are never reused for the other styles.
     */
    @Override
    public int multipleView(int position) {
        // Returns 1 for the account-opening style; any other accountStyle value, or an entry
        // lacking it, gets 0.
        return TextUtils.equals(((JSONObject) dataList.get(position)).getString(DataParser.Child.accountStyle), StringTable.get(107288)) ? 1 : 0;
    }



    /**
     * 填充布局数据
     * @param itemLayout
     * @param data
     */
    protected void fillContent(RelativeLayout itemLayout, JSONObject data){


        // The StringTable.get(107280) and StringTable.get(107281) strings both select the full
        // text-and-buttons fill, and StringTable.get(107282) selects the image-text button fill.
        // Any other style value fills nothing.
        if (TextUtils.equals(style, StringTable.get(107280)) || TextUtils.equals(style,StringTable.get(107281))) {
            //设置text值
            if (nameView != null) {
                nameView.setText(data.getString(DataParser.Child.accountName));
            }

            if (accountNoView != null) {

                if (!TextUtils.isEmpty(data.getString(DataParser.Child.accountNo))) {
                    // Wraps the account number between the StringTable.get(107283) and
                    // StringTable.get(107284) strings. An empty or missing number hides the view
                    // instead.
                    accountNoView.setText(StringTable.get(107283) + data.getString(DataParser.Child.accountNo) + StringTable.get(107284));
                    accountNoView.setVisibility(View.VISIBLE);
                } else {
                    accountNoView.setVisibility(View.GONE);
                }

            }

            if (amountDescView != null) {
                amountDescView.setText(data.getString(DataParser.Child.amountDesc));
            }

            if (amountView != null) {
                // Prefixes the amount with the StringTable.get(107285) string; by Java
                // concatenation, a missing amount appears as the text null.
                amountView.setText(StringTable.get(107285) + data.getString(DataParser.Child.amount));
            }
            //板眼标识
            if (eyeView != null && !(TextUtils.isEmpty(this.data.getString(DataParser.Child.openEye)))) {

                // The icon URL comes from the template object, not the entry, so every card loads
                // the same eye icon.
                ImageUtil.loadImage(eyeView, StringTable.get(107286), this.data.getString(DataParser.Child.openEye));
            }

            //跳转标识
            if (arrowView != null && !(TextUtils.isEmpty(this.data.getString(DataParser.Child.arrow)))) {

                ImageUtil.loadImage(arrowView, StringTable.get(107286), this.data.getString(DataParser.Child.arrow));
            }
            if (debtView != null && !(TextUtils.isEmpty(data.getString(DataParser.Child.debt)))) {
                debtView.setText(data.getString(DataParser.Child.debt));
            }

            if (profitView != null && !(TextUtils.isEmpty(data.getString(DataParser.Child.profit)))) {
                profitView.setText(data.getString(DataParser.Child.profit));
            }

            if (!TextUtils.isEmpty(data.getString(DataParser.Child.date)) && dateView != null) {
                dateView.setVisibility(View.VISIBLE);
                dateView.setText(data.getString(DataParser.Child.date));
            }

            // Requires btnArray on the entry. Exactly one button shows button1 and hides button2;
            // any other count goes to the two-button branch, which needs entries 0 and 1.
            if (data.getJSONArray(DataParser.Child.btnArray).size() == 1) {
                        JSONObject btnData = (JSONObject) data.getJSONArray(DataParser.Child.btnArray).get(0);

                button1.setText(btnData.getString(DataParser.Child.btnTitle));
                button1.setVisibility(View.VISIBLE);
                button2.setVisibility(View.GONE);
                button1.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // btnData is captured per bind, so each listener pushes the action of the
                        // entry it was created for, even after the shared view fields move on to
                        // another card.
                        if (btnData.containsKey(DataParser.Parent.action)) {
                            HandlerClick.push(context,btnData.getJSONObject(DataParser.Parent.action));
                        }
                    }
                });


            } else {

                JSONObject btnData = (JSONObject) data.getJSONArray(DataParser.Child.btnArray).get(0);
                button1.setText(btnData.getString(DataParser.Child.btnTitle));
                button1.setVisibility(View.VISIBLE);
                button1.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (btnData.containsKey(DataParser.Parent.action)) {
                            HandlerClick.push(context,btnData.getJSONObject(DataParser.Parent.action));
                        }

                    }
                });

                JSONObject btnData1 = (JSONObject) data.getJSONArray(DataParser.Child.btnArray).get(1);
                button2.setText(btnData1.getString(DataParser.Child.btnTitle));
                button2.setVisibility(View.VISIBLE);
                button2.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (btnData1.containsKey(DataParser.Parent.action)) {
                            HandlerClick.push(context,btnData1.getJSONObject(DataParser.Parent.action));
                        }
                    }
                });


            }




        } else if (TextUtils.equals(style, StringTable.get(107282))) {

            // Only the first btnArray entry drives the account-opening button, and the entry must
            // have at least one.
            if (imageTextButton != null) {

                JSONObject btnData = (JSONObject) data.getJSONArray(DataParser.Child.btnArray).get(0);

                imageTextButton.setText(btnData.getString(DataParser.Child.btnTitle));

                imageTextButton.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        if (btnData.containsKey(DataParser.Parent.action)) {
                            HandlerClick.push(context,btnData.getJSONObject(DataParser.Parent.action));
                        }
                    }
                });
            }

        }

    }

    /**
     * view与数据绑定
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {

        // items is replaced on every bind by the base class list, which setData also fills.
        items = dataList;
        RelativeLayout itemLayout = (RelativeLayout)holder.getView(R.id.rl_template_item_root);


        nameView = (TextView)holder.getView(R.id.tv_account_name);

        accountNoView = (TextView)holder.getView(R.id.tv_account_no);

        amountDescView = (TextView)holder.getView(R.id.tv_amount_desc);

        dateView = (TextView)holder.getView(R.id.tv_amount_date);

        amountView = (TextView)holder.getView(R.id.tv_amount);

        button1 = (TextView)holder.getView(R.id.tv_account_btn_1);

        button2 = (TextView)holder.getView(R.id.tv_account_btn_2);

        eyeView = (ImageView)holder.getView(R.id.iv_open_eye);
        arrowView = (ImageView) holder.getView(R.id.iv_arrow);

        debtView = (TextView)holder.getView(R.id.tv_debt);

        profitView = (TextView)holder.getView(R.id.tv_profit);

        //根据类型 确定layout


        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Starts from wrap_content in both directions. The final width and height are set again
        // after the content is filled.
        itemLayout.setLayoutParams(params);

        // accountStyle is compared against the StringTable.get(107287), get(107288) and
        // get(107289) strings in turn. An entry matching none keeps the previous style field and
        // gets no view changes here.
        if (TextUtils.equals(items.get(position).getString(DataParser.Child.accountStyle), StringTable.get(107287))) {
            this.style = StringTable.get(107287);

            debtView.setVisibility(View.GONE);
            profitView.setVisibility(View.GONE);
            // A card reused from the debt style gets back the layout's text colour.
            nameView.setTextColor(0xFF333333);
            amountView.setTextColor(0xFF333333);
            amountDescView.setTextColor(0xFF333333);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(0xFFFFFFFF);
            // The corner radius is given in dp; for example, 7.68 dp at density 2 gives 15.36 +
            // 0.5 = 15.86, which truncates to 15 px.
            gradientDrawable.setCornerRadius(dip2px(7.68f));
            itemLayout.setBackground(gradientDrawable);

        } else if (TextUtils.equals(items.get(position).getString(DataParser.Child.accountStyle), StringTable.get(107288))) {
            //开户的样式
            this.style = StringTable.get(107288);
            itemLayout.removeAllViews();

            imageTextButton = new ImageTextButton(context);
            itemLayout.addView(imageTextButton);

            // When the button has no layout params of its own, addView gives it the
            // RelativeLayout's default params, which this cast and the CENTER_IN_PARENT rule
            // require.
            RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) imageTextButton.getLayoutParams();
            btnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            imageTextButton.setLayoutParams(btnParams);


            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(0xFFFFFFFF);
            gradientDrawable.setCornerRadius(dip2px(7.68f));
            itemLayout.setBackground(gradientDrawable);


        } else if (TextUtils.equals(items.get(position).getString(DataParser.Child.accountStyle), StringTable.get(107289))) {
            //带负债的布局

            this.style = StringTable.get(107289);

            debtView.setVisibility(View.VISIBLE);
            profitView.setVisibility(View.VISIBLE);
            // A card reused from another style drops its white background, as the layout has none.
            itemLayout.setBackground(null);

            RelativeLayout.LayoutParams amountDescParams = (RelativeLayout.LayoutParams) amountDescView.getLayoutParams();
            // Both margins are edited in place before the measure below, so the measured height
            // includes them.
            amountDescParams.topMargin = dip2px(12.8f);

            RelativeLayout.LayoutParams amountParams = (RelativeLayout.LayoutParams) amountView.getLayoutParams();
            amountParams.topMargin = dip2px(7f);
            //获取layout高度
            itemLayout.measure(0,0);
            itemHeight = itemLayout.getMeasuredHeight();
            //设置字体颜色
            nameView.setTextColor(0xFFFFFFFF);

            amountView.setTextColor(0xFFFFFFFF);

            amountDescView.setTextColor(0xFFFFFFFF);

        }

        //填充视图
        fillContent(itemLayout,items.get(position));

        //重新设置layout的宽高
        ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
        // Card width is 91.5% of the screen: on a 1080 px screen, 1080 / 100 = 10.8, times 91.5 =
        // 988.2, cast to 988.
        layoutParams.width = (int) (getScreenWidth() / 100f * 91.5);
        layoutParams.height = itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT;

        itemLayout.setLayoutParams(layoutParams);

        //itemLayout的点击事件
        itemLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if (itemClickListener != null) {
                    itemClickListener.onClick(position);
                }
            }
        });



    }

    /**
     * 取代与真实像素之间的换算  dp-px
     * @param dpValue
     * @return
     */
    public int dip2px(float dpValue) {
        // Rounds to the nearest pixel: 12.8 dp at density 2.75 gives 35.2 + 0.5 = 35.7, truncated
        // to 35.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Receives the adapter position of a tapped card; nothing is called when no listener has been
     * set.
     */
    public interface OnItemClickListener {
        void onClick(int postion);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



}
