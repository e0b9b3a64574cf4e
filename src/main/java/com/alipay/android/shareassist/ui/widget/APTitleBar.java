/*
 * A custom title bar that inflates its own child layout, reads styled XML attributes for title
 * text, button texts, icons and visibility flags, and applies them once the child views are looked
 * up in onFinishInflate. The constructor only stores attribute values and pixel dimensions, while
 * onFinishInflate fills the view fields, so any public setter called before then would dereference
 * a null child view. Icon setters pass through layoutButton, which sizes a button to its drawable
 * and centres it in an icon slot. onLayout then rebuilds touch delegates for the left, right and
 * generic buttons from the fields touch_height and touch_width.
 */
package com.alipay.android.shareassist.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.share.ui.R;

import app.scanner.StringTable;

public class APTitleBar extends RelativeLayout {
	private static final String TAG = null;

	private Button mRightButton;

	private Button mLeftButton;

	private TextView mTitleTextView;
	private TextView mSecondTitleTextView;
	private final String mTitleText;
	private final String mGenericButtonText;
	private final String mRightButtonText;
	private final String mLeftButtonText;
	private final boolean showSwitchContainer;
	private final boolean showGenericButton;
	private final boolean showBackButton;

	private final int mTitleBarGenericButtonIcon;
	private final int mRightButtonIcon;
	private final int mLeftButtonIcon;

	private Button mGenericButton;
	private Button mBackButton;
	private LinearLayout mSwitchContainer;
	private ProgressBar mProgressBar;

	/**
	 * Pixel sizes for icon slots and margins are loaded from dimension resources in the
	 * constructor; touch_height and touch_width are read only by onLayout as the minimum touch
	 * area.
	 */
	float margin_right = 0;
	float margin_right_generic = 0;
	float icon_height = 0;
	float icon_width = 0;
	float touch_height = 0;
	float touch_width = 0;
	float margin_seperator = 0;
	private LinearLayout mTitleLinearLayout;

	private View mNewFlagView;

	// Registers this class with the string table
	static {
		StringTable.register(APTitleBar.class, 3267);
	}

