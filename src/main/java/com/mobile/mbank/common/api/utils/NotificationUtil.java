/*
 * Uses reflection on AppOpsManager to look up a method taking two ints and a String and an int
 * field, both named by StringTable entries, then calls that method with the field's value, this
 * app's uid and its package name. The answer is true only when the call returns MODE_ALLOWED.
 */
package com.mobile.mbank.common.api.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.scanner.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class
NotificationUtil
{

    /**
     * 判断通知是否开启
     */
    public static boolean isNotificationEnable( Context context )
    {
        AppOpsManager manager = (AppOpsManager) context.getSystemService( StringTable.get(15056));

        ApplicationInfo applicationInfo =context.getApplicationInfo();

        String name=context.getApplicationContext().getPackageName();

        int uid =applicationInfo.uid;

        Class<?> appOpsClass;

        try
        {
            appOpsClass=Class.forName(AppOpsManager.class.getName());

            Method checkMethod=appOpsClass.getMethod( StringTable.get(15057),int.class, int.class
                    , String.class );

            Field  codeField= appOpsClass.getDeclaredField(StringTable.get(15058));

            int value =  (int) codeField.get(Integer.class );

            int ret=(int) checkMethod.invoke( manager, value ,uid,name );

            boolean enable =(AppOpsManager.MODE_ALLOWED==ret);

            return enable;
        }
        catch (Exception exception)
        {
           // Any reflection failure, including a missing method or field or a null manager, yields
           // false instead of an exception.
           return false;
        }

    }
}
