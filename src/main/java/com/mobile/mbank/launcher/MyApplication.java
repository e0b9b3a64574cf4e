/*
 * Serves as the application entry point: it finishes startup once the framework reports it is
 * ready, and it enforces an idle timeout for logged-in users. A main-thread Handler keeps at most
 * one pending timeout message. The login event and every touch-down on any activity remove that
 * message and post it again. Each activity's window callback is replaced by one that forwards to
 * the activity, so touches can be seen here. Until onMPaaSFrameworkInitFinished sets isMpaasInit,
 * touches do not restart the timer and the timeout is ignored. A privacy screen registered earlier
 * is held until then.
 */
package com.mobile.mbank.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.quinoxless.QuinoxlessApplicationLike;
import com.alipay.mobile.quinox.utils.EmptyActivityLifecycleCallback;
import com.alipay.tianyan.mobilesdk.DeleteBackgroundTasks;
import com.bodintl.mbank.prd.R;
import com.mobile.mbank.common.api.data.AppCache;
import com.mobile.mbank.common.api.dialog.AlertDialog;
import com.mobile.mbank.common.api.languagelib.MultiLanguageUtil;
import com.mobile.mbank.common.api.utils.DispUtility;
import com.mobile.mbank.common.api.utils.H5ActivityManager;
import com.mobile.mbank.launcher.view.IPrivacyActivity;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.mas.adapter.api.MPLogger;
import com.tencent.could.huiyansdk.overseas.HuiYanOsApi;

import app.scanner.StringTable;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@Keep
public class MyApplication extends QuinoxlessApplicationLike {

	static {
		// An Exception thrown while loading the string table or the native library is swallowed,
		// so class initialisation continues.
		try {
			StringTable.load(MyApplication.class, 2646);
			System.loadLibrary(StringTable.get(124524));
		} catch (Exception e) {
		}
	}

