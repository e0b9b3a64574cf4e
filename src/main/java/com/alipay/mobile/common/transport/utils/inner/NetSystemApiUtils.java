/*
 * Wraps Context.registerReceiver. On Android 13 (API level 33, TIRAMISU) and later the call
 * carries a flags value, while older releases use the two-argument form. The flags are read by
 * reflection from a static int field of a class named in the string table, and they fall back to 0
 * when that read fails. A nested VERSION_CODES interface declares int fields and hands itself to
 * StringTable.initFields when it initializes.
 */
package com.alipay.mobile.common.transport.utils.inner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alipay.mobile.common.transport.utils.LogCatUtil;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.reflect.Field;

import app.scanner.StringTable;

@MpaasClassInfo(ExportJarName = "unknown",  Level = "base-component",  BundleName = "android-phone-mobilesdk-transport",  Product = ":android-phone-mobilesdk-transport")
public class NetSystemApiUtils {
    // Reads the receiver flags value by reflection; 0 when it cannot be read.
    private static int getReceiverFlags() {
        int flag = 0;
        try {
            Class<?> flagHolderClass = Class.forName(StringTable.get(29801));
            Field flagField = flagHolderClass.getDeclaredField(StringTable.get(29802));
            // The null target works only for a static field. The Object result is unboxed through
            // the int cast, so a missing class or field, an inaccessible field, or a non-Integer
            // value all end in the catch and leave flag at 0.
            flag = (int) flagField.get(null);
        } catch (Throwable e) {
            LogCatUtil.error(StringTable.get(29804), StringTable.get(29803) + e);

        }
        return flag;
    }

    @MpaasClassInfo(ExportJarName = "unknown",  Level = "base-component",  BundleName = "android-phone-mobilesdk-transport",  Product = ":android-phone-mobilesdk-transport")
    public static interface VERSION_CODES {
        int S = 0;
        int P = 0;
        int R = 0;
        int O = 0;
        int N = 0;

        int Q = 0;
        int S_V2 = 0;
        int TIRAMISU = 0;

        int JELLY_BEAN_MR2 = 0;
        int KITKAT = 0;
        int KITKAT_WATCH = 0;
        int LOLLIPOP = 0;
        int LOLLIPOP_MR1 = 0;
        int M_2 = 0;
        int N_MR1 = 0;

        int ICE_CREAM_SANDWICH = 0;
        int CUR_DEVELOPMENT = 0;

        /**
         * This initializer is how initStatics gets called, because an interface cannot have a
         * static block but its field initializers run when the interface is initialized.
         */
        boolean staticInitDone = initStatics();
        static boolean initStatics() {
            // Passes this interface and the argument 38 to StringTable.initFields, then returns
            // true so the method can serve as a field initializer.
            StringTable.initFields(VERSION_CODES.class, 38);
            return true;
        }
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver,
                                          IntentFilter filter) {
        // This compares against android.os.Build.VERSION_CODES, not the nested interface above,
        // because the name is qualified by the imported Build class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Returns whatever Context.registerReceiver returns. A flags value of 0, left after a
            // failed reflective read, is still passed through on this path.
            return context.registerReceiver(receiver, filter, getReceiverFlags());
        } else {
            return context.registerReceiver(receiver, filter);
        }
    }
}
