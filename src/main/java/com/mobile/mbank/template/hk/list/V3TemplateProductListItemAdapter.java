/*
 * Draws each product row and wires up its buttons. On every bind, onBindViewHolderEvent points the
 * view fields at the current row. bindItem then shows or hides the title, content and tips text,
 * and a status string picks one of five routines. Each routine first hides the button, more link,
 * coupon strip and number background, then shows what its layout needs from the item's buttons
 * array; bindCoupon may add a coupon strip. A tap either pushes the entry's action through
 * HandlerClick, when its action type matches a table value, or shows the entry's message in a
 * dialog.
 */
package com.mobile.mbank.template.hk.list;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.BaseRecyclerViewAdapter;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.grid.util.OnItemClickListener;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import java.util.List;

public class V3TemplateProductListItemAdapter extends BaseRecyclerViewAdapter {

    /******************* 属性Start **********************************/
    private final Context context;
    /**
     * These view fields are overwritten on every bind to point at that row's views, so the helper
     * methods act on whichever row is being bound at that moment. The click listeners use the
     * button data they captured, not these fields.
     */
    TextView titleView;
    TextView contentView;
    TextView tipsView;
    TextView btnView;
    TextView moreView;
    private View numBgView;
    View rootView;
    /**
     * Set to the inherited itemList on each bind; rows are read from it by adapter position.
     */
    private List<JSONObject> dataList;
    private View couponView;
    private TextView couponSizeView;
    private TextView couponTitleView;
    private OnItemClickListener itemClickListener;
    /**
     * Layout resource inflated for every row in onCreateViewHolderEvent.
     */
    private final int layoutId;

    /******************* 属性End **********************************/

