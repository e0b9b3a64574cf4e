/*
 * Dialog base that sizes its window on creation and records where touches and button presses land,
 * plus a Builder for the shared one- or two-button dialog. On first show, onCreate limits the
 * window width to the smaller of 80% of the screen and 295 dp. onTouchEvent and the Builder's
 * button handlers write a marker string into touchResult. The dismiss listener installed by
 * create() reads that marker to decide whether to call the background-click listener, then
 * forwards to the caller's dismiss listener. AlertDialog and EyeDialog inherit the sizing and
 * touch tracking.
 */
package com.mobile.mbank.common.api.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.utils.DensityUtil;
import com.mobile.mbank.common.api.utils.ScreenUtils;

import app.scanner.StringTable;

/**
 * 简单的公用对话框
 **/
public class BaseDialog extends Dialog {
	public BaseDialog(Context context) {
		super(context);
	}

	/**
	 * Last recorded interaction marker. It is written by onTouchEvent and the Builder's click
	 * handlers, read by the dismiss listener, and stays null until the first write.
	 */
	private String touchResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		if (window != null) {
			try {
				window.setGravity(Gravity.CENTER);
				// Example: if the screen is 1080 px wide, 80% gives 864 px; if 295 dp comes to 885
				// px, the window gets 864 px. On a wider screen, the 295 dp cap wins.
				int screenWidth = (int) (ScreenUtils.getScreenWidth(getContext())*0.8);
				int maxWidth = DensityUtil.dp2px(this.getContext(), 295.0F);
				int windowWidth = screenWidth > maxWidth ? maxWidth : screenWidth;
				window.setLayout(windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Window window = getWindow();
		// Only layouts containing an R.id.cl_root view are tracked. Without one, touchResult keeps
		// its previous value.
		View rootView = window.getDecorView().findViewById(R.id.cl_root);
		if(rootView != null) {
			int[] location = new int[2];
			// Bounds are inclusive on all four edges. Example: a root at (40, 200) sized 600 × 400
			// counts touches with x from 40 to 640 and y from 200 to 600 as inside.
			rootView.getLocationInWindow(location);
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			if (y >= location[1] && y <= (location[1] + rootView.getHeight())
					&& x >= location[0] && x <= (location[0] + rootView.getWidth())) {
				touchResult = StringTable.getString(67452);
			} else {
				touchResult = StringTable.getString(67453);
			}
		}
		// The marker is set before super handles the event. If super cancels on an outside touch,
		// the resulting dismiss already sees the new value.
		return super.onTouchEvent(ev);
	}

	/**
	 * Called from the Builder's dismiss listener when the recorded marker matches its table
	 * string.
	 */
	public interface OnClickBgToHideListener {
		void onClickToHide();
	}

	public BaseDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * 快捷创建 Dialog 的辅助类
	 */
	public static class Builder {
		private final Context context;
		private String title;
		private String content;
		private String  errCode;
		private SpannableStringBuilder spannableContent;
		private String leftButtonText;
		private String rightButtonText;
		private OnClickListener leftClickListener;
		private OnClickListener rightClickListener;
		private boolean leftButtonGray = false;
		private String leftTextColor;
		private String rightTextColor;
		private DialogInterface.OnDismissListener dismissListener;


		private String clickBgToHide;
		private BaseDialog.OnClickBgToHideListener clickBgToHideListener;

		/**
		 * Assigned inside create(). Click handlers read this field at click time, so they act on
		 * the dialog from this builder's latest create() call.
		 */
		private BaseDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * dialog创建
		 * @return BaseDialog
		 */
		public BaseDialog create() {
			// Both language layouts are read through the same ids below, so each layout must
			// define all of them.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringTable.getString(116015));
			View layout;
			layout = ((MultiLanguageUtil.getInstance()).getLanguageType() == 1)
					? inflater.inflate(R.layout.dialog_base_layout_en, null)
					: inflater.inflate(R.layout.dialog_base_layout_, null);
			TextView tvTitle = layout.findViewById(R.id.tv_title_name);
			TextView tvErrCode = layout.findViewById(R.id.tv_errCode);
			TextView tvContent = layout.findViewById(R.id.tv_content);
			TextView tvBtnLeft = layout.findViewById(R.id.btn_left);
			TextView tvBtnRight = layout.findViewById(R.id.btn_right);
			TextView tvOk = layout.findViewById(R.id.ok_tv);
			LinearLayout btnLayout = layout.findViewById(R.id.btn_layout);
			View vDivider = layout.findViewById(R.id.v_divider);
			View horizontalLine = layout.findViewById(R.id.horizontal_line);

			// 设置标题
			if (TextUtils.isEmpty(title)) {
				tvTitle.setVisibility(View.GONE);
				tvContent.setTextColor(ContextCompat.getColor(context,R.color.c_333333));
			} else {
				tvTitle.setVisibility(View.VISIBLE);
				tvTitle.setText(title);
				tvContent.setTextColor(ContextCompat.getColor(context,R.color.c_7F7F7F));
			}
			//错误码
			if (TextUtils.isEmpty(errCode)) {
				// Hidden again below when there is no content of either kind.
				tvErrCode.setVisibility(View.GONE);
			}else{
				tvErrCode.setVisibility(View.VISIBLE);
				tvErrCode.setText(errCode);					
			}

			// 设置内容区域
			if (TextUtils.isEmpty(content) && TextUtils.isEmpty(spannableContent)) {
				tvContent.setVisibility(View.GONE);
				tvErrCode.setVisibility(View.GONE);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
				layoutParams.bottomMargin = 0;
				tvTitle.setLayoutParams(layoutParams);
				tvTitle.setGravity(Gravity.CENTER);
			} else {
				// Plain content takes precedence when both kinds are set; the spannable is then
				// not shown. The bottom margin is a raw 10 pixels only when a spannable was also
				// supplied.
				if (!TextUtils.isEmpty(content)) {
					tvContent.setVisibility(View.VISIBLE);
					tvContent.setText(content);
					if (!TextUtils.isEmpty(spannableContent)) {
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
						layoutParams.bottomMargin = 10;
						tvContent.setLayoutParams(layoutParams);
					} else {
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
						layoutParams.bottomMargin = 0;
						tvContent.setLayoutParams(layoutParams);
					}
				} else if (!TextUtils.isEmpty(spannableContent)) {
					tvContent.setVisibility(View.VISIBLE);
					tvContent.setGravity(Gravity.START);
					// LinkMovementMethod makes clickable spans in the builder respond to taps. The
					// text is start-aligned rather than using the layout's gravity.
					tvContent.setText(spannableContent, TextView.BufferType.SPANNABLE);
					tvContent.setMovementMethod(LinkMovementMethod.getInstance());
				}
			}
			//设置左右文字颜色
			if(!TextUtils.isEmpty(leftTextColor) && leftTextColor.startsWith(StringTable.getString(116016)) && (leftTextColor.length() == 7 || leftTextColor.length() == 9)){
				tvBtnLeft.setTextColor(Color.parseColor(leftTextColor));
			}
			if(!TextUtils.isEmpty(rightTextColor) && rightTextColor.startsWith(StringTable.getString(116016)) && (rightTextColor.length() == 7 || rightTextColor.length() == 9)){
				tvBtnRight.setTextColor(Color.parseColor(rightTextColor));
			}
			// 设置按钮
			if (TextUtils.isEmpty(leftButtonText) || TextUtils.isEmpty(rightButtonText)) {
				tvBtnLeft.setVisibility(View.GONE);
				vDivider.setVisibility(View.GONE);
				tvBtnRight.setVisibility(View.GONE);
				btnLayout.setVisibility(View.GONE);
				tvOk.setVisibility(View.VISIBLE);
				tvOk.setText(rightButtonText);
				tvOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The marker is written before the listener runs, so a dismiss triggered
						// inside the listener sees it. With no listener, a tap does nothing, and
						// the dialog stays open because it is not cancelable.
						if(rightClickListener != null){
							dialog.touchResult = StringTable.getString(45532);
							rightClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
			} else {
				tvOk.setVisibility(View.GONE);
				btnLayout.setVisibility(View.VISIBLE);
				vDivider.setVisibility(View.VISIBLE);
				horizontalLine.setVisibility(View.VISIBLE);
				tvBtnLeft.setVisibility(View.VISIBLE);
				tvBtnLeft.setText(leftButtonText);
				tvBtnRight.setVisibility(View.VISIBLE);
				tvBtnRight.setText(rightButtonText);
				// Applied after leftTextColor, so the gray replaces any custom left color.
				if(leftButtonGray){
					tvBtnLeft.setTextColor(Color.parseColor(StringTable.getString(116017)));
				}
				tvBtnLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(leftClickListener != null){
							dialog.touchResult = StringTable.getString(45554);
							leftClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
				tvBtnRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(rightClickListener != null) {
							dialog.touchResult = StringTable.getString(45222);
							rightClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
			}
			// The dialog is constructed only now, after the handlers were attached. This works
			// because the handlers read the field when clicked, not when created.
			Display dis = (dialog = new BaseDialog(context, R.style.base_dialog)).getWindow().getWindowManager().getDefaultDisplay();

			int width = dis.getWidth();
			// Example: a 1080 × 2340 display gives height 1755, which is not below width 1080, so
			// setContentView is used. Rotated to 2340 × 1080, height 810 is below width 2340, so
			// the layout is added with WRAP_CONTENT. Both remaining branches do the same thing.
			int height = (int) (dis.getHeight() * 0.75f);
			int width_ = width - DensityUtil.dp2px(context ,105.0F);

			dialog.setCancelable(false);
			// Outside-touch cancel is on only when clickBgToHide equals the table string. In that
			// case Dialog.setCanceledOnTouchOutside(true) also turns cancelable back on, so the
			// back key can cancel too.
			dialog.setCanceledOnTouchOutside(StringTable.getString(116018).equals(clickBgToHide));

			if (height < width) {
				dialog.addContentView(layout, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else if (width_ > 0) {
				dialog.setContentView(layout);
			} else {
				dialog.setContentView(layout);
			}
			Window win = dialog.getWindow();
			if (win != null) {
				win.setGravity(Gravity.CENTER);
			}
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					// Because button handlers overwrite the marker just before their listener,
					// this reads the last touch or button before dismissal. The caller's dismiss
					// listener runs in every case when set.
					String touchResult = dialog.touchResult;
					if(StringTable.getString(45248).equals(touchResult) &&
							clickBgToHideListener != null) {
						clickBgToHideListener.onClickToHide();
					}
					if(dismissListener != null){
						dismissListener.onDismiss(dialogInterface);
					}
				}
			});

			return dialog;
		}
		/**
		 * Resource ids are resolved immediately through the context's Resources. An unknown id
		 * throws Resources.NotFoundException here, not in create().
		 */
		public Builder setContent(int content) {
			this.content = context.getResources().getString(content);
			return this;
		}
		public Builder setLeftButton(String text, OnClickListener listener) {
			this.leftButtonText = text;
			this.leftClickListener = listener;
			return this;
		}
		public Builder setRightButton(String text, OnClickListener listener) {
			this.rightButtonText = text;
			this.rightClickListener = listener;
			return this;
		}
		public Builder setTitle(int title) {
			this.title = context.getResources().getString(title);
			return this;
		}
		public Builder setContent(String content) {
			this.content = content;
			return this;
		}
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		/**
		 * Stored apart from the plain string. create() shows it only when no plain content is set.
		 */
		public Builder setContent(SpannableStringBuilder content) {
			this.spannableContent = content;
			return this;
		}

		public Builder setLeftButton(int text, OnClickListener listener) {
			this.leftButtonText = context.getResources().getString(text);
			this.leftClickListener = listener;
			return this;
		}
		public Builder setRightButton(int text, OnClickListener listener) {
			this.rightButtonText = context.getResources().getString(text);
			this.rightClickListener = listener;
			return this;
		}

		public Builder setClicBgToHideListener(BaseDialog.OnClickBgToHideListener listener) {
			this.clickBgToHideListener = listener;
			return this;
		}

		/**
		 * Compared with a table string in create() to enable outside-touch cancel and the matching
		 * background-click callback.
		 */
		public Builder setClickBgToHide(String clickBgToHide) {
			this.clickBgToHide = clickBgToHide;
			return this;
		}

		public Builder setErrCode(String text) {
			this.errCode = text;
			return this;
		}
		/**
		 * Overrides setLeftTextColor in two-button mode, because create() applies the gray after
		 * the custom color.
		 */
		public Builder setLeftButtonTextGray() {
			this.leftButtonGray = true;
			return this;
		}

		public Builder setLeftTextColor(String color) {
			this.leftTextColor = color;
			return this;
		}

		public Builder setOnDismissListener(DialogInterface.OnDismissListener listener){
			dismissListener = listener;
			return this;
		}

		public Builder setRightTextColor(String color) {
			this.rightTextColor = color;
			return this;
		}
	}

}
