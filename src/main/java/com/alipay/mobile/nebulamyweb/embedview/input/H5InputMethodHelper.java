/*
 * Wraps the system InputMethodManager, fetched once and then cached, for show, hide and update
 * calls; each call is skipped when the manager is unavailable. It estimates the keyboard height
 * from three sources in turn: a cached value also stored in preferences, a reflective call on the
 * manager, and finally a fixed 267 dip. getShouldScrollHeight combines that height with the view's
 * position and the tab, status and navigation bar heights to find how far to scroll.
 * hideCustomKeyboard runs a script in the page's web view.
 */
package com.alipay.mobile.nebulamyweb.embedview.input;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputMethodManager;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;

import app.scanner.StringTable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
public class H5InputMethodHelper {

    private static final String TAG = null;

    private static final String NAVIGATION_GESTURE = null;

    private static final int NAVIGATION_GESTURE_OFF = 0;

    private static final int DEFAULT_SYSTEM_KEYBOARD_HEIGHT_DP = 0;

    private APSharedPreferences mPreferences;

    private WeakReference<APWebView> mWebViewWeakRef = null;

    private InputMethodManager inputMethodManager = null;
    /**
     * 0 means not yet known. It is loaded from preferences in the constructor and set once
     * reflection returns a non-zero height.
     */
    private int mCachedSystemInputHeight = 0;
    /**
     * Worked out once per helper. A computed value of 0 is not kept, so it is worked out again on
     * the next call.
     */
    private int mTabBarHeight = 0;


    private static final String SP_GROUP_ID_NATIVE_INPUT = null;
    private static final String SP_KEY_SYSTEM_INPUT_HEIGHT = null;

    static {
        StringTable.load(H5InputMethodHelper.class, 443);
    }

    public H5InputMethodHelper(WeakReference<H5Page> h5PageWeakRef) {

        mCachedSystemInputHeight = getKeyBoardHeightFromSP();

        if (h5PageWeakRef == null || h5PageWeakRef.get() == null) {
        } else {
            // Only the web view is kept, and weakly; with no page this stays null and
            // hideCustomKeyboard does nothing.
            mWebViewWeakRef = new WeakReference<APWebView>(h5PageWeakRef.get().getWebView());
        }
    }

