/*
 * A vertical letter index view. It draws each entry of letters evenly down its height, and while a
 * finger is on it, maps the touch's y coordinate to a row. When the row changes, it reports that
 * letter to the registered listener and highlights it. Lifting the finger clears both the
 * highlight and the background. selectedIndex is shared by both paths: dispatchTouchEvent updates
 * it and calls invalidate, so onDraw repaints with the new highlight.
 */
package com.mobile.mbank.launcher.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bodintl.mbank.prd.R;

import app.scanner.StringTable;

public class ContactsSideBar extends View {

	/**
	 * Static and public, so every instance shares the same 27 entries. Its length sets the row
	 * count for both drawing and touch mapping.
	 */
	public static String[] letters = { StringTable.get(20956), StringTable.get(20957), StringTable.get(20958), StringTable.get(20959), StringTable.get(20960),
            StringTable.get(20961), StringTable.get(20962), StringTable.get(20963),
			StringTable.get(20964), StringTable.get(20965), StringTable.get(20966), StringTable.get(20967), StringTable.get(20968),
            StringTable.get(20969), StringTable.get(20970), StringTable.get(20971),
			StringTable.get(20972), StringTable.get(20973), StringTable.get(20974), StringTable.get(20975), StringTable.get(20976),
            StringTable.get(20977), StringTable.get(20978), StringTable.get(20979),
			StringTable.get(20980), StringTable.get(20981), StringTable.get(20982) };

	private OnTouchingLetterChangedListener listener;
    /**
     * -1 means no row is highlighted. A touch fires the listener only when its row differs from
     * this value.
     */
    private int selectedIndex = -1;
    private final Paint paint = new Paint();

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	/**
	 * 为SideBar设置字母更新监听器
	 * @param listener 字母更新监听器
	 */
	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public ContactsSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ContactsSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactsSideBar(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = selectedIndex;
		final OnTouchingLetterChangedListener listener = this.listener;
		// The row scales y by the view height. For example, with height 540 and 27 letters, y=100
		// gives 100/540*27 = 5.0, so row 5. A y past the bottom gives an index at or beyond the
		// array length, which the range check below skips.
		final int row = (int) (y / getHeight() * letters.length);
		// Only ACTION_UP clears the state. Every other action, including moves, keeps the pressed
		// background and can change the row.
		if (action == MotionEvent.ACTION_UP) {
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			selectedIndex = -1;
			invalidate();
		} else {
			setBackgroundResource(R.drawable.shap_contacts_sidebar_bg);

			// The listener fires only when the row changes, so dragging within one row gives a
			// single callback.
			if (oldChoose != row) {
				if (row >= 0 && row < letters.length) {
					if (listener != null){
                        listener.onTouchingLetterChanged(letters[row]);
					}
					selectedIndex = row;
					invalidate();
				}
			}
		}
		// Every event is consumed, so this view keeps receiving the rest of the gesture, up to the
		// final ACTION_UP.
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int height = getHeight();// 获取对应高度
		final int width = getWidth();// 获取对应宽度

        // 把导航字母的总高度缩小半个字母高度
        final float fontHeight = (height * 1f - (height * 1f / letters.length / 2))
                / letters.length;

		for (int i = 0; i < letters.length; i++) {
			paint.setColor(Color.rgb(23, 122, 216));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(dip2px(getContext(), 12));

			// 选中的状态
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor(StringTable.get(20983)));
				paint.setFakeBoldText(true);
			}
			final float leftx = width / 2 - paint.measureText(letters[i]) / 2;
			final float topy = i * fontHeight;

			// The baseline sits at the bottom of row i, at (i + 1) * fontHeight, so the last
			// letter ends half a row above the view's bottom.
			canvas.drawText(letters[i], leftx, topy + fontHeight, paint);
			// The reset stops the selected colour and fake bold from carrying over; the loop sets
			// the base attributes again on each pass.
			paint.reset();
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel. For example, 12dp at density
		// 2.75 gives 33.0 + 0.5, so 33.
		return (int) (dpValue * scale + 0.5f);
	}

}
