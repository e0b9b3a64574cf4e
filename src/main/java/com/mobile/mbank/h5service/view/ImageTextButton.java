/*
 * A compound button that inflates img_text_bt and drives its ImageView and TextView together. The
 * three-argument constructor inflates the layout and applies the imgText_btnsrc image. setMenuJson
 * then reconfigures the button from a JSON menu item: a preset name picks a bundled drawable;
 * otherwise an icon (decoded inline or loaded through UrlImage) and a title with an optional color
 * decide which views show. The context saved at construction feeds the dp conversions in
 * setMenuJson.
 */
package com.mobile.mbank.h5service.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mobile.mbank.h5service.R;
import com.mobile.mbank.h5service.manager.UrlImage;
import com.mobile.mbank.h5service.util.PresetImageTransUtil;

import app.scanner.StringTable;

public class ImageTextButton extends LinearLayout {
    private ImageView buttonImage = null;
    private TextView buttonText = null;
    private final Context context;
    private int imageResId;

    public ImageTextButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setMenuJson(JSONObject imgJo) {

        String icon = H5Utils.getString(imgJo, StringTable.get(42866));
        String title = H5Utils.getString(imgJo, StringTable.get(42867));
        String preset = H5Utils.getString(imgJo, StringTable.get(42868));

        String monitorContentTextButton;
        // With a title, the content description is the title plus entry 42872. Without one, it is
        // entry 42870 or 42871, depending on whether preset contains entry 42869.
        if (TextUtils.isEmpty(title)) {
            monitorContentTextButton = preset.contains(StringTable.get(42869)) ? StringTable.get(42870) : StringTable.get(42871);
        } else {
            monitorContentTextButton = title + StringTable.get(42872);
        }
        this.setContentDescription(monitorContentTextButton);

        // A non-empty preset wins outright: the icon, title and color are ignored and only the
        // image shows.
        if (!TextUtils.isEmpty(preset)) {
            buttonImage.setVisibility(VISIBLE);
            buttonImage.setImageResource(PresetImageTransUtil.getPresetImageResId(preset));
            buttonText.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(icon)) {
                // Icons containing entry 42873 are decoded inline through iconUtil and
                // H5ImageUtil. Any other icon goes to UrlImage, whose success callback sets the
                // bitmap whenever it arrives.
                if (icon.contains(StringTable.get(42873))) {
                    setImgBitmap(H5ImageUtil.base64ToBitmap(ImageBase64Utils.iconUtil(icon)));
                } else {
                    UrlImage.getInstance().getImage(icon, new UrlImage.ImgCall() {
                        @Override
                        public void success(Bitmap bitmap) {
                            setImgBitmap(bitmap);
                        }
                    });
                }
                buttonImage.setVisibility(VISIBLE);
                buttonText.setVisibility(GONE);
            }
            // This runs after the icon branch and hides the image, so a title alone shows only
            // text. The block below restores the image when both are set.
            if (!TextUtils.isEmpty(title)) {
                String color = H5Utils.getString(imgJo, StringTable.get(42874));
                setText(title);
                if (!TextUtils.isEmpty(color)) {
                    // The color is applied only when it starts with entry 42875 and is exactly 9
                    // characters long. Any other value keeps the current text color.
                    if (color.startsWith(StringTable.get(42875)) && color.length() == 9) {
                        setTextColor(Color.parseColor(color));
                    }
                }
                buttonText.setVisibility(VISIBLE);
                buttonImage.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(icon) && !TextUtils.isEmpty(title)) {
                buttonText.setVisibility(VISIBLE);
                buttonImage.setVisibility(VISIBLE);

                // The image gets 15dp on the left and the text 15dp on the right, with 10dp above
                // and below both, so the pair sits as one padded unit.
                buttonImage.setPadding(dip2px(context, 15), dip2px(context, 10), dip2px(context, 0), dip2px(context, 10));
                buttonText.setPadding(dip2px(context, 0), dip2px(context, 10), dip2px(context, 15), dip2px(context, 10));
            }
        }
    }

    public ImageTextButton(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.img_text_bt, this, true);
        buttonImage = (ImageView) findViewById(R.id.imgview);
        buttonText = (TextView) findViewById(R.id.textview);
        this.context = context;
        this.setClickable(true);
        this.setFocusable(true);

        // Only attributes actually set in XML are visited. If btnsrc is absent, imageResId stays
        // 0; the fallback selector applies only when the attribute is present but cannot be
        // resolved to a resource.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.imgText, defStyle, 0);
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.imgText_btnsrc) {
                imageResId = typedArray.getResourceId(attr, R.drawable.h5_white_title_bar_back_btn_selector);
            }
        }
        typedArray.recycle();
        buttonImage.setImageResource(imageResId);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 15dp at density
     * 2.75 gives 41.25 + 0.5 = 41.75, returned as 41.
     */
    public static int dip2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public ImageView getmButtonImage() {
        return buttonImage;
    }

    public TextView getmButtonText() {
        return buttonText;
    }

    /**
     * The inverse of dip2px with the same rounding. For example, 41px at density 2.75 gives 14.91
     * + 0.5, returned as 15.
     */
    public int px2dip(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public void setImgBitmap(Bitmap bmp) {
        buttonImage.setImageBitmap(bmp);
    }

    public void setText(String text) {
        buttonText.setText(text);
    }

    public void setTextColor(int color) {
        buttonText.setTextColor(color);
    }

    public void setTextSize(float size) {
        buttonText.setTextSize(size);
    }

}