    /**
     * 隐藏软件键盘
     */
    public void hideSoftInputFromWindow(IBinder windowToken, int flags,
                                        ResultReceiver resultReceiver) {


        H5Log.d(StringTable.get(4820), StringTable.get(4821));

        // Any exception from the system service is logged and ignored, so hiding the keyboard
        // never throws to the caller.
        try {
            InputMethodManager inputMethodManager = getInputMethodManager();
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(windowToken, flags, resultReceiver);
            }
        } catch (Throwable e) {
            H5Log.e(StringTable.get(4820), StringTable.get(4822), e);
        }

    }

    /**
     * 显示软件键盘
     **/
    public void showSoftInput(View view, int flags, ResultReceiver resultReceiver) {

        H5Log.d(StringTable.get(4830), StringTable.get(4831));
        try {
            InputMethodManager inputMethodManager = getInputMethodManager();
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(view, flags, resultReceiver);
            }
        } catch (Throwable e) {
            H5Log.e(StringTable.get(4830), StringTable.get(4832), e);
        }
    }

    public boolean isActive(View view) {

        boolean isActive = false;
        InputMethodManager inputMethodManager = getInputMethodManager();

        if (inputMethodManager != null && inputMethodManager.isActive(view)) {
            isActive = true;
        }
        H5Log.d(StringTable.get(4824), StringTable.get(4823) + isActive);
        return isActive;
    }


    public void updateCursorAnchorInfo(View view, CursorAnchorInfo cursorAnchorInfo) {

        H5Log.d(StringTable.get(4833), StringTable.get(4834));
        InputMethodManager inputMethodManager = getInputMethodManager();
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.updateCursorAnchorInfo(view, cursorAnchorInfo);
    }


    public void restartInput(View view) {

        H5Log.d(StringTable.get(4828), StringTable.get(4829));
        InputMethodManager inputMethodManager = getInputMethodManager();
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.restartInput(view);
    }

    public void updateExtractedText(View view, int token, ExtractedText text) {

        H5Log.d(StringTable.get(4835), StringTable.get(4836));
        InputMethodManager inputMethodManager = getInputMethodManager();
        if (inputMethodManager == null) {
            return;
        }

        inputMethodManager.updateExtractedText(view, token, text);
    }

    public void updateSelection(View view, int selStart, int selEnd, int candidatesStart,
                                int candidatesEnd) {

        InputMethodManager inputMethodManager = getInputMethodManager();
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.updateSelection(view, selStart, selEnd, candidatesStart, candidatesEnd);
    }

    /**
     * 强制隐藏自定义键盘
     */
    public void hideCustomKeyboard() {
        if (mWebViewWeakRef != null) {
            APWebView webView = mWebViewWeakRef.get();
            if (webView != null) {
                // The script is joined from two table strings and run without a result callback.
                String hideCustomKeyboardScript = StringTable.get(4818) + StringTable.get(4819);
                webView.evaluateJavascript(hideCustomKeyboardScript, null);
            }
        }
    }

    /**
     * 判断传入的inputType是否为自定义键盘
     */
    public boolean isCustomKeyboardType(String inputType) {
        // Matches any of three table values; a null inputType matches none of them.
        return TextUtils.equals(StringTable.get(4825), inputType)
                || TextUtils.equals(StringTable.get(4826), inputType)
                || TextUtils.equals(StringTable.get(4827), inputType);
    }

    /**
     * Get cache system input height
     */
    public int getSystemKeyboardHeight() {

        String msg = StringTable.get(4813) + mCachedSystemInputHeight;
        H5Log.debug(StringTable.get(4814), msg);
        // The cached value is returned without checking it again, so a height stored in
        // preferences by an earlier run is used until it is overwritten.
        if (mCachedSystemInputHeight != DEFAULT_SYSTEM_KEYBOARD_HEIGHT_DP) {
            return mCachedSystemInputHeight;
        }
        // 通过反射获取
        try {
            // Calls a no-argument method named in the table on the manager. If the manager is null
            // or the method is missing, the exception is caught below and the default height is
            // used.
            Method method = getInputMethodManager().getClass().getMethod(StringTable.get(4815), (Class<?>[]) null);
            method.setAccessible(true);
            int keyboardHeight = (Integer) method.invoke(getInputMethodManager());
            String msg2 = StringTable.get(4816) + keyboardHeight;
            H5Log.debug(StringTable.get(4814), msg2);
            if (keyboardHeight != DEFAULT_SYSTEM_KEYBOARD_HEIGHT_DP) {
                // 反射获取到, 首次进入记录下来
                mCachedSystemInputHeight = keyboardHeight;
                saveKeyBoardHeightToSP(keyboardHeight);
                return keyboardHeight;
            }
        } catch (Throwable e) {
            H5Log.e(StringTable.get(4814), StringTable.get(4817), e);
        }
        // The 267 dip fallback is not cached, so every call after a failure tries reflection
        // again.
        return H5DimensionUtil.dip2px(H5Utils.getContext(), 267);
    }

    public int getShouldScrollHeight(H5Page h5Page, View targetView, int alterTop) {
        if (targetView == null) {
            return 0;
        }
        int[] systemWindowInputLocation = new int[2];
        targetView.getLocationOnScreen(systemWindowInputLocation);
        H5Log.d(StringTable.get(4807), StringTable.get(4806) + systemWindowInputLocation[1]);
        H5Log.d(StringTable.get(4807), StringTable.get(4808) + H5DimensionUtil.getScreenHeight(H5Utils.getContext()));
        H5Log.d(StringTable.get(4807), StringTable.get(4809) + getSystemKeyboardHeight());

        if (h5Page != null) {
            String tabBarOn = H5Utils.getString(h5Page.getParams(), StringTable.get(4810));
            boolean shouldMockTabBar = TextUtils.equals(StringTable.get(4811), tabBarOn);
            if (mTabBarHeight == 0) {
                // The tab bar height is 52 dip only when the page's parameter equals a table
                // value.
                mTabBarHeight = shouldMockTabBar ? H5DimensionUtil.dip2px(H5Utils.getContext(), 52) : 0;
            }
        }

        // Distance from the keyboard's top edge to the view's top plus alterTop. For example, with
        // a 2000 px screen and an 800 px keyboard the edge is at 1200; a view at 1300 with
        // alterTop 50 gives 150.
        int inputOffsetTop = systemWindowInputLocation[1] + alterTop - (H5DimensionUtil.getScreenHeight(H5Utils.getContext()) - getSystemKeyboardHeight());
        H5Log.d(StringTable.get(4807), StringTable.get(4812) + inputOffsetTop);
        //需要把导航栏高度加上
        int scrollHeight = inputOffsetTop >= 0 ? inputOffsetTop + mTabBarHeight + H5StatusBarUtils.getStatusBarHeight(H5Utils.getContext()) + getNavigationBarHeight() : 0;
        return scrollHeight;
    }

    private boolean deviceHasNavigationBar() {
        boolean bNavigationFlag = false;
        try {
            // Uses reflection: a class named in the table provides a static no-argument getter,
            // and the returned object's method gives the flag; any failure leaves the result
            // false.
            Class<?> targetClass = Class.forName(StringTable.get(4793));
            Method staticGetterMethod = targetClass.getDeclaredMethod(StringTable.get(4794));
            staticGetterMethod.setAccessible(true);
            Object instance = staticGetterMethod.invoke(null);
            Class<?> instanceClass = instance.getClass();
            Method flagMethod = instanceClass.getDeclaredMethod(StringTable.get(4795));
            flagMethod.setAccessible(true);
            bNavigationFlag = (Boolean) flagMethod.invoke(instance);
        } catch (Throwable e) {
            H5Log.e(StringTable.get(4796), StringTable.get(4797), e);
        }
        return bNavigationFlag;
    }

    private int getNavigationBarHeight() {

        int navigationHeight = 0;
        String brand = Build.BRAND.toLowerCase();
        String targetBrand = StringTable.get(4801);
        // The height is measured on devices whose brand and manufacturer both differ from a table
        // brand. On a matching device it is measured only when a navigation bar is reported and
        // the gesture setting is off.
        if ((!brand.equals(targetBrand) && !Build.MANUFACTURER.toLowerCase().equals(targetBrand))
                || (deviceHasNavigationBar() && !vivoNavigationGestureEnabled(H5Utils.getContext()))) {
            WindowManager manager = (WindowManager) H5Utils.getContext().getSystemService(StringTable.get(4802));
            if (manager != null) {
                Display display = manager.getDefaultDisplay();
                if (display != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    display.getRealMetrics(metrics);
                    int heightPixels = metrics.heightPixels;

                    display.getMetrics(metrics);
                    int usableHeightPixels = metrics.heightPixels;

                    Point outSizePoint = new Point();
                    Point realSizePoint = new Point();
                    display.getSize(outSizePoint);
                    display.getRealSize(realSizePoint);

                    // The navigation height is the real display height minus the usable height, or
                    // 0 when they are equal.
                    if (heightPixels > usableHeightPixels) {
                        navigationHeight = heightPixels - usableHeightPixels;
                    }
                }
            }
        }
        return navigationHeight;
    }

    private boolean vivoNavigationGestureEnabled(Context context) {
        // Reads a secure setting named in the table, with 0 as the default when it is absent; any
        // non-zero value counts as enabled.
        int val = Settings.Secure.getInt(context.getContentResolver(), StringTable.get(4805), NAVIGATION_GESTURE_OFF);
        return val != 0;
    }

    private int getKeyBoardHeightFromSP() {
        // Preferences are opened on first use; the constructor calls this method, so the instance
        // exists from then on.
        if (mPreferences == null) {
            mPreferences = SharedPreferencesManager.getInstance(H5Utils.getContext(), StringTable.get(4799));
        }
        return mPreferences.getInt(StringTable.get(4800), DEFAULT_SYSTEM_KEYBOARD_HEIGHT_DP);
    }

    private void saveKeyBoardHeightToSP(int value) {
        if (mPreferences == null) {
            mPreferences = SharedPreferencesManager.getInstance(H5Utils.getContext(), StringTable.get(4803));
        }
        mPreferences.putInt(StringTable.get(4804), value);
        // commit writes synchronously, so the height is stored before getSystemKeyboardHeight
        // returns.
        mPreferences.commit();
    }

    public void notifyUserAction() {

    }


    private InputMethodManager getInputMethodManager() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) H5Utils.getContext().getSystemService(StringTable.get(4798));
        }
        return inputMethodManager;
    }
}
