/*
 * Draws a pill-shaped toggle with a round thumb at the left when off and at the right when on.
 * onMeasure derives the corner and thumb radius from the smaller side and places the thumb at the
 * left. turnOn and turnOff set isON, move the thumb and redraw. Three colours are parsed from
 * StringTable strings in the constructor, and a single paint is recoloured for each shape.
 */
package com.mobile.mbank.launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.scanner.StringTable;

/**
 * iOS-style toggle switch view.
 */
public class IosSwitch extends View {

	private Paint paint;
	int w;
	int h;
	int circleX;
	int circleY;
	private final int strokeWidth = 3;
	private float radius;
	boolean isON;
	private final int backgroundColor;
	private final int onColor;
	private final int offColor;
	RectF rectF = new RectF();

	public IosSwitch(Context context) {
		this(context, null);
	}

	public IosSwitch(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IosSwitch(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		backgroundColor = Color.parseColor(StringTable.decode(86549));
		onColor = Color.parseColor(StringTable.decode(86550));
		offColor = Color.parseColor(StringTable.decode(86551));
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//drawBackground
		rectF.set(0, 0, getWidth(), getHeight());
		paint.setColor(backgroundColor);
		canvas.drawRoundRect(rectF, radius, radius, paint);

		// The inner fill is inset by strokeWidth, so the background colour shows as a 3-pixel
		// border.
		rectF.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
		//drawSwitch
		if (!isON) {
			paint.setColor(offColor);
			// Reducing the corner radius by the inset keeps the inner and outer corners
			// concentric.
			canvas.drawRoundRect(rectF, radius - strokeWidth, radius - strokeWidth, paint);
		} else {
			paint.setColor(onColor);
			canvas.drawRoundRect(rectF, radius - strokeWidth, radius - strokeWidth, paint);
			// In the on state the thumb position is recomputed from the current size at every
			// draw; the off position comes from onMeasure or turnOff.
			circleX = (int)(getWidth() - radius);
			circleY = (int)(getHeight() - radius);
		}
		//drawThumb
		paint.setColor(backgroundColor);
		// The thumb is a ring: a background-coloured circle with an offColor circle drawn inside
		// it.
		canvas.drawCircle(circleX, circleY, radius, paint);
		paint.setColor(offColor);
		canvas.drawCircle(circleX, circleY, radius - strokeWidth, paint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		w = MeasureSpec.getSize(widthMeasureSpec);
		h = MeasureSpec.getSize(heightMeasureSpec);
		// Example: a 100x50 switch gets radius 25, with the thumb at (25,25) when off and (75,25)
		// when on.
		radius = Math.min(w, h) * 0.5f;
		circleX = (int)radius;
		circleY = (int)radius;
	}

	public void turnOff() {
		circleX = (int)radius;
		circleY = (int)radius;
		isON = false;
		invalidate();
	}
	public void turnOn() {
		// Uses w and h from onMeasure, so before the first measure the thumb lands at the origin.
		circleX = (int)(w - radius);
		circleY = (int)(h - radius);
		isON = true;
		invalidate();
	}
	public boolean getIsOn() {
		return isON;
	}
}
