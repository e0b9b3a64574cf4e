/*
 * Binds a reminder card: a header image and banner, a background for the grid block loaded with
 * Glide, up to three event rows with action buttons, and a vertical flipper cycling reminder
 * messages. bindData reads the template JSON, copies businessData.eventList into the eventList
 * field, and sets row texts, click targets and visibility from its size. initViews stores the
 * banner and grid views in fields that bindData null-checks, and attaches a header click that
 * reads eventList and the static expanded flag to animate the frame and grid heights through
 * animateHeight. Event buttons pass their action object to HandlerClick.push.
 */
package com.mobile.mbank.template.reminder.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.mobile.mbank.common.api.adapter.CommonViewHolder;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.common.api.utils.NoDoubleClickListener;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.adapter.FixedTemplateGroupAdapter;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;

import app.scanner.M;

import java.util.ArrayList;
import java.util.List;

public class TemplateImageReminderAdapter extends FixedTemplateGroupAdapter {

    /**
     * Starting value of viewType.
     */
    public static final int DEFAULT_VALUE = 0;
    /** Read by FixedTemplateBaseFactory, which so initializes this class before registering it. */
    public static int viewType = DEFAULT_VALUE;

    /**
     * Set by initViews from the holder it is given; bindData skips the background load while this
     * is still null.
     */
    private LinearLayout gridItemLayout;
    /**
     * Set by initViews; bindData loads leftImageUrl into it only once it is non-null.
     */
    private ImageView bannerImage;
    /**
     * Static, so a single flag is shared by every instance of this adapter; it starts false, so
     * the first header click takes the shrinking branch.
     */
    private static boolean expanded;
    /**
     * Written by bindData and read by the header click in initViews, which sizes the expanded card
     * from how many events the last bind saw.
     */
    final List<JSONObject> eventList = new ArrayList<>();

    static {
        M.a(TemplateImageReminderAdapter.class, 3682);
    }

    public TemplateImageReminderAdapter(Context context, String templateName) {
        super(context, templateName);
    }

    @Override
    protected int getLayoutId(JSONObject template) {
        // The same layout is used whatever the template holds.
        return R.layout.template_to_do;
    }

    private void onMoreClick() {
    }

