/*
 * Shows a full-screen app-update dialog with two states. The message state has the version title,
 * release notes and skip/update buttons; the loading state has a download progress bar and a
 * single update button. The constructor stores the activity, then initContentView checks
 * connectivity, inflates and binds the views, and starts in the message state. Callers configure
 * it through the static show(), the Builder or the setters. Button taps go to an
 * OnCloseClickListener or an OnSingleCallBack, and isForce plus canDismiss decide whether the
 * dialog closes.
 */
package com.mobile.mbank.launcher.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.common.logging.util.NetUtil;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.Listener.OnSingleCallBack;
import com.mobile.mbank.common.api.popupwindow.BasePopupwindow;
import com.mobile.mbank.common.api.utils.StringUtils;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.launcher.widget.DownloadingProgress;

import app.scanner.StringTable;

public class UpdateVersionNewPopupWindow extends BasePopupwindow implements View.OnClickListener {

    private final Activity activity;
    /**
     * When false, dismiss() does nothing, whoever calls it.
     */
    private boolean canDismiss = true;
    /**
     * When true, the dialog stays open after the update button is tapped, and the flag is passed
     * to the close listener.
     */
    private boolean isForce = false;
    private TextView downloadTitleView;
    private DownloadingProgress downloadingProgress;
    private TextView leftButtonView;
    private RelativeLayout loadingLayout;
    OnCloseClickListener closeClickListener;
    private OnSingleCallBack updateCallBack;
    private String intro;
    private RelativeLayout updateMessageLayout;
    private TextView updateContentView;
    private TextView rightButtonView;
    private TextView updateButtonView;
    private TextView updateMessageTitleView;
    private String versionName;
    private String versionNameText;
    private TextView versionTitleView;

    public interface OnCloseClickListener {
        void onCloseClick(Boolean isForce);
    }

    public UpdateVersionNewPopupWindow(Activity activity) {
        // Must be set before initContentView runs, because the network check and view creation
        // read it.
        this.activity = activity;
        initContentView(activity);
    }

    private void checkNetworkState() {
        // Being offline only shows a toast. The dialog is still built and can be shown.
        if (!NetUtil.isNetworkConnected(activity)) {
            ToastUtil.showToastWithIcon(activity, 4, StringUtils.getStringByLocale(activity, R.string.network_connection_is_unstable), false);
            return;
        }
        NetUtil.getNetworkType(activity).equals(StringTable.get(99218));
    }

