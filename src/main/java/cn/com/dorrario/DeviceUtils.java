package cn.com.dorrario;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

@SuppressLint("MissingPermission")
public class DeviceUtils {

    public static String sessionId;
    public static String nonce;

    public static String randomString(int len) {
        Random random = new SecureRandom();
        StringBuilder stringBuilder = new StringBuilder();
        for (int index = 0; index < len; ++index) {
            int ranIndex = random.nextInt(62);
            stringBuilder.append(app.scanner.M.b(58325).charAt(ranIndex));
        }
        return stringBuilder.toString();
    }

    public static String getSessionId() {
        if (sessionId == null) {
            sessionId = DeviceUtils.randomString(16);
        }
        return sessionId;
    }

    public static String getNonce() {
        if (nonce == null) {
            nonce = DeviceUtils.randomString(16);
        }
        return nonce;
    }

    public static String encryptData(String msgToEncrypt) {
        return TextUtils.isEmpty(msgToEncrypt) ? null : Sm3Hash.getInstance().digest16(msgToEncrypt);
    }

    public static String decryptData(String textToDecrypt) {
        return TextUtils.isEmpty(textToDecrypt) ? null : Sm3Hash.getInstance().digest32(textToDecrypt);
    }

    public static String execWithStdin(String text) {
        BufferedOutputStream writer = null;
        BufferedInputStream reader = null;
        Process proc = null;
        try {
            ProcessBuilder pbuilder = new ProcessBuilder(app.scanner.M.b(58331));
            pbuilder.redirectErrorStream(true);
            proc = pbuilder.start();

            writer = new BufferedOutputStream(proc.getOutputStream());
            reader = new BufferedInputStream(proc.getInputStream());

            writer.write(text.getBytes());
            writer.write('\n');
            writer.flush();
            writer.close();

            proc.waitFor();

            return readStream(reader);
        } catch (Exception ignored) {
            // any failure falls through to the cleanup and returns null
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ignore) {
                ignore.printStackTrace();
            }

            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ignore) {
                ignore.printStackTrace();

            }

