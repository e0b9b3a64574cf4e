/*
 * Static helpers around FingerprintManager. callFingerPrint walks through hardware, secure-lock
 * and enrollment checks, reports the first that fails to an OnCallBackListener, and otherwise
 * builds a BaseHandler whose onReady starts authentication and relays every system callback to the
 * listener; cancel stops the attempt through the shared static CancellationSignal.
 * storeUserFingerprintStatus saves a snapshot of the enrolled fingerprints into default
 * SharedPreferences, and checkUserFingerprintStatus compares the current enrollment with a stored
 * value: a count on Android Q and later, a joined list of HMACs of fingerprint ids before Q. Both
 * reach the enrolled list through a FingerprintManager method looked up by reflection.
 */
package cn.com.brivotia.mobile.android.fingerutils;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import cn.com.brivotia.mobile.android.util.Util;

import app.scanner.StringTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@Keep
public class FingerPrintUtils {

    /**
     * 是否支持指纹
     */
    public static boolean isSensorAvailable(Context mContext) {
        // The system service is cast to FingerprintManager; a null service or undetected hardware
        // both count as unsupported.
        FingerprintManager fingerprintManager = (FingerprintManager) mContext.getSystemService(StringTable.get(108745));
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            return false;
        }
        return true;
    }

    /**
     * Shared by callFingerPrint and cancel; each call to callFingerPrint replaces it, so cancel
     * only affects the most recent attempt.
     */
    public static CancellationSignal cancellationSignal;

    /**
     * 初始化指纹参数
     */
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void callFingerPrint(final Context mContext, final OnCallBackListener callback) {
        // 1.检测指纹硬件能否使用
        if (!isSensorAvailable(mContext)) {
            if (callback != null) {
                callback.onSupportFailed();
            }
            return;
        }

        final FingerprintManager fingerprintManager = (FingerprintManager) mContext.getSystemService(StringTable.get(108733));
        KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(StringTable.get(108734));
        // 2.Android6.0系统是否启用 指纹/密码 锁
        if (!keyguardManager.isKeyguardSecure()) {
            // 没有启用 指纹或者锁屏密码
            if (callback != null) {
                callback.onInsecurity();
            }
            return;
        }

        //3.判断是否有录入过指纹
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            if (callback != null) {
                callback.onEnrollFailed();
            }
            return;
        }

        // 4、指纹识别开启
        if (callback != null) {
            // onAuthenticationStart fires before the key is ready; scanning begins only when
            // BaseHandler's thread calls onReady, so listeners may see this call some time before
            // any authentication callback.
            callback.onAuthenticationStart();
        }

        // Created before BaseHandler so the signal already exists for cancel while the key is
        // still being prepared.
        cancellationSignal = new CancellationSignal();
        try {
            // The constructor returns at once and authenticate is called later from BaseHandler's
            // background thread, so the catch below only sees exceptions thrown while the
            // constructor runs, not those inside onReady.
            new BaseHandler(new BaseHandler.CryptoCallback() {
                @Override
                public void onReady(FingerprintManager.CryptoObject cryptoObject) {
                    // cryptoObject is null when BaseHandler could not build its keystore,
                    // generator or cipher, or could not create the key or initialize the cipher.
                    // In that case authentication runs without a crypto object.
                    fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                        // Each system callback is passed on unchanged; a null listener only drops
                        // the events, authentication itself still runs.
                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            if (callback != null) {
                                callback.onAuthenticationError(errorCode, errString);
                            }
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            if (callback != null) {
                                callback.onAuthenticationHelp(helpCode, helpString);
                            }
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            if (callback != null) {
                                callback.onAuthenticationSucceeded(result);
                            }
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            if (callback != null) {
                                callback.onAuthenticationFailed();
                            }
                        }
                    }, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * onAuthenticationError、onAuthenticationFailed、onAuthenticationHelp接口的定义参照{@link FingerprintManager.AuthenticationCallback}
     */
    @Keep
    public interface OnCallBackListener {

        void onSupportFailed();

        void onInsecurity();

        void onEnrollFailed();

        void onAuthenticationStart();

        void onAuthenticationError(int errorCode, CharSequence errString);

        void onAuthenticationHelp(int helpCode, CharSequence helpString);

        void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result);

        void onAuthenticationFailed();
    }


    /**
     * 检查用户的指纹是否变化
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean checkUserFingerprintStatus(Context mContext) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            FingerprintManager manager = (FingerprintManager) mContext.getSystemService(StringTable.get(108735));
            // On Q and later, compares the stored count (0 if absent) with the current enrolled
            // count; e.g. stored 2 and now 3 gives true, and with nothing stored any enrollment
            // gives true. A null list or a reflection failure gives false.
            int reservedNumber = preferences.getInt(StringTable.get(108736), 0);
            try {
                // 通过反射调用系统隐藏方法
                Method method = FingerprintManager.class.getDeclaredMethod(StringTable.get(108737));
                // invoke uses the manager as receiver with no arguments; the result is cast
                // unchecked to a List and only its size is used.
                Object enrolled = method.invoke(manager);
                if (enrolled != null) {
                    List<Object> list = (List<Object>) enrolled;
                    return reservedNumber != list.size();
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return false;

        } else {

            // Before Q, the stored string of HMACs is read, with a StringTable default when the
            // key is absent.
            String existIds = preferences.getString(StringTable.get(108738), StringTable.get(108739));
            List<String> currentIds = getFingerprintIds(mContext);

            // No stored ids or no current ids means no change is reported, so an empty snapshot
            // never yields true.
            if (TextUtils.isEmpty(existIds) || currentIds.size() == 0) return false;

            if (!TextUtils.isEmpty(existIds) && currentIds.size() > 0) {
                String[] existIdsArr = existIds.split(StringTable.get(108740));
                // A change is reported when the counts differ or a stored HMAC is missing now;
                // e.g. two stored ids and two current ids where one was replaced fails contains on
                // the replaced one and returns true.
                if (existIdsArr.length != currentIds.size()) return true;
                for (int i = 0; i < existIdsArr.length; i++) {
                    if (!currentIds.contains(existIdsArr[i]))
                        return true;
                }
            }

            return false;
        }
    }

    /**
     * Returns HMACs of the enrolled fingerprint ids in the order of the reflected list, never
     * null: a null list or any reflection failure gives an empty list.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static List<String> getFingerprintIds(Context mContext) {
        List<String> fids = new ArrayList<>();
        FingerprintManager manager = (FingerprintManager) mContext.getSystemService(StringTable.get(108741));
        try {
            // 通过反射调用系统隐藏方法
            Method method = FingerprintManager.class.getDeclaredMethod(StringTable.get(108742));
            Object enrolled = method.invoke(manager);
            if (enrolled != null) {
                List<Object> list = (List<Object>) enrolled;
                // The fingerprint class and its id accessor are resolved by name once, then the
                // accessor is invoked on each element.
                Class<?> clazz = Class.forName(StringTable.get(108743));

                Method idMethod = clazz.getDeclaredMethod(StringTable.get(108744));
                for (int i = 0; i < list.size(); i++) {
                    Object fingerprint = list.get(i);
                    if (fingerprint != null) {
                        // Null entries are skipped, so the result can be shorter than the enrolled
                        // list; ids are compared only in hashed form.
                        fids.add(Util.genHMAC(idMethod.invoke(fingerprint).toString()));
                    }
                }
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        return fids;
    }

    /**
     * 保存指纹状态
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean storeUserFingerprintStatus(Context mContext) {
        // Returns true only when a snapshot was written.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = preferences.edit();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // Here we need to save the number
            FingerprintManager manager = (FingerprintManager) mContext.getSystemService(StringTable.get(108746));

            try {
                // 通过反射调用系统隐藏方法
                Method method = FingerprintManager.class.getDeclaredMethod(StringTable.get(108747));
                Object enrolled = method.invoke(manager);

                // A null list or a reflection failure returns false and writes nothing on Q and
                // later.
                if (enrolled == null)
                    return false;

                List<Object> list = (List<Object>) enrolled;

                // Only the count is stored on Q and later, so replacing one fingerprint with
                // another keeps the count and is not visible to a count comparison.
                editor.putInt(StringTable.get(108748), list.size());

                editor.apply();

                return true;

            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }

            return false;

        } else {
            String key = StringTable.get(108749);
            editor.remove(key);

            List<String> fids = getFingerprintIds(mContext);
            // Each HMAC is followed by a separator from StringTable, and the substring below cuts
            // one character off the end, where the loop left a trailing separator.
            StringBuffer sb = new StringBuffer();

            if (fids.size() > 0) {
                for (String str : fids) {
                    sb.append(str).append(StringTable.get(108750));
                }

                editor.putString(key, sb.toString().substring(0, sb.toString().length() - 1));
                editor.apply();
                return true;
            }

            return false;
        }
    }

}
