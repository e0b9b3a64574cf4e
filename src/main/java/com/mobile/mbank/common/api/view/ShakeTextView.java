/*
 * A TextView whose two setText overloads, one for a resource id and one for a CharSequence, also
 * set a text color from a table entry and may play the shake animation. The animation runs only
 * when isError is false; when isError is true, the same color is applied without it. The id
 * overload and the text overload read different color entries.
 */
package com.mobile.mbank.common.api.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.mobile.mbank.common.api.R;

import app.scanner.StringTable;

public class ShakeTextView extends TextView {
	public ShakeTextView(Context context) {
		super( context );
	}

	public ShakeTextView(Context context, AttributeSet attrs) {
		super( context, attrs );
	}

	public ShakeTextView(Context context, AttributeSet attrs, int defStyle) {
		super( context, attrs, defStyle );
	}

	/**
	 * The color string is parsed again on every call, in both branches.
	 */
	public void setText(int id, boolean isError) {
		super.setText( id );
		if (!isError) {
			this.setTextColor( Color.parseColor( StringTable.get(23310) ) );
			Animation shake = AnimationUtils.loadAnimation( getContext(), R.anim.shake );
			this.startAnimation( shake );
		} else {
			this.setTextColor( Color.parseColor( StringTable.get(23310) ) );
		}
	}

	public void setText(CharSequence text, boolean isError) {
		super.setText( text );
		if (!isError) {
			this.setTextColor( Color.parseColor( StringTable.get(23311) ) );
			Animation shake = AnimationUtils.loadAnimation( getContext(), R.anim.shake );
			this.startAnimation( shake );
		} else {
			this.setTextColor( Color.parseColor( StringTable.get(23311) ) );
		}
	}
}
