/*
 * A LinearLayout that inflates image_text_btn into itself and acts as a single clickable,
 * focusable button. The inflated image and text views are exposed through getters, and the text
 * setters pass straight to the text view. Both shorter constructors chain to the three-argument
 * one, so every construction path inflates the layout and finds the views.
 */
package com.mobile.mbank.template.account.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mobile.mbank.fixedtemplate.R;

public class ImageTextButton extends LinearLayout {
	private ImageView buttonImage = null;
	private TextView buttonText = null;
	private final Context context;


	public ImageTextButton(Context context) {
		this(context, null);
	}

	public ImageTextButton(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageTextButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Setting attachToRoot to true puts the inflated children inside this layout, which is why
		// the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.image_text_btn, this, true);
		buttonImage = (ImageView) findViewById(R.id.iv);
		buttonText = (TextView) findViewById(R.id.tv);
		this.context = context;
		this.setClickable(true);
		this.setFocusable(true);
	}

	public ImageView getmButtonImage() {
		return buttonImage;
	}

	public TextView getmButtonText() {
		return buttonText;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Does the inverse of dip2px with the same rounding. For example, 28 px at density 2.75 gives
	 * 10.18 + 0.5, which is cast to 10 dp.
	 */
	public int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	public void setText(String text){
		buttonText.setText(text);
	}
	
	public void setTextColor(int textColor){
		buttonText.setTextColor(textColor);
	}
	
	public void setTextSize(float textSize){
		buttonText.setTextSize(textSize);
	}



}
