/*
 * Base class for screens. It localizes the context as it attaches and pins the font scale to 1 in
 * getResources. In onCreate it adds itself to ActivityStackManager and EventBus, and in onDestroy
 * it removes itself from both; each lifecycle step is logged through MPLogger. It tracks one
 * progress dialog and one toast, and each show call first dismisses or cancels the previous one.
 * Subclasses override the empty onPausePage, login and logout hooks.
 */
package com.mobile.mbank.common.api.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.mobile.mbank.common.api.R;
import com.mobile.mbank.common.api.dialog.LoadingGifProgressDialog;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.utils.ActivityStackManager;
import com.mobile.mbank.common.api.utils.StatusBarUtil;
import com.mobile.mbank.common.api.utils.WindowUtils;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public abstract class BaseActivity extends BaseFragmentActivity {
    /**
     * Only the latest dialog is referenced; dismissProgressDialog hides it but leaves the field
     * set.
     */
    private Dialog progressDialog;

    private Toast lastToast;

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {

        // The override keeps only its own uiMode. uiMode is read first because setTo copies the
        // base context's whole configuration, locale and font scale included, over it.
        if (overrideConfiguration != null) {

            int uiMode = overrideConfiguration.uiMode;

            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());

            overrideConfiguration.uiMode = uiMode;

        }

        super.applyOverrideConfiguration(overrideConfiguration);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context goes to super so resources resolve in the chosen language;
        // setConfiguration then receives the unwrapped newBase.
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
        MultiLanguageUtil.getInstance().setConfiguration(newBase);
    }

    @Override
    public void dismissProgressDialog() {
        // Failures while dismissing, such as a window that is already gone, are printed and
        // swallowed, so callers never see them.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Acivity对象
     */
    public Activity getActivity() {
        return this;
    }

    @Override
    public Resources getResources() {
        Resources result = super.getResources();
        // Works on a copy so the shared configuration is untouched. For example, a system scale of
        // 1.3 yields resources from a context built with 1.0, so text ignores the system font
        // size. A new context is created on every call while the scale differs.
        Configuration config = new Configuration(result.getConfiguration());
        if (config.fontScale != 1) {//非默认值
            config.fontScale = 1;
            Context newContext = createConfigurationContext(config);
            result = newContext.getResources();
        }
        return result;
    }

    public String getTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * 适应状态栏
     */
    protected void applyStatusBarPadding() {
        // Makes the bar transparent with dark icons, then inserts a white View of status-bar
        // height above the layout so the content starts below the bar.
        StatusBarUtil.setStatusColor(this, getResources().getColor(R.color.transparent));
        StatusBarUtil.setStatusBarDarkMode(getWindow(), true);
        // 创建一个View，高度为状态栏的高度，并设置背景颜色，添加到内容布局的顶部
        View statusBarView = new View(this);
        statusBarView.setBackgroundColor(getResources().getColor(R.color.white));
        int statusHeight = WindowUtils.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                statusHeight);
        statusBarView.setLayoutParams(params);

        // Call this after setContentView. The content frame must have a first child; otherwise
        // contentChild is null and getParent throws.
        ViewGroup contentView = findViewById(android.R.id.content);
        View contentChild = contentView.getChildAt(0);
        ViewParent contentChildParent = contentChild.getParent();
        // The child must leave its current parent before addView, because a view that already has
        // a parent cannot be added elsewhere.
        if (null != contentChildParent && contentChildParent instanceof ViewGroup) {
            ((ViewGroup) contentChildParent).removeView(contentChild);
        }

        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        rootLayout.setLayoutParams(rootParams);

        rootLayout.addView(statusBarView);
        rootLayout.addView(contentChild);
        contentView.removeAllViews();
        contentView.addView(rootLayout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MPLogger.debug(StringTable.get(130900), StringTable.get(130901));

        // This registration is balanced by removePage and unregister in onDestroy, so a subclass
        // must call super.onCreate to be tracked and receive events.
        ActivityStackManager.getInstance().addPage(this);
        EventBus.getDefault().register(this);

    }

    /**
     * Perform the cleanup of resources during the Activity destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        MPLogger.debug(StringTable.get(130902), StringTable.get(130903));

        // The dialog is dismissed before the window goes away so it is not left attached to a
        // finished activity.
        dismissProgressDialog();
        ActivityStackManager.getInstance().removePage(this);
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        onPausePage();

        MPLogger.debug(StringTable.get(130904), StringTable.get(130905));

    }

    @Override
    protected void onResume() {
        super.onResume();

        MPLogger.debug(StringTable.get(130906), StringTable.get(130907));

    }

    @Override
    protected void onStart() {
        super.onStart();

        MPLogger.debug(StringTable.get(130908), StringTable.get(130909));

    }

    @Override
    protected void onStop() {
        super.onStop();

        MPLogger.debug(StringTable.get(130910), StringTable.get(130911));

    }

    protected void onPausePage() {
    }

    /**
     * No-op by default; subclasses override it to react to events tagged "login", which arrive as
     * a string payload.
     */
    @Subscriber(tag = "login")
    public void login(String eventJson) {
    }

    @Subscriber(tag = "logout")
    public void logout(String eventJson) {
    }

    /**
     * 长时间展示Toast
     *
     * @param resId 要展示的字符串id
     */
    protected void showLongToast(int resId) {
        showLongToast(getString(resId));
    }

    @Override
    public void showProgressDialog(final String message) {
        // Skipped once the activity is destroyed or finishing, because a dialog cannot show on a
        // finished window. The old dialog is dismissed first so only one is tracked.
        if (isDestroyed()) {
            return;
        }
        if (!isFinishing()) {
            dismissProgressDialog();
            progressDialog = LoadingGifProgressDialog.create(this, message, false);
            progressDialog.show();
        }
    }

    /**
     * 短时间展示Toast
     *
     * @param resId 要展示的字符串id
     */
    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * Unlike showProgressDialog, a dialog that is already visible is kept as is; a new one without
     * a message is created only when none is showing.
     */
    public void KeepProgressDialog() {
        if (isDestroyed()) {
            return;
        }
        Dialog tempDialog = progressDialog;
        if (tempDialog == null || !tempDialog.isShowing()) {
            progressDialog = LoadingGifProgressDialog.create(this, null, false);
            progressDialog.show();
        }
    }

    public void showLongToast(CharSequence text) {
        showToastWithDuration(text, Toast.LENGTH_LONG);
    }


    public void showToast(CharSequence text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    private void showToastWithDuration(CharSequence text, int duration) {
        // Null or empty text shows nothing. Otherwise the previous toast is cancelled, so messages
        // replace each other instead of queueing.
        if (!TextUtils.isEmpty(text)) {
            if (lastToast != null) lastToast.cancel();
            lastToast = Toast.makeText(this, text, duration);
            lastToast.setGravity(Gravity.CENTER, 0, 0);
            lastToast.show();
        }
    }

    public void showProgressDialog() {
        // Same as the message variant with a null message, except that any exception is caught and
        // printed.
        try {
            if (isDestroyed()) {
                return;
            }
            if (!isFinishing()) {
                dismissProgressDialog();
                progressDialog = LoadingGifProgressDialog.create(this, null, false);
                progressDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showProgressDialog(boolean message) {
        if (isDestroyed()) {
            return;
        }
        if (!isFinishing()) {
            dismissProgressDialog();
            // The boolean goes to the third argument of create, not to the message, which stays
            // null.
            progressDialog = LoadingGifProgressDialog.create(this, null, message);
            progressDialog.show();
        }

    }
}
