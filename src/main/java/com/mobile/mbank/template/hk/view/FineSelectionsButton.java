/*
 * A clickable LinearLayout that inflates a product-tab layout and shows a product name with an arc
 * and a triangle marker. setStatus is the only method that changes its look. Selected makes the
 * text larger, bold and black and shows both markers. Unselected makes it smaller and blue,
 * removes the arc and hides the triangle. The constructor calls setStatus(false), so every new
 * button starts unselected.
 */
package com.mobile.mbank.template.hk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.fixedtemplate.R;

/**
 * 精选组合选择楼层产品按钮
 */
public class FineSelectionsButton extends LinearLayout {

    private final ImageView arcView;
    private final ImageView triangleView;
    private final LinearLayout selectionLayout;

    private final TextView productName;
    /**
     * Holds the last value passed to setStatus, which getStatus returns; it is separate from
     * View's own selected state.
     */
    private boolean selected = false;
    private final Context context;

    public FineSelectionsButton(Context context) {
        this(context, null);
    }

    public boolean getStatus(){
        return this.selected;
    }

    public void setText(String text){
        this.productName.setText(text);
    }
    public void setStatus(boolean status){
        selected = status;
        if (status){
            //选中
            if(MultiLanguageUtil.getInstance().getLanguageType() == 1){
                productName.setTextSize(15f);
            }else {
                productName.setTextSize(20f);
            }
            productName.getPaint().setFakeBoldText(true);
            productName.setTextColor(context.getResources().getColor(R.color.black));
            arcView.setVisibility(View.VISIBLE);
            triangleView.setVisibility(View.VISIBLE);
        }else{
            //未选中
            if(MultiLanguageUtil.getInstance().getLanguageType() == 1){
                productName.setTextSize(14f);
            }else {
                productName.setTextSize(16f);
            }
            productName.getPaint().setFakeBoldText(false);
            productName.setTextColor(context.getResources().getColor(R.color.text_color_blue));
            // GONE takes the arc out of the layout, while INVISIBLE on the triangle hides it but
            // keeps its space.
            arcView.setVisibility(View.GONE);
            triangleView.setVisibility(View.INVISIBLE);
        }

    }

    public FineSelectionsButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FineSelectionsButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views become children of this button, and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_fine_selections_product_btn, this, true);
        selectionLayout = findViewById(R.id.layout_selection_btn);
        productName = findViewById(R.id.tv_product_name);
        arcView = findViewById(R.id.iv_arc);
        triangleView = findViewById(R.id.iv_triangle);
        // This must be assigned before the setStatus call below, which reads it to look up colors.
        this.context = context;
        this.setClickable(true);
        this.setFocusable(true);
        setStatus(false);
    }
}
