/*
 * Holds process-wide SDK state in public static fields and, on first use of the class, registers
 * it with StringTable and loads a native library whose name comes from that table. initialization
 * records the Context, writes two fixed preference entries, and reports whether two runtime
 * permissions are granted.
 */
package cn.com.brivotia.mobile.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.scanner.StringTable;

@Keep
public class IMSSdk {
    public static Context mContext;
    @Keep
    public static String errMessage;
    @Keep
    public static int errCode;
    public static boolean mJoint;
    public static String USERNAME;
    public static String PASSWORD;
    public static String USER_TYPE;
    public static String ORGANIZATION_CODE;

    static {
        // Registration comes first because the library name on the next line is read from the
        // table.
        StringTable.register(IMSSdk.class, 2727);
        System.loadLibrary(StringTable.get(8988));
    }

    @Keep
    public static boolean initialization(@NonNull Context context) {
        // A null context returns false before any field or preference is touched.
        if (context != null) {
            mContext = context;
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            edit.putString(StringTable.get(8990), StringTable.get(8991));
            edit.putString(StringTable.get(8992), StringTable.get(8993));
            edit.apply();
            // 确保有两个权限
            return mContext.checkSelfPermission(StringTable.get(8994)) == PackageManager.PERMISSION_GRANTED && mContext.checkSelfPermission(StringTable.get(8995)) == PackageManager.PERMISSION_GRANTED;
        }
        return false;
    }

    public static String getVersion() {
        return StringTable.get(8989);
    }
}
