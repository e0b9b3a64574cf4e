/*
 * Builds Android toasts from custom inflated layouts, choosing an icon, message text and position
 * from the arguments. createToast returns a configured toast that the caller must show, and
 * returns null when there is no context. Every other method builds its toast and shows it at once,
 * centred. The showCenterToast overloads use the platform's standard toast view; the others
 * inflate a layout and pick icons or sub-layouts from int event codes or from string keys compared
 * with fixed strings.
 */
package com.mobile.mbank.common.api.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.view.RotateImageView;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.M;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToastUtil {
    public static final int SUCCESS = 0;
    public static final int FAIL = 0;
    public static final int WARNING = 0;
    public static final int NONE = 0;

    static {
        M.a(ToastUtil.class, 1664);
    }

    /**
     * @param context 窗口
     * @param iconResId icon资源id
     * @param message 文本
     * @param layoutPosition 布局位置
     * @param alpha 背景透明度
     * @param duration 显示时间
     */
    public static Toast createToast(Context context, String message, int iconResId, String iconUrl, String layoutPosition, int alpha, final int duration) {
        // A null context gives a null toast, so callers must check the result before calling
        // show().
        if (context == null) {
            MPLogger.info(M.b(28317), M.b(28318));
            return null;
        }

        Log.e(M.b(28317), M.b(28319));
        View layout;
        // The text-only layout is used when there is neither a resource id (0 means none) nor a
        // URL; otherwise the icon layout is used. A resource id wins over a URL: iconResId set
        // together with iconUrl shows the resource and ignores the URL.
        if (iconResId == 0 && TextUtils.isEmpty(iconUrl)) {
            layout = LayoutInflater.from(context).inflate(R.layout.view_h5_toast_text, null);
        } else {
            layout = LayoutInflater.from(context).inflate(R.layout.toast_view_layout, null);
            ImageView ivIcon = (ImageView) layout.findViewById(R.id.iv_icon);
            if (iconResId != 0) {
                ivIcon.setImageResource(iconResId);
                ivIcon.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(iconUrl)) {
                ImageUtil.setH5ImageUrl(ivIcon, iconUrl);
                ivIcon.setVisibility(View.VISIBLE);
            } else {
                ivIcon.setVisibility(View.GONE);
            }
        }

        // Both inflated layouts must contain tv_msg, because this lookup runs after either branch.
        TextView tvMsg = (TextView) layout.findViewById(R.id.tv_msg); //不显示标题，也就是标题为空的时候，就去掉标题的显示
        if (TextUtils.isEmpty(message)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(message);
            tvMsg.setContentDescription(message);
            tvMsg.setVisibility(View.VISIBLE);
        }

        // Layouts without a background drawable skip this step, so alpha then has no effect.
        if (layout.getBackground() != null) {
            layout.getBackground().setAlpha(alpha);//使用0-255来设置透明度，值越小越透明
        }

        // 自己创建Toast
        final Toast toast = new Toast(context);
        // Offsets the toast down from the top by a quarter of the screen height; a screen 2000 px
        // tall gives a y offset of 500 px.
        if (M.b(28320).equals(layoutPosition)) {//顶部
            toast.setGravity(Gravity.TOP, 0, WindowUtils.getScreenHeight(context) / 4);
        } else if (M.b(28321).equals(layoutPosition)) {//中间
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else if (M.b(28322).equals(layoutPosition)) {//底部
        }

        // duration is passed through unchanged, so it should be Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);
        toast.setView(layout);

        return toast;
    }

    ;/**
     * 弹出文字提示，位置在中间
     *
     * @param context
     * @param msg
     * @param duration
     */

    public static void showCenterToast(Context context, String msg, int duration) {
        // Uses the platform's default toast view, not one of this class's layouts.
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenterToast(Context activity, int resId, int duration) {
        // resId must name a string resource; an unknown id makes getString throw
        // Resources.NotFoundException.
        Toast toast = Toast.makeText(activity, activity.getResources().getString(resId), duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenterToast(Context activity, String msg) {
        // Defaults the duration to Toast.LENGTH_SHORT.
        showCenterToast(activity, msg, Toast.LENGTH_SHORT);
    }

    public static void showCenterToast(Context activity, int resId) {
        showCenterToast(activity, resId, Toast.LENGTH_SHORT);
    }

    /**
     * Retained only in source and with no members, so it documents eventType without limiting the
     * ints passed. The meaning of each code comes from the literal checks in showToast and
     * showToastWithIcon.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToastType {
    }

    /**
     * Inflates one layout that holds two arrangements and makes exactly one of them visible.
     * iconType must not be null because equals is called on it, and a value matching none of the
     * three keys hides the icon.
     */
    public static void showH5Toast(Context context, String iconType, String message, String layoutType) {
        Toast toast = new Toast(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.h5_toast_view_layout_, null);
        LinearLayout linearUpDown = (LinearLayout) layout.findViewById(R.id.ll_up_down_layout);
        LinearLayout linearRightLeft = (LinearLayout) layout.findViewById(R.id.rl_right_left_layout);
        ImageView ivIcon = (ImageView) layout.findViewById(R.id.iv_icon);
        TextView tv_msg = (TextView) layout.findViewById(R.id.tv_msg);
        ImageView ivIconLeft = (ImageView) layout.findViewById(R.id.iv_icon_left);
        TextView tvMsgRight = (TextView) layout.findViewById(R.id.tv_msg_right);
        View viewBlank = layout.findViewById(R.id.v_blank);
        // A null, empty or non-matching layoutType selects the side-by-side arrangement; only the
        // one key selects the stacked arrangement in the else branch.
        if (TextUtils.isEmpty(layoutType) || !layoutType.equals(M.b(28326))) {
            linearRightLeft.setVisibility(View.VISIBLE);
            linearUpDown.setVisibility(View.GONE);
            if (iconType.equals(M.b(28325))) {
                ivIconLeft.setVisibility(View.VISIBLE);
                ivIconLeft.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_success));
            } else if (iconType.equals(M.b(28324))) {
                ivIconLeft.setVisibility(View.VISIBLE);
                ivIconLeft.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_fail));
            } else if (iconType.equals(M.b(28323))) {
                ivIconLeft.setVisibility(View.VISIBLE);
                ivIconLeft.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_warn));
            } else {
                ivIconLeft.setVisibility(View.GONE);
            }
            // The message also becomes the content description so accessibility services read it.
            tvMsgRight.setText(message);
            tvMsgRight.setContentDescription(message);
        } else {
            linearUpDown.setVisibility(View.VISIBLE);
            linearRightLeft.setVisibility(View.GONE);
            if (iconType.equals(M.b(28325))) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_success));
            } else if (iconType.equals(M.b(28324))) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_fail));
            } else if (iconType.equals(M.b(28323))) {
                ivIcon.setVisibility(View.VISIBLE);
                ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_warn));
            } else {
                ivIcon.setVisibility(View.GONE);
            }

            // In the stacked arrangement exactly one of the icon and v_blank is visible, so
            // v_blank takes the place of a hidden icon.
            if (ivIcon.getVisibility() == View.GONE) {
                viewBlank.setVisibility(View.VISIBLE);
            } else {
                viewBlank.setVisibility(View.GONE);
            }
            tv_msg.setText(message);
            tv_msg.setContentDescription(message);
        }

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * 转圈toast
     *
     * @param context
     * @param message
     */
    public static void showRotateToast(Context context, int iconResId, String message) {

        //创建一个Toast提示消息
        Toast toast = new Toast(context);
        //设置Toast显示的时间，有二种  LENGTH_SHORT(短) / LENGTH_LONG(长)
        //获取自定义Toast布局文件的视图
        View layout = LayoutInflater.from(context).inflate(R.layout.rotate_toast_view_layout, null);
        //提示内容(方式2)
        RotateImageView ivIcon = layout.findViewById(R.id.iv_icon);
        TextView tvMsg = layout.findViewById(R.id.tv_msg);
        // Rotation starts on the RotateImageView before the toast is shown.
        ivIcon.startRotate();
        tvMsg.setText(message);
        tvMsg.setContentDescription(message);
        //设置Toast的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        //添加视图文件
        toast.setView(layout);
        //显示Toast
        toast.show();
    }

    /**
     * @param eventType
     * @param message
     */
    public static void showToast(Context context, @ToastType int eventType, String message) {

        Log.e(M.b(28327), M.b(28328));
        //创建一个Toast提示消息
        Toast toast = new Toast(context);
        //设置Toast显示的时间，有二种  LENGTH_SHORT(短) / LENGTH_LONG(长)
        //获取自定义Toast布局文件的视图
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_view_layout, null);
        //提示内容(方式2)
        ImageView ivIcon = (ImageView) layout.findViewById(R.id.iv_icon);
        TextView tvMsg = (TextView) layout.findViewById(R.id.tv_msg);
        LinearLayout.LayoutParams tvMsgParams = null;
        // Any code other than 4 gets a single-line message cut with an ellipsis past 15 ems. Only
        // code 1 gets the success icon; every other value, such as 2 or 3, gets the fail icon.
        if (eventType != 4) {
            ivIcon.setImageResource((eventType == 1) ? R.mipmap.icon_success : R.mipmap.icon_fail);
            tvMsg.setEllipsize(TextUtils.TruncateAt.END);
            tvMsg.setMaxEms(15);
            tvMsg.setSingleLine(true);
        } else {
            // Code 4 shows the warn icon, keeps the layout's own line settings and pushes the
            // message 20 dp lower.
            ivIcon.setImageResource(R.mipmap.icon_warn);
            ivIcon.setVisibility(View.VISIBLE);
            // The cast needs tv_msg's parent in toast_view_layout to be a LinearLayout, or this
            // throws ClassCastException.
            tvMsgParams = (LinearLayout.LayoutParams) tvMsg.getLayoutParams();
            // dp2px turns 20 dp into pixels for this context's density.
            tvMsgParams.topMargin = DensityUtil.dp2px(context, 20);
            tvMsg.setLayoutParams(tvMsgParams);
        }
        tvMsg.setText(message);
        tvMsg.setContentDescription(message);
        //设置Toast的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        //添加视图文件
        toast.setView(layout);
        //显示Toast
        toast.show();
    }

    /**
     * @param eventType
     * @param message
     */
    public static void showToastWithIcon(Context context, @ToastType int eventType, String message, boolean isTopLayout) {
        //创建一个Toast提示消息
        Toast toast = new Toast(context);
        //设置Toast显示的时间，有二种  LENGTH_SHORT(短) / LENGTH_LONG(长)
        //获取自定义Toast布局文件的视图
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_view_layout2, null);
        ImageView ivIcon;
        TextView tvMsg;
        //提示内容(方式2)
        LinearLayout llTopLayout = (LinearLayout) layout.findViewById(R.id.top_icon_ly);
        // Both containers are hidden first and one is shown below, so only the top-icon or the
        // left-icon arrangement appears.
        llTopLayout.setVisibility(View.GONE);
        LinearLayout llLeftLayout = (LinearLayout) layout.findViewById(R.id.left_icon_ly);
        llLeftLayout.setVisibility(View.GONE);

        // isTopLayout picks which pair of icon and message views is filled; the other pair stays
        // inside its hidden container.
        if (isTopLayout) {
            llTopLayout.setVisibility(View.VISIBLE);
            ivIcon = (ImageView) layout.findViewById(R.id.iv_icon1);
            tvMsg = (TextView) layout.findViewById(R.id.tv_msg1);
        } else {
            llLeftLayout.setVisibility(View.VISIBLE);
            ivIcon = (ImageView) layout.findViewById(R.id.iv_icon2);
            tvMsg = (TextView) layout.findViewById(R.id.tv_msg2);
        }


        // Codes 1, 2 and 3 set the success, fail and warn icons and show the icon, and 4 hides it.
        // Any other value shows the icon with whatever image the layout gives it.
        if (eventType != 4) {
            switch (eventType) {
                case 1:
                    ivIcon.setImageResource(R.mipmap.icon_success);
                    break;

                case 2:
                    ivIcon.setImageResource(R.mipmap.icon_fail);
                    break;
                case 3:
                    ivIcon.setImageResource(R.mipmap.icon_warn);
                    break;
            }
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        tvMsg.setText(message);

        //设置Toast的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        //添加视图文件
        toast.setView(layout);
        //显示Toast
        toast.show();
    }
}
