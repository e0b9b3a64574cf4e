/*
 * Creates a loading dialog with a message line, falling back to a locale-aware loading tip when no
 * message is given; the cancelable argument decides whether the back key closes it.
 */
package com.mobile.mbank.common.api.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.utils.StringUtils;

/**
 * @description: loading gif progress
 **/
public class LoadingGifProgressDialog extends Dialog {
    public LoadingGifProgressDialog(Context context) {
        super(context);
    }

    /**
     * The content fills the dialog in both directions. How it appears on screen depends on the
     * LoadingGifDialog style.
     */
    public static Dialog create(Context context ,String message , boolean cancelable){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(context , R.layout.dialog_gif_progress,null);
        TextView tv_msg = (TextView)contentView.findViewById(R.id.tv_msg);
        if(!TextUtils.isEmpty(message)){
            tv_msg.setText(message);
        }else{
            // StringUtils.getStringByLocale is used here instead of plain getString, so the
            // default text follows the app's selected locale.
            tv_msg.setText(StringUtils.getStringByLocale(context,R.string.loading_tips));
        }

        LoadingGifProgressDialog loadingProgressDialog = new LoadingGifProgressDialog(context,R.style.LoadingGifDialog);
        loadingProgressDialog.setCancelable(cancelable);
        loadingProgressDialog.setContentView(contentView,params);

        return loadingProgressDialog;
    }

    public LoadingGifProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
