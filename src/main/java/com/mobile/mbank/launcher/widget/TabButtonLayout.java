/*
 * Builds a tab button as a vertical stack of an icon over an optional label, and switches both
 * between a selected look and an unselected look. Attributes read from XML, or values passed to
 * the setters, are only stored in fields. initView turns them into the two child views, and
 * setSelect later swaps the label color, the optional fake bold and the icon. The icon comes from
 * a URL through Glide when one is set, and from a resource id otherwise. The child views exist
 * only after initView has run, so the selection methods do nothing before then.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.mbank.launcher.R;

public class TabButtonLayout extends LinearLayout {

    private String text;
    private int imageResIdSel, imageResIdUnsel, imageWidth, imageHeight, textSize, textColorSel, textColorUnsel,textMarginTop;
    private String imageUrlSel;//选中时图片Url
    private String imageUrlUnsel;//未选中时图标的Url
    private ImageView imageView;
    private TextView textView;
    private final Context context;
    private boolean textSelBold = false;//选中时是否加粗

    public TabButtonLayout(Context context) {
        super(context);
        this.context = context;
        parseAttributes(context, null);
    }

    public TabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        parseAttributes(context, attrs);
    }

    /**
     * Neither branch builds child views, because parseAttributes returns at once when there are no
     * attributes. A caller of this constructor must set the fields and then call initView itself.
     */
    public TabButtonLayout(Context context, boolean isView) {
        super(context);
        this.context = context;
        if (!isView) {
            parseAttributes(context, null);
        }
    }

    public TabButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        parseAttributes(context, attrs);
    }

    /**
     * Without an AttributeSet nothing is read and initView is not called, so every constructor
     * that passes null leaves the button with no children.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }

        // The numeric indices are positions within R.styleable.TabButtonLayout and must stay in
        // step with that attribute list. A missing attribute falls back to 0, to a 12 px text
        // size, or to false for bold.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabButtonLayout);
        imageResIdSel = a.getResourceId(1, 0);
        imageResIdUnsel = a.getResourceId(2, 0);
        textColorSel = a.getColor(7, 0);
        textColorUnsel = a.getColor(9, 0);

        text = a.getString(4);
        textSize = a.getDimensionPixelSize(5, 12);
        textMarginTop = a.getDimensionPixelSize(6, 0);

        imageWidth = a.getDimensionPixelSize(3, 0);
        imageHeight = a.getDimensionPixelSize(0, 0);
        textSelBold = a.getBoolean(8, false);

        initView(context);

        a.recycle();
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageResIdSel() {
        return imageResIdSel;
    }

    public int getImageResIdunSel() {
        return imageResIdUnsel;
    }
    public int getImageWidth() {
        return imageWidth;
    }

    public String getImageUrlSel() {
        return imageUrlSel;
    }

    public String getImageUrlUnSel() {
        return imageUrlUnsel;
    }

    public String getText() {
        return text;
    }

    public int getTextColorSel() {
        return textColorSel;
    }

    public int getTextColorunSel() {
        return textColorUnsel;
    }

    public int getTextMarginTop() {
        return textMarginTop;
    }

    public int getTextSize() {
        return textSize;
    }


    /**
     * Derives the state from the label's current color rather than a stored flag, so it follows
     * the last setSelect call. Before initView it reports false.
     */
    @Override
    public boolean isSelected() {
        if (textView == null) {
            return false;
        }

        return textView.getCurrentTextColor() == textColorSel;
    }

    public boolean isTextSelBold(){
        return textSelBold;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageResIdSel(int imageResIdSel) {
        this.imageResIdSel = imageResIdSel;
    }

    public void setImageResIdunSel(int imageResIdUnsel) {
        this.imageResIdUnsel = imageResIdUnsel;
    }

    /**
     * Reads the colors, URLs and resource ids at call time, so a setter called after initView
     * takes effect on the next call. A null URL sets the resource id as the view background, while
     * a non-null URL is loaded by Glide into the image itself.
     */
    public void setSelect(boolean isSelect) {
        if (imageView == null || textView == null) {
            return;
        }

        if (isSelect) {
            // Bold is toggled only when textSelBold is on; otherwise the paint's fake-bold flag is
            // left as it is.
            if (textSelBold) {
                textView.getPaint().setFakeBoldText(true);
            }
            textView.setTextColor(textColorSel);
            if (null == imageUrlSel) {
                imageView.setBackgroundResource(imageResIdSel);
            } else {
                Glide.with(imageView.getContext())
                        .load(imageUrlSel)
                        .into(imageView);
            }
        } else {
            if (textSelBold) {
                textView.getPaint().setFakeBoldText(false);
            }
            textView.setTextColor(textColorUnsel);
            if (null == imageUrlUnsel) {
                imageView.setBackgroundResource(imageResIdUnsel);
            } else {
                Glide.with(imageView.getContext())
                        .load(imageUrlUnsel)
                        .into(imageView);
            }
        }
    }

    public void setImageUrlSel(String imageUrlSel) {
        this.imageUrlSel = imageUrlSel;
    }

    public void setImageUrlUnSel(String imageUrlUnsel) {
        this.imageUrlUnsel = imageUrlUnsel;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColorSel(int textColorSel) {
        this.textColorSel = textColorSel;
    }


    public void setTextColorunSel(int textColorUnsel) {
        this.textColorUnsel = textColorUnsel;
    }

    public void setTextMarginTop(int textMarginTop) {
        this.textMarginTop = textMarginTop;
    }

    public void setTextSelBold(boolean textSelBold) {
        this.textSelBold = textSelBold;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Each call creates a new image view and text view, appends both, and replaces the references
     * held in the fields.
     */
    public void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(context);
        textView = new TextView(context);

        // Width and height come straight from the fields in pixels, so values left at 0 give a 0 x
        // 0 icon.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageView.setLayoutParams(imgParams);
        // The unselected icon is shown first. With a resource id of 0, setBackgroundResource
        // clears the background.
        if (null == imageUrlUnsel) {
            imageView.setBackgroundResource(imageResIdUnsel);
        } else {
            Glide.with(imageView.getContext())
                    .load(imageUrlUnsel)
                    .into(imageView);
        }
        addView(imageView);


        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0,textMarginTop,0,0);
        

        // An empty or null label keeps the text view in the layout but GONE, so it takes no space,
        // and its margin, size and color are not applied.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            // textSize holds pixels from getDimensionPixelSize, hence COMPLEX_UNIT_PX. The default
            // unit would read the value as sp and scale it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColorUnsel);
            textView.setLayoutParams(textParams);
            textView.setVisibility(VISIBLE);
        } else
            textView.setVisibility(GONE);


        addView(textView);

    }
}