    public V3TemplateProductListItemAdapter(Context context, int layoutId) {
        super();
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * Shows the coupon strip only when couponSize parses to a number above zero and the item's
     * buttons array has at least one entry. The first entry supplies the coupon title and count
     * text. The main button's top margin becomes 26dp with the strip and 24dp without it. A null
     * or non-numeric couponSize makes parseInt throw; the catch logs it, and the margin change and
     * click listener are then skipped.
     */
    private void bindCoupon(final JSONObject item, final String couponSize) {
        try {
            final JSONArray jsonArrayButtons = item.getJSONArray(StringTable.get(12534));
            // 设置按钮上边距
            RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) btnView.getLayoutParams();
            if (Integer.parseInt(couponSize) > 0 && (jsonArrayButtons != null && jsonArrayButtons.size() > 0)) {
                couponView.setVisibility(View.VISIBLE);
                btnParams.setMargins(btnParams.getMarginStart(), dip2px(26), btnParams.getMarginEnd(), 0);
                String couponTitle = jsonArrayButtons.getJSONObject(0).getString(StringTable.get(12535));
                // A null title falls back to a fixed table string; an empty title is kept as it
                // is.
                couponTitle = couponTitle == null ? StringTable.get(12536) : couponTitle;
                couponTitleView.setText(couponTitle);
                String couponSizeText = jsonArrayButtons.getJSONObject(0).getString(StringTable.get(12537));
                int start = -1;
                if (couponSizeText != null) {
                    // Highlights the first place the count appears in the text. Example:
                    // couponSize "3" in "Get 3 now" gives start 4, so the span covers index 4 up
                    // to 5, the single digit. If the count is absent, start stays -1 and the text
                    // is shown without color.
                    start = couponSizeText.indexOf(couponSize);
                }
                // A null count text becomes an empty string, so the builder never receives null.
                SpannableStringBuilder spannable = new SpannableStringBuilder(couponSizeText == null ? "" : couponSizeText);
                if (start > -1) {
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor(StringTable.get(12538))), start, start + couponSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                couponSizeView.setText(spannable);
            } else {
                btnParams.setMargins(btnParams.getMarginStart(), dip2px(24), btnParams.getMarginEnd(), 0);
            }
            btnView.setLayoutParams(btnParams);
            // The listener is attached whether or not the strip is visible. A tap pushes only when
            // the first entry carries the action object.
            couponView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (jsonArrayButtons != null && jsonArrayButtons.size() > 0 &&
                            (jsonArrayButtons.getJSONObject(0).getJSONObject(StringTable.get(108723)) != null)) {
                        HandlerClick.push(context, jsonArrayButtons.getJSONObject(0).getJSONObject(StringTable.get(108723)));
                    }
                }
            });
        } catch (Exception e) {
            MPLogger.error(StringTable.get(12539), e);
        }
    }

    /**
     * Handles up to two buttons entries. The first entry becomes the more link; a second entry
     * adds the main button and lets bindCoupon add the coupon strip. This routine always shows the
     * number background and always uses setTitleColor(false), whatever the language.
     */
    private void bindTypeFour(final JSONObject item) {
        final JSONArray jsonArrayButtons = item.getJSONArray(StringTable.get(12540));
        final String couponSize = item.getString(StringTable.get(12541));
        resetViews(); //重置字段
        numBgView.setVisibility(View.VISIBLE);
        setTitleColor(false);
        // 设置简称单元字体
        if (MultiLanguageUtil.getInstance().getLanguageType() == 1) {
            // In language type 1 the content uses 20sp and may wrap to two lines; in any other
            // language type it uses 32sp on a single line.
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            contentView.setMaxLines(2);
        } else {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            contentView.setMaxLines(1);
        }

        // 设置更多按钮
        if (jsonArrayButtons != null && jsonArrayButtons.size() > 0) {
            setMoreText(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(12542)));

            // On tap, an action type equal to the table value pushes the entry's action object.
            // Any other type shows the entry's message in a dialog, and nothing happens if that
            // message is empty.
            moreView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    String actionType = jsonArrayButtons.getJSONObject(0).getString(StringTable.get(108793));
                    if (StringTable.get(108794).equals(actionType)) {
                        HandlerClick.push(context, jsonArrayButtons.getJSONObject(0).getJSONObject(StringTable.get(108795)));
                    } else {
                        if (!TextUtils.isEmpty(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(108796)))) {
                            showMessageDialog(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(108796)), jsonArrayButtons.getJSONObject(0).getJSONObject(StringTable.get(108795)));
                        }
                    }
                }
            });
        }

        // 设置领券与申请
        if (jsonArrayButtons != null && jsonArrayButtons.size() > 1) {
            // The coupon strip is considered only when a second entry exists. bindCoupon reads its
            // own buttons array from the item, while the main button here takes its text from the
            // second entry.
            bindCoupon(item, couponSize);
            setButton(jsonArrayButtons.getJSONObject(1).getString(StringTable.get(12542)), View.VISIBLE, false);

            // Same push-or-dialog choice as the more link, applied to the second entry.
            btnView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    String actionType = jsonArrayButtons.getJSONObject(1).getString(StringTable.get(108777));
                    if (StringTable.get(108778).equals(actionType)) {
                        HandlerClick.push(context, jsonArrayButtons.getJSONObject(1).getJSONObject(StringTable.get(108779)));
                    } else {
                        if (!TextUtils.isEmpty(jsonArrayButtons.getJSONObject(1).getString(StringTable.get(108780)))) {
                            showMessageDialog(jsonArrayButtons.getJSONObject(1).getString(StringTable.get(108780)), jsonArrayButtons.getJSONObject(1).getJSONObject(StringTable.get(108779)));
                        }
                    }
                }
            });
        }
    }

    /**
     * Any visibility other than View.GONE shows the button with the text, using the ban drawable
     * when isBanButton is true and the red drawable otherwise. GONE only hides the button and
     * leaves text and background from earlier binds.
     */
    private void setButton(String text, int visibility, boolean isBanButton) {
        if (visibility == View.GONE) {
            btnView.setVisibility(View.GONE);
        } else {
            btnView.setVisibility(View.VISIBLE);
            btnView.setText(text);
            btnView.setBackgroundResource(isBanButton ? R.drawable.shape_template_product_list_item_ban_button : R.drawable.shape_template_product_list_item_red_button);
        }
    }

    private void setMoreText(String text) {
        moreView.setText(text);
        moreView.setVisibility(View.VISIBLE);
    }

    /**
     * Single-button layout. In language type 1 the title uses setTitleColor(false) with small
     * two-line content; otherwise it uses setTitleColor(true) with large one-line content. Only
     * the first buttons entry is used, and it becomes the main button.
     */
    private void bindTypeTwo(final JSONObject item) {
        resetViews(); //重置字段
        // 设置简称单元字体
        if (MultiLanguageUtil.getInstance().getLanguageType() == 1) {
            setTitleColor(false);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            contentView.setMaxLines(2);
        } else {
            setTitleColor(true);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            contentView.setMaxLines(1);
        }
        final JSONArray jsonArrayButtons = item.getJSONArray(StringTable.get(12545));
        if (jsonArrayButtons != null && jsonArrayButtons.size() > 0) {
            setButton(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(12546)), View.VISIBLE, false);
        }
        // The listener is attached even when there are no buttons entries. In that case the button
        // stays GONE from resetViews, so this click code, which indexes the array directly, is not
        // reached through the hidden button.
        btnView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String actionType = jsonArrayButtons.getJSONObject(0).getString(StringTable.get(108965));
                if (StringTable.get(108966).equals(actionType)) {
                    HandlerClick.push(context, jsonArrayButtons.getJSONObject(0).getJSONObject(StringTable.get(108967)));
                } else {
                    if (!TextUtils.isEmpty(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(108968)))) {
                        showMessageDialog(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(108968)), jsonArrayButtons.getJSONObject(0).getJSONObject(StringTable.get(108967)));
                    }
                }
            }
        });
    }

    /**
     * Same steps as bindTypeTwo, but the buttons array and its fields are read with different
     * table keys.
     */
    private void bindTypeOne(final JSONObject item) {
        resetViews(); //重置字段
        // 设置简称单元字体
        if (MultiLanguageUtil.getInstance().getLanguageType() == 1) {
            setTitleColor(false);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            contentView.setMaxLines(2);
        } else {
            setTitleColor(true);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            contentView.setMaxLines(1);
        }
        final JSONArray jsonArrayButtons = item.getJSONArray(StringTable.get(12547));
        if (jsonArrayButtons != null && jsonArrayButtons.size() > 0) {
            setButton(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(12548)), View.VISIBLE, false);
        }
        btnView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String actionType = jsonArrayButtons.getJSONObject(0).getString(StringTable.get(108869));
                if (StringTable.get(108870).equals(actionType)) {
                    HandlerClick.push(context, jsonArrayButtons.getJSONObject(0).getJSONObject(StringTable.get(108871)));
                } else {
                    if (!TextUtils.isEmpty(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(108872)))) {
                        showMessageDialog(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(108872)), jsonArrayButtons.getJSONObject(0).getJSONObject(StringTable.get(108871)));
                    }
                }
            }
        });
    }

    /**
     * 绑定默认状态
     */
    private void bindDefault(final JSONObject item) {
        // Used for any status bindItem does not match, including a missing one. It shows the
        // number background and makes the first entry the main button, then bindCoupon decides on
        // the strip. Because bindCoupon applies only its own checks, the coupon can appear here
        // with a single entry, unlike bindTypeFour.
        final JSONArray jsonArrayButtons = item.getJSONArray(StringTable.get(12549));
        String couponSize = item.getString(StringTable.get(12550));
        resetViews(); //重置字段
        numBgView.setVisibility(View.VISIBLE);
        setTitleColor(false);
        if (jsonArrayButtons != null && jsonArrayButtons.size() > 0) {
            setButton(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(12551)), View.VISIBLE, false);
            btnView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    String actionType = jsonArrayButtons.getJSONObject(0).getString(StringTable.get(108708));
                    if (StringTable.get(108709).equals(actionType)) {
                        HandlerClick.push(context, jsonArrayButtons.getJSONObject(0).getJSONObject(StringTable.get(108710)));
                    } else {
                        if (!TextUtils.isEmpty(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(108711)))) {
                            showMessageDialog(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(108711)), jsonArrayButtons.getJSONObject(0).getJSONObject(StringTable.get(108710)));
                        }
                    }
                }
            });
        }
        // Called after setButton. bindCoupon adjusts the main button's top margin whether or not
        // the strip is shown, unless couponSize fails to parse.
        bindCoupon(item, couponSize);
    }

    /**
     * Used for three of the status values. The first entry becomes the more link. A second entry
     * becomes the main button, and that entry's style decides whether the button is active.
     */
    private void bindTypeThree(final JSONObject item) {
        final JSONArray jsonArrayButtons = item.getJSONArray(StringTable.get(12552));
        resetViews(); //重置字段
        // Starts as disabled, so a second entry without a style object gets the ban drawable and a
        // button that ignores taps.
        boolean isBanButton = true;
        // 设置简称单元字体
        if (MultiLanguageUtil.getInstance().getLanguageType() == 1) {
            setTitleColor(false);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            contentView.setMaxLines(2);
        } else {
            setTitleColor(true);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            contentView.setMaxLines(1);
        }

        // 设置更多按钮
        if (jsonArrayButtons != null && jsonArrayButtons.size() > 0) {
            setMoreText(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(12553)));
            //设置更多点击事件
            moreView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    String actionType = jsonArrayButtons.getJSONObject(0).getString(StringTable.get(109239));
                    if (StringTable.get(109240).equals(actionType)) {
                        HandlerClick.push(context, jsonArrayButtons.getJSONObject(0).getJSONObject(StringTable.get(109241)));
                    } else {
                        if (!TextUtils.isEmpty(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(109242)))) {
                            showMessageDialog(jsonArrayButtons.getJSONObject(0).getString(StringTable.get(109242)), jsonArrayButtons.getJSONObject(0).getJSONObject(StringTable.get(109241)));
                        }
                    }
                }
            });
        }
        // 设置申请按钮
        if (jsonArrayButtons != null && jsonArrayButtons.size() > 1) {
            JSONObject secondJsonObject = jsonArrayButtons.getJSONObject(1);
            if (secondJsonObject != null) {
                String text = secondJsonObject.getString(StringTable.get(12553));
                JSONObject style = secondJsonObject.getJSONObject(StringTable.get(12554));
                if (style != null) {
                    String buttonStyle = style.getString(StringTable.get(12555));
                    // The button is disabled only when the style value equals the table string;
                    // any other or missing value inside a present style object gives the red,
                    // active button.
                    isBanButton = StringTable.get(12556).equals(buttonStyle);
                }

                // Empty or missing text falls back to a fixed table string.
                setButton(TextUtils.isEmpty(text) ? StringTable.get(12557) : text, View.VISIBLE, isBanButton);
                // Copied into a final local so the anonymous listener can capture it.
                final boolean isBanButtonFinal = isBanButton;
                btnView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Taps on a disabled button do nothing.
                        if (!isBanButtonFinal) {
                            String actionType = jsonArrayButtons.getJSONObject(1).getString(StringTable.get(109117));
                            if (StringTable.get(109118).equals(actionType)) {
                                HandlerClick.push(context, jsonArrayButtons.getJSONObject(1).getJSONObject(StringTable.get(109119)));
                            } else {
                                if (!TextUtils.isEmpty(jsonArrayButtons.getJSONObject(1).getString(StringTable.get(109120)))) {
                                    showMessageDialog(jsonArrayButtons.getJSONObject(1).getString(StringTable.get(109120)), jsonArrayButtons.getJSONObject(1).getJSONObject(StringTable.get(109119)));
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Rows are recycled, so every routine first hides these four views to clear whatever a
     * previous item showed. Title, content and tips are not reset here because bindItem sets them
     * on every bind.
     */
    private void resetViews() {
        btnView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
        couponView.setVisibility(View.GONE);
        numBgView.setVisibility(View.GONE);
    }

    /**
     * Null content shows no dialog. The dialog has a single confirm button, and that button only
     * dismisses it.
     */
    private void showMessageDialog(String stringContent, JSONObject actionContext) {
        if (stringContent == null) {
            return;
        }
        BaseDialog baseDialog = new BaseDialog.Builder(context).setContent(stringContent).setRightButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        baseDialog.show();
    }

    /**
     * Rounds dp to the nearest whole pixel, as used for the button margins: at density 2.75, 26dp
     * gives 71.5 + 0.5 = 72, and 24dp gives 66.5, which truncates to 66.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public CommonViewHolder onCreateViewHolderEvent(ViewGroup parent, int viewType) {
        // Every row uses the one layout given to the constructor, whatever the view type.
        return CommonViewHolder.createViewHolder(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolderEvent(CommonViewHolder holder, int position) {
        // The fields are rebound to this holder's views before any helper runs, because the
        // helpers reach the views only through these fields.
        dataList = itemList;
        // 根上布局
        rootView = holder.getView(R.id.rl_root);
        // 标题
        titleView = (TextView) holder.getView(R.id.tv_title);
        // 更多
        moreView = (TextView) holder.getView(R.id.tv_more);
        // 文案
        contentView = (TextView) holder.getView(R.id.tv_content);
        // 底部信息
        tipsView = (TextView) holder.getView(R.id.tv_tips);
        // 按钮
        btnView = (TextView) holder.getView(R.id.tv_btn);
        // 领券
        couponView = holder.getView(R.id.ln_coupon);
        // 领券数量
        couponSizeView = (TextView) holder.getView(R.id.tv_coupon_size);
        // 数字背景图
        numBgView = holder.getView(R.id.img_num_bg);
        // 优惠券标题
        couponTitleView = (TextView) holder.getView(R.id.tv_coupon_title);

        // A row is bound only when the list is non-empty. The item is also passed to
        // holder.setTag, keyed by the root view's id.
        if (dataList != null && dataList.size()> 0) {
            holder.setTag(rootView.getId(), dataList.get(position));
            bindItem(dataList.get(position));
        }
    }

    /**
     * Title, content and tips each show only when their string is non-empty; otherwise they are
     * hidden. The status string then selects the routine. Three status values all lead to
     * bindTypeThree, and an unmatched or null status goes to bindDefault, because equals on a
     * table string returns false for null.
     */
    protected void bindItem(final JSONObject item) {
        if (!TextUtils.isEmpty(item.getString(StringTable.get(12558)))) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.getString(StringTable.get(12558)));
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getString(StringTable.get(12559)))) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(item.getString(StringTable.get(12559)));
        } else {
            contentView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getString(StringTable.get(12560)))) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(item.getString(StringTable.get(12560)));
        } else {
            tipsView.setVisibility(View.GONE);
        }

        // 按状态选择绑定方式
        final String isEnd = item.getString(StringTable.get(12561));
        if (StringTable.get(12567).equals(isEnd)) {
            bindTypeThree(item);
        } else if (StringTable.get(12566).equals(isEnd)) {
            bindTypeOne(item);
        } else if (StringTable.get(12565).equals(isEnd)) {
            bindTypeTwo(item);
        } else if (StringTable.get(12564).equals(isEnd)) {
            bindTypeThree(item);
        } else if (StringTable.get(12563).equals(isEnd)) {
            bindTypeFour(item);
        } else if (StringTable.get(12562).equals(isEnd)) {
            bindTypeThree(item);
        } else {
            bindDefault(item);
        }
    }

    /**
     * true selects the first table color and false the second; both strings must be valid for
     * Color.parseColor.
     */
    private void setTitleColor(boolean isWhite) {
        titleView.setTextColor(Color.parseColor(isWhite ? StringTable.get(12543) : StringTable.get(12544)));
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