    @Override
    protected void bindData(CommonViewHolder holder, JSONObject data) throws Exception {

        // The first element of the images array gives the header image, so a missing or empty
        // images array ends bindData with an exception, which its throws clause passes to the
        // caller.
        ImageUtil.loadImage((ImageView) holder.getView(R.id.iv_to_do_img), data.getJSONArray(DataParser.Parent.images).getJSONObject(0).getString(DataParser.Image.imageUrl));

        if (bannerImage != null) {
            ImageUtil.loadImage(bannerImage, data.getString(DataParser.Parent.leftImageUrl));
        }

        if (gridItemLayout != null) {
            // A ViewTarget is used instead of into(ImageView) because the image becomes the
            // LinearLayout's background, not an ImageView's content.
            Glide.with(context).load(data.getString(DataParser.Parent.reminderbgImageUrl)).into(new ViewTarget<View, GlideDrawable>(gridItemLayout) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // getCurrent returns the drawable's current frame, so an animated source shows
                    // only the frame ready at this moment.
                    view.setBackground(resource.getCurrent());
                }
            });
        }

        // businessData must be present, since its two arrays are read straight from it; the arrays
        // themselves may be missing.
        JSONObject businessData = data.getJSONObject(DataParser.Parent.businessData);
        JSONArray reminderList = businessData.getJSONArray(DataParser.Business.reminderList);
        JSONArray eventListJSONArray = businessData.getJSONArray(DataParser.Business.eventList);
        // Clearing first keeps events from a previous bind out of the rows and out of the header
        // click's count.
        eventList.clear();
        // A missing or empty eventList array adds nothing, and the row blocks below then see an
        // empty list.
        if (eventListJSONArray != null && eventListJSONArray.size() > 0) {
            int j = 0;
            while (j < eventListJSONArray.size()) {
                JSONObject eventItem = eventListJSONArray.getJSONObject(j);
                eventList.add(eventItem);
                j++;
            }
        }
        // Row one shows the first event; the listener captures this event object, so a tap pushes
        // the action of the data bound at that time, even after a later bind.
        if (eventList.size() > 0) {
            final JSONObject event = eventList.get(0);
            TextView tvBusinessName = (TextView) holder.getView(R.id.tv_business_name);
            tvBusinessName.setText(event.getString(DataParser.EventList.eventName));
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) tvBusinessName.getLayoutParams();
            // alignTitleCenter only edits the params object; setLayoutParams on the next line
            // reapplies it so the view is laid out again with the changed rule.
            alignTitleCenter(titleParams, event);
            tvBusinessName.setLayoutParams(titleParams);
            ((TextView) holder.getView(R.id.tv_business_money)).setText(event.getString(DataParser.EventList.eventAmt));
            ((TextView) holder.getView(R.id.tv_business_day_tip)).setText(event.getString(DataParser.EventList.dateMsg));
            ((TextView) holder.getView(R.id.tv_business_day)).setText(event.getString(DataParser.EventList.date));
            ((TextView) holder.getView(R.id.tv_business_action)).setText(event.getString(DataParser.EventList.buttonMsg));
            holder.getView(R.id.tv_business_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HandlerClick.push(context, event.getJSONObject(DataParser.EventList.action));
                }
            });
        }
        // Row two repeats row one with the _2 ids for the second event.
        if (eventList.size() > 1) {
            final JSONObject event = eventList.get(1);
            TextView tvBusinessName2 = (TextView) holder.getView(R.id.tv_business_name_2);
            tvBusinessName2.setText(event.getString(DataParser.EventList.eventName));
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) tvBusinessName2.getLayoutParams();
            alignTitleCenter(titleParams, event);
            tvBusinessName2.setLayoutParams(titleParams);
            ((TextView) holder.getView(R.id.tv_business_money_2)).setText(event.getString(DataParser.EventList.eventAmt));
            ((TextView) holder.getView(R.id.tv_business_day_tip_2)).setText(event.getString(DataParser.EventList.dateMsg));
            ((TextView) holder.getView(R.id.tv_business_day_2)).setText(event.getString(DataParser.EventList.date));
            ((TextView) holder.getView(R.id.tv_business_action_2)).setText(event.getString(DataParser.EventList.buttonMsg));
            holder.getView(R.id.tv_business_action_2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HandlerClick.push(context, event.getJSONObject(DataParser.EventList.action));
                }
            });
        }

        // Row three repeats row one with the _3 ids for the third event; events past the third get
        // no row.
        if (eventList.size() > 2) {
            final JSONObject event = eventList.get(2);
            TextView tvBusinessName3 = (TextView) holder.getView(R.id.tv_business_name_3);
            tvBusinessName3.setText(event.getString(DataParser.EventList.eventName));
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) tvBusinessName3.getLayoutParams();
            alignTitleCenter(titleParams, event);
            tvBusinessName3.setLayoutParams(titleParams);
            ((TextView) holder.getView(R.id.tv_business_money_3)).setText(event.getString(DataParser.EventList.eventAmt));
            ((TextView) holder.getView(R.id.tv_business_day_tip_3)).setText(event.getString(DataParser.EventList.dateMsg));
            ((TextView) holder.getView(R.id.tv_business_day_3)).setText(event.getString(DataParser.EventList.date));
            ((TextView) holder.getView(R.id.tv_business_action_3)).setText(event.getString(DataParser.EventList.buttonMsg));
            holder.getView(R.id.tv_business_action_3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HandlerClick.push(context, event.getJSONObject(DataParser.EventList.action));
                }
            });
        }

        // Exactly one of these four blocks runs for sizes zero to three; for example, two events
        // show rows one and two and their dividers, and hide row three and divider three.
        if (eventList.size() == 0) {
            holder.getView(R.id.rl_business_to_do).setVisibility(View.GONE);
            holder.getView(R.id.rl_business_to_do_2).setVisibility(View.GONE);
            holder.getView(R.id.rl_business_to_do_3).setVisibility(View.GONE);
            holder.getView(R.id.rl_business_to_do_1_divider).setVisibility(View.GONE);
            holder.getView(R.id.rl_business_to_do_2_divider).setVisibility(View.GONE);
            holder.getView(R.id.rl_business_to_do_3_divider).setVisibility(View.GONE);
        }
        if (eventList.size() == 1) {
            holder.getView(R.id.rl_business_to_do).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_business_to_do_2).setVisibility(View.GONE);
            holder.getView(R.id.rl_business_to_do_3).setVisibility(View.GONE);
            holder.getView(R.id.rl_business_to_do_1_divider).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_business_to_do_2_divider).setVisibility(View.GONE);
            holder.getView(R.id.rl_business_to_do_3_divider).setVisibility(View.GONE);
        }
        if (eventList.size() == 2) {
            holder.getView(R.id.rl_business_to_do).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_business_to_do_2).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_business_to_do_3).setVisibility(View.GONE);
            holder.getView(R.id.rl_business_to_do_1_divider).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_business_to_do_2_divider).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_business_to_do_3_divider).setVisibility(View.GONE);
        }
        if (eventList.size() == 3) {
            holder.getView(R.id.rl_business_to_do).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_business_to_do_2).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_business_to_do_3).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_business_to_do_1_divider).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_business_to_do_2_divider).setVisibility(View.VISIBLE);
            holder.getView(R.id.rl_business_to_do_3_divider).setVisibility(View.VISIBLE);
        }

        ViewFlipper vfToDo = (ViewFlipper) holder.getView(R.id.tv_to_do_content);
        // Each reminder stays on screen 3000 ms before the marquee in/out animations swap it.
        vfToDo.setFlipInterval(3000);
        Animation aniIn = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
        Animation aniOut = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
        vfToDo.setInAnimation(aniIn);
        vfToDo.setOutAnimation(aniOut);
        List<JSONObject> list = new ArrayList<>();
        if (reminderList != null && reminderList.size() > 0) {
            int j = 0;
            while (j < reminderList.size()) {
                JSONObject eventItem = reminderList.getJSONObject(j);
                list.add(eventItem);
                j++;
            }
        }


        if (list.size() > 0) {
            // Auto-start makes the flipper begin cycling once it is attached, with no explicit
            // startFlipping call here.
            vfToDo.setAutoStart(true);
            ((TextView) holder.getView(R.id.tv_to_do_tip)).setText(data.getString(DataParser.Parent.reminderTitle));
            vfToDo.setVisibility(View.VISIBLE);
            // Children from a previous bind are removed first, or every bind would append another
            // copy of each reminder.
            vfToDo.removeAllViews();
            for (JSONObject reminderItem : list) {
                // Inflating with a null parent means layout attributes on the item's root are not
                // applied; the flipper gives the child default params in addView.
                View view = LayoutInflater.from(context).inflate(R.layout.template_to_do_tip_content_item, null);
                TextView content = (TextView) view.findViewById(R.id.tv_to_do_content_item);
                String reminderMsg = reminderItem.getString(DataParser.ReminderList.reminderMsg);
                // TextUtils.isEmpty treats null and the empty string alike, so an item without a
                // reminderMsg shows the first operand instead of a blank line; otherwise the key
                // is read a second time for the text.
                content.setText(TextUtils.isEmpty(reminderMsg) ? M.b(21149) : reminderItem.getString(DataParser.ReminderList.reminderMsg));
                vfToDo.addView(view);
            }
        } else {
            ((TextView) holder.getView(R.id.tv_to_do_tip)).setText(data.getJSONObject(DataParser.Parent.reminderDes).getString(DataParser.RemindDes.notLoginReminder));
            vfToDo.setVisibility(View.GONE);
        }

        // 是否需要响应更多点击事件
        ((TextView) holder.getView(R.id.tv_more)).setText(data.getString(DataParser.Parent.actionName));
        // This goes to onMoreClick, the same target the header click uses when there are no
        // events.
        holder.getView(R.id.tv_more).setOnClickListener(new NoDoubleClickListener() {


            @Override
            public void onNoDoubleClick(View v) {
                onMoreClick();
            }
        });

        data.getString(DataParser.Parent.reminderTextColor);
    }

    @Override
    protected void initViews(CommonViewHolder holder, JSONObject template) throws Exception {
        // Views are looked up once here; the grid and banner views go into fields for bindData,
        // and the rest are captured by the header listener.
        final ImageView billImage = (ImageView) holder.getView(R.id.iv_arrow);
        final FrameLayout gridItemFrame = (FrameLayout) holder.getView(R.id.fl_grid_item_3);
        gridItemLayout = (LinearLayout) holder.getView(R.id.ll_grid_item_3);
        final RelativeLayout gridItemTop = (RelativeLayout) holder.getView(R.id.fl_grid_item_3_top);
        bannerImage = (ImageView) holder.getView(R.id.iv_banner_img);
        gridItemTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no events the header acts like the more button instead of resizing.
                if (eventList.size() > 0) {
                    final ViewGroup.LayoutParams tempFrameLayoutParams = gridItemFrame.getLayoutParams();
                    int length = eventList.size();
                    // Only three rows exist in the layout, so the height is sized for at most
                    // three events.
                    if (length > 3) {
                        length = 3;
                    }
                    final ViewGroup.LayoutParams tempLinearLayoutParams = gridItemLayout.getLayoutParams();
                    // When the flag is set the click clears it and grows the card; for two events
                    // the frame goes to 211.2 + 2 × 72 + 43 = 398.2 dp and the grid to 40.3 + 144
                    // + 43 = 227.3 dp. When it is clear, the click sets it and shrinks both to
                    // 211.2 dp and 40.3 dp, dropping the rows.
                    if (isExpanded()) {
                        expanded = false;
                        billImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_circle_up));
                        // Each animation starts from the params' current height, so a click during
                        // a running animation continues from the height reached so far.
                        animateHeight(tempFrameLayoutParams.height, DensityUtil.dp2px(context, 211.2f + length * 72 + 43), gridItemFrame, tempFrameLayoutParams);
                        animateHeight(tempLinearLayoutParams.height, DensityUtil.dp2px(context, 40.3f + length * 72 + 43), gridItemLayout, tempLinearLayoutParams);
                    } else {
                        expanded = true;
                        billImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_circle_down));
                        animateHeight(tempFrameLayoutParams.height, DensityUtil.dp2px(context, 211.2f), gridItemFrame, tempFrameLayoutParams);
                        animateHeight(tempLinearLayoutParams.height, DensityUtil.dp2px(context, 40.3f), gridItemLayout, tempLinearLayoutParams);
                    }
                } else {
                    onMoreClick();
                }
            }
        });
    }

    @Override
    public List<String> getTemplateNames() {
        return null;
    }

    /**
     * Package-visible read of the shared static flag.
     */
    static boolean isExpanded() {
        return expanded;
    }

    /**
     * Animates a view's height from start to end over 300 ms; each frame truncates the value to
     * int, writes it into the passed params object and reapplies it so the view is laid out again.
     */
    private void animateHeight(float start, final float end, final View target, final ViewGroup.LayoutParams layoutParams) {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(start, end);
        scaleAnimator.setDuration(300);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                // This assignment aliases the same params object, so every frame edits the one the
                // caller passed in.
                ViewGroup.LayoutParams tempFrameLayoutParams = layoutParams;
                tempFrameLayoutParams.height = (int) (animatedValue);
                target.setLayoutParams(tempFrameLayoutParams);
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                ViewGroup.LayoutParams tempFrameLayoutParams = layoutParams;
                // The cast truncates toward zero, so end 398.6 becomes 398 px.
                tempFrameLayoutParams.height = (int) (end); //因为浮点取整的问题目标值最后使用设置为固定值
                target.setLayoutParams(tempFrameLayoutParams);
            }
        });
        scaleAnimator.start();
    }

    /**
     * A non-empty eventAmt drops vertical centering so the title leaves room for the amount; an
     * empty or absent amount centers the title in its row. removeRule needs API level 17 or later.
     */
    private void alignTitleCenter(RelativeLayout.LayoutParams titleParams, JSONObject event) {
        if (!TextUtils.isEmpty(event.getString(DataParser.EventList.eventAmt))) {
            titleParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
    }
}
