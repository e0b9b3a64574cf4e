/*
 * Crop screen container that stacks the zoomable image view under either a circular or a square
 * overlay and gives all of them one padding value. Nothing is added until setClipModel runs.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout
{

	private ClipZoomImageView zoomImageView;
	private ClipImageBorderView borderView;
	private ClipImageCircleVorderView circleView;
	//边框与左右边框距离
	private int clipPadding = 0;
	private final boolean clipModelFlag;

	public ClipImageLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		clipModelFlag = false;
	}

	public void setClipModel(boolean clipModelFlag) {
		zoomImageView = new ClipZoomImageView(getContext());
		borderView = new ClipImageBorderView(getContext());
		circleView = new ClipImageCircleVorderView(getContext());
		android.view.ViewGroup.LayoutParams mLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(zoomImageView, mLayoutParams);

		// Converts the stored dp padding to pixels, so setHorizontalPadding must be called before
		// this method to change it; the default 0 stays 0.
		clipPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, clipPadding, getResources().getDisplayMetrics());

		// true picks the circle overlay, false the square border.
		if (clipModelFlag) {

			circleView.setHorizontalPadding(clipPadding);
			addView(circleView, mLayoutParams);
		} else {
			borderView.setHorizontalPadding(clipPadding);
			addView(borderView, mLayoutParams);
		}
		zoomImageView.setHorizontalPadding(clipPadding);

	}

	/**
	 * Needs setClipModel first; before that the image view field is null.
	 */
	public Bitmap clip() {
		return zoomImageView.clip();
	}

	/**
	 * 对外公布设置边距的方法,单位为dp
	 * 
	 * @param mHorizontalPadding
	 */
	public void setHorizontalPadding(int mHorizontalPadding)
	{
		this.clipPadding = mHorizontalPadding;
	}

	/**
	 * Also needs setClipModel first, since the image view is created there.
	 */
	public void setmZoomImageView(Bitmap bitmap) {
		zoomImageView.setImageBitmap(bitmap);
	}
}
