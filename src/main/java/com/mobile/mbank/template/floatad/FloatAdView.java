/*
 * Floating, draggable ad badge that snaps to the nearest side edge when released and, three
 * seconds after docking, slides further toward that side. The two-argument constructor inflates
 * the layout and sizes the images from a stored preference; loadViewByData then fills them from
 * JSON if the current time lies inside the ad's window. Touches go through dispatchTouchEvent into
 * handleTouchEvent, which moves the view inside its parent's bounds and decides whether the touch
 * is consumed as a drag or passed on as a click. dockState, set by snapToEdge, tells the delayed
 * runnable which way to slide.
 */
package com.mobile.mbank.template.floatad;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.HandlerUtil;
import com.mobile.mbank.common.api.utils.ImageUtil;
import com.mobile.mbank.fixedtemplate.R;
import com.mobile.mbank.fixedtemplate.util.HandlerClick;
import com.mobile.mbank.template.DataParser;

import app.scanner.StringTable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FloatAdView extends RelativeLayout implements
		View.OnClickListener{

	private Context context;
	private ImageView adImage;
	ImageView closeImage;
	private JSONObject adData;
	private JSONObject actionData;
	private JSONObject actionContextData;
	private RelativeLayout adLayout;
	/**
	 * Parent size, refreshed on each ACTION_DOWN; while either is zero, moves are not treated as
	 * drags.
	 */
	private int parentHeight;
	private int parentWidth;
	/**
	 * Raw screen coordinates of the previous touch point, so each move applies only the delta
	 * since the last event.
	 */
	private int lastTouchX;
	private int lastTouchY;
	/**
	 * Set on any move that actually shifts the view and cleared only on the next ACTION_DOWN, so
	 * the release after a drag is never treated as already docked.
	 */
	private boolean dragging;
	/**
	 * 0 before any snap, 1 docked left, 2 docked right; read by runnable to pick the slide
	 * direction.
	 */
	private int dockState = 0;
	private boolean enableDrag = true;

	/**
	 * Bound to the looper of the thread that constructs the view, so the delayed slide runs there.
	 */
	Handler handler = new Handler();

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if(dockState == 1){
				animToLeft();
			}else if(dockState == 2){
				animToRight();
			}
		}
	};

	/**
	 * Removing first leaves at most one pending slide, so repeated releases restart the 3000 ms
	 * countdown instead of stacking animations.
	 */
	private void scheduleAutoHide() {
		handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 3 * 1000);
	}

	public FloatAdView(Context context) {
		super(context);
	}

	public FloatAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.template_float_ad, this, true);
		initViews();
	}

	public FloatAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Sizes are set in code from a stored preference: a match gives a 44dp close button and a
	 * 109x97dp ad, anything else a 15dp close button and a 55x55dp ad. Only the two-argument
	 * constructor calls this.
	 */
	private void initViews() {
		adLayout = (RelativeLayout)findViewById(R.id.fl_ad);
		adImage = (ImageView) this.findViewById(R.id.ad_img);
		closeImage = (ImageView) findViewById(R.id.ad_close);
		adImage.setOnClickListener(this);
		closeImage.setOnClickListener(this);
		String type = AppPreference.getInstance().getSharePreferences(StringTable.get(86169), StringTable.get(86170));
		if (StringTable.get(86171).equals(type)){
			ViewGroup.LayoutParams closeImageParams = closeImage.getLayoutParams();
			closeImageParams.height = DensityUtil.dp2px(getContext(), 44);
			closeImageParams.width = DensityUtil.dp2px(getContext(), 44);
			closeImage.setLayoutParams(closeImageParams);
			ViewGroup.LayoutParams adImageParams = adImage.getLayoutParams();
			adImageParams.height = DensityUtil.dp2px(getContext(), 97);
			adImageParams.width = DensityUtil.dp2px(getContext(), 109);
			adImage.setLayoutParams(adImageParams);
		}else{
			ViewGroup.LayoutParams closeImageParams = closeImage.getLayoutParams();
			closeImageParams.height = DensityUtil.dp2px(getContext(), 15);
			closeImageParams.width = DensityUtil.dp2px(getContext(), 15);
			closeImage.setLayoutParams(closeImageParams);
			ViewGroup.LayoutParams adImageParams = adImage.getLayoutParams();
			adImageParams.height = DensityUtil.dp2px(getContext(), 55);
			adImageParams.width = DensityUtil.dp2px(getContext(), 55);
			adImage.setLayoutParams(adImageParams);
		}
	}

	/**
	 * True only when not mid-drag and the view's left edge sits exactly at 0 or at parentWidth
	 * minus its width, the two positions snapToEdge moves it to.
	 */
	private boolean isAtEdge(){
		return !dragging && (getX() == 0 || getX() == parentWidth - this.getWidth());
	}

	//触发拖放
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Keeps ancestors from intercepting the gesture, so they do not take the move events away
		// from this view.
		getParent().requestDisallowInterceptTouchEvent(true);
		// While dragging is enabled and the view is not docked, the event is consumed here, so the
		// ad and close images only receive clicks once the view sits at an edge.
		if (enableDrag && handleTouchEvent(ev)){
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true to consume the event whenever the view is not docked; once docked and not
	 * dragging, false lets the images receive the tap.
	 */
	public boolean handleTouchEvent(MotionEvent event) {
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			setAlpha(0.9f);
			setPressed(true);
			dragging = false;
			lastTouchX = x;
			lastTouchY = y;
			if(getParent() != null){
				ViewGroup parent = (ViewGroup) getParent();
				parentHeight = parent.getHeight();
				parentWidth = parent.getWidth();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Both sizes are ints, so this only requires the parent to have measured at least 1px
			// each way on ACTION_DOWN.
			if (parentHeight > 0.2 && parentWidth > 0.2) {
				dragging = true;
				setAlpha(0.9f);
				int deltaX = x - lastTouchX;
				int deltaY = y - lastTouchY;
				int distance = (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
				if (distance == 0) {
					dragging = false; // 该次事件不触发拖拽
				} else {
					// Clamp to the parent: with parentWidth 1080 and a 150px view the right limit
					// is 930, so getX 900 plus deltaX 50 lands at 930, not 950.
					float xNew = getX() + deltaX;
					float yNew = getY() + deltaY;
					if (xNew < 0){
						xNew = 0;
					}
					else if (xNew > parentWidth - this.getWidth()){
						xNew = parentWidth - this.getWidth();
					}
					if (yNew < 0){
						yNew = 0;
					}
					else if (yNew + this.getHeight() > parentHeight){
						yNew = parentHeight - this.getHeight();
					}
					setX(xNew);
					setY(yNew);
					lastTouchX = x;
					lastTouchY = y;
				}
			} else {
				dragging = false;
			}
			break;
		// A release away from an edge, or right after a drag, snaps to a side; a tap on a docked
		// view only restarts the slide timer.
		case MotionEvent.ACTION_UP:
			if(!isAtEdge()){
				setPressed(false);
				snapToEdge(x);
			}else {
				scheduleAutoHide();
			}
			break;
		default:
			break;
		}
		// Evaluated after the switch: right after snapToEdge starts, getX has not reached the edge
		// yet, so that release is still consumed.
		return !isAtEdge();
	}

	/**
	 * Picks the side from the finger's raw screen X, not the view's position: with parentWidth
	 * 1080, a release at x 700 docks right and moves by 1080 - 150 - 300 = 630 for a 150px view at
	 * 300.
	 */
	private void snapToEdge(int x){
		ObjectAnimator animator;
		if(x >= parentWidth / 2) {
			dockState = 2;
			animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(parentWidth - this.getWidth() - getX()).start();
		} else {
			dockState = 1;
			animator = ObjectAnimator.ofFloat(this, StringTable.get(86172), getX(), 0);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.setDuration(500);
			animator.start();
		}
		// Runs for both sides, so the slide follows three seconds after the 500 ms snap starts.
		scheduleAutoHide();
	}

	/**
	 * Each URL passes through ImageUtil.getLastUrl with a fixed string-table entry before Glide
	 * loads it; an empty URL leaves that image untouched. The close button is shown 500 ms later
	 * through HandlerUtil.
	 */
	private void loadAdImages(String imageUrl, String closeImageUrl, String contentDesc){
		if (!TextUtils.isEmpty(imageUrl)) {
			String url = ImageUtil.getLastUrl(StringTable.get(86173), imageUrl);
			Glide.with(context).load(url).into(adImage);
		}
		if (!TextUtils.isEmpty(closeImageUrl)) {
			String url = ImageUtil.getLastUrl(StringTable.get(86173), closeImageUrl);
			Glide.with(context).load(url).into(closeImage);
		}
		adImage.setContentDescription(contentDesc);
		HandlerUtil.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				closeImage.setVisibility(View.VISIBLE);
				closeImage.setContentDescription(StringTable.get(65612));
			}
		},500);
	}

	/**
	 * Animates the property named by a string-table entry from 0 to -25dp over 300 ms; runnable
	 * calls this when dockState is 1.
	 */
	public void animToLeft(){
		float viewX = 0;
		float destX = DensityUtil. dp2px(context, -25);
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, StringTable.get(86174), viewX, destX);
		animator.setDuration(300);
		animator.start();
	}

	/**
	 * Same as animToLeft but from 0 to +35dp, called when dockState is 2.
	 */
	public void animToRight(){
		float viewX = 0;
		float destX = DensityUtil. dp2px(context, 35);
		ObjectAnimator animator = ObjectAnimator.ofFloat(this, StringTable.get(86175), viewX, destX);
		animator.setDuration(300);
		animator.start();
	}

	//数据加载UI适配
	public void loadViewByData(JSONObject data) {
		adData = data;
		try {
			// Only the first entry of the images array is used. Any failure along the way, such as
			// a missing key or a time the format cannot parse, ends in the catch and leaves the
			// images unloaded.
			JSONArray jsonArray = adData.getJSONObject(StringTable.get(86176)).getJSONArray(DataParser.Parent.images);
			if (null != jsonArray && jsonArray.size() > 0) {
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				// Saved before the time check, so onClick has this action even when no image gets
				// loaded.
				actionData = jsonObject.getJSONObject(DataParser.Images.action);
				actionContextData = jsonObject.getJSONObject(DataParser.Images.actionContext);
				String startTime =  jsonObject.getString(DataParser.Images.startTime);
				String endTime = jsonObject.getString(DataParser.Images.endTime);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringTable.get(86177));
				Date start = simpleDateFormat.parse(startTime);
				Date end = simpleDateFormat.parse(endTime);
				Date now = new Date();
				long nowTime = now.getTime();
				// Both bounds are exclusive: an ad whose start equals the current millisecond is
				// not shown.
				if (start.getTime() < nowTime && end.getTime() > nowTime) {
					String imageUrl = jsonObject.getString(DataParser.Images.imageUrl);
					String closeImgUrl = jsonObject.getString(DataParser.Images.closeImageUrl);
					String speech = actionData.getString(DataParser.Images.speech);
					// With speech text the description is that text plus a fixed suffix; without
					// it, a value from the outer data is used.
					String contentDesc = TextUtils.isEmpty(speech) ? data.getString(StringTable.get(86178)) : speech + StringTable.get(86179);
					if (!TextUtils.isEmpty(imageUrl)) {
						loadAdImages(imageUrl, closeImgUrl,contentDesc);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.ad_img) {
			// actionData is still null if loadViewByData never ran or failed before reading it.
			HandlerClick.push(context, actionData);
		}else if(id == R.id.ad_close) {
			new BaseDialog.Builder(context).setTitle(context.getString(R.string.title_tips)).setContent(context.getString(R.string.hiht_close_this))
					.setRightButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Only the inner layout is hidden; the FloatAdView itself is not
							// removed.
							adLayout.setVisibility(View.GONE);
						}
					}).setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
		}
	}


	public boolean isEnableDrag() {
		return enableDrag;
	}

	/**
	 * Read on every touch; with false each event goes straight to normal dispatch, so the view
	 * cannot be moved.
	 */
	public void setEnableDrag(boolean enableDrag) {
		this.enableDrag = enableDrag;
	}

	/**
	 * Makes adView's close image visible when run; adView has to be assigned first.
	 */
	static class ShowCloseImage implements Runnable {
		FloatAdView adView;

		@Override
		public void run() {
			adView.closeImage.setVisibility(View.VISIBLE);
		}

	}
}
