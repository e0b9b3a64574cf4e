/*
 * Two factories build the same loading dialog from different layouts: an optional message plus an
 * image animated from 0 to 360 along a table-named property, repeating every second forever. Each
 * animator is started right away and then tied to its view's window attachment through
 * runWhileShown. The animator therefore stops when the dialog's view is detached and restarts when
 * the view is attached again. The returned dialog still has to be shown by the caller.
 */
package com.mobile.mbank.common.api.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.mbank.common.api.R;

import app.scanner.StringTable;

/**
 * @description: loading progress
 **/
public class LoadingProgressDialog extends Dialog {
    public LoadingProgressDialog(Context context) {
        super(context);
    }

    public static Dialog create(Context context , String message , boolean cancelable){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(context , R.layout.dialog_progress,null);
        ImageView iv_loading = (ImageView) contentView.findViewById(R.id.iv_loading);
        TextView tv_msg = (TextView)contentView.findViewById(R.id.tv_msg);
        // With no message, the layout's own text stays.
        if(!TextUtils.isEmpty(message)){
            tv_msg.setText(message);
        }
        // 0 to 360 over 1000 ms with a linear interpolator gives a constant rate. A repeat count
        // of -1 is ValueAnimator.INFINITE, so it never ends on its own.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_loading, StringTable.getString(53410), 0f, 360F);
        animator.setDuration(1000);
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        // Started before the view is attached. On first show, the isStarted check in runWhileShown
        // sees it running and does not restart it.
        animator.start();
        runWhileShown(contentView, animator);

        LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(context,R.style.LoadingProgressDialog);
        loadingProgressDialog.setCancelable(cancelable);
        loadingProgressDialog.setContentView(contentView,params);

        return loadingProgressDialog;
    }


    /**
     * Loading dialog using the elderly-care progress layout.
     */
    public static Dialog createOldPeopleDialog(Context context ,String message, boolean cancelable){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(context , R.layout.dialog_old_people_care_progress,null);
        ImageView iv_loading = (ImageView) contentView.findViewById(R.id.iv_loading);
        TextView tv_msg = (TextView)contentView.findViewById(R.id.tv_msg);
        if(!TextUtils.isEmpty(message)){
            tv_msg.setText(message);
        }
        // Same animation setup as create(); only the layout differs.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_loading, StringTable.getString(53411), 0f, 360F);
        animator.setDuration(1000);
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        runWhileShown(contentView, animator);

        LoadingProgressDialog loadingProgressDialog = new LoadingProgressDialog(context,R.style.LoadingProgressDialog);
        loadingProgressDialog.setCancelable(cancelable);
        loadingProgressDialog.setContentView(contentView,params);

        return loadingProgressDialog;
    }

    /**
     * The infinite animator is cancelled when the dialog's view leaves the window and started
     * again when it is shown anew.
     */
    private static void runWhileShown(View contentView, final ObjectAnimator animator) {
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // After a detach cancels the animator, isStarted is false, so showing the dialog
                // again restarts it from 0.
                if (!animator.isStarted()) {
                    animator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Without this cancel, the infinite animator would keep running after the dialog
                // closes.
                animator.cancel();
            }
        });
    }

    public LoadingProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
