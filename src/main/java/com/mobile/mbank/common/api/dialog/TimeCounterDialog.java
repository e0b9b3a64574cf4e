/*
 * Builds a centered dialog with a title, text and two buttons, plus a once-per-second countdown
 * that starts inside Builder.create. Depending on counterLocation, the count is shown either after
 * the text, and then fires the right listener when it ends, or on the right button, which stays
 * dimmed and unclickable until then. Builder fields hold the settings, and the click and tick
 * callbacks share the dialog and timer that create makes. Dismissing the dialog cancels the timer,
 * and the dialog's onCreate sizes the window to 80% of the screen width.
 */
package com.mobile.mbank.common.api.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.ScreenUtils;

import app.scanner.StringTable;

public class TimeCounterDialog extends Dialog {
    public TimeCounterDialog(Context context) {
        super(context);
    }

    public TimeCounterDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs when the dialog is first shown, after create has set the content, so this
        // width overrides any size set there. For example, a 1080 px wide screen gives an 864 px
        // window.
        this.getWindow().setGravity(Gravity.CENTER);
        this.getWindow().setLayout((int) (ScreenUtils.getScreenWidth(this.getContext()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT); //重新设置宽度
    }

    public static class Builder {

        private final Context context;
        private String title = StringTable.get(105744);
        private String content = StringTable.get(105744);
        private String contentColor = StringTable.get(105744);
        private String leftText;
        private String rightText;
        private String counterLocation = StringTable.get(105744);
        private String counterTime = StringTable.get(105744);
        /**
         * Decremented on each onTick and reaching 0 ends the count. It holds the configured
         * seconds plus one, or 4 when counterTime is empty at create time.
         */
        private int remainingSeconds = 0;//倒计时秒数
        private DialogInterface.OnClickListener leftListener;
        private DialogInterface.OnClickListener rightListener;
        private TimeCounterDialog dialog;
        private CountDownTimer timer;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCounterTime(String time) {
            this.counterTime = time;
            // Integer.valueOf throws NumberFormatException for text that is not a whole number,
            // such as "5s"; "5" stores 6.
            this.remainingSeconds = Integer.valueOf(time) + 1;//多加1秒，onTick中先减1
            return this;
        }

        public Builder setLeftButton(String text, DialogInterface.OnClickListener leftListener) {
            this.leftText = text;
            this.leftListener = leftListener;
            return this;
        }

        public Builder setRightButton(String text, DialogInterface.OnClickListener rightListener) {
            this.rightText = text;
            this.rightListener = rightListener;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置文案颜色
         */
        public Builder setContentColor(String contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        /**
         * 设置倒计时位置 非文案倒计时时右侧按钮在倒计时结束前不可点击
         */
        public Builder setCounterLocation(String location) {
            this.counterLocation = location;
            return this;
        }

        /**
         * Neither button handler dismisses the dialog, so a listener that wants it closed must
         * dismiss it itself. The dialog field is assigned later in create, but before the dialog
         * can be shown and clicked.
         */
        private void onLeftClick(final View view) {
            if (leftListener != null) {
                leftListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        }

        private void onRightClick(final View view) {
            if (rightListener != null) {
                rightListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }

        public TimeCounterDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringTable.get(105745));
            final View layout = inflater.inflate(R.layout.dialog_time_counter_layout_, null);
            TextView titleTv = layout.findViewById(R.id.tv_title);
            TextView contentTv = layout.findViewById(R.id.tv_content);
            TextView leftTv = layout.findViewById(R.id.btn_left);
            TextView rightTv = layout.findViewById(R.id.btn_right);
            // An empty or null title, left text or right text falls back to a library default
            // string, while empty content hides the text view instead.
            if (TextUtils.isEmpty(title)) {
                titleTv.setText(context.getResources().getString(R.string.default_dialog_title));
            } else {
                titleTv.setText(title);
            }

            if (TextUtils.isEmpty(content)) {
                contentTv.setVisibility(View.GONE);
            } else {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(content);
            }
            //设置颜色 长度须为7或9位
            if (!TextUtils.isEmpty(this.contentColor) && this.contentColor.startsWith(StringTable.get(105746)) && (this.contentColor.length() == 7 || this.contentColor.length() == 9)) {
                // This runs only for a non-empty value that starts with the table prefix and is 7
                // or 9 characters long; any other value keeps the layout's own text colour.
                contentTv.setTextColor(Color.parseColor(contentColor));
            }
            if (TextUtils.isEmpty(leftText)) {
                leftTv.setText(context.getResources().getString(R.string.default_dialog_cancel_btn_text));
            } else {
                leftTv.setText(leftText);
            }
            if (TextUtils.isEmpty(rightText)) {
                rightTv.setText(context.getResources().getString(R.string.default_dialog_confirm_btn_text));
            } else {
                rightTv.setText(rightText);
            }
            // An empty counterTime falls back to 4, the same value that setCounterTime("3") would
            // store.
            if (counterTime.isEmpty()) {
                remainingSeconds = 4;
            }
            leftTv.setOnClickListener((View v) -> this.onLeftClick(v));
            rightTv.setOnClickListener((View v) -> this.onRightClick(v));
            // Only a counterLocation equal to the table entry selects the text countdown. Any
            // other value, null included, counts on the right button.
            String counterPosition = this.counterLocation;
            //文案倒计时
            if (StringTable.get(105747).equals(counterPosition)) {
                // The total duration is remainingSeconds seconds with one tick per second, for
                // example 6 gives 6000 ms. The right listener fires from onFinish, whether the
                // counter reaches 0 inside onTick or the system onFinish comes first.
                timer = new CountDownTimer(remainingSeconds * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        remainingSeconds--;
                        if (remainingSeconds == 0) {
                            // Calling onFinish directly cancels the timer, so no further ticks or
                            // second finish follow. onFinish then fires the right listener once.
                            timer.onFinish();
                        } else {
                            // The number shown is millisUntilFinished / 1000 with integer
                            // division, not remainingSeconds, so it rounds down: 4999 ms left
                            // shows 4.
                            contentTv.setText(content + StringTable.get(30180) + millisUntilFinished / 1000 + StringTable.get(30181));
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (null != timer) {
                            timer.cancel();
                        }
                        // The plain content is restored, removing the countdown suffix, before the
                        // right listener runs.
                        contentTv.setText(content);
                        if (rightListener != null) {
                            rightListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                }.start();
            } else {
                // This must follow setOnClickListener above, which makes a view clickable again.
                // The button stays unclickable until onFinish restores it, so the right listener
                // cannot fire during the count.
                rightTv.setAlpha(0.5f);
                rightTv.setClickable(false);
                timer = new CountDownTimer(remainingSeconds * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        remainingSeconds--;
                        if (remainingSeconds == 0) {
                            timer.onFinish();
                        } else {
                            // This uses rightText as passed to setRightButton, not the default
                            // label set above when it was empty.
                            rightTv.setText(rightText + StringTable.get(30118) + millisUntilFinished / 1000 + StringTable.get(30119));
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (null != timer) {
                            timer.cancel();
                        }
                        rightTv.setText(rightText);
                        rightTv.setAlpha(1f);
                        rightTv.setClickable(true);
                    }
                }.start();
            }

            // The timer is already running here, so the count starts when create is called rather
            // than when the dialog is shown. Any delay between the two shortens the visible
            // countdown.
            dialog = new TimeCounterDialog(context, R.style.base_dialog);
            Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
            int screenWidth = d.getWidth();
            int screenHeight = d.getHeight();
            DensityUtil.dp2px(context, 105f);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            // Dismissing stops the timer, so a dialog closed mid-count never reaches onFinish
            // through the timer.
            dialog.setOnDismissListener(di -> timer.cancel());

            // A 1080 x 1920 portrait screen gives 1440, which is not below 1080, so setContentView
            // is used. A 1920 x 1080 landscape screen gives 810 < 1920, so the layout is added
            // with wrap-content size.
            if ((int) (screenHeight * 0.75f) < screenWidth) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.addContentView(layout, params);
            } else {
                dialog.setContentView(layout);
            }
            dialog.getWindow().setGravity(Gravity.CENTER);
            return dialog;
        }
    }
}