	/**
	 * Set only at the end of onMPaaSFrameworkInitFinished. It gates the timeout dialog,
	 * touch-based restarts and setPrivacyActivity.
	 */
	private boolean isMpaasInit = false;
	private static final String LOAD_LIBRARY = null;
	private static final String TAG = null;
	/**
	 * Message 1 is the session timeout. It is ignored before framework init and when nobody is
	 * logged in. Otherwise it shows a dialog on the current activity; OK dismisses the dialog and
	 * posts an EventBus event with a StringTable tag and value.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			if (!isMpaasInit) {
				return;
			}
			if (AppCache.getInstance().isLogin()) {
				Activity topactivity = MPFramework.getMicroApplicationContext().getCurrentActivity();
				new AlertDialog.Builder(topactivity).setMessage(getString(R.string.hiht_tolong)).setOkButton(getString(R.string.confirm), (dialog, which) -> {
					dialog.dismiss();
					EventBus.getDefault().post(StringTable.get(55349), StringTable.get(55350));
				}).build().show();
			}
		}
	};

	private static MyApplication mApplication;
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Set before onCreate runs, so getInstance and setPrivacyActivity can reach the instance.
		mApplication = this;
	}
	/**
	 * Reached through EventBus for login-tagged events once registered. Removing message 1 first
	 * keeps a single pending timeout. A missing user bean or body leaves the value at 0, which
	 * becomes 600 seconds, so 600 * 1000L gives 600000 ms, or ten minutes. The long multiplier
	 * keeps large second values from overflowing int.
	 */
	@Subscriber(tag = "login")
	public void login(String eventStr) {
		handler.removeMessages(1);
		int sessionTimeOut = 0;
		try {
			sessionTimeOut = AppCache.getInstance().getUserBean().body.sessionTimeOut;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		if (sessionTimeOut == 0) {
			sessionTimeOut = 600;
		}
		handler.sendEmptyMessageDelayed(1,sessionTimeOut*1000L);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Language setup runs here and again in onMPaaSFrameworkInitFinished.
		MultiLanguageUtil.init(this);
		DispUtility.disabledDisplayDpiChange(getResources());
		registerActivityLifecycleCallbacks(new EmptyActivityLifecycleCallback() {
			@Override
			public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
				super.onActivityCreated(activity, savedInstanceState);
				// This replaces the window's callback, which is normally the activity itself, so
				// each method below forwards to the activity to keep normal dispatch working.
				activity.getWindow().setCallback(new Window.Callback() {
					@Override
					public boolean dispatchKeyEvent(KeyEvent event) {
						return activity.dispatchKeyEvent(event);
					}

					@Override
					public boolean dispatchKeyShortcutEvent(KeyEvent event) {
						return activity.dispatchKeyShortcutEvent(event);
					}

					@Override
					public boolean dispatchTouchEvent(MotionEvent event) {
						activity.dispatchTouchEvent(event);
						// Only a touch-down, after framework init and while logged in, restarts
						// the timeout, using the same 600-second fallback as login.
						if (isMpaasInit&&event.getAction() == MotionEvent.ACTION_DOWN&&AppCache.getInstance().isLogin()) {
							handler.removeMessages(1);
							int sessionTimeOut = 0;
							try {
								sessionTimeOut = AppCache.getInstance().getUserBean().body.sessionTimeOut;
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
							if (sessionTimeOut == 0) {
								sessionTimeOut = 600;
							}
							handler.sendEmptyMessageDelayed(1,sessionTimeOut*1000L);
						}
						// Touch, trackball, generic-motion and accessibility dispatch return false
						// after forwarding. The other methods return the activity's own result.
						return false;
					}

					@Override
					public boolean dispatchTrackballEvent(MotionEvent event) {
						activity.dispatchTrackballEvent(event);
						return false;
					}

					@Override
					public boolean dispatchGenericMotionEvent(MotionEvent event) {
						activity.dispatchGenericMotionEvent(event);
						return false;
					}

					@Override
					public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
						activity.dispatchPopulateAccessibilityEvent(event);
						return false;
					}

					@Nullable
					@Override
					public View onCreatePanelView(int featureId) {
						return activity.onCreatePanelView(featureId);
					}

					@Override
					public boolean onCreatePanelMenu(int featureId, @NonNull Menu menu) {
						return activity.onCreatePanelMenu(featureId, menu);
					}

					@Override
					public boolean onPreparePanel(int featureId, @Nullable View view, @NonNull Menu menu) {
						return activity.onPreparePanel(featureId, view, menu);
					}

					@Override
					public boolean onMenuOpened(int featureId, @NonNull Menu menu) {
						return activity.onMenuOpened(featureId, menu);
					}

					@Override
					public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {
						return activity.onMenuItemSelected(featureId, item);
					}

					@Override
					public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
						activity.onWindowAttributesChanged(attrs);
					}

					@Override
					public void onContentChanged() {
						activity.onContentChanged();
					}

					@Override
					public void onWindowFocusChanged(boolean hasFocus) {
						activity.onWindowFocusChanged(hasFocus);
					}

					@Override
					public void onAttachedToWindow() {
						activity.onAttachedToWindow();
					}

					@Override
					public void onDetachedFromWindow() {
						activity.onDetachedFromWindow();
					}

					@Override
					public void onPanelClosed(int featureId, @NonNull Menu menu) {
						activity.onPanelClosed(featureId, menu);
					}

					@Override
					public boolean onSearchRequested() {
						return activity.onSearchRequested();
					}

					@Override
					public boolean onSearchRequested(SearchEvent searchEvent) {
						return activity.onSearchRequested(searchEvent);
					}

					@Nullable
					@Override
					public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
						return activity.onWindowStartingActionMode(callback);
					}

					@Nullable
					@Override
					public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
						return activity.onWindowStartingActionMode(callback, type);
					}

					@Override
					public void onActionModeStarted(ActionMode mode) {
						activity.onActionModeStarted(mode);
					}

					@Override
					public void onActionModeFinished(ActionMode mode) {
						activity.onActionModeFinished(mode);
					}
				});
			}
		});
	}

	@Override
	public void onMPaaSFrameworkInitFinished() {
		// An exception here skips the remaining steps but is caught, so the readiness flag and the
		// pending privacy screen below are still handled.
		try {
			ApplicationBase.getInstance().initNetTask();
			//多语言配置
			MultiLanguageUtil.init(this);
			//数据删除配置
			DeleteBackgroundTasks.deleteBackgroundTasks();

			ApplicationBase.getInstance().init();
			HuiYanOsApi.init(getApplication());
			// This registration enables the login subscriber; onTerminate undoes it.
			EventBus.getDefault().register(this);//注册订阅者
			MPLogger.reportClientLaunch();
			MPLogger.reportLaunchTime(getApplication());

			// The flag keeps H5ActivityManager from being added as lifecycle callbacks more than
			// once.
			if (!H5ActivityManager.getInstance().ifRegisted()) {
				LauncherApplicationAgent.getInstance().getApplicationContext().registerActivityLifecycleCallbacks(H5ActivityManager.getInstance());
				H5ActivityManager.getInstance().setRegisted(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		isMpaasInit = true;
		// A privacy screen stored while startup was still running is started now, and the
		// reference is then cleared.
		if(mPrivacyActivity != null) {
			mPrivacyActivity.startHome();
		}
		mPrivacyActivity = null;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		EventBus.getDefault().unregister(this);//反注册订阅者
	}

	private static IPrivacyActivity mPrivacyActivity;
	/**
	 * Starts home at once when the framework is ready. Otherwise it stores the screen, and a null
	 * argument clears any stored one.
	 */
	public void setPrivacyActivity(IPrivacyActivity activity) {
		if (activity!=null&&mApplication.isMpaasInit) {
			activity.startHome();
		} else mPrivacyActivity = activity;
	}

	/**
	 * Returns the instance captured in attachBaseContext, or null before that has run.
	 */
	public static MyApplication getInstance(){
		return mApplication;
	}
}
