/*
 * Renders a background-card floor from one group JSON object. bindData fills a view holder with a
 * background image picked from a list, an action button with configurable colors, an optional
 * second text line, optional top and bottom gradient shadows and an optional more icon that opens
 * a menu dialog. The background index is shared through ProjectUtils, and loadFloorBackground
 * clamps it and may write it back. Each clickable part passes its action JSON to HandlerClick.push
 * with the adapter's context. Color parsing and dialog failures are caught and logged so they do
 * not stop the bind.
 */
package com.mobile.mbank.template.hk.homebanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.common.api.utils.ScreenUtils;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.fixedtemplate.util.ProjectUtils;
import com.mobile.mbank.template.hk.menuhome.DataParser;

import app.scanner.StringTable;

import java.util.List;

/**
 * module:  V3TemplateBgCardAdapter
 * desc:  背景卡
 */
public class V3TemplateBgCardAdapter extends FixedTemplateGroupAdapter {
    public V3TemplateBgCardAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject groupData) {

    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject groupData) {
        //背景图片
        ImageView bgImg = (ImageView) holder.getView(R.id.img_bg);
        // The style list goes to loadFloorBackground, which hides the image when the list is null,
        // empty or holds a null entry at the chosen index.
        JSONArray styleInfoList = groupData.getJSONArray(StringTable.get(60287));
        loadFloorBackground(bgImg, styleInfoList);

        //按钮
        String btnTxt = groupData.getString(StringTable.get(60288));
        //字体颜色
        String fontColor = groupData.getString(StringTable.get(60289));
        // The fill color recolors the button's existing background; when it is absent, the default
        // shape resource is restored instead.
        String fillColor = groupData.getString(StringTable.get(60290));
        // Read on every bind and captured by the new button listener, so a click uses the action
        // from the most recent bind.
        JSONObject mainAction = groupData.getJSONObject(StringTable.get(60291));
        TextView btn = (TextView) holder.getView(R.id.tv_btn_join);
        btn.setText(btnTxt);
        // An unparsable font color is only logged, so the button keeps its current text color.
        if (!TextUtils.isEmpty(fontColor)) {
            try {
                btn.setTextColor(Color.parseColor(fontColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            btn.setTextColor(Color.WHITE);
        }
        if (!TextUtils.isEmpty(fillColor)) {
            try {
                int bgColor = Color.parseColor(fillColor);
                // mutate() gives this view its own drawable state, so recoloring does not change
                // other views that share the same background; the cast throws when the background
                // is not a GradientDrawable, and the catch only logs it.
                GradientDrawable gradientDrawable = (GradientDrawable) btn.getBackground().mutate();
                gradientDrawable.setColor(bgColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Resetting to the default shape also undoes a fill color applied in an earlier bind.
            btn.setBackgroundResource(R.drawable.shape_home_open_btn);
        }

        //第二行文字
        TextView learMore = (TextView) holder.getView(R.id.tv_text2);
        String learMoreFlag = groupData.getString(StringTable.get(60292));
        // The line is shown only when the flag exactly equals the table string, so a null flag
        // hides it.
        boolean showLearMore = StringTable.get(60293).equals(learMoreFlag);
        // Read whether or not the line is shown, and the listener below is attached either way; a
        // view that is GONE receives no clicks.
        JSONObject learMAction = groupData.getJSONObject(StringTable.get(60294));
        if (showLearMore) {
            learMore.setText(groupData.getString(StringTable.get(60295)));
            learMore.setVisibility(View.VISIBLE);
        } else {
            learMore.setVisibility(View.GONE);
        }

        // binding shadow
        applyShadowGradients(holder, groupData);

        //更多按钮
        String moreFlag = groupData.getString(StringTable.get(60296));
        String moreUrl = groupData.getString(StringTable.get(60297));
        ImageView moreImg = (ImageView) holder.getView(R.id.img_more);
        // Uses the same match string as the second-line flag, and the icon URL is loaded only when
        // the icon is shown.
        if (StringTable.get(60293).equals(moreFlag)) {
            moreImg.setVisibility(View.VISIBLE);
            ImageUtil.loadImage(moreImg, StringTable.get(60298), moreUrl);
        } else {
            moreImg.setVisibility(View.GONE);
        }

        btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HandlerClick.push(context, mainAction);
            }
        });
        learMore.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HandlerClick.push(context, learMAction);
            }
        });

        // Captured by the more-icon listener and handed to HomeMenuDialog, which reports the
        // chosen menu object back to the callback below.
        JSONArray menuList = groupData.getJSONArray(DataParser.Parent.menus);
        holder.getView(R.id.img_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Starts as {0, 0}; if the location lookup throws, the dialog is built with a
                    // y of 0 instead of the icon's window position.
                    int[] location = new int[2];
                    try {
                        moreImg.getLocationInWindow(location);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the vertical window coordinate, location[1], is passed to position the
                    // dialog, and any exception while building or showing it is logged.
                    new HomeMenuDialog.Builder(v.getContext())
                            .setmOnMenuClickListener(menuList, new HomeMenuDialog.OnMenuClickListener() {
                                @Override
                                public void onMenuCLick(JSONObject menuObj) {
                                    HandlerClick.push(context, menuObj.getJSONObject(DataParser.Child.action), menuObj.getJSONObject(DataParser.Child.actionContext));
                                }
                            })
                            .create(location[1])
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        );
    }

    @Override
    protected int getLayoutId(JSONObject groupData) {
        return R.layout.v3_template_bg_card;
    }

    /**
     * Converts dp to pixels by rounding half up: at density 2.75, 44 dp gives 121.0 + 0.5 = 121.5,
     * which truncates to 121.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Shows one entry of the list in the image view, picks a screen-dependent URL and wires that
     * entry's action to image clicks.
     */
    private void loadFloorBackground(ImageView imageView, JSONArray imageBgList) {
        try {
            // The index is kept in ProjectUtils rather than in this adapter, so the selection is
            // shared with every caller of that utility.
            int index = ProjectUtils.getCurrentFloorBgIndex();

            if (imageBgList != null) {
                // A negative index is clamped to 0 for this call only and is not written back.
                if (imageBgList.size() > 0 && index < 0) {
                    index = 0;
                }
                // An index past the end wraps to 0 and is stored, e.g. index 3 with two entries
                // becomes 0.
                if (index >= imageBgList.size() && imageBgList.size() > 0) {
                    index = 0;
                    ProjectUtils.setCurrentFloorBgIndex(index);
                }
                if (imageBgList.size() > 0) {
                    JSONObject jsonObject = imageBgList.getJSONObject(index);
                    if (jsonObject != null) {
                        imageView.setVisibility(View.VISIBLE);
                        int screenWidth = ScreenUtils.getScreenWidth(imageView.getContext());
                        int screenHeight = ScreenUtils.getScreenHeight(imageView.getContext());

                        String imageUrl = jsonObject.getString(StringTable.get(60277));
                        // Tall screens switch to the second URL: 1080x2340 gives 0.4615, which is
                        // at most 0.5071, so the second URL is used; 1080x1920 gives 0.5625 and
                        // keeps the first URL. A zero width or height also keeps the first URL.
                        float aspectRatio = (float) screenWidth / (float) screenHeight;
                        if (screenHeight > 0 && screenWidth > 0 && aspectRatio <= 0.5071) {
                            imageUrl = jsonObject.getString(StringTable.get(60278));
                        }
                        ImageUtil.loadImage(imageView, StringTable.get(60279), imageUrl);
                        // Final locals captured by the listener, so the image pushes the action of
                        // the entry it currently shows.
                        final JSONObject action = jsonObject.getJSONObject(StringTable.get(60280));
                        final JSONObject actionContext = jsonObject.getJSONObject(StringTable.get(60281));
                        imageView.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                HandlerClick.push(context, action, actionContext);
                            }
                        });
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it works only from the holder and data passed in; a null obj leaves both shadow
     * views as they were.
     */
    private static void applyShadowGradients(final CommonViewHolder holder, final JSONObject obj) {
        final View topShadowView = holder.getView(R.id.view_top_shandom);
        final View bottomShadowView = holder.getView(R.id.view_bottom_shandom);

        if (obj != null) {
            final String borderType = obj.getString(StringTable.get(60282));
            final String borderColor = obj.getString(StringTable.get(60283));
            // The bottom shadow needs both the matching type string and a non-empty color; it
            // fades from that color at the bottom edge to the color int 0, which is fully
            // transparent.
            if (StringTable.get(60284).equals(borderType) && !TextUtils.isEmpty(borderColor)) {
                bottomShadowView.setVisibility(View.VISIBLE);
                try {
                    bottomShadowView.setBackground(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.parseColor(borderColor), 00000000}));
                } catch (Exception e) {
                    // An unparsable color hides the shadow rather than leaving an earlier
                    // background visible.
                    bottomShadowView.setVisibility(View.GONE);
                }
            } else {
                bottomShadowView.setVisibility(View.GONE);
            }
            final String borderType001 = obj.getString(StringTable.get(60285));
            final String borderColor001 = obj.getString(StringTable.get(60286));
            // Same rule for the top shadow with the same type match string, but the gradient runs
            // from the color at the top edge downward.
            if (StringTable.get(60284).equals(borderType001) && !TextUtils.isEmpty(borderColor001)) {
                topShadowView.setVisibility(View.VISIBLE);
                try {
                    topShadowView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor(borderColor001), 00000000}));
                } catch (Exception e) {
                    topShadowView.setVisibility(View.GONE);
                }
            } else {
                topShadowView.setVisibility(View.GONE);
            }
        }
    }
}
