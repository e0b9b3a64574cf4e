/*
 * Decides whether the Android device looks rooted by running a fixed chain of independent probes:
 * su binaries that exist and are executable, build tags, a marker file, a file write/read round
 * trip, an optional su command, and installed packages. isDeviceRooted returns true at the first
 * probe that hits and false if any probe throws, while getDeviceRiskScore maps a hit to a weight
 * of 1.0 or 0.3 and no hit to 0. The two chains run the write/read and su-command probes in
 * opposite order, and the scoring chain catches no exceptions. The private helpers for file and
 * process I/O turn failures into false or null rather than throwing.
 */
package cn.lansatec.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.scanner.StringTable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * desc   : Root相关的类
 */
public class RootUtil {

    /**
     * Defaults to full weight with the su-command probe off, so a hit scores 1.0 and a clean
     * device scores 0.
     */
    public static float getDeviceRiskScore(Context context) {
        return getDeviceRiskScore(context, true, false);
    }

    public static float getDeviceRiskScore(Context context, boolean checkSuCommand) {
        return getDeviceRiskScore(context, true, checkSuCommand);
    }

    public static float getDeviceRiskScore(Context context, boolean fullRisk, boolean checkSuCommand) {
        // fullRisk picks the weight a hit returns: true gives 1.0, false gives 0.3; with no hit
        // the score is 0 either way.
        return computeRiskScore(context, checkSuCommand, fullRisk ? 1.0F : 0.3F);
    }

    public static boolean isDeviceRooted(Context context) {
        return isDeviceRooted(context, false);
    }

