/*
 * Builds a centered alert dialog from a fluent Builder. The setters only record the title,
 * message, button texts, colors and listeners; build() inflates the layout and applies them all in
 * one pass. An empty title or message hides that label and gives the other one 30dp top and bottom
 * margins. Whether cancel text is present decides between the ll_bottom row with a cancel button
 * and the standalone tv_ok button. Every button click is forwarded with BUTTON_NEUTRAL, and
 * build() must be called last because setters called afterwards are not applied to a dialog that
 * already exists.
 */
package com.mobile.mbank.common.api.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.utils.DensityUtil;
import com.mobile.mbank.common.api.R;

import app.scanner.StringTable;

public class CommonDialog extends
		Dialog
{
	public CommonDialog(Context context, int theme) {
		super( context, theme );
	}

	public static class Builder
	{
		private final Context context;
		private String title;
		private String message;
		private String okText;
		private String drawfailBtn;
		private DialogInterface.OnClickListener okListener;
		private String cancelText;
		/**
		 * Zero means no override, so the layout's own text color stays; a fully transparent black
		 * (value 0) therefore cannot be chosen.
		 */
		private int okColor = 0;
		private int cancelColor = 0;
		private DialogInterface.OnClickListener cancelListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title)
		{
			this.title = title;
			return this;
		}

		public Builder setMessage(String message)
		{
			this.message = message;
			return this;
		}

		public Builder setOkButton(String okText,
				DialogInterface.OnClickListener listener)
		{
			this.okText = okText;
			this.okListener = listener;
			return this;
		}

		public Builder setOkButtonColor(int layoutColor)
		{
			this.okColor = layoutColor;
			return this;
		}

		/**
		 * 设置取消按钮
		 */
		public Builder setCancelButton(String cancelText,
				DialogInterface.OnClickListener listener)
		{
			this.cancelText = cancelText;
			this.cancelListener = listener;
			return this;
		}

		public Builder setCancelButtonColor(int layoutColor)
		{
			this.cancelColor = layoutColor;
			return this;
		}

		public Builder setDrawfailBtn(String drawfailBtn)
		{
			this.drawfailBtn = drawfailBtn;
			return this;
		}

		/**
		 * Creates a new dialog on each call from the stored fields, so one Builder can produce
		 * several dialogs with the same settings.
		 */
		public CommonDialog build()
		{
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService( StringTable.get(86830) );
			final CommonDialog dialog = new CommonDialog( context, R.style.dialog );
			// Tapping outside the dialog does not close it; the back key keeps Dialog's default
			// behavior.
			dialog.setCanceledOnTouchOutside( false );
			View layout =
					inflater.inflate( R.layout.common_care_alert_dialog, null );
			TextView titleLabel = (TextView) layout.findViewById( R.id.title );
			TextView messageLabel =
					(TextView) layout.findViewById( R.id.content );
			TextView okTV = (TextView) layout.findViewById( R.id.ok_tv );
			TextView okTV2 = (TextView) layout.findViewById( R.id.tv_ok );
			TextView cancelTV = (TextView) layout.findViewById( R.id.cancel_tv );
			LinearLayout buttonLayout =
					(LinearLayout) layout.findViewById( R.id.ll_bottom );
			// Example: with title "Notice" and an empty message, the message is hidden and the
			// title gets 30dp above and below; if both are empty, both labels are hidden.
			if (!TextUtils.isEmpty( this.title ))
			{
				titleLabel.setText( this.title );
			} else
			{
				titleLabel.setVisibility( View.GONE );
	
				LinearLayout.LayoutParams param =
						new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT );
				param.setMargins( 0, DensityUtil.dip2px( this.context, 30 ), 0,
						DensityUtil.dip2px( context, 30 ) );
				messageLabel.setLayoutParams( param );
			}

			if (!TextUtils.isEmpty( this.message ))
			{
				messageLabel.setText( this.message );
			} else
			{
				messageLabel.setVisibility( View.GONE );
				LinearLayout.LayoutParams param =
						new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT );
				param.setMargins( 0, DensityUtil.dip2px( this.context, 30 ), 0,
						DensityUtil.dip2px( context, 30 ) );
				titleLabel.setLayoutParams( param );
			}

			// Both ok views get the same text, color and listener, so whichever one the cancel
			// branch below leaves visible behaves the same way.
			if (!TextUtils.isEmpty( this.okText ))
			{
				okTV2.setText( this.okText );
				if (this.okColor != 0)
					okTV2.setTextColor( this.okColor );

				// The click does not dismiss the dialog, so okListener has to call dismiss itself,
				// and it must be non-null whenever okText is set.
				okTV2.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The cancel button passes BUTTON_NEUTRAL as well, so a shared listener
						// cannot tell the buttons apart by "which".
						okListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);

					}
				});

				okTV.setText( this.okText );
				if (this.okColor != 0)
					okTV.setTextColor( this.okColor );

				okTV.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						okListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);

					}
				});
			} else
			{
				okTV.setText( R.string.cancel );
				okTV.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();

					}
				});

				okTV2.setText( R.string.cancel );
				okTV2.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();

					}
				});
			}

			// Cancel text present: the ll_bottom row is shown and the standalone tv_ok is hidden.
			if (!TextUtils.isEmpty( this.cancelText ))
			{
				buttonLayout.setVisibility( View.VISIBLE );
				okTV2.setVisibility( View.GONE );
				cancelTV.setText( this.cancelText );
				if (this.cancelColor != 0)
					cancelTV.setTextColor( this.cancelColor );

				// Like the ok buttons, this forwards BUTTON_NEUTRAL without dismissing, so
				// cancelListener must be non-null once cancelText is set.
				cancelTV.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						cancelListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);

					}
				});
			} else
			{
				// No cancel text: only tv_ok stays visible, which gives a single-button dialog.
				buttonLayout.setVisibility( View.GONE );
				okTV2.setVisibility( View.VISIBLE );
			}

			dialog.addContentView( layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT ) );
			dialog.setContentView( layout );
			Window window = dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// The width is fixed at 295dp, converted to pixels for the screen's density; the
			// height keeps the window's default.
			lp.width = DensityUtil.dip2px( context, 295 );
			lp.gravity = Gravity.CENTER;
			window.setAttributes( lp );
			return dialog;
		}

	}
}
