/*
 * Hosts the SDK's pages as fragments inside one activity. attachBaseContext picks a locale from
 * the SDK's language style and attaches a localized context. onCreate applies the window settings
 * from AuthUiConfig and builds a full-screen container. It then hands the FragmentManager to the
 * shared FragmentNavigator, shows the fragment named by its defaultTag or an AuthingFragment, and
 * stores a weak reference in SdkRuntimeState. A back press goes through the current fragment
 * before the back stack is popped or the activity finishes. Permission results for request code
 * 119 either show a shared dialog or notify the stored callback.
 */
package com.tencent.could.huiyansdk.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.could.component.common.ai.log.AiLog;
import com.tencent.could.huiyansdk.R;
import com.tencent.could.huiyansdk.api.HuiYanSdkImp;
import com.tencent.could.huiyansdk.base.HuiYanBaseApi;
import com.tencent.could.huiyansdk.common.SdkRuntimeState;
import com.tencent.could.huiyansdk.entity.AuthUiConfig;
import com.tencent.could.huiyansdk.entity.LanguageStyle;
import com.tencent.could.huiyansdk.fragments.AuthingFragment;
import com.tencent.could.huiyansdk.fragments.BaseFragment;
import com.tencent.could.huiyansdk.fragments.PermissionResultHandler;
import com.tencent.could.huiyansdk.manager.ContextLocalizer;
import com.tencent.could.huiyansdk.manager.FragmentNavigator;
import com.tencent.could.huiyansdk.manager.LogManager;
import com.tencent.could.huiyansdk.permission.PermissionCallback;
import com.tencent.could.huiyansdk.permission.PermissionClickListener;
import com.tencent.could.huiyansdk.permission.PermissionManager;
import com.tencent.could.huiyansdk.utils.DebugFlags;

