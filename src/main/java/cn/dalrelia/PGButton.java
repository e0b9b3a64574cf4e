/*
 * A Button that draws an extra centred label over its normal rendering and sends clicks to a
 * listener it stores itself. setOnClickListener keeps the listener in m_OnClickListener instead of
 * passing it to Button. performClick then plays a key-press sound scaled to the current volume
 * before calling that listener. onTouchEvent records in isDown whether the touch is inside the
 * view and requests a redraw. Only the five-argument constructor sets the label and text colour;
 * the other constructors make the view focusable, including in touch mode.
 */
package cn.dalrelia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;

import app.scanner.M;

@SuppressLint("NewApi")
public class PGButton extends Button {

	private String label;
	private Context m_context = null;
	private boolean isDown = false;
	private boolean isNeedPress = false;
	private boolean isUseVoice = false;
	private android.view.View.OnClickListener m_OnClickListener = null;

	/**
	 * Compares raw screen coordinates with the view's bounds on screen, and points on the edges
	 * count as inside.
	 */
	private boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		int x, y;
		view.getLocationOnScreen(location);
		x = location[0];
		y = location[1];
		if (ev.getRawX() < x || ev.getRawX() > (x + view.getWidth())
				|| ev.getRawY() < y || ev.getRawY() > (y + view.getHeight())) {
			return false;
		}
		return true;
	}	 
	private String textColor1=null;	 
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text=label;
		if (label != null) {			 
			Paint paint = new Paint();
			paint.setTextSize(super.getTextSize());
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			float width = super.getWidth(), height = super.getHeight();
			Rect r = new Rect();
			paint.getTextBounds(text, 0, text.length(), r);
			float x = width / 2f;
			// Centres the text vertically, since r.top is negative above the baseline. For
			// example, height 100 with top -30 and bottom 10 gives 50 - (-20)/2 = 60.
			float textBaseY = height / 2 - (r.top + r.bottom) / 2;
			if(textColor1!=null){
				// Requires a non-null tag whenever textColor1 is set. A tag equal to the value
				// from M.b(87199) replaces textColor1 with a fixed colour.
				if(this.getTag().equals(M.b(87199))){
					paint.setColor(Color.parseColor(M.b(87200)));
				}else{
					paint.setColor(Color.parseColor(textColor1));
				}				
			}
			// These three label values are drawn 20 pixels lower than the others.
			if (text.equals(M.b(87201))||text.equals(M.b(87202))||text.equals(M.b(87203))) {
				canvas.drawText(label, x, textBaseY+20, paint);
				
			} else {
				canvas.drawText(label, x, textBaseY, paint);
				
			}
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// DOWN and MOVE set isDown from whether the touch is inside the view, and UP or any other
		// action clears it.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (inRangeOfView(this, event)) {
				isDown = true;
			} else {
				isDown = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			isDown = false;
			break;
		default:
			isDown = false;
			break;
		}
		invalidate();
		// The super call is kept so Button still recognises the tap and calls the overridden
		// performClick.
		return super.onTouchEvent(event);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {		
		return super.dispatchTouchEvent(event);
	}
	 
	@Override
	public boolean performClick() {
		// Uses the view's own context for the audio service. Returns false, and plays
		// nothing, when no listener was stored.
		sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
		if (m_OnClickListener != null) {
			AudioManager audioMgr = 
				(AudioManager) getContext().getSystemService(M.b(87204));
			// Stream 2 is AudioManager.STREAM_RING.
			int maxVol = audioMgr.getStreamMaxVolume(2);
			int curVol = audioMgr.getStreamVolume(2);
			String suffix = M.b(87205);
			float Volume = Float.parseFloat(curVol + suffix) / Float.parseFloat(maxVol + suffix);
			// The ratio of current to maximum volume is rounded to one decimal, so 5 of 7 (0.714)
			// becomes 0.7.
			Volume = Math.round(Volume * 10) * 1.0f / 10;
			audioMgr.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, Volume);
			m_OnClickListener.onClick(this);
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Makes the view clickable here, because the listener is never handed to Button's own
		// setOnClickListener.
		if (!isClickable()) {
			setClickable(true);
		}
		m_OnClickListener = l;
	}

	public PGButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public PGButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public PGButton(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public PGButton(Context context, String label, boolean isNeedPress,
			String textColor, boolean isUseVoice) {
		super(context);
		this.isNeedPress = isNeedPress;
		this.isUseVoice = isUseVoice;
		this.m_context = context;
		this.textColor1 =textColor;
		this.label = label;
	}
	public void setTextColor1(String textColor){
		textColor1=textColor;
	}
	/**
	 * Replaces the label and the press flag, then redraws with the new label.
	 */
	public void updateLetterNum(String label, boolean isNeedPress) {
		this.label = label;
		this.isNeedPress = isNeedPress;
		invalidate();
	}

	/**
	 * Returns true when the configuration's night bits equal UI_MODE_NIGHT_YES. Any exception
	 * gives false.
	 */
	private boolean isNightMode(Context context) {
		try {
		int currentNightMode = context.getResources().getConfiguration().uiMode
				& Configuration.UI_MODE_NIGHT_MASK;
		if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
			return true;
		} else {
			return false;
		}
		} catch (Exception e) {
			return false;
		}
	}
	
}