    /**
     * checkSuCommand only gates the probe that starts a process; the other probes always run until
     * one hits.
     */
    public static boolean isDeviceRooted(Context context, boolean checkSuCommand) {
        try {
            if (RootUtil.hasSuBinaryInPaths()) {
                LoggerUtil.e(StringTable.get(28346));
                return true;
            } else if (RootUtil.hasTestKeys()) {
                LoggerUtil.e(StringTable.get(28347));
                return true;
            } else if (RootUtil.hasSuFile()) {
                LoggerUtil.e(StringTable.get(28348));
                return true;
            } else if (checkSuCommand && RootUtil.hasSuCommand()) {
                LoggerUtil.e(StringTable.get(28349));
                return true;
            } else if (RootUtil.checkFileWriteAndRead()) {
                LoggerUtil.e(StringTable.get(28350));
                return true;
            } else if (RootUtil.hasInstallerPackage(context)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Returns the given weight on the first hit; because nothing is caught here, an exception from
     * a probe reaches the caller instead of yielding 0.
     */
    private static float computeRiskScore(Context context, boolean checkSuCommand, float risk) {
        if (RootUtil.hasSuBinaryInPaths()) {
            LoggerUtil.e(StringTable.get(28329));
            return risk;
        } else if (RootUtil.hasTestKeys()) {
            LoggerUtil.e(StringTable.get(28330));
            return risk;
        } else if (RootUtil.hasSuFile()) {
            LoggerUtil.e(StringTable.get(28331));
            return risk;
        } else if (RootUtil.checkFileWriteAndRead()) {
            LoggerUtil.e(StringTable.get(28332));
            return risk;
        } else if (checkSuCommand && RootUtil.hasSuCommand()) {
            LoggerUtil.e(StringTable.get(28333));
            return risk;
        } else if (RootUtil.hasInstallerPackage(context)) {
            return risk;
        }

        return 0;
    }

    /**
     * Returns false when the file cannot be opened or written; the stream is closed whether or not
     * the write succeeded.
     */
    private static Boolean writeStringToFile(String path, String content) {
        Boolean ret = false;
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(path);
        } catch (Exception e) {
            return ret;
        }
        try {
            fOut.write(content.getBytes());
            ret = true;
        } catch (Exception e) {
            ret = false;
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }


    /**
     * Returns null on any open or read failure; otherwise the bytes are read in 1024-byte chunks
     * and decoded with the platform default charset.
     */
    private static String readFileToString(String path){
        File file = new File(path);
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        String string = null;
        try {
            fis = new FileInputStream(file);
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count = 0;
            // read returns -1 at end of file, which ends the loop.
            while((count=fis.read(buffer))>0){
                baos.write(buffer, 0, count);
            }
            string = baos.toString();
        } catch (Exception e) {
            return null;
        }finally{
            try {
                if(fis != null){
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return string;
    }

    /**
     * Returns null only when the process cannot be started; otherwise it returns the stdout lines
     * read until end of stream, possibly an empty list.
     */
    private static ArrayList<String> execCommandLines(String cmd[]) {
        Process process = null;
        ArrayList<String> ret = new ArrayList<String>();
        try {
            process = Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            return null;
        }
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
        BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String tmp = "";
            // A read error is swallowed, so the lines gathered before it are still returned.
            while ((tmp = br.readLine()) != null)
                ret.add(tmp);
        } catch (Exception e) {
        } finally {
            // Each stream is closed in its own try so one failing close does not skip the rest or
            // the destroy call.
            try {
                bw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                process.getErrorStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            process.destroy();
        }
        return ret;
    }

    /**
     * Synchronized so concurrent callers do not interleave writes and reads of the same file; a
     * hit needs the string read back to equal the one written.
     */
    private synchronized static boolean checkFileWriteAndRead() {
        String ranstr = StringTable.get(28334);
        try {
            // The write result is ignored; a failed write shows up as a mismatch or a null read,
            // and both compare unequal.
            writeStringToFile(StringTable.get(28335), ranstr);
            String outstr = readFileToString(StringTable.get(28336));
            if (ranstr.equals(outstr)) {
                return true;
            }
            else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Queries the installer of two package names; a non-empty installer for either one is a hit.
     */
    private static boolean hasInstallerPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean g = false;
        try
        {
            String installer = pm.getInstallerPackageName(StringTable.get(28337));
            if(!TextUtils.isEmpty(installer))
                g = true;
        } catch(Exception e){
            g = false;
        }

        try
        {
            String installer = pm.getInstallerPackageName(StringTable.get(28338));
            if(!TextUtils.isEmpty(installer))
                g =g | true;
        } catch(Exception e){
            // OR-ing with g keeps a hit from the first lookup when the second lookup throws.
            g = false | g;
        }

        return g;
    }

    private synchronized static boolean hasSuCommand() {
        try {
            // Any started process counts as a hit whatever it prints, since only a failed start
            // yields null.
            ArrayList<String> ret = execCommandLines(new String[]{StringTable.get(28340), StringTable.get(28341) });
            if(ret!=null)
            {
                return true;
            } else {
                return false;
            }
        } catch (Exception e){
            return false; }
    }

    private static boolean hasTestKeys() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains(StringTable.get(28342)))
            return true;
        else
            return false;
    }

    /**
     * A hit needs only the file to exist; no permission check is made.
     */
    private static boolean hasSuFile() {
        try {
            File file = new File(StringTable.get(28343));
            if (file.exists())
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }


    private static boolean hasExecutablePermission(String path) {
        Process process = null;
        boolean ret = false;
        try {
            // The path is appended to the command string, and exec(String) splits the result on
            // whitespace.
            process = Runtime.getRuntime().exec(StringTable.get(28339) + path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            // For a line such as -rwsr-xr-x the character at index 3 is s, so the check passes,
            // while -rw-r--r-- gives - and fails.
            if (line != null && line.length() >= 4) {
                // 4th character of the listing line: owner execute flag
                char flag = line.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (IOException e) {
            return false;
        } finally {
            if (process != null)
                process.destroy();
        }
        return ret;
    }

    /**
     * Each of the two candidate paths must both exist and pass the permission check; the check
     * runs only when the file exists.
     */
    private static boolean hasSuBinaryInPaths() {
        String path = StringTable.get(28344);
        File file = new File(path);
        if (file.exists() && hasExecutablePermission(path))
            return true;

        path = StringTable.get(28345);
        file = new File(path);
        if (file.exists() && hasExecutablePermission(path))
            return true;

        return false;
    }
}
