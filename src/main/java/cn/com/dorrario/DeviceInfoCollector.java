package cn.com.dorrario;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Iterator;

import strings.StringTable;

/**
 * Concatenates the results of four checks into cachedId. All three public getters share that
 * cache.
 */
public class DeviceInfoCollector {
    public static final DeviceInfoCollector instance = new DeviceInfoCollector();
    public String cachedId = StringTable.get(45417);

    public static DeviceInfoCollector getInstance() {
        return instance;
    }

    /**
     * Runs a command built around this process id. Only whether the output contains a StringTable
     * marker decides the result.
     */
    public final String readProcessFlag() {
        String execWithStdin = DeviceUtils.execWithStdin(StringTable.get(45418) + android.os.Process.myPid() + StringTable.get(45419));
        if (!TextUtils.isEmpty(execWithStdin) && execWithStdin.contains(StringTable.get(45420))) {
            return StringTable.get(45421);
        }
        return StringTable.get(45422);
    }

    public final String checkSignature() {
        String expectedId = StringTable.get(45423);
        try {
            // Returns expectedId only when the identifier equals it and the command prints
            // something. Otherwise it returns the fallback.
            if (DeviceInfo2.getInstance().getIdentifier().equals(expectedId) && !TextUtils.isEmpty(DeviceUtils.runProcessOutput(StringTable.get(45424)))) {
                return expectedId;
            }
        } catch (Exception unused) {
            AppLog.error(StringTable.get(45425));
        }
        return StringTable.get(45426);
    }

    /**
     * Collects the last path segment of matching lines from a per-process file. HashSet order is
     * unspecified, so when several markers match, which value is returned can vary.
     */
    public final String readMountInfo() {
        HashSet hashSet = new HashSet();
        String path = StringTable.get(45427) + android.os.Process.myPid() + StringTable.get(45428);
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(path))) {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                } else if (readLine.endsWith(StringTable.get(45429)) || readLine.endsWith(StringTable.get(45430))) {
                    hashSet.add(readLine.substring(readLine.lastIndexOf(StringTable.get(45431)) + 1));
                }
            }
            Iterator it = hashSet.iterator();
            while (it.hasNext()) {
                String lastSegment = (String) it.next();
                if (lastSegment.contains(StringTable.get(45432))) {
                    AppLog.warn(StringTable.get(45433) + lastSegment);
                    return StringTable.get(45434);
                } else if (lastSegment.contains(StringTable.get(45435))) {
                    AppLog.warn(StringTable.get(45436) + lastSegment);
                    return StringTable.get(45437);
                } else if (lastSegment.contains(StringTable.get(45438))) {
                    AppLog.warn(StringTable.get(45439) + lastSegment);
                    return StringTable.get(45440);
                }
            }
        } catch (Exception unused) {
            AppLog.warn(StringTable.get(45441));
        }
        return StringTable.get(45442);
    }

    // Inspects the frames of the current call stack for known entries.
    public final String detectStackHook() {
        try {
            // Throwing and catching captures the current call stack.
            throw new Exception(StringTable.get(45443));
        } catch (Exception e) {
            int matchCount = 0;
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                // The increment runs only when the class matches, so this check fires on that
                // class's second frame, not its first.
                if (stackTraceElement.getClassName().equals(StringTable.get(45444)) && ++matchCount == 2) {
                    AppLog.warn(StringTable.get(45445));
                    return StringTable.get(45446);
                }
                if (stackTraceElement.getClassName().equals(StringTable.get(45447)) && stackTraceElement.getMethodName().equals(StringTable.get(45448))) {
                    AppLog.warn(StringTable.get(45449));
                    return StringTable.get(45450);
                }
                if (stackTraceElement.getClassName().equals(StringTable.get(45451)) && stackTraceElement.getMethodName().equals(StringTable.get(45452))) {
                    AppLog.warn(StringTable.get(45453));
                    return StringTable.get(45454);
                }
                if (stackTraceElement.getClassName().equals(StringTable.get(45451)) && stackTraceElement.getMethodName().equals(StringTable.get(45455))) {
                    AppLog.warn(StringTable.get(45456));
                    return StringTable.get(45457);
                }
            }
            return StringTable.get(45458);
        }
    }

    /**
     * Skips the first character of cachedId. If rebuilding fails and cachedId stays empty,
     * substring(1) throws.
     */
    public String getFingerprint() {
        if (TextUtils.isEmpty(this.cachedId)) {
            try {
                this.cachedId = checkSignature() + readMountInfo() + detectStackHook() + readProcessFlag();
            } catch (Exception e) {
                AppLog.error(StringTable.get(45459) + e.getMessage());
            }
        }
        String substring = this.cachedId.substring(1);
        if (substring.contains(StringTable.get(45460)) || substring.contains(StringTable.get(45461)) || substring.contains(StringTable.get(45462)) || substring.contains(StringTable.get(45463))) {
            return StringTable.get(45460);
        }
        return StringTable.get(45464);
    }

    public String buildFingerprintChecked() {
        if (TextUtils.isEmpty(this.cachedId)) {
            try {
                this.cachedId = checkSignature() + readMountInfo() + detectStackHook() + readProcessFlag();
            } catch (Exception e) {
                AppLog.error(StringTable.get(45465) + e.getMessage());
            }
        }
        // Unlike getFingerprint, this checks the whole cached string, including its first
        // character.
        if (this.cachedId.contains(StringTable.get(45466)) || this.cachedId.contains(StringTable.get(45467)) || this.cachedId.contains(StringTable.get(45468)) || this.cachedId.contains(StringTable.get(45469))) {
            return StringTable.get(45466);
        }
        return StringTable.get(45470);
    }

    /**
     * Fills the cache from only two checks. Whichever getter runs first decides what the other two
     * see later.
     */
    public String getCachedFingerprint() {
        if (TextUtils.isEmpty(this.cachedId)) {
            try {
                this.cachedId = readMountInfo() + detectStackHook();
            } catch (Exception e) {
                AppLog.error(StringTable.get(45471) + e.getMessage());
            }
        }
        return this.cachedId;
    }
}