    /**
     * Binds every view used later and fills in the localized default texts. setVersionName and
     * setIntro can later overwrite the title and the content.
     */
    private View createContentView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(StringTable.get(99219));
        View view = inflater.inflate(R.layout.popup_update_version_new, null);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.rl_loading_message);
        updateMessageLayout = (RelativeLayout) view.findViewById(R.id.rl_update_message);
        updateContentView = (TextView) view.findViewById(R.id.tv_update_content);
        downloadingProgress = (DownloadingProgress) view.findViewById(R.id.down_progress);
        view.findViewById(R.id.btn_left).setOnClickListener(this);
        view.findViewById(R.id.btn_right).setOnClickListener(this);
        view.findViewById(R.id.tv_update_btn).setOnClickListener(this);
        downloadTitleView = (TextView) view.findViewById(R.id.tv_download_title);
        versionTitleView = (TextView) view.findViewById(R.id.tv_version_title);
        updateMessageTitleView = (TextView) view.findViewById(R.id.tv_update_message_title);
        updateButtonView = (TextView) view.findViewById(R.id.tv_update_btn);
        leftButtonView = (TextView) view.findViewById(R.id.btn_left);
        rightButtonView = (TextView) view.findViewById(R.id.btn_right);
        this.downloadTitleView.setText(StringUtils.getStringByLocale(this.activity, R.string.hiht_version_upload));
        this.versionTitleView.setText(StringUtils.getStringByLocale(this.activity, R.string.hiht_version_new));
        this.updateMessageTitleView.setText(StringUtils.getStringByLocale(this.activity, R.string.hiht_content_up));
        this.updateButtonView.setText(StringUtils.getStringByLocale(this.activity, R.string.update));
        this.updateContentView.setText(StringUtils.getStringByLocale(this.activity, R.string.hint_update_content));
        this.leftButtonView.setText(StringUtils.getStringByLocale(this.activity, R.string.skip_this_version));
        this.rightButtonView.setText(StringUtils.getStringByLocale(this.activity, R.string.update));
        RelativeLayout updateLayout = view.findViewById(R.id.update_ll);
        RelativeLayout rlupdateLayout = view.findViewById(R.id.ll_update);
        // Stretches update_ll across the width, sizes it to its content and centres it vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, R.id.ll_update);
        updateLayout.setLayoutParams(params);
        // Translucent black backdrop behind the dialog content.
        rlupdateLayout.setBackground(new ColorDrawable(0x66000000));
        return view;
    }

    /**
     * true shows the loading state: the divider and two-button row are hidden, and the single
     * update button and progress layout are shown. false does the exact reverse. The loading and
     * message layouts are always toggled opposite each other.
     */
    private void setLoadingState(boolean show) {
        if (show) {
            getContentView().findViewById(R.id.horizontal_line).setVisibility(View.GONE);
            getContentView().findViewById(R.id.btn_layout).setVisibility(View.GONE);
            getContentView().findViewById(R.id.tv_update_btn).setVisibility(View.VISIBLE);
        } else {
            getContentView().findViewById(R.id.horizontal_line).setVisibility(View.VISIBLE);
            getContentView().findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
            getContentView().findViewById(R.id.tv_update_btn).setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        updateMessageLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * The version, intro and callback are set before showing. Progress is reset after the view
     * is on screen.
     */
    public static UpdateVersionNewPopupWindow show(Activity activity, String versionName, String intro, OnSingleCallBack callBack) {
        UpdateVersionNewPopupWindow popup = new UpdateVersionNewPopupWindow(activity);
        popup.setVersionName(versionName);
        popup.setIntro(intro);
        popup.setUpdateButtonListener(callBack);
        popup.showPopupWindow();
        popup.setProgress(0);
        return popup;
    }

    @Override
    protected void initContentView(Activity activity) {
        super.initContentView(activity);
        checkNetworkState();
        // MATCH_PARENT in both directions, so the translucent backdrop covers the whole window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(createContentView());
        // Starts in the message state. showDownLoading switches to the loading state.
        setLoadingState(false);
    }

    @Override
    public void dismiss() {
        // Blocks every dismiss path, including the one after the update button, while
        // setCanDismiss(false) is in force.
        if (canDismiss) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // btn_left reports the close with the current isForce value and leaves dismissal to the
        // listener; with no close listener set, it does nothing. btn_right and tv_update_btn call
        // the update callback with null, then close the dialog unless the update is forced.
        switch (v.getId()) {
            case R.id.btn_left:
                OnCloseClickListener onCloseClickListener = this.closeClickListener;
                if (onCloseClickListener != null) {
                    onCloseClickListener.onCloseClick(Boolean.valueOf(this.isForce));
                    return;
                }
                return;
            case R.id.btn_right:
            case R.id.tv_update_btn:
                OnSingleCallBack onSingleCallBack = this.updateCallBack;
                if (onSingleCallBack != null) {
                    onSingleCallBack.onCallBack(null);
                }
                if (!this.isForce) {
                    dismiss();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void setLeftTitle(String title) {
        TextView textView = this.leftButtonView;
        if (textView != null) {
            textView.setText(title);

        }
    }

    /**
     * Does nothing if the progress view was not found in the layout.
     */
    public void setProgress(long progress) {
        DownloadingProgress progressView = this.downloadingProgress;
        if (progressView != null) {
            progressView.updateProgress(progress);
        }
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
        this.versionNameText = StringTable.get(99220) + versionName + StringTable.get(99221);
        TextView textView = this.versionTitleView;
        if (textView != null) {
            // The title is the localized label followed directly by the raw name, with no
            // separator between them.
            textView.setText(StringUtils.getStringByLocale(this.activity, R.string.hiht_version_new) + versionName);
        }
    }

    /**
     * If the popup is already showing, PopupWindow ignores the repeated showAtLocation, so this
     * can switch an open dialog into the loading state and update its progress.
     */
    public void showDownLoading(long progress) {
        showPopupWindow();
        setProgress(progress);
        setLoadingState(true);
    }

    @Override
    public void showPopupWindow() {
        // dimBackground() is overridden below with an empty body.
        showAtLocation(this.activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        dimBackground();
    }

    /**
     * Same as the static show(), but without setting the version, intro or callback.
     */
    public void show() {
        showPopupWindow();
        setProgress(0);
    }

    @Override
    protected void dimBackground() {
    }

    @Override
    public void hideBackground() {
    }

    /**
     * Creates the popup immediately and forwards each setter to it. build() returns that same
     * instance, so calling it twice yields one dialog.
     */
    public static class Builder {
        private final UpdateVersionNewPopupWindow popupWindow;

        public Builder(Activity activity) {
            this.popupWindow = new UpdateVersionNewPopupWindow(activity);
        }

        public Builder setVersionName(String versionName) {
            this.popupWindow.setVersionName(versionName);
            return this;
        }

        public Builder setIntro(String intro) {
            this.popupWindow.setIntro(intro);
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            this.popupWindow.setTouchable(touchable);
            return this;
        }

        public Builder setUpdateButtonListener(OnSingleCallBack callBack) {
            this.popupWindow.setUpdateButtonListener(callBack);
            return this;
        }

        public Builder setIsForce(boolean isForce) {
            this.popupWindow.setIsForce(isForce);
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.popupWindow.setOutsideTouchable(touchable);
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.popupWindow.setFocusable(focusable);
            return this;
        }

        public Builder setLeftText(String text) {
            // Empty or null text keeps the default skip-this-version label.
            if (!TextUtils.isEmpty(text)) {
                this.popupWindow.setLeftTitle(text);
            }
            return this;
        }

        public Builder setOnCloseClickListener(OnCloseClickListener clickListener) {
            this.popupWindow.setOnCloseClickListener(clickListener);
            return this;
        }

        public UpdateVersionNewPopupWindow build() {
            return this.popupWindow;
        }
    }

    public void setCanDismiss(boolean canDismiss) {
        // Checked on each dismiss() call, so setting it back to true lets the next dismiss close
        // the dialog.
        this.canDismiss = canDismiss;
    }

    public void setIntro(String intro) {
        this.intro = intro;
        // A null or empty intro keeps the default localized update text.
        if (this.updateContentView != null && !TextUtils.isEmpty(intro)) {
            this.updateContentView.setText(intro);
        }
    }

    public void setIsForce(boolean isForce) {
        // Read at click time, so it can be changed while the dialog is showing.
        this.isForce = isForce;
    }

    public void setOnCloseClickListener(OnCloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public void setUpdateButtonListener(OnSingleCallBack updateCallBack) {
        this.updateCallBack = updateCallBack;
    }
}
