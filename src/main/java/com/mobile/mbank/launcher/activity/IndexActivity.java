/*
 * Hosts the main tab screen. It builds the bottom tabs from cached, bundled or server tab data.
 * Each tab maps either to an IndexCommonFragment, kept by tag in the FragmentManager and shown or
 * hidden in place, or to a page opened through CommonHandlerClick. frontFragment is kept pointing
 * at the visible page. onCreate runs init, which shows the tabs, loads tab data and then chooses
 * between the guide, the splash ad or hiding the splash at once; hideSplash then starts the update
 * check. Logout, re-login, tab selection, silent refresh, privacy and language changes arrive as
 * EventBus messages handled by the @Subscriber methods.
 */
package com.mobile.mbank.launcher.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.activity.BaseSyncActivity;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.data.AppPreference;
import com.mobile.mbank.common.api.dialog.BaseDialog;
import com.mobile.mbank.common.api.fragment.BackHandleInterface;
import com.mobile.mbank.common.api.fragment.BasePresenterFragment;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.popupwindow.PrivacyUpdatePopupWindow;
import com.mobile.mbank.common.api.service.LoginService;
import com.mobile.mbank.common.api.utils.ActivityStackManager;
import com.mobile.mbank.common.api.utils.BackgroundExecutor;
import com.mobile.mbank.common.api.utils.CheckAppEnvUtils;
import com.mobile.mbank.common.api.utils.CommonHandlerClick;
import com.mobile.mbank.common.api.utils.ExtendedObserverImplementation;
import com.mobile.mbank.common.api.utils.H5ActivityManager;
import com.mobile.mbank.common.api.utils.Logcat;
import com.mobile.mbank.common.api.utils.PreferencesUtils;
import com.mobile.mbank.common.api.utils.StatusBarUtil;
import com.mobile.mbank.common.api.utils.TencentHuiYanUtils;
import com.mobile.mbank.common.api.utils.ToastUtil;
import com.mobile.mbank.h5service.pipeline.AppsParamPipeline;
import com.mobile.mbank.keyboard.pipeline.DalreliaInit;
import com.mobile.mbank.launcher.fragment.IndexCommonFragment;
import com.mobile.mbank.launcher.helper.UpdateAppVersionHelper;
import com.mobile.mbank.launcher.listener.OnLoginOutListener;
import com.mobile.mbank.launcher.presenter.IndexPresenter;
import com.mobile.mbank.launcher.rpc.model.MC1014ResultBean;
import com.mobile.mbank.launcher.rpc.model.MC1014TabBean;
import com.mobile.mbank.launcher.utils.AssetsUtil;
import com.mobile.mbank.launcher.utils.H5Helper;
import com.mobile.mbank.launcher.view.IndexView;
import com.mobile.mbank.launcher.widget.MyTabLayout.TabButton;
import com.mobile.mbank.launcher.widget.MyTabLayout.TabButtonLayoutView;
import com.mobile.mbank.loginBundle.loginutil.rpcutil.HKLoginAfterRpcUtil;
import com.mobile.mbank.loginBundle.utils.NetWorkUtil;
import com.mobile.mbank.template.splash.AdPlayListener;
import com.mobile.mbank.template.splash.SplashScreenAd;
import com.mpaas.mas.adapter.api.MPLogger;

import app.scanner.StringTable;
import scanner.WindowFlagHelper;
import app.scanner.ShieldController;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 儀表板
 */
public class IndexActivity extends BaseSyncActivity implements IndexView, BackHandleInterface {
	/**
	 * Set in onCreate before init runs. Every tab page is found through it by tag, so it must
	 * exist before any switchFragment call.
	 */
	private FragmentManager fragmentManager;
    /**
     * Tag of the page shown by the last switchFragment call. That page is hidden on the next
     * switch, and the tag is also written to storage.
     */
    private String currentTag;
    /**
     * Kept from the first check that reported an update, so later checkAppUpdate calls show the
     * popup without asking again.
     */
    private ClientUpgradeRes upgradeInfo;
    /**
     * The visible tab page. It is public because the response callback in IndexActivity$7 reads
     * it. switchFragment and onSelectedFragment set it.
     */
    public BasePresenterFragment frontFragment;

    @BindView(R.id.splash_ad)
    SplashScreenAd splashAd;
    @BindView(R.id.tab_layout_view)
    TabButtonLayoutView tab_layout_view;
    /**
     * Replaced by responseTabData. Entry i belongs to tab button i, which switchToFragment and
     * showUpdateTab rely on when they index by position.
     */
    List<MC1014TabBean> tabBeans = new ArrayList<>();
    @BindView(R.id.rl_main_welcome)
    FrameLayout mWelcomeRl;
    @BindView(R.id.rl_main_content)
    RelativeLayout mContentRl;
    /**
     * Set to true at the end of hideSplash; nothing here sets it back.
     */
    public boolean isSplashHide = false;

    private IndexPresenter presenter;
    /**
     * The last position applied by switchToFragment. responseTabData selects it again when the
     * cached flag asks for it.
     */
    private int currentTabIndex = 0;