            if (proc != null) {
                proc.destroy();
            }
        }
        return null;
    }

    public static String runProcessOutput(String command) {

        StringBuilder result = new StringBuilder();
        try {
            String[] args = {app.scanner.M.b(58332), app.scanner.M.b(58333), command};
            ProcessBuilder pbuilder = new ProcessBuilder(args);
            pbuilder.redirectErrorStream(true);
            Process process = pbuilder.start();

            String line = "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            while ((line = reader.readLine()) != null) {
                result.append(line).append(app.scanner.M.b(58334));
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public static String listDirectoryNames(String path) {
        try {
            File dir = new File(path);

            if (!dir.exists()) {
                return app.scanner.M.b(58335);
            }

            if (dir.isDirectory()) {
                StringBuilder stringBuilder = new StringBuilder();

                File[] files = dir.listFiles();

                if (files != null) {
                    for (File f : files) {
                        stringBuilder.append(f.getName());
                    }

                    return stringBuilder.toString();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String describeFile(String path) {
        File file = new File(path);
        String found = app.scanner.M.b(58327);

        if (file.exists()) {
            return found;
        }
        if (file.isDirectory()) {
            return found;
        }
        return app.scanner.M.b(58328);
    }

    public static String extractOrigin(String fullUrl) {
        if (fullUrl == null || fullUrl.length() == 0) {
            return app.scanner.M.b(58337);
        }

        int start = fullUrl.indexOf(app.scanner.M.b(58336));

        if (start == -1) {
            start = 0;
        } else {
            start += 2;
        }

        int end = fullUrl.indexOf('/', start);
        end = end < 0 ? fullUrl.length() : end;

        return fullUrl.substring(0, end);
    }

    public static String extractHostName(String fullUrl) {
        if (fullUrl == null || fullUrl.length() == 0) return app.scanner.M.b(58339);

        int start = fullUrl.indexOf(app.scanner.M.b(58338));
        if (start == -1) start = 0;
        else start += 2;

        int end = fullUrl.indexOf('/', start);
        end = end < 0 ? fullUrl.length() : end;
        return fullUrl.substring(start, end);
    }

    public static String readStream(BufferedInputStream reader) {
        if (reader == null) {
            return app.scanner.M.b(58326);
        }

        byte[] buffer = new byte[512];
        int bytesRead = 0;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            do {
                bytesRead = reader.read(buffer);
                if (bytesRead > 0) {
                    stringBuilder.append(new String(buffer, 0, bytesRead));
                }
            } while (bytesRead >= 512);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuilder.toString();
    }

    public static boolean isNetworkConnected() {
        return isWifiEnabled2() && hasWifiAddress();
    }

    public static boolean hasWifiAddress() {
        WifiInfo wifiInfo = NetworkInfoProvider.getInstance().getWifiInfo();
        boolean isWiFiConnected = false;
        if (wifiInfo != null) {
            int address = wifiInfo.getIpAddress();
            isWiFiConnected = NetworkInfoProvider.getInstance().getWifiManager().isWifiEnabled();
            if (isWiFiConnected && address != 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static boolean isWifiEnabled2() {
        WifiManager wifiManager = NetworkInfoProvider.getInstance().getWifiManager();
        if (wifiManager != null) {
            return wifiManager.isWifiEnabled();
        }
        return false;
    }

    public static boolean checkPermission2(String permission, boolean defRet) {
        try {
            Context context = DeviceSession.getInstance().getContext();
            if (context == null) {
                return defRet;
            }
            PackageManager pm = context.getPackageManager();
            return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            return defRet;
        }
    }

    public static boolean isPermissionGranted(String permission) {
        return checkPermission2(permission, false);
    }

    @SuppressLint("PrivateApi")
    public static String invokeReflectiveString(final String name) {
        String ret = null;
        try {
            Class clazz = Class.forName(app.scanner.M.b(58340));
            Method method = clazz.getMethod(app.scanner.M.b(58341), String.class);
            Object object = method.invoke(null, name);
            ret = object != null ? (String) object : null;
        } catch (Exception e) {
            AppLog.error(e.getMessage());
        }
        return ret;
    }

    public static String toHexUpper(String text) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < text.length(); i++) {
            stringBuilder.append(Integer.toHexString(text.charAt(i)));
        }
        return stringBuilder.toString().toUpperCase(Locale.ROOT);
    }

    public static int countControlChars(final String msg) {
        int count = 0;

        for (int ix = 0; ix < msg.length(); ix++) {
            char scand = msg.charAt(ix);

            if (scand == '\u0001') {
                count++;
            }
        }

        return count;
    }

    public static String getSimCarrier() {
        final Context ctx = DeviceSession.getInstance().getContext();
        String carrierName = app.scanner.M.b(58310);

        if (ctx == null) {
            return carrierName;
        }

        final TelephonyManager telManager = (TelephonyManager) ctx.getApplicationContext().getSystemService(app.scanner.M.b(58311));
        final String carrier = telManager.getSimOperator();

        if (!TextUtils.isEmpty(carrier)) {
            // map the SIM operator code to its carrier group
            if (carrier.equals(app.scanner.M.b(58321)) || carrier.equals(app.scanner.M.b(58319))
                    || carrier.equals(app.scanner.M.b(58317)) || carrier.equals(app.scanner.M.b(58314))) {
                carrierName = app.scanner.M.b(58324);
            } else if (carrier.equals(app.scanner.M.b(58320)) || carrier.equals(app.scanner.M.b(58315))
                    || carrier.equals(app.scanner.M.b(58313))) {
                carrierName = app.scanner.M.b(58323);
            } else if (carrier.equals(app.scanner.M.b(58318)) || carrier.equals(app.scanner.M.b(58316))
                    || carrier.equals(app.scanner.M.b(58312))) {
                carrierName = app.scanner.M.b(58322);
            }
        }

        return carrierName;
    }

    public static String generateUuidId() {
        final String temp = DeviceSession.getInstance().getUuid();
        String uuid = UUID.randomUUID().toString();
        if (uuid.length() > 32) {
            uuid = uuid.replace(app.scanner.M.b(58329), app.scanner.M.b(58330));
            uuid = uuid.substring(0, 32);
        }

        uuid += temp.substring(temp.length() - 2);
        return uuid;
    }
}
