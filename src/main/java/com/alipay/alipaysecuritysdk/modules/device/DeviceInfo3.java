/*
 * Gathers device facts: static getters expose android.os.Build fields, five system properties read
 * by reflection, the active network type and a value from the first line of a file. Two checks
 * report whether any of fourteen table paths exists, or whether three Build strings contain table
 * markers. Exceptions inside a check are logged through LogHelper2 and turn into false or a
 * default string. All methods are static and share no mutable state.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.scanner.StringTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public final class DeviceInfo3 {
    private DeviceInfo3() {
    }

    /**
     * Created eagerly; the private constructor stops other code from making more instances,
     * although every method here is static and needs none.
     */
    private static DeviceInfo3 instance = new DeviceInfo3();

    public static DeviceInfo3 getInstance() {
        return instance;
    }

    /**
     * Returns a fixed table string rather than anything read from the device.
     */
    public static String getPlatform() {
      return StringTable.get(19754);
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    public static String getIncrementalVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    public static String getTags() {
        return Build.TAGS;
    }
    
    /**
     * Returns true as soon as any one of the fourteen table paths exists. The order only affects
     * how early the loop stops.
     */
    public static boolean isEmulator() {
    	String emulatorPath1 = StringTable.get(19755);
    	String emulatorPath2 = StringTable.get(19756);
    	String emulatorPath3 = StringTable.get(19757);
    	String emulatorPath4 = StringTable.get(19758);
    	String emulatorPath5 = StringTable.get(19759);
    	String emulatorPath6 = StringTable.get(19760);
    	String emulatorPath7 = StringTable.get(19761);
    	String emulatorPath8 = StringTable.get(19762);
    	String emulatorPath9 = StringTable.get(19763);
    	String emulatorPath10 = StringTable.get(19764);
    	String emulatorPath11 = StringTable.get(19765);
    	String emulatorPath12 = StringTable.get(19766);
    	String emulatorPath13 = StringTable.get(19767);
    	String emulatorPath14 = StringTable.get(19768);
        String[] emulatorCheckPaths = {
        		 emulatorPath1,
        		 emulatorPath2,
        		 emulatorPath3,
        		 emulatorPath4,
        		 emulatorPath5,
        		 emulatorPath6,
        		 emulatorPath7,
        		 emulatorPath8,
        		 emulatorPath9,
        		 emulatorPath10,
        		 emulatorPath11,
        		 emulatorPath12,
        		 emulatorPath13,
        		 emulatorPath14,
        };

        for(int j = 0; j < emulatorCheckPaths.length; j++) {
            String path = emulatorCheckPaths[j];
            // An exception on one path is logged and the loop moves on, so one unreadable path
            // cannot hide a hit on a later one.
            try {
                File sensorFile = new File(path);
                if(sensorFile.exists()) {
                	return true;
                }
            }
            catch (Exception e) {
                LogHelper2.exception(StringTable.get(19769), e);
            }
        }

        return false;
    }

    /**
     * Each of Build.HARDWARE, PRODUCT and FINGERPRINT is tested for a substring taken from the
     * table, and any one hit is enough. A null Build field would throw NullPointerException, which
     * the catch turns into false.
     */
    @SuppressLint(value = {"MissingPermission", "HardwareIds"})
    public static boolean isBuildSuspicious() {
        try {
            return (Build.HARDWARE.contains((CharSequence)StringTable.get(19770)) ||
                    Build.PRODUCT.contains((CharSequence)StringTable.get(19771)) ||
                    Build.FINGERPRINT.contains((CharSequence)StringTable.get(19772)));
        }
        catch (Exception e) {
            LogHelper2.exception(StringTable.get(19773), e);
        }
        return false;
    }

    /**
     * Each getSysPropN reads one system property named by a table string, with a paired table
     * string as the fallback value.
     */
    public static String getSysProp1() {
        return DeviceInfo3.reflectProperty(StringTable.get(19774), StringTable.get(19775));
    }

    public static String getSysProp2() {
        return DeviceInfo3.reflectProperty(StringTable.get(19776), StringTable.get(19777));
    }

    public static String getSysProp3() {
         return DeviceInfo3.reflectProperty(StringTable.get(19778), StringTable.get(19779));
    }

    public static String getSysProp4() {
         return DeviceInfo3.reflectProperty(StringTable.get(19780), StringTable.get(19781));
    }

    public static String getSysProp5() {
         return DeviceInfo3.reflectProperty(StringTable.get(19782), StringTable.get(19783));
    }

    /**
     * Looks up a static two-argument (name, default) method on a class named in the string table
     * and invokes it with a null receiver, casting the result to String. Any reflective failure,
     * including a missing class or method, is logged, and the given default is returned instead.
     */
    private static String reflectProperty(String propName, String defaultVal) {
    	 try {
             Class<?>[] paramTypes = new Class[2];
             paramTypes[0] = String.class;
             paramTypes[1] = String.class;
             Method systemPropsGet = Class.forName(StringTable.get(19751)).getMethod(StringTable.get(19752), paramTypes);
             Object[] invokeParams = new Object[2];
             invokeParams[0] = propName;
             invokeParams[1] = defaultVal;
             return (String)systemPropsGet.invoke(null, invokeParams);
         }
         catch (Exception e) {
             LogHelper2.exception(StringTable.get(19753), e);
         }
    	 
        return defaultVal;
    }

    @SuppressLint(value = {"MissingPermission"})
    public static String getNetworkType(Context context) {
        try {
            // The cast assumes the table service name maps to a ConnectivityManager. A null
            // service or a ClassCastException ends up in the catch.
            ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(StringTable.get(19747));
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // getActiveNetworkInfo() is queried again here and in the fallback instead of
                // reusing info. A null at this point raises NullPointerException, which is caught
                // and gives the default.
                String typeName = connManager.getActiveNetworkInfo().getTypeName();
                String matchedType = StringTable.get(19748);
                // Returning matchedType rather than typeName normalises the case: a type name that
                // differs only in case still yields the table's spelling.
                return typeName != null && typeName.equalsIgnoreCase(matchedType) ? matchedType : connManager.getActiveNetworkInfo().getExtraInfo();
            }
        }
        catch (Exception e) {
            LogHelper2.exception(StringTable.get(19749), e);
        }
        return StringTable.get(19750);
    }

    /**
     * Reads only the first line of a table-named file and returns the text after the first table
     * separator. Splitting with a limit of 2 keeps any later separators inside the value. A
     * missing file, an empty file (readLine returns null) or a line without the separator leaves
     * the table default.
     */
    public static String readProcFile() {
    	String data = StringTable.get(19784);
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(StringTable.get(19785));
            BufferedReader bfReader = new BufferedReader(fileReader);
            String[] dataArr = bfReader.readLine().split(StringTable.get(19786), 2);
            if (dataArr.length > 1) {
                data = dataArr[1];
            }
            // These closes run only on success; the finally closes fileReader again on every path
            // and swallows any error from that second close.
            fileReader.close();
            bfReader.close();
            return data;
        }
        catch (Throwable e) {
            LogHelper2.exception(StringTable.get(19787), e);
            return data;
        }
        finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                }
                catch (Exception ignored) {
                }
            }
        }
    }
}