    // 主要進行頁面跳轉的地方
    private void navigateByTab(MC1014TabBean mc1014TabBean) {
        // Both urlType and navUrl must be non-empty, or the tap does nothing. Four urlType values
        // are handled and any other is ignored. For the third type, a nav URL containing one of
        // two markers switches a page in place. Every other handled case opens the URL through
        // CommonHandlerClick with arguments specific to the type.
        if (!TextUtils.isEmpty(mc1014TabBean.getUrlType())
                && !TextUtils.isEmpty(mc1014TabBean.getNavUrl())) {
            if (mc1014TabBean.getUrlType().equals(StringTable.get(67235))) {
                CommonHandlerClick.get().pushCommon(this, mc1014TabBean.getNavUrl(), StringTable.get(67236), StringTable.get(67237),
                        null);
            } else if (mc1014TabBean.getUrlType().equals(StringTable.get(67238))) {
                CommonHandlerClick.get().pushCommon(this, mc1014TabBean.getNavUrl(), StringTable.get(67239), StringTable.get(67240),
                        null);
            } else if (mc1014TabBean.getUrlType().equals(StringTable.get(67241))) {
                if (mc1014TabBean.getNavUrl().contains(StringTable.get(67242))) {
                    // The tag is a fixed prefix plus the URL's last two characters, so nav URLs
                    // ending in the same two characters share one page. Example: a URL ending in
                    // "05" gives suffix "05" and tag prefix + "05".
                    String navUrlSuffix = getUrlSuffix(mc1014TabBean);
                    String tag = StringTable.get(67243) + navUrlSuffix;
                    switchFragment(tag, navUrlSuffix);
                } else if (mc1014TabBean.getNavUrl().contains(StringTable.get(67244))) {
                    // The second marker always maps to one fixed tag and suffix, whatever the rest
                    // of the URL holds.
                    switchFragment(StringTable.get(67245), StringTable.get(67246));
                } else {
                    CommonHandlerClick.get().pushCommon(this, mc1014TabBean.getNavUrl(), StringTable.get(67247), StringTable.get(67248),
                            null);
                }
            } else if (mc1014TabBean.getUrlType().equals(StringTable.get(67249))) {
                CommonHandlerClick.get().pushCommon(this, mc1014TabBean.getNavUrl(), StringTable.get(67250), StringTable.get(67251),
                        null);
            }
        }
    }

