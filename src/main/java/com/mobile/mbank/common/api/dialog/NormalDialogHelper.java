/*
 * Builds, shows and returns a BaseDialog with a title, text and two buttons, where each button's
 * click runs the caller's optional listener and then dismisses the dialog. The single-button
 * helpers all lead into showDialog with null for the left button text and listener, so every path
 * gets the same dismiss-after-click and cancelable behaviour.
 */
package com.mobile.mbank.common.api.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.mobile.mbank.common.api.R;

public class NormalDialogHelper
{

	public static BaseDialog showDialog(Context context, String title, String content, String leftButtonStr, String rightButtonStr, final DialogInterface.OnClickListener leftListener, final DialogInterface.OnClickListener rightListener)
	{
		BaseDialog dialog;
		dialog = new BaseDialog.Builder(context)
				.setTitle(title)
				.setContent(content)
				.setLeftButton(leftButtonStr, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// A null listener is skipped, but the dialog still dismisses. The caller's
						// listener runs first, so it sees the dialog still showing.
						if (leftListener != null)
						{
							leftListener.onClick(dialog, which);
						}
						dialog.dismiss();
					}
				})
				.setRightButton(rightButtonStr, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (rightListener != null)
						{
							rightListener.onClick(dialog, which);
						}
						dialog.dismiss();
					}
				})
				.create();
		// Being cancelable lets the back key close the dialog without calling either button
		// listener.
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	/**
	 * 单个按钮的dialog，关闭弹窗消失
	 */
	public static BaseDialog showSingleButtonDialog(Context context, String content, String buttonStr)
	{
		return showSingleButtonDialog(context, content, buttonStr, null);
	}

	/**
	 * 单个按钮的dialog 自定义抬头，确认按钮，关闭弹窗消失
	 */
	public static BaseDialog showSingleButtonDialogWithTitle(Context context, String title, String content)
	{
		return showSingleButtonDialogWithTitle(context, title, content, null);
	}


	/**
	 * 单个按钮的dialog
	 */
	public static BaseDialog showSingleButtonDialog(Context context, String content, String buttonStr, final DialogInterface.OnClickListener listener)
	{
		return showDialog(context, null, content, null, buttonStr, null, listener);
	}

	/**
	 * 单个按钮的dialog 自定义抬头，确认按钮
	 */
	public static BaseDialog showSingleButtonDialogWithTitle(Context context, String title, String content, final DialogInterface.OnClickListener listener)
	{
		// The button label comes from the confirm string resource, so callers of this overload
		// choose the title but not the label.
		return showDialog(context, title, content, null, context.getString(R.string.confirm), null, listener);
	}

}