import app.scanner.StringTable;
import runtime.WindowFlags;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        Log.e(StringTable.get(21959), StringTable.get(21960));
        // newContext stays null only when newBase is null, and then the super call below receives
        // newBase unchanged.
        Context newContext = null;
        ContextLocalizer contextLocalizer = ContextLocalizer.ContextLocalizerHolder.INSTANCE;
        if (newBase != null) {
            LanguageStyle languageStyle = HuiYanSdkImp.getInstance().getLanguageStyle();
            // AUTO follows the first locale of the app context held by HuiYanBaseApi; a missing
            // app context or a null locale leaves newBase unlocalized.
            if (languageStyle == LanguageStyle.AUTO) {
                Context appContext = HuiYanBaseApi.InstanceHolder.INSTANCE.getContext();
                if (appContext == null) {
                    LogManager.InstanceHolder.INSTANCE.log(1, StringTable.get(21961),
                            StringTable.get(21962), true);
                    newContext = newBase;
                } else {
                    Locale locale = appContext.getResources().getConfiguration().getLocales().get(0);
                    newContext = (locale == null) ? newBase : contextLocalizer.localize(newBase, locale);
                }
            } else if (languageStyle != LanguageStyle.CUSTOMIZE_LANGUAGE) {
                String language;
                String country;
                if (languageStyle == LanguageStyle.ENGLISH) {
                    language = StringTable.get(21965);
                    country = StringTable.get(21966);
                } else {
                    language = StringTable.get(21967);
                    country = StringTable.get(21968);
                    if (languageStyle == LanguageStyle.TRADITIONAL_CHINESE) {
                        country = StringTable.get(21969);
                    }
                }
                newContext = contextLocalizer.localize(newBase, new Locale(language, country));
            } else {
                // CUSTOMIZE_LANGUAGE parses the SDK's language code. It splits on the first
                // separator; if that does not give exactly two parts, it splits on the second one.
                // A code that gives one or three parts under both separators, or an empty code,
                // keeps newBase.
                String languageCode = HuiYanSdkImp.getInstance().getLanguageCode();
                if (!TextUtils.isEmpty(languageCode)) {
                    // String.split treats its argument as a regular expression.
                    String[] split = languageCode.split(StringTable.get(21963));
                    if (split.length == 2) {
                        newContext = contextLocalizer.localize(newBase, new Locale(split[0], split[1]));
                    } else {
                        split = languageCode.split(StringTable.get(21964));
                        if (split.length == 2) {
                            newContext = contextLocalizer.localize(newBase, new Locale(split[0], split[1]));
                        }
                    }

                    if (newContext == null) {
                        newContext = newBase;
                    }
                } else {
                    newContext = newBase;
                }
            }
        }
        if (newContext != null) {
            // The SDK only receives the context when a localized or fallback context was chosen,
            // which happens whenever newBase is non-null.
            HuiYanSdkImp.getInstance().setContextResReference(newContext);
            super.attachBaseContext(newContext);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void finish() {
        // Every exit through finish, including the ones from onBackPressed, sets the SDK's exit
        // flag before the activity closes.
        HuiYanSdkImp.getInstance().setActivityExitFlag();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        FragmentNavigator fragmentNavigator = FragmentNavigator.FragmentNavigatorHolder.INSTANCE;
        // The fragment manager is null until onCreate stores it, and in that case back just
        // finishes.
        if (fragmentNavigator.fragmentManager == null) {
            finish();
            return;
        }
        BaseFragment currentFragment = fragmentNavigator.getCurrentFragment();
        if (currentFragment != null) {
            // The current fragment always gets backPopEvent first, whether the stack is then
            // popped or not.
            currentFragment.backPopEvent();
        }
        FragmentManager fragmentManager = fragmentNavigator.fragmentManager;
        if (fragmentManager != null) {
            // With zero or one entry left, the activity finishes unless a result fragment is
            // present, and then back does nothing more; with two or more entries, the top one is
            // popped.
            if (fragmentManager.getBackStackEntryCount() <= 1) {
                if (!HuiYanSdkImp.getInstance().isHaveResultFragment()) {
                    finish();
                }
            } else {
                fragmentNavigator.fragmentManager.popBackStack();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        String logTag = StringTable.get(21970);

        // requestWindowFeature has to run before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        AuthUiConfig authUiConfig = HuiYanSdkImp.getInstance().getAuthUiConfig();
        // -1 means no theme is configured; the theme is set before super.onCreate so that views
        // built afterwards use it.
        if (authUiConfig != null && authUiConfig.getMainActivityThemeId() != -1) {
            setTheme(authUiConfig.getMainActivityThemeId());
        }
        // The light-status-bar flag asks for dark status-bar icons; 0 resets the system UI flags.
        if (authUiConfig != null && authUiConfig.isUseDeepColorStatusBarIcon()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }

        if (authUiConfig != null) {
            // A solid colour is applied only when transparency is off and the colour is non-zero;
            // 0 keeps the theme's colour.
            if (!authUiConfig.isTransparentStatusBar() && authUiConfig.getStatusBarColor() != 0) {
                getWindow().setStatusBarColor(authUiConfig.getStatusBarColor());
            }
            // A transparent bar clears the translucent flag and lets the window draw the bar
            // background. It lays content behind the bar, ORing the layout flags into the flags
            // already set so that a light-icon flag survives, and sets colour 0, which is fully
            // transparent.
            if (authUiConfig.isTransparentStatusBar()) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(0);
            }
        }
        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings.
        if (HuiYanSdkImp.getInstance().getSdkConfig().isDisableSystemRecordScreen()) {
            WindowFlags.setFlags(getWindow(), WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Hardware acceleration is requested on every start, unlike the secure flag above.
        WindowFlags.setFlags(getWindow(), WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        String logTag2 = StringTable.get(21971);
        Log.e(logTag2, StringTable.get(21972));


        super.onCreate(savedInstanceState);
        // The pages are shown in one full-screen container.
        FrameLayout container = new FrameLayout(this);
        // The container is created in code rather than inflated, so it is given its fixed resource
        // id here.
        container.setId(R.id.txy_main_fragment);
        setContentView(container);
        logStartup();
        Log.e(logTag2, StringTable.get(21973));
        FragmentNavigator fragmentNavigator = FragmentNavigator.FragmentNavigatorHolder.INSTANCE;
        // The navigator needs the fragment manager before replaceFragment below and before
        // onBackPressed can pop the stack.
        fragmentNavigator.fragmentManager = getSupportFragmentManager();
        BaseFragment object = null;
        // defaultTag holds a class name that is loaded by reflection and built with its
        // no-argument constructor; a failure to load or construct it is logged, and
        // AuthingFragment is shown instead.
        if (!TextUtils.isEmpty(fragmentNavigator.defaultTag)) {
            String fragmentClassName = fragmentNavigator.defaultTag;
            try {
                DebugFlags debugFlags = DebugFlags.DebugLoggerHolder.INSTANCE;
                String message = StringTable.get(21974) + fragmentClassName;
                if (debugFlags.enabled) {
                    AiLog.debug(logTag, message);
                }
                object = (BaseFragment) Class.forName(fragmentClassName).newInstance();

            } catch (IllegalAccessException | InstantiationException | ClassNotFoundException e) {
                LogManager.InstanceHolder.INSTANCE.log(2, logTag,
                        StringTable.get(21975), true);

            }
        }
        if (object != null) {
            fragmentNavigator.replaceFragment(object);
        } else {
            fragmentNavigator.replaceFragment(new AuthingFragment());
        }
        // A weak reference lets the shared state reach this activity without keeping it alive
        // after it is destroyed.
        SdkRuntimeState.InstanceHolder.INSTANCE.activityRef = new WeakReference<>(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager permissionManager = PermissionManager.Holder.INSTANCE;

        // Any other request code only reaches the super call.
        if (requestCode == 119) {
            // An empty result array (an interrupted request) counts as denied.
            boolean hasDenied = grantResults.length == 0;
            for (int result : grantResults) {
                // -1 is PackageManager.PERMISSION_DENIED, and one denial is enough.
                if (result == -1) {
                    hasDenied = true ;
                }
            }
            if (hasDenied) {
                getPackageName();
                // The denial dialog is built once and cached on the PermissionManager together
                // with a weak reference to this activity, so later denials reuse it. It can be
                // cancelled with back but not by touching outside it.
                if (permissionManager.dialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(getString(R.string.txy_permission_info_log)).setPositiveButton(getString(R.string.txy_ok), new PermissionClickListener(permissionManager)).setCancelable(true);
                    permissionManager.activityRef = new WeakReference<>(this);
                    permissionManager.dialog = builder.create();
                    permissionManager.dialog.setCanceledOnTouchOutside(false);
                }
                permissionManager.dialog.show();
            } else {
                // When all permissions are granted, the stored callback is cast to
                // PermissionResultHandler and notified. The dialog and callback are then cleared
                // so that the next request starts fresh. With no callback set, nothing happens.
                PermissionCallback permissionCallback = permissionManager.callback;
                if (permissionCallback != null) {
                    PermissionResultHandler resultHandler = (PermissionResultHandler) permissionCallback;

                    resultHandler.onPermissionGranted();
                    permissionManager.clearDialog();
                    permissionManager.clearCallback();
                }
            }

        }
    }

    public void logStartup() {
        Log.e(StringTable.get(21957), StringTable.get(21958));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
