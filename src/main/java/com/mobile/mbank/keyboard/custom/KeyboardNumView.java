/*
 * Builds an on-screen digit keypad as a vertical stack of horizontal rows, with 1dp divider views
 * between cells and between rows. The constructors and setKeyType map a type string to one of four
 * static grids. Building writes digits from KeyboardUtils.getRandomNum into that grid, then turns
 * each cell into a Button, a delete ImageView or a TextView tagged with its cell string. onClick
 * vibrates when enabled and forwards the tag to OnKeyEvent; a long press on the delete cell calls
 * onDelAllListener. The grids are static and overwritten in place, so every instance shares the
 * digits written last.
 */
package com.mobile.mbank.keyboard.custom;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.WindowUtils;
import com.mobile.mbank.keyboard.R;

import app.scanner.StringTable;

/**
 * 自定义键盘数字区域
 */
public class KeyboardNumView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    public static final int KEY_CODE_HEIGHT = 0;
    public static final int BASE_SCREEN_WIDTH = 0;
    public static final int BASE_SCREEN_HEIGHT = 0;

    static {
        // Static initializers run in textual order, so this call happens before the grid arrays
        // below call StringTable.get. Moving it below them would change that order.
        StringTable.init(KeyboardNumView.class,1599);
    }

    /**
     * 默认键盘内容
     */
    private static final String[][] defaultKeyGrid = new String[][]{
            {StringTable.get(78127), StringTable.get(78128), StringTable.get(78129)},
            {StringTable.get(78130), StringTable.get(78131), StringTable.get(78132)},
            {StringTable.get(78133), StringTable.get(78134), StringTable.get(78135)},
            {StringTable.get(78136), StringTable.get(78137), StringTable.get(78138)}
    };
    /**
     * 随机键盘内容
     */
    private static final String[][] randomKeyGrid = new String[][]{
            {StringTable.get(78127), StringTable.get(78128), StringTable.get(78129)},
            {StringTable.get(78130), StringTable.get(78131), StringTable.get(78132)},
            {StringTable.get(78133), StringTable.get(78134), StringTable.get(78135)},
            {StringTable.get(78139), StringTable.get(78137), StringTable.get(78138), StringTable.get(78140)}
    };
    /**
     * 数字键盘内容
     */
    private static final String[][] numericKeyGrid = new String[][]{
            {StringTable.get(78127), StringTable.get(78128), StringTable.get(78129)},
            {StringTable.get(78130), StringTable.get(78131), StringTable.get(78132)},
            {StringTable.get(78133), StringTable.get(78134), StringTable.get(78135)},
            {StringTable.get(78139), StringTable.get(78137), StringTable.get(78138)}
    };
    /**
     * 备用键盘内容
     */
    private static final String[][] alternateKeyGrid = new String[][]{
            {StringTable.get(78127), StringTable.get(78128), StringTable.get(78129)},
            {StringTable.get(78130), StringTable.get(78131), StringTable.get(78132)},
            {StringTable.get(78133), StringTable.get(78134), StringTable.get(78135)},
            {StringTable.get(78141), StringTable.get(78137), StringTable.get(78138)}
    };
    /**
     * Receives key strings and delete-all events. While it is null, clicks only vibrate.
     */
    private OnKeyEvent listener;
    /**
     * 振动模式
     */
    private boolean vibrateEnabled = true;
    /**
     * 是否随机数字
     */
    private boolean randomNum = false;

    /**
     * Each of the first three constructors builds with its own string-table entry as the key type,
     * passed through initKeyType.
     */
    public KeyboardNumView(Context context) {
        super(context);
        initKeyType(context, StringTable.get(78142));
    }

    public KeyboardNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyType(context, StringTable.get(78143));
    }

    public KeyboardNumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initKeyType(context, StringTable.get(78144));
    }

    /**
     * Builds immediately with the given type. randomNum is still false at this point, so this
     * first build passes false to KeyboardUtils.getRandomNum.
     */
    public KeyboardNumView(Context context, String type) {
        super(context);
        initKeyType(context, type);
    }

    /**
     * 按 1334 的基准屏高缩放尺寸
     */
    private int scaleHeight(int height) {
        return (int) WindowUtils.getScalelSizeForHeight(height, 1334, getContext());
    }

    /**
     * 随机键盘
     */
    private void buildRandomKeyboard(Context context) {
        // Clears earlier rows so that a rebuild replaces the keypad instead of appending a second
        // one.
        this.removeAllViews();
        String[] randomNums = KeyboardUtils.getRandomNum(randomNum);
        // The digits are used only when exactly ten come back. Null or any other length leaves the
        // grid's current strings, which after an earlier build are that build's digits.
        if (null != randomNums && randomNums.length == 10) {
            for (int i = 0; i < randomNums.length; i++) {
                // Indices 0–8 fill rows 0–2 from left to right; for example, i = 7 gives row 2,
                // col 1. i = 9 would give row 3, col 0, so it is placed at [3][1] instead, and the
                // other cells of the last row are never written.
                int row = i / 3;
                int col = i - row * 3;

                if (row == 3 && i == 9) {
                    // This writes into the static array, so every KeyboardNumView sees the change.
                    KeyboardNumView.randomKeyGrid[3][1] = randomNums[i];
                } else {
                    KeyboardNumView.randomKeyGrid[row][col] = randomNums[i];
                }
            }
        }

        if (context != null) {
            for (int i = 0; i < KeyboardNumView.randomKeyGrid.length; i++) {
                LinearLayout keyLinearLayout = new LinearLayout(context);
                keyLinearLayout.setOrientation(HORIZONTAL);
                keyLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
                keyLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                for (int j = 0; j < KeyboardNumView.randomKeyGrid[i].length; j++) {
                    // Rows in this layout are scaleHeight(105) tall, while buildKeyboard uses a
                    // fixed 50dp.
                    LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0, scaleHeight(105));
                    columnParams.weight = 1;
                    // Cells equal to entries 78145, 78146 or 78147 become special views. Every
                    // other cell becomes a digit Button whose tag and label are its grid string.
                    if (!KeyboardNumView.randomKeyGrid[i][j].equals(StringTable.get(78145)) && !KeyboardNumView.randomKeyGrid[i][j].equals(StringTable.get(78147)) && !KeyboardNumView.randomKeyGrid[i][j].equals(StringTable.get(78146))) {
                        Button key = new Button(context);
                        key.setLayoutParams(columnParams);
                        key.setTextColor(context.getResources().getColor(R.color.text_color_333333));
                        key.setTextSize(25);
                        key.setGravity(Gravity.CENTER);
                        key.setBackgroundResource(R.drawable.selector_key_num_btn_bg);
                        key.setTag(KeyboardNumView.randomKeyGrid[i][j]);
                        key.setText(KeyboardNumView.randomKeyGrid[i][j]);
                        key.setOnClickListener(this);
                        keyLinearLayout.addView(key);
                    } else if (KeyboardNumView.randomKeyGrid[i][j].equals(StringTable.get(78145))) {
                        ImageView img = new ImageView(context);
                        // Half weight: in a row weighted 1, 1, 0.5, the width left after the 1dp
                        // dividers splits 2:2:1.
                        columnParams.weight = (float) 0.5;
                        img.setLayoutParams(columnParams);
                        img.setScaleType(ImageView.ScaleType.CENTER);
                        img.setBackgroundColor(context.getResources().getColor(R.color.key_btn_bg_gray));
                        img.setImageResource(R.drawable.ic_delete_keyboard);
                        img.setTag(KeyboardNumView.randomKeyGrid[i][j]);
                        img.setOnClickListener(this);
                        img.setOnLongClickListener(this);
                        keyLinearLayout.addView(img);
                    } else if (KeyboardNumView.randomKeyGrid[i][j].equals(StringTable.get(78146))) {
                        TextView textView = new TextView(context);
                        columnParams.weight = (float) 0.5;
                        textView.setLayoutParams(columnParams);
                        textView.setTextColor(context.getResources().getColor(R.color.text_color_ffffff));
                        textView.setTextSize(18);
                        textView.setGravity(Gravity.CENTER);
                        // The background is parsed from entry 78148 and the label is entry 78149,
                        // while the tag keeps the grid string for onClick.
                        textView.setBackgroundColor(Color.parseColor(StringTable.get(78148)));
                        textView.setTag(KeyboardNumView.randomKeyGrid[i][j]);
                        textView.setText(StringTable.get(78149));
                        textView.setOnClickListener(this);
                        keyLinearLayout.addView(textView);
                    } else if (KeyboardNumView.randomKeyGrid[i][j].equals(StringTable.get(78147))) {
                        TextView textView = new TextView(context);
                        textView.setLayoutParams(columnParams);
                        textView.setTextColor(context.getResources().getColor(R.color.text_color_ffffff));
                        textView.setTextSize(18);
                        textView.setGravity(Gravity.CENTER);
                        textView.setBackgroundColor(getContext().getResources().getColor(R.color.key_btn_bg_gray));
                        textView.setTag(KeyboardNumView.randomKeyGrid[i][j]);
                        textView.setText(StringTable.get(78150));
                        textView.setOnClickListener(this);
                        keyLinearLayout.addView(textView);
                    }
                    // Adds a 1dp divider after every cell except the last one in the row.
                    if (j != KeyboardNumView.randomKeyGrid[i].length - 1) {
                        View column = new View(context);
                        column.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 1), DensityUtil.dp2px(context, 50)));
                        column.setBackgroundColor(context.getResources().getColor(R.color.key_divider));
                        keyLinearLayout.addView(column);
                    }
                }
                this.addView(keyLinearLayout);

                // Adds a divider between rows only, none after the last.
                if (i != KeyboardNumView.randomKeyGrid.length - 1) {
                    View view = new View(context);
                    view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 1)));
                    view.setBackgroundColor(context.getResources().getColor(R.color.key_divider));
                    this.addView(view);
                }
            }
        }
    }

    /**
     * 初始化键盘内容
     */
    private void buildKeyboard(Context context, String[][] nums) {
        // nums is one of the static grids and is overwritten in place below, just as in
        // buildRandomKeyboard.
        this.removeAllViews();
        String[] randomNums = KeyboardUtils.getRandomNum(randomNum);
        if (null != randomNums && randomNums.length == 10) {
            for (int i = 0; i < randomNums.length; i++) {
                int row = i / 3;
                int col = i - row * 3;

                if (row == 3 && i == 9) {
                    nums[3][1] = randomNums[i];
                } else {
                    nums[row][col] = randomNums[i];
                }
            }
        }

        if (context != null) {
            for (int i = 0; i < nums.length; i++) {
                LinearLayout keyLinearLayout = new LinearLayout(context);
                keyLinearLayout.setOrientation(HORIZONTAL);
                keyLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
                keyLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                for (int j = 0; j < nums[i].length; j++) {
                    // Every cell here, including the special ones, gets a fixed 50dp height and
                    // weight 1.
                    LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0, DensityUtil.dp2px(context, 50));
                    columnParams.weight = 1;
                    // Only entries 78151 and 78152 are special here. 78152 becomes the delete
                    // image with a long-click listener; 78151 becomes a text cell labelled with
                    // entry 78153.
                    if (!nums[i][j].equals(StringTable.get(78151)) && !nums[i][j].equals(StringTable.get(78152))) {
                        Button key = new Button(context);
                        key.setLayoutParams(columnParams);
                        key.setTextColor(context.getResources().getColor(R.color.text_color_333333));
                        key.setTextSize(25);
                        key.setGravity(Gravity.CENTER);
                        key.setBackgroundResource(R.drawable.selector_key_num_btn_bg);
                        key.setTag(nums[i][j]);
                        key.setText(nums[i][j]);
                        key.setOnClickListener(this);
                        keyLinearLayout.addView(key);
                    } else if (nums[i][j].equals(StringTable.get(78152))) {
                        ImageView img = new ImageView(context);
                        img.setLayoutParams(columnParams);
                        img.setScaleType(ImageView.ScaleType.CENTER);
                        img.setBackgroundColor(context.getResources().getColor(R.color.key_btn_bg_gray));
                        img.setImageResource(R.drawable.ic_delete_keyboard);
                        img.setTag(nums[i][j]);
                        img.setOnClickListener(this);
                        img.setOnLongClickListener(this);
                        keyLinearLayout.addView(img);
                    } else if (nums[i][j].equals(StringTable.get(78151))) {
                        TextView textView = new TextView(context);
                        textView.setLayoutParams(columnParams);
                        textView.setTextColor(context.getResources().getColor(R.color.text_color_ffffff));
                        textView.setTextSize(18);
                        textView.setGravity(Gravity.CENTER);
                        textView.setBackgroundColor(getContext().getResources().getColor(R.color.key_btn_bg_gray));
                        textView.setTag(nums[i][j]);
                        textView.setText(StringTable.get(78153));
                        textView.setOnClickListener(this);
                        keyLinearLayout.addView(textView);
                    }
                    if (j != nums[i].length - 1) {
                        View column = new View(context);
                        column.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 1), DensityUtil.dp2px(context, 50)));
                        column.setBackgroundColor(context.getResources().getColor(R.color.key_divider));
                        keyLinearLayout.addView(column);
                    }
                }
                this.addView(keyLinearLayout);

                if (i != nums.length - 1) {
                    View view = new View(context);
                    view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 1)));
                    view.setBackgroundColor(context.getResources().getColor(R.color.key_divider));
                    this.addView(view);
                }
            }
        }
    }

    /**
     * Vertical orientation stacks the rows. Does nothing when context is null or keyType is empty,
     * and adds no rows when keyType matches none of the four entries.
     */
    private void initKeyType(Context context, String keyType) {
        if (context != null && !TextUtils.isEmpty(keyType)) {
            this.setOrientation(LinearLayout.VERTICAL);

            if (keyType.equals(StringTable.get(78154))) {
                //随机数字键盘
                buildRandomKeyboard(context);
            } else if (keyType.equals(StringTable.get(78155))) {
                //数字键盘
                buildKeyboard(context, numericKeyGrid);
            } else if (keyType.equals(StringTable.get(78156))) {
                //备用键盘
                buildKeyboard(context, alternateKeyGrid);
            } else if (keyType.equals(StringTable.get(78157))) {
                //默认键盘
                buildKeyboard(context, defaultKeyGrid);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the grid string the view was built from, either a digit or a special cell.
        // Divider views have no listener, so they never reach here.
        String key = (String) view.getTag();

        // 初始化震动
        AudioManager audioManager = (AudioManager) getContext().getSystemService(StringTable.get(78158));
        Vibrator vibrator = (Vibrator) getContext().getSystemService(StringTable.get(78159));

        if (vibrateEnabled) {
            // With vibration enabled, the phone vibrates for 100 ms, unless the ringer vibrate
            // setting is off; in that case any running vibration is cancelled.
            if (audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_OFF) {
                vibrator.cancel();
            } else {
                vibrator.vibrate(100);
            }
        }

        // Forwards only non-empty tags that differ from entry 78160. The vibration above happens
        // even for keys that are not forwarded.
        if (listener != null && !TextUtils.isEmpty(key) && !key.equals(StringTable.get(78160))) {
            listener.onChangeListener(key);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only views built with a long-click listener (the delete image) reach here, so the tag is
        // always set.
        String key = (String) v.getTag();
        if (listener != null) {
            if (key.equals(StringTable.get(78161))) {
                listener.onDelAllListener();
            }
        }
        // Returning false leaves the long press unconsumed, so the framework may still deliver
        // onClick for the same touch when the finger lifts.
        return false;
    }

    /**
     * Rebuilds with getContext(), comparing against entries 78162 to 78165 rather than the entries
     * initKeyType uses. An empty or unmatched type leaves the current keypad in place.
     */
    public void setKeyType(String keyType) {
        if (!TextUtils.isEmpty(keyType)) {
            this.setOrientation(LinearLayout.VERTICAL);

            if (keyType.equals(StringTable.get(78162))) {
                //随机数字键盘
                buildRandomKeyboard(getContext());
            } else if (keyType.equals(StringTable.get(78163))) {
                //数字键盘
                buildKeyboard(getContext(), numericKeyGrid);
            } else if (keyType.equals(StringTable.get(78164))) {
                //备用键盘
                buildKeyboard(getContext(), alternateKeyGrid);
            } else if (keyType.equals(StringTable.get(78165))) {
                //默认键盘
                buildKeyboard(getContext(), defaultKeyGrid);
            }
        }
    }

    public boolean getIsRandomNum() {
        return randomNum;
    }

    /**
     * Takes effect only at the next build, so call setKeyType afterwards to apply it.
     */
    public void setIsRandomNum(boolean isRandomNum) {
        randomNum = isRandomNum;
    }

    public void setOnKeyChangeListener(OnKeyEvent keyboardListener) {
        listener = keyboardListener;
    }

    /**
     * Read on every click, so the change applies immediately without a rebuild.
     */
    public void setVibrator(boolean vibrator) {
        vibrateEnabled = vibrator;
    }
}