    private void checkAppUpdate() {
        // A null upgradeInfo means no update has been recorded yet, so the helper is asked;
        // otherwise the stored result is shown again.
        if (upgradeInfo == null) {
            UpdateAppVersionHelper.getInstance(this).checkAppVersion(this, new UpdateAppVersionHelper.OnCheckVersionCallBack() {
                @Override
                public void onResult(final boolean noUpdate, final ClientUpgradeRes clientUpgradeRes) {
                    // runOnUiThread keeps the field write and the popup on the UI thread whatever
                    // thread the helper calls back on. When noUpdate is true nothing is stored, so
                    // the next call checks again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!noUpdate) {
                                upgradeInfo = clientUpgradeRes;
                                showUpdateDialog();
                            }
                        }
                    });
                }
            });
        } else {
            showUpdateDialog();
        }
    }

    private void clearH5MemoryCache() {
        // Reads a cached list of H5 keys, resets each key's H5 memory cache to a table value, then
        // clears one more key to null. Any exception is printed and also skips that final reset.
        String key = StringTable.get(67252);
        try {
            List<String> cacheArray = new ArrayList<String>();
            String json = AppCache.getInstance().getCache(key, false);
            if (json != null && !json.isEmpty()) {
                MPLogger.error(key, json);
                // Drops the first and last character before splitting; a value of length 5 leaves
                // its 3 inner characters. A one-character value makes substring(1, 0) throw, and
                // the catch below takes it.
                String jsonList = json.substring(1, json.length() - 1);
                String[] keys = jsonList.split(StringTable.get(67253));
                if (keys.length > 0) {
                    // 遍历key
                    for (int x = 0; x < keys.length; x++) {
                        AppCache.getInstance().setH5MemoryCache(keys[x], StringTable.get(67254));
                    }
                }
            }
            // Runs even when the cached list is missing or empty.
            AppCache.getInstance().setH5MemoryCache(StringTable.get(67255), null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handleDeepLink(Intent intent) {
        // Only a URI whose query starts with the table prefix is used. replaceAll reads the prefix
        // as a regular expression and replaces every match. The rest is parsed as a JSON object
        // and passed to H5Helper.push. A null URI or a non-matching query is only logged, and bad
        // JSON is printed and dropped.
        Uri uri = intent.getData();
        String tag = StringTable.get(67256);
        if (uri == null) {
            Log.e(tag, StringTable.get(67257));
            return;
        }
        Log.e(tag, uri.toString());
        String query = uri.getQuery();
        String queryPrefix = StringTable.get(67258);

        if (!TextUtils.isEmpty(query) && query.startsWith(queryPrefix)) {
            query = query.replaceAll(queryPrefix, StringTable.get(67259));
            Log.e(tag, query);
            if (!TextUtils.isEmpty(query)) {
                try {
                    JSONObject json = JSON.parseObject(query);
                    H5Helper.push(this, json);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void handleLaunchIntent(Intent intent) {
        // 自己切换是否要重新登录
        boolean switchLogin = intent.getBooleanExtra(StringTable.get(67260), false);
        // 获取选择的tab
        String tab = intent.getStringExtra(StringTable.get(67261));
        if (switchLogin) {
            logoutAndReset();
            ServiceLoader<LoginService> loginServices = ServiceLoader.load(LoginService.class);
            // next() takes the first LoginService registered with ServiceLoader; with none
            // registered it throws NoSuchElementException. Login starts right away and does not
            // wait for logoutAndReset's callback.
            LoginService loginService = loginServices.iterator().next();
            loginService.loginStart(this);
        } else {
            // A missing or non-numeric tab leaves 0, the first tab. "2" selects the third tab, and
            // switchToFragment ignores an index past the end of the list.
            int idx = 0;
            if (!TextUtils.isEmpty(tab)) {
                try {
                    idx = Integer.parseInt(tab);
                } catch (NumberFormatException e) {
                }
            }
            switchToFragment(idx);
            // The page switch happens first; the H5 caches are cleared next, and then an EventBus
            // message tells the other subscribers.
            clearH5MemoryCache();
            EventBus.getDefault().post(StringTable.get(67262), StringTable.get(67263));
        }
    }

    private void hideSplash() {
        // Ends the splash phase. It is reached from init, from the ad's close callback and from
        // onActivityResult after the guide.
        Logcat.e(StringTable.get(67264));
        if (splashAd != null) {
            splashAd.setVisibility(View.GONE);
        }
        if (mWelcomeRl != null) {
            mWelcomeRl.setBackgroundColor(Color.WHITE);
        }
        mWelcomeRl.removeView(splashAd);
        if (mContentRl != null) {
            mContentRl.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().post(StringTable.get(67265), StringTable.get(67266));
        // The update check starts only here, so its popup never opens while the splash ad or the
        // guide is still shown.
        checkAppUpdate();
        isSplashHide = true;
    }

    private void initAppStartup() {
        // Runs at the end of onCreate. The singleton observer gets init(this) before it is
        // registered with ShieldController, so it is set up by the time it is registered.
        CheckAppEnvUtils.onAppStart(getApplicationContext());
        ExtendedObserverImplementation extendedImpl = ExtendedObserverImplementation.getInstance();
        ExtendedObserverImplementation.getInstance().init(this);
        ShieldController.registerObserver(this, extendedImpl);
    }

    private void loadTabData() {
        // The background task prefers the tab cache entry named by the presenter's key. If that is
        // missing, it falls back to a bundled asset chosen by language type. Any parsed result
        // goes to responseTabData on the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String curTabCacheKey = null;
                    if (presenter != null) {
                        curTabCacheKey = presenter.getCurTabCacheKey(null);
                    }
                    MC1014ResultBean tabResult = null;
                    if (!TextUtils.isEmpty(curTabCacheKey)) {
                        tabResult = AppCache.getInstance().getCache(
                                curTabCacheKey, MC1014ResultBean.class, true);
                    }
                    if (tabResult == null) {
                        String src = null;
                        // 没有缓存时按语言读取默认的tab数据
                        int type = MultiLanguageUtil.getInstance().getLanguageType();
                        // Only language types 1, 2 and 3 have an asset. Any other type leaves src
                        // null, and nothing is shown from local sources.
                        if (type == 1) {
                            src = AssetsUtil.getAssetsString(getParentContext(), StringTable.get(98767));
                        } else if (type == 2) {
                            src = AssetsUtil.getAssetsString(getParentContext(), StringTable.get(98766));
                        } else if (type == 3) {
                            src = AssetsUtil.getAssetsString(getParentContext(), StringTable.get(98765));
                        }
                        if (!TextUtils.isEmpty(src)) {
                            tabResult = JSON.parseObject(src, MC1014ResultBean.class);
                        }
                    }
                    if (tabResult != null) {
                        final MC1014ResultBean tabData = tabResult;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                responseTabData(tabData);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Cache, asset or parse failures are printed and the local step is skipped;
                    // the server request below still runs.
                    e.printStackTrace();
                }
            }
        });
        // Runs at once without waiting for the background read. presenter is used here without a
        // null check, so init must create it before calling loadTabData.
        refreshTabData();
    }

    private void startBackgroundTasks() {
        // Both pipelines go to the background executor, so init does not wait for them.
        BackgroundExecutor.execute(new AppsParamPipeline());
        BackgroundExecutor.execute(new DalreliaInit());
    }

    private void showMainTabs() {
        splashAd.setVisibility(View.GONE);
        StatusBarUtil.setStatusColor(this, Color.TRANSPARENT);
        StatusBarUtil.setStatusBarDarkMode(getWindow(), true);
        tab_layout_view.setVisibility(View.VISIBLE);
    }

    private void showUpdateDialog(){
        boolean force = false;
        // resultStatus 203 or 206 makes the update forced. A forced update shows even when
        // getCloseUpdate returns true; with any other status and prompts closed, nothing shows.
        if (upgradeInfo != null && (upgradeInfo.resultStatus == 203 || upgradeInfo.resultStatus == 206)) {
            force = true;
        }
        if (force || !PreferencesUtils.getCloseUpdate()) {
            UpdateAppVersionHelper.getInstance(this).showUpdatePopupWindow(IndexActivity.this, upgradeInfo, force);
        }
    }

    private Fragment createFragment(String tag, String urlSuffix){
        Fragment fragment = null;
        // This one tag gets no page and null is returned. Every other tag gets a new
        // IndexCommonFragment whose page type is urlSuffix.
        if (StringTable.get(67267).equals(tag)) {
            // 此tag不创建fragment
        } else {
            fragment = new IndexCommonFragment();
            ((IndexCommonFragment)fragment).setPageType(urlSuffix);
        }
        return fragment;
    }

    private void postTabSelected(int index){
        try {
            // The position is posted as a string under a table tag. Failures are printed, so a tab
            // tap never crashes here.
            EventBus.getDefault().post(String.valueOf(index), StringTable.get(67268));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void refreshIndexFragments(){
        try {
            // Calls showGujia on every IndexCommonFragment in the manager, whether shown or
            // hidden; login calls it.
            List<Fragment> fragmentList = fragmentManager.getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof IndexCommonFragment) {
                    ((IndexCommonFragment)fragment).showGujia();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    private static String getUrlSuffix(MC1014TabBean mc1014TabBean) {
        // Trims first, so "…/page12 " gives "12". A trimmed URL shorter than two characters makes
        // substring throw StringIndexOutOfBoundsException.
        String navUrl = mc1014TabBean.getNavUrl().trim();
        // 取最后两个字符
        return navUrl.substring(navUrl.length() - 2);
    }

    private void switchFragment(String tag, String urlSuffix){
        // One transaction hides the old page and shows or adds the new one, so both changes are
        // applied together.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment currentFragment = fragmentManager.findFragmentByTag(currentTag);
        if(currentFragment != null){
            transaction.hide(currentFragment);
        }

        // A page found by tag was added earlier and only hidden. Showing it again keeps its state,
        // and for three suffixes it also triggers a silent refresh.
        frontFragment = (BasePresenterFragment) fragmentManager.findFragmentByTag(tag);
        if(frontFragment != null){
            transaction.show(frontFragment);
            // 切换时静默刷新数据
            if (StringTable.get(67269).equals(urlSuffix)
                    || StringTable.get(67270).equals(urlSuffix)
                    || StringTable.get(67271).equals(urlSuffix)) {
                if (frontFragment instanceof IndexCommonFragment) {
                    ((IndexCommonFragment)frontFragment).setRefreshSilent(urlSuffix);
                }
            }
        } else{
            frontFragment = (BasePresenterFragment) createFragment(tag, urlSuffix);
            // New pages go into fl_home_fragment under their tag, so later switches find them.
            transaction.add(R.id.fl_home_fragment, frontFragment, tag);
        }
        currentTag = tag;

        // Stores the current tag under a table key, next to the in-memory currentTag.
        AppCache.getInstance().putStorageData(StringTable.get(67272), currentTag);
        // commitAllowingStateLoss lets a switch run from callbacks after the state has been saved,
        // where commit would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    @Subscriber( tag = "LoginAgain")
    private void dealLoginAgain(String message){
        Logcat.i(StringTable.get(67273), message);

        // Starts IndexActivity again, clears the cached login and opens login with the extra flag
        // set to true.
        Intent intent = new Intent(this,IndexActivity.class);
        startActivity(intent);

        // 登出并且删除cache
        AppCache.getInstance().logoout();
        ServiceLoader<LoginService> loginServices = ServiceLoader.load(LoginService.class);
        LoginService loginService = loginServices.iterator().next();
        if (null != loginService) {
            loginService.loginStart(this, true);
        }
    }

    /**
     * 处理事件
     */
    @Subscriber(tag = "NativeModule_Event")
    private void dealNativeModuleSomeEvent(String eventmessage) {

        // Dispatches on the exact message text. Checks run in order and the first match wins; an
        // empty or unknown message does nothing. The prefix branch at the end sees only messages
        // that matched none of the exact strings above it.
        Logcat.i(StringTable.get(67274), eventmessage);
        if (!TextUtils.isEmpty(eventmessage) && eventmessage.equals(StringTable.get(67275))) {
            doSafeLogout();
        } else if (!TextUtils.isEmpty(eventmessage) && eventmessage.equals(StringTable.get(67276))) {
            showProgressDialog();
            // 继续执行后台逻辑
            presenter.safeLogout(new OnLoginOutListener() {

                @Override
                public void onFinishListener() {
                    dismissProgressDialog();

                    AppCache.getInstance().logoout();
                    // 清空H5存储
                    clearH5MemoryCache();

                    Intent intent = new Intent(IndexActivity.this, IndexActivity.class);
                    startActivity(intent);
                    //关闭全部H5窗口
                    H5ActivityManager.getInstance().closeAllH5Activity();
                }
            });

        } else if (!TextUtils.isEmpty(eventmessage) && eventmessage.equals(StringTable.get(67277))) {
            showProgressDialog();

            // 继续执行后台逻辑
            presenter.safeLogout(new OnLoginOutListener() {
                @Override
                public void onFinishListener() {
                    dismissProgressDialog();

                    AppCache.getInstance().logoout();
                    // 清空H5存储
                    clearH5MemoryCache();

                    Intent intent = new Intent(IndexActivity.this, IndexActivity.class);
                    intent.putExtra(StringTable.get(100737), true);
                    startActivity(intent);

                    //关闭全部H5窗口
                    H5ActivityManager.getInstance().closeAllH5Activity();
                }
            });
        } else if (!TextUtils.isEmpty(eventmessage) && eventmessage.equals(StringTable.get(67278))) {
            Intent intent = new Intent(this, IndexActivity.class);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(eventmessage) && eventmessage.equals(StringTable.get(67279))) {
            // Two different messages both refresh the front page, but only when it is an
            // IndexCommonFragment.
            if (frontFragment != null && frontFragment instanceof IndexCommonFragment) {
                ((IndexCommonFragment)frontFragment).setRefreshing();
            }
        } else if (!TextUtils.isEmpty(eventmessage) && eventmessage.equals(StringTable.get(67280))) {
            if (frontFragment != null && frontFragment instanceof IndexCommonFragment) {
                ((IndexCommonFragment)frontFragment).setRefreshing();
            }
        } else if ((!TextUtils.isEmpty(eventmessage) && eventmessage.equals(StringTable.get(67281)))
                || (!TextUtils.isEmpty(eventmessage) && eventmessage.equals(StringTable.get(67282)))) {
            // 这两个事件不做处理
        } else if (!TextUtils.isEmpty(eventmessage) && eventmessage.equals(StringTable.get(67283))) {
            // The text link and the button of the privacy popup both call
            // presenter.insertPrivacyPolicyOne.
            new PrivacyUpdatePopupWindow.Builder(this, PrivacyUpdatePopupWindow.FLAG_SJ_APP)
                    .setOnTextClickListener(new PrivacyUpdatePopupWindow.OnTextClickListener() {
                        @Override
                        public void onClick() {
                            presenter.insertPrivacyPolicyOne();
                        }
                    }).setOnBtnClickListener(new PrivacyUpdatePopupWindow.OnBtnClickListener() {
                @Override
                public void onClick() {
                    presenter.insertPrivacyPolicyOne();
                }
            })
                    .build().show();

        } else if (!TextUtils.isEmpty(eventmessage) && eventmessage.equals(StringTable.get(67284))) {
            // 切换语言，转换json字符串
            String language = AppPreference.getInstance().getSharePreferences(StringTable.get(67285), StringTable.get(67286));

            // The language is stored as a one-key JSON in storage, and a cache flag is set, before
            // the type is worked out.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringTable.get(67287), language);
            AppCache.getInstance().putStorageData(StringTable.get(67288), jsonObject.toJSONString());
            AppCache.getInstance().putCache(StringTable.get(67289), StringTable.get(67290), false);

            // Traced: a language equal to table 67291 gives type 2, one equal to 67292 keeps type
            // 1, and any other value, including the default 67286, gives type 3.
            int type = 1;
            if (language.equals(StringTable.get(67291))) {
                type = 2;

            }else if(language.equals(StringTable.get(67286)) || !language.equals(StringTable.get(67292))) {
                type = 3;
            }
            MultiLanguageUtil.getInstance().updateLanguage(type);
            // This instance finishes, and a new IndexActivity starts with FLAG_ACTIVITY_CLEAR_TOP,
            // so the screen is rebuilt under the new language.
            finish();
            Intent intent = new Intent();
            intent.setClass(this, IndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (!TextUtils.isEmpty(eventmessage) && eventmessage.startsWith(StringTable.get(67293))) {
            try {
                // Clicks the tab whose navUrl equals the whole message, or else the first tab. A
                // message equal to the third tab's navUrl clicks tab 2. An empty tab list makes
                // get(0) throw, and the catch takes it.
                List<TabButton> tablist = tab_layout_view.getTabButtonList();
                boolean hasSel = false;
                for (int x = 0; x < tablist.size(); x ++){
                    TabButton tabButton = tablist.get(x);
                    MC1014TabBean bean = tabButton.getBean();
                    if (eventmessage.equals(bean.getNavUrl())) {
                        tabButton.performTabClick();
                        hasSel = true;
                        break;
                    }
                }
                if (!hasSel) {
                    tablist.get(0).performTabClick();
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void doSafeLogout() {
        //安全登出
        BaseDialog.Builder builder = new BaseDialog.Builder(getParentContext());
        // Only "yes" runs logoutAndReset; "no" just closes the dialog.
        builder.setTitle(R.string.mine_logout_tips).setRightButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                logoutAndReset();
            }
        }).setLeftButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 执行登陆之后的弹框
     */
    @Subscriber(tag = "AfterLoginSuccessEvent")
    private void finshLoginHandleDialog(String resultMsg) {
        MPLogger.info(StringTable.get(67295), StringTable.get(67294) + resultMsg);

        // The message must be JSON text. The parsed object goes to the presenter, and a parse
        // failure is not caught here.
        JSONObject jsonObject = JSON.parseObject(resultMsg);
        presenter.detailAfterLoginSuccessEvent(jsonObject);
    }

    @Subscriber( tag = "care_send_RefreshFloor")
    private void refreshFloor(String s){

        // On the matching message, every page is removed in one transaction. The tab bar is shown
        // again and tab data is loaded anew through loadTabData.
        if (!TextUtils.isEmpty(s) && s.equals(StringTable.get(67296))){

            //先将之前的全部从activity中移除，然后再去重新加载
            if (fragmentManager.getFragments().size() > 0){

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                List<Fragment> fragmentList = fragmentManager.getFragments();
                for (Fragment fragment : fragmentList) {
                    transaction.remove(fragment);
                }
                transaction.commitAllowingStateLoss();
            }
            //重新加载楼层
            tab_layout_view.setVisibility(View.VISIBLE);
            loadTabData();
        }
    }

    /**
     * "UPDATE_TAB"：静默刷新对应位置的tab
     */
    @Subscriber(tag = "UPDATE_TAB")
    private void showUpdateTab(int position) {
        // Accepts any position of 0 or more. A position past tabBeans throws inside the try and is
        // printed. Only a page that already exists gets a silent refresh; none is created.
        if (position > 0 || position == 0) {
            try {
                MC1014TabBean mc1014TabBean = tabBeans.get(position);
                if (mc1014TabBean.getNavUrl().contains(StringTable.get(67297))) {
                    String navUrlSuffix = getUrlSuffix(mc1014TabBean);
                    String tag = StringTable.get(67298) + navUrlSuffix;
                    BasePresenterFragment fragment = (BasePresenterFragment) fragmentManager.findFragmentByTag(tag);
                    if (fragment != null) {
                        if (fragment instanceof IndexCommonFragment) {
                            ((IndexCommonFragment)fragment).setRefreshSilent(navUrlSuffix);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

	@Override
	public void login(String accessToken) {
		// After the base login, tab data is requested again, every page is refreshed and an event
		// is posted.
		super.login(accessToken);
		refreshTabData();
        refreshIndexFragments();
		EventBus.getDefault().post(StringTable.get(67308), StringTable.get(67309));

        // The fingerprint prompt shows at most once per activity instance, and only when the
        // user's safetyDevices equals the table value.
        if (!fingerprintPrompted && AppCache.getInstance().getUserBean() != null
                && AppCache.getInstance().getUserBean().body != null) {
            final String remindImage = AppCache.getInstance().getUserBean().body.safetyDevices;
            if(StringTable.get(67310).equals(remindImage)){
                // Set before the prompt, so later login calls on this instance skip it.
                fingerprintPrompted = true;
                // 提示开启指纹密码
                HKLoginAfterRpcUtil.showOpenFingerprint(this);
            }
        }
	}

	@Override
	public void logout(String accessToken) {
		super.logout(accessToken);
	}

	/**
	 * Toast requests from IndexView are ignored by this screen.
	 */
	@Override
	public void showToast(int resId) {

	}

	@Override
	public void showLongToast(int resId) {

	}

	/**
	 * 关闭执行中的动画
	 */
	public void closeViewLoading() {
		dismissProgressDialog();
	}

	/**
	 * 展示执行中的动画
	 */
	public void showViewLoading() {
		showProgressDialog();
	}


	@Override
	public Context getParentContext(){
		// The activity itself serves as the context for the presenter, dialogs and asset reads.
		return this;
	}

	@Override
	public void showStarDialog(String info, String content, String evaluate, int status) {
	}

	@Override
	public void finishSel() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 is the request code init uses for GuideActivity. The splash is hidden whatever the
		// result code, including when the guide is cancelled.
		if (requestCode == 200) {
			hideSplash();
		}
	}

	@Override
	public void onBackPressed() {
		// The front page gets the back press first, but the exit dialog still opens every time.
		// super.onBackPressed is never called, so back alone never closes this activity.
		if(frontFragment != null){
			frontFragment.onBackPressed();
		}

		BaseDialog.Builder builder = new BaseDialog.Builder(this);
		builder.setTitle(R.string.exit_app_tips).setLeftButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setRightButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 删除缓存
				AppCache.getInstance().logoout();
				// Confirming clears cached data and then finishes the H5 pages and every activity
				// in the stack; this is how the app exits.
				dialog.dismiss();
				//关闭全部H5窗口
				H5ActivityManager.getInstance().finishAllActivity();
				ActivityStackManager.getInstance().finishAllActivity();
				TencentHuiYanUtils.destroy();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        // Passing 0 for both animations opens the screen without a transition.
        overridePendingTransition(0, 0);
        // The fullscreen flag is added before super.onCreate and setContentView, so the first
        // layout already uses it.
        WindowFlagHelper.addWindowFlags(getWindow(), WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        // Binds the @BindView fields. splashAd, tab_layout_view and the layouts must not be used
        // before this line.
        ButterKnife.bind(this);
		String storageData = AppCache.getInstance().getStorageData(StringTable.get(67311));

		// When no language is stored, a one-key JSON with the code for language type 1, 2 or 3 is
		// written; any other type keeps the default from table 67314.
		if (TextUtils.isEmpty(storageData)) {
			MPLogger.info(StringTable.get(67312), StringTable.get(67313) + storageData);
			//语言
			JSONObject lang = new JSONObject();
			int type = MultiLanguageUtil.getInstance().getLanguageType();
			//语言
			String langType = StringTable.get(67314);
			if (type == 1) {
				langType = StringTable.get(67317);
			} else if (type == 2) {
				langType = StringTable.get(67316);
			} else if (type == 3) {
				langType = StringTable.get(67315);
			}
			lang.put(StringTable.get(67318), langType);
			AppCache.getInstance().putStorageData(StringTable.get(67311), lang.toJSONString());
		} else {
			MPLogger.info(StringTable.get(67312), StringTable.get(67319) + storageData);
		}
		fragmentManager = getSupportFragmentManager();
		// 解决因为activity杀掉后，fragment自动恢复显示
		if (fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
			// This runs during onCreate, before any state save, so a plain commit does not hit the
			// state-loss check.
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			List<Fragment> fragmentList = fragmentManager.getFragments();
			for (Fragment fragment : fragmentList) {
				transaction.remove(fragment);
			}
			transaction.commit();
		}
		// Registration comes before init, so the @Subscriber methods get events posted during
		// startup. onDestroy unregisters.
		EventBus.getDefault().register(this);

		// The deep link runs 500 ms later on this thread's Looper, after init has started loading
		// tabs. Later intents go through onNewIntent instead.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				handleDeepLink(getIntent());
			}
		}, 500);
		// 加载各种数据
		init();
		initAppStartup();
	}

	public void init(){
		//判断网络问题
		if (!NetWorkUtil.isNetworkConnected(this)){
			// Being offline only shows a toast; startup goes on.
			ToastUtil.showToastWithIcon(this,2,getString(R.string.network_connection_is_unstable),true);
		}

		// Created once and reused if init runs again. loadTabData, refreshTabData and getSplashAD
		// all need it.
		if (presenter == null) {
			presenter = new IndexPresenter(this, this);
		}

		showMainTabs();
		// 判断主tab数据
		loadTabData();
		startBackgroundTasks();
		presenter.getSplashAD(StringTable.get(67299));
		// 如果一次都没启动过，则引导
		if (TextUtils.isEmpty(AppCache.getInstance().getCache(StringTable.get(67300), true))) {
            Logcat.i(StringTable.get(67302), StringTable.get(67303));
			startActivityForResult(new Intent(getActivity(), GuideActivity.class), 200);
			AppCache.getInstance().putCache(StringTable.get(67300), StringTable.get(67301), true);
		} else {
			String str = AppCache.getInstance().getCache(StringTable.get(67304), false);
			// On later launches, a cached flag equal to table 67301 skips the ad. Otherwise a
			// cached ad JSON is shown until its close callback; with no ad data the splash is
			// hidden at once.
			if (StringTable.get(67301).equals(str)) {
                hideSplash();
			} else {
				Logcat.e(StringTable.get(67305));
				JSONObject splashJson = AppCache.getInstance().getCache(StringTable.get(67306), JSONObject.class, true);
				if (splashJson != null) {
					splashAd.setVisibility(View.VISIBLE);
					Logcat.e(StringTable.get(67307));
					splashAd.loadViewByData(splashJson, new AdPlayListener() {
						@Override
						public void closeSplashPlay() {
							hideSplash();
						}
					},true);
				} else {
					hideSplash();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// clean all the fragments
		try {
			// Each page is removed in its own transaction. commitAllowingStateLoss avoids
			// IllegalStateException once state may already be saved. Errors are printed.
			List<Fragment> fragmentList = fragmentManager.getFragments();
			for (Fragment fragment : fragmentList) {
				fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Subscriber(tag = "languageChanged")
	public void languageChangedEvent(Object obj) {
		// The language configuration is applied to this activity again before tab data is
		// requested anew.
		MultiLanguageUtil.getInstance().setConfiguration(this);
		refreshTabData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e(StringTable.get(67320), StringTable.get(67321));
		// setIntent makes later getIntent calls return the new intent. The deep link is handled
		// before the launch extras.
		setIntent(intent);
		handleDeepLink(intent);
		handleLaunchIntent(intent);
	}

    /**
     * Kept per instance and not stored, so a new IndexActivity can prompt again.
     */
    private boolean fingerprintPrompted = false;
    /**
     * Reset at the start of every permission result. It becomes true when any permission in that
     * result was refused.
     */
    private boolean permissionDenied = false;
	/**
	 * collects the names of the permissions that were not granted
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionDenied = false;
		// Request codes 3033 and 100 run the same scan. Each refused permission that matches one
		// of three table names appends its localized text to message. Any other code does nothing.
		StringBuilder message = new StringBuilder(StringTable.get(67325));
        switch (requestCode) {
			case 3033:
	            for (int i = 0; i < grantResults.length; i++) { // if every permission is allowed
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						permissionDenied = true;
						String permission = permissions[i];
						if (permission.equals(StringTable.get(67324))) {
                            message.append(getString(R.string.permission_no_location));
						} else if (permission.equals(StringTable.get(67323))) {
                            message.append(getString(R.string.permission_no_camera));
						} else if (permission.equals(StringTable.get(67322))) {
                            message.append(getString(R.string.permission_no_contact));
						}
					}
				} if (permissionDenied) {
                if(!message.toString().isEmpty()){
                }
            }
		    break;
        case 100:
            for (int i = 0; i < grantResults.length; i++) { if
            (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                permissionDenied = true;
                String permission = permissions[i];
                if (permission.equals(StringTable.get(67324))) {
                    message.append(getString(R.string.permission_no_location));
                } else if (permission.equals(StringTable.get(67323))) {
                    message.append(getString(R.string.permission_no_camera));
                } else if (permission.equals(StringTable.get(67322))) {
                    message.append(getString(R.string.permission_no_contact));
                }
            }
            } if (permissionDenied) {
                if(!message.toString().isEmpty()){
                }
            }
            break;
		default:
			break;
		}
	}

	/**
	 * 加载广告数据
	 */
	@Override
	public void responseSplashAdData() {
		// Reads the cached ad JSON and has the ad view download its images. With nothing cached,
		// nothing happens.
		JSONObject splashJson = AppCache.getInstance().getCache(StringTable.get(67326), JSONObject.class, true);
		if (splashJson != null) {
			splashAd.downloadAdImgData(splashJson);
		}
	}

	/**
	 * 默认的tab数据
	 */
	@Override
	public void responseTabData(final MC1014ResultBean tabResult) {
		// A null, body-less or empty result is ignored and the current tabs stay. Otherwise
		// tabBeans is replaced and the tab view is rebuilt. loadTabData's background path calls
		// this.
		if (tabResult != null && tabResult.body != null
				&& tabResult.body.navSources != null && tabResult.body.navSources.size() > 0) {
			tabBeans = tabResult.body.navSources;
			// 解析数据
			tab_layout_view.setData(tabResult.body, new TabButtonLayoutView.OnTabLayoutClickListener() {
				@Override
				public void clickTab(String title, int position, final MC1014TabBean bean, final TabButton view) {
                    // A tab whose loginFlag equals table 53012 needs login. While logged out, the
                    // tap starts login and goes no further.
                    if(!TextUtils.isEmpty(bean.getLoginFlag())){
                        String tag = bean.getLoginFlag();
                        if(StringTable.get(53012).equals(tag)){
                            // 需要登录
                            if(!AppCache.getInstance().isLogin()){
                                // 未登录状态
                                ServiceLoader<LoginService> loginServices = ServiceLoader.load(LoginService.class);
                                LoginService loginService = loginServices.iterator().next();
                                if (null != loginService) {
                                    loginService.loginStart(getActivity());
                                }
                                return;
                            }
                        }
                    }
					// 是否有本地路由
					if (bean.getUrlType().equals(StringTable.get(53013))
							&& (bean.getNavUrl().contains(StringTable.get(53014)) || bean.getNavUrl().contains(StringTable.get(53015)))) {
						// A local-route tab switches only when it is not already selected, so
						// tapping it again neither navigates nor posts the event again. Every
						// other tab goes through navigateByTab on every tap.
						if (!tab_layout_view.isSelected(position)){
						    switchToFragment(position);
                            postTabSelected(position);
                        }
					} else {
						navigateByTab(bean);
					}
				}
			});

			// A cache flag equal to table 67328 keeps the previous tab after a reload; otherwise
			// the first tab is used. With currentTabIndex 2 and the flag set, tab 2 is selected
			// again.
			String str = AppCache.getInstance().getCache(StringTable.get(67327), false);
			if (StringTable.get(67328).equals(str)) {
				switchToFragment(currentTabIndex);
			} else {
				switchToFragment(0);
			}
		}
	}

    /**
     * 切換主界面的 fragment
     */
	public void switchToFragment(int position) {
		// 1.设置滚动tab
		// 2.设置滚动fragment
        if (tab_layout_view != null && tabBeans != null && tabBeans.size() > 0) {
            // Positions at or past the end are ignored: with 5 tabs, position 5 does nothing.
            // navigateByTab runs before the tab visuals change, and only then is currentTabIndex
            // updated.
            if(position < tabBeans.size()) {
                MC1014TabBean curTabBean = tabBeans.get(position);
                navigateByTab(curTabBean);
                tab_layout_view.changeTabStatusBySelectedPos(position);
                currentTabIndex = position;
            }
        }
	}

    /**
     * 记录主tab对应的fragment
     */
    @Override
    public void onSelectedFragment(BasePresenterFragment fragment) {
        // Lets a page report itself as the front page. This keeps frontFragment right for refresh
        // events, back handling and the IndexActivity$7 callback.
        this.frontFragment = fragment;
    }

    /**
     * 获取tab的数据
     */
	public void refreshTabData() {
		// Uses presenter without a null check; init creates it before the first call.
		presenter.getMC1014Info();
    }

    private void logoutAndReset() {
        // Runs after the presenter's logout finishes: the cache is cleared, the first tab is
        // shown, an event is posted and the H5 caches are cleared. doSafeLogout and
        // handleLaunchIntent use it.
        presenter.safeLogout(new OnLoginOutListener() {
            @Override
            public void onFinishListener() {
                AppCache.getInstance().logoout();
                switchToFragment(0);
                EventBus.getDefault().post(StringTable.get(53204), StringTable.get(53205));
                // 清空H5存储
                clearH5MemoryCache();
            }
        });
    }

	@Subscriber(tag = "openHead")
	private void openHead(String msg) {
		// Opens V3HeadImageActivity; the text of the message is not used.
		Intent intent = new Intent(this,V3HeadImageActivity.class);
		startActivity(intent);
	}

	@Subscriber(tag = "WHICH_TAB")
	private void showWhichTab(int position) { // 负责显示哪个tab界面
		// Only positions of 0 or more are passed on, and switchToFragment ignores any past the end
		// of the tab list.
		if (position > 0 || position == 0) {
            switchToFragment(position);
		}
	}
}
