/*
 * Shows an About Us screen and checks whether a newer app version exists. onCreate makes the
 * window fullscreen, inflates the layout and binds its views through ButterKnife, then calls init.
 * init writes the title and installed version first, then starts an asynchronous check through
 * UpdateAppVersionHelper. The check's callback moves onto the UI thread and switches the update
 * row between an up-to-date look and an update-available look.
 */
package com.mobile.mbank.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.activity.BaseActivity;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.YnetAppUtils;
import com.mobile.mbank.launcher.helper.UpdateAppVersionHelper;
import com.mobile.mbank.launcher.widget.SimpleTitleBar;

import app.scanner.StringTable;
import scanner.WindowHelper;

public class HKAboutUsActivity extends BaseActivity {

    @BindView(R.id.title)
    SimpleTitleBar titleBar;

    @BindView(R.id.rl_version_information)
    RelativeLayout rlVersionInformation;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.tv_new_version_information)
    TextView tvNewVersion;

    /**
     * Update badge, bound as a TextView, made visible only when the check reports an older
     * installed version.
     */
    @BindView(R.id.iv_new_update)
    TextView ivNewUpdate;

    /**
     * Holds the last check result; it starts true, so until the callback arrives the screen counts
     * as up to date.
     */
    private boolean isLatestVersion = true;

    /**
     * Set in onCreate so the version-check callback can reach this activity's resources from
     * inside its nested anonymous classes.
     */
    private Activity activity;

    /**
     * Opens this screen from any activity; no extras are needed because the screen reads
     * everything it shows itself.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, HKAboutUsActivity.class));
    }

    /**
     * 初始化Title和版本号
     */
    private void initTitleAndVersion() {
        titleBar.setTitle(getString(R.string.about_us_hk));
        titleBar.setTitleTransparent(this);
        // Builds the label from the localized version word, a table string and the version name
        // YnetAppUtils reads for this app.
        tvVersion.setText(getString(R.string.version) + StringTable.get(20326) + YnetAppUtils.getVersionName(this));
    }

    public void init() {
        // Static text is filled before the check starts, because the check's callback only changes
        // the update row later.
        initTitleAndVersion();
        checkVersion();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is added before super.onCreate and setContentView, so the window is fullscreen
        // from its first layout.
        WindowHelper.addFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_hk);
        // Binding must follow setContentView, since the lookups search the inflated layout; init
        // then relies on the bound fields.
        ButterKnife.bind(this);
        // Assigned before init, because checkVersion's callback dereferences this field.
        activity = this;
        init();
    }

    /**
     * 检查版本的状态
     */
    private void checkVersion() {
        // The helper reports whether the installed version is the newest, together with the
        // upgrade response it received.
        UpdateAppVersionHelper.getInstance(this).checkAppVersion(this, new UpdateAppVersionHelper.OnCheckVersionCallBack() {
            @Override
            public void onResult(final boolean isNewestVersion, final ClientUpgradeRes upgradeRes) {
                // The callback can arrive on a non-UI thread, and Android views may only be
                // changed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The whole upgrade response is serialized to JSON only for the log line
                        // below.
                        String averUpgradeResInfo = StringTable.get(16434) + JSON.toJSONString(upgradeRes);
                        Logcat.e(StringTable.get(16435), averUpgradeResInfo);
                        // Newest version: badge hidden, grey 999999 text and the latest-version
                        // message; otherwise badge shown, darker 333333 text and the update
                        // prompt.
                        if (isNewestVersion) {
                            isLatestVersion = true;
                            ivNewUpdate.setVisibility(View.GONE);
                            tvNewVersion.setTextColor(activity.getResources().getColor(R.color.text_color_999999));
                            tvNewVersion.setText(getString(R.string.is_the_latest_version));
                        } else {
                            isLatestVersion = false;
                            ivNewUpdate.setVisibility(View.VISIBLE);
                            tvNewVersion.setTextColor(activity.getResources().getColor(R.color.text_color_333333));
                            tvNewVersion.setText(getString(R.string.to_update));
                        }
                    }
                });
            }
        });
    }

    /**
     * 版本信息
     */
    @OnClick(R.id.rl_version_information)
    public void versionInformationClick() {
    }

    /**
     * 联系我们
     */
    @OnClick(R.id.rl_contact_us)
    public void contactUsClick() {
    }

    /**
     * 私隐政策
     */
    @OnClick(R.id.rl_privacy_policy)
    public void privacyPolicyClick() {
    }

    /**
     * 条款及重要事项
     */
    @OnClick(R.id.rl_terms_important)
    public void termsImportantClick() {
    }

    /**
     * 通知
     */
    @OnClick(R.id.rl_policy_notice)
    public void policyNoticeClick() {
    }
}