	/**
	 * The layout is inflated with attachToRoot true, so its views become direct children of this
	 * bar; attribute values are only stored here and applied later in onFinishInflate.
	 */
	public APTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layout Inflate
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ap_title_bar, this, true);

		// Parse Params
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.APTitleBar);
		mTitleText = a.getString(R.styleable.APTitleBar_ap_titleText);
		mGenericButtonText = a.getString(R.styleable.APTitleBar_ap_genericButtonText);
		mTitleBarGenericButtonIcon = a.getResourceId(R.styleable.APTitleBar_ap_genericButtonIcon, 0);

		mRightButtonText = a.getString(R.styleable.APTitleBar_ap_rightText);
		mRightButtonIcon = a.getResourceId(R.styleable.APTitleBar_ap_rightButtonIcon, 0);


		mLeftButtonText = a.getString(R.styleable.APTitleBar_ap_leftText);
		mLeftButtonIcon = a.getResourceId(R.styleable.APTitleBar_ap_leftButtonIcon, 0);


		showSwitchContainer = a.getBoolean(R.styleable.APTitleBar_ap_showSwitch, false);
		showGenericButton = a.getBoolean(R.styleable.APTitleBar_ap_showGenericButton, false);
		// The back button flag defaults to true when the attribute is absent, while the switch and
		// generic button flags default to false.
		showBackButton = a.getBoolean(R.styleable.APTitleBar_ap_showBackButton, true);
		// The TypedArray is recycled only after every attribute has been read, since reads after
		// recycle are not allowed.
		a.recycle();
		
		margin_right_generic = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_margin_right_generic);
		margin_seperator = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_margin_seperator);
		margin_right = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_margin_right);
		
		icon_height = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_height);
		icon_width = getResources().getDimensionPixelSize(R.dimen.title_bar_icon_width);
	}

	/**
	 * Grows the button's hit rectangle symmetrically up to h by w, adding half the shortfall to
	 * each side: a 30px-high button with h = 48 gets 9px above and 9px below. Dimensions already
	 * at or above the target stay unchanged.
	 */
	private void adjustTouchDelegate(Button button, float h, float w) {
		Rect rect = new Rect();
		button.getHitRect(rect);
		if (rect.height() < h) {
			int heightPlus = (int) ((h - rect.height()) / 2);
			rect.top -= heightPlus;
			rect.bottom += heightPlus;
		}
		if (rect.width() < w) {
			int widthPlus = (int) ((w - rect.width()) / 2);
			rect.left -= widthPlus;
			rect.right += widthPlus;
		}

		final TouchDelegate touchDelegate = new TouchDelegate(rect, button);
		// A parent holds a single touch delegate, so when two buttons share a parent, the later
		// call replaces the earlier delegate.
		if (View.class.isInstance(button.getParent())) {
			((View) button.getParent()).setTouchDelegate(touchDelegate);
		}
	}

	/**
	 * Sizes the button to its drawable's intrinsic size and fits it into a slot w wide, changing
	 * params in place and then logging the resulting margins. A null drawable leaves the button
	 * untouched.
	 */
	private void layoutButton(Drawable drawable, ViewGroup.MarginLayoutParams params, float left, float right, float h, float w, Button btn) {
		if (null == drawable)
			return;

		float margin = 0;
		int height = drawable.getCurrent().getIntrinsicHeight();
		int width = drawable.getCurrent().getIntrinsicWidth();
		float intrinsicWidth = width;
		// Wider icons are scaled down with their aspect ratio kept: a 60x40 icon with w = 48
		// becomes 48 wide and 40*48/60 = 32 high, so its margin is 0.
		if (intrinsicWidth > w) {
			width = (int) w;
			height = (int) (height * w / intrinsicWidth);
		}
		params.height = height;
		params.width = width;
		btn.setBackgroundDrawable(drawable);

		// Half the unused slot width pads each side: a 30px-wide icon with w = 48 gives margin = 9,
		// added to both margins.
		margin = (w - width) / 2;
		params.leftMargin = (int)(left + margin);
		params.rightMargin = (int)(margin + right);
		String msg = StringTable.get(58395) + params.leftMargin + StringTable.get(58396) + params.rightMargin;
		Log.d(StringTable.get(58397), msg);
	}

	@Override
	protected void onFinishInflate() {
		// Child views are looked up first because every setter below uses these fields.
		mTitleTextView = (TextView) findViewById(R.id.title_bar_title);
		mSecondTitleTextView = (TextView) findViewById(R.id.title_bar_title_second);
		
		mGenericButton = (Button) findViewById(R.id.title_bar_generic_button);
		mBackButton = (Button) findViewById(R.id.title_bar_back_button);
		mSwitchContainer = (LinearLayout) findViewById(R.id.switch_container);
		mLeftButton = (Button) findViewById(R.id.title_bar_left_button);
		mRightButton = (Button) findViewById(R.id.title_bar_right_button);
		mProgressBar = (ProgressBar) findViewById(R.id.title_bar_progress);
		mTitleLinearLayout = (LinearLayout) findViewById(R.id.title_bar_top_ll);

		setTitleText(mTitleText);
		setGenericButtonText(mGenericButtonText);
		initBackbutton();
		// The generic button can end up with both text and an icon, because its text was already
		// set above.
		if (mTitleBarGenericButtonIcon != 0) {
			setGenericButtonIcon(getResources().getDrawable(mTitleBarGenericButtonIcon));
		}

		// For the left and right buttons an icon takes precedence, and the XML text is applied
		// only when no icon resource was given.
		if (mLeftButtonIcon != 0) {
			setLeftButtonIcon(getResources().getDrawable(mLeftButtonIcon));
		}else{
			setLeftButtonText(mLeftButtonText);
		}
		if (mRightButtonIcon != 0) {
			setRightButtonIcon(getResources().getDrawable(mRightButtonIcon));
		}else{
			setRightButtonText(mRightButtonText);
		}
		setGenericButtonVisiable(showGenericButton);
		setSwitchContainerVisiable(showSwitchContainer);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The superclass lays out the children first, so the hit rects read by adjustTouchDelegate
		// reflect their new positions.
		super.onLayout(changed, l, t, r, b);
		adjustTouchDelegate(mLeftButton, touch_height, touch_width);
		adjustTouchDelegate(mRightButton, touch_height, touch_width);
		adjustTouchDelegate(mGenericButton, touch_height, touch_width);
	}

	/**
	 * set Back button Listener
	 * 
	 * @param onButtonClickListener
	 */
	public void setBackButtonListener(View.OnClickListener onButtonClickListener) {
		// Making the button visible and setting a listener replaces the default back handler
		// installed by initBackbutton.
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(onButtonClickListener);
	}

	public void setBackButtonText(String backText) {
		// The text is ignored when the back button was disabled in XML or when it is null or
		// empty.
		if (!showBackButton) {
			return;
		}
		if (TextUtils.isEmpty(backText)) {
			return;
		}
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setText(backText);
	}

	public void setGenericButtonText(String title) {
		if (null == mGenericButton)
			return;
		// Null or empty text leaves the current label as it is, unlike the left and right text
		// setters, which apply any value.
		if (TextUtils.isEmpty(title))
			return;
		mGenericButton.setText(title);
	}

	private void initBackbutton() {
		// The default back action hides the soft keyboard for this window and then calls
		// onBackPressed when the context is an Activity; any exception on the way is caught and
		// ignored.
		mBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Context context = getContext();
					InputMethodManager isp = (InputMethodManager) context.getSystemService(StringTable.get(11546));
					isp.hideSoftInputFromWindow(v.getWindowToken(), 0);
					if (context instanceof Activity) {
						((Activity) context).onBackPressed();
					}
				} catch (Exception e) {
				}
			}
		});
	}

	public Button getBackButton() {
		return mBackButton;
	}

	public Button getContainerRightButton() {
		return mRightButton;
	}

	public Button getGenericButton() {
		return mGenericButton;
	}

	public Button getLeftButton() {
		return mLeftButton;
	}

	public Button getRightButton() {
		return mGenericButton;
	}

	public TextView getSecondTitleTextView() {
		return mSecondTitleTextView;
	}

	public TextView getTitleTextView() {
		return mTitleTextView;
	}

	public void setGenericButtonIcon(Drawable resId) {
		// The cast requires the generic button's parent to be a RelativeLayout; its slot gets no
		// left margin and margin_right_generic on the right.
		LayoutParams params = (LayoutParams) mGenericButton.getLayoutParams();
		layoutButton(resId, params, 0, margin_right_generic, icon_height, icon_width, mGenericButton);
	}

	public void setGenericButtonIconResource(int drawableResId) {
		Resources resource = getResources();
		Drawable d = resource.getDrawable(drawableResId);
		setGenericButtonIcon(d);
	}

	public void setGenericButtonListener(View.OnClickListener onButtonClickListener) {
		mGenericButton.setOnClickListener(onButtonClickListener);
	}

	public void setGenericButtonVisiable(boolean visiable) {
		mGenericButton.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	public void setLeftButtonIcon(Drawable resId) {
		// The left and right buttons must sit in a LinearLayout, otherwise this cast fails;
		// margin_seperator lies between them, on the right side of the left button and the left
		// side of the right button.
		LinearLayout.LayoutParams leftButtomParams = (LinearLayout.LayoutParams) mLeftButton.getLayoutParams();
		layoutButton(resId, leftButtomParams, 0, margin_seperator, icon_height, icon_width, mLeftButton);
	}

	public void setLeftButtonIconResource(int drawableResId) {
		Resources resource = getResources();
		Drawable d = resource.getDrawable(drawableResId);
		setLeftButtonIcon(d);
	}

	public void setLeftButtonListener(View.OnClickListener onButtonClickListener) {
		mLeftButton.setOnClickListener(onButtonClickListener);
	}

	public void setLeftButtonText(String text) {
		// Passing null or empty text clears the label.
		mLeftButton.setText(text);
	}

	public void setRightButtonIcon(Drawable resId) {
		LinearLayout.LayoutParams rightButtonParams = (LinearLayout.LayoutParams) mRightButton.getLayoutParams();
		layoutButton(resId, rightButtonParams, margin_seperator, margin_right, icon_height, icon_width, mRightButton);
	}

	public void setRightButtonIconResource(int drawableResId) {
		Resources resource = getResources();
		Drawable d = resource.getDrawable(drawableResId);
		setRightButtonIcon(d);
	}

	public void setRightButtonListener(View.OnClickListener onButtonClickListener) {
		mRightButton.setOnClickListener(onButtonClickListener);
	}

	public void setRightButtonText(String text) {
		mRightButton.setText(text);
	}

	public void setSwitchContainerVisiable(boolean visiable) {
		mSwitchContainer.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	/**
	 * set Title text
	 * 
	 * @param title
	 */
	public void setTitleText(String title) {
		mTitleTextView.setText(title);
	}

	public void startProgressBar() {
		// Showing and hiding use VISIBLE and GONE, so a stopped progress bar takes no layout
		// space.
		mProgressBar.setVisibility(View.VISIBLE);
	}

	public void stopProgressBar() {
		mProgressBar.setVisibility(View.GONE);
	}
}
