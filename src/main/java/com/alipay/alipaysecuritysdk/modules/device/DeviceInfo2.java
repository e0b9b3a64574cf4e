/*
 * Gathers device and environment attributes for an Android app, mostly as strings built from keys,
 * paths and labels fetched from StringTable. Sources include system properties read by reflection,
 * Build fields, files on disk, Settings, and system services such as SensorManager,
 * TelephonyManager, AudioManager and ConnectivityManager. Most public methods catch Throwable, log
 * through LogHelper2 and return a table fallback, "0" or an empty string, so callers get a value
 * instead of an exception. Sensor, Android ID, network type and operator results are memoized in
 * TimedCache under table keys, and the boot time is kept in a static field after it is first
 * computed. Several checks encode results as a table prefix followed by one '0' or '1' character
 * per probe.
 */
package com.alipay.alipaysecuritysdk.modules.device;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import app.scanner.StringTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DeviceInfo2 {
    /**
     * Monitor held while the Android ID is looked up, so only one thread at a time queries
     * Settings and fills that cache entry.
     */
    private static final Object lock;
    /**
     * Eager singleton built in the static block; the class has no instance fields, so getInstance
     * only hands back this object.
     */
    private static DeviceInfo2 instance;
    /**
     * Epoch milliseconds of the last boot; 0 means not yet computed, which getBootTime uses as its
     * trigger to compute it.
     */
    private static long bootTime;

    static {
        // Runs once at class load; lock is assigned last, but class initialization finishes before
        // any method that uses it can run.
        instance = new DeviceInfo2();
        bootTime = 0;
        lock = new Object();
    }

    /**
     * Private so the only instance is the one created at class load.
     */
    private DeviceInfo2() {
        super();
    }

    /**
     * Builds a flag string: two table prefixes, then one character per property check, '1' when
     * the property read through getSystemProperty contains the expected substring and '0'
     * otherwise.
     */
    public static String getSystemPropertyFlags() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringTable.get(19524));
        builder.append(StringTable.get(19525));
        // LinkedHashMap keeps insertion order, so flag positions follow the put order below; if
        // two keys were equal, the later put would replace the value but keep the first position,
        // making the string one character shorter.
        Map<String, String> checks = new LinkedHashMap<>();
        checks.put(StringTable.get(19526), StringTable.get(19527));
        checks.put(StringTable.get(19528), StringTable.get(19529));
        // The third and fourth expected values are reused for the fifth and sixth keys, so those
        // pairs of properties are matched against the same substrings.
        String thirdKey = StringTable.get(19530);
        String thirdValue = StringTable.get(19531);
        checks.put(thirdKey, thirdValue);
        String fourthKey = StringTable.get(19532);
        String fourthValue = StringTable.get(19533);
        checks.put(fourthKey, fourthValue);
        checks.put(StringTable.get(19534), thirdValue);
        checks.put(StringTable.get(19535), fourthValue);
        checks.put(StringTable.get(19536), StringTable.get(19537));
        checks.put(StringTable.get(19538), StringTable.get(19539));
        for(String key : checks.keySet()) {
            char flag = '0';
            String expected = checks.get(key);
            // The property is read with a table default; the null test guards the reflective
            // call's result before contains is applied.
            String value = DeviceInfo2.getSystemProperty(key, StringTable.get(19540));
            if(value != null && value.contains(expected)) {
                flag = '1';
            }
            builder.append(flag);
        }

        return builder.toString();
    }

    /**
     * Derives boot time as wall-clock now minus time since boot, e.g. now 10,000,000 ms with
     * 3,000,000 ms elapsed gives 7,000,000. It is computed once and reused, so later clock changes
     * do not move it; a failure leaves 0, which triggers another attempt on the next call.
     */
    public static long getBootTime() {
        try {
            if(DeviceInfo2.bootTime == 0) {
                DeviceInfo2.bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            }
        }
        catch(Throwable e) {
        }

        return DeviceInfo2.bootTime;
    }

    /**
     * Returns the trimmed first line of a table-named file, or a table fallback when the file is
     * missing or unreadable or its first line is blank or absent; getFallbackValue calls it first.
     */
    private static String readFirstLine() {
        String path = StringTable.get(19541);
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader(path);
            reader = new BufferedReader(fileReader, 8192);
            String line = reader.readLine();
            if(!StringUtils2.isBlank(line)) {
                return line.trim();
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19542), e);
        }
        finally {
            // Closing the BufferedReader also closes the wrapped FileReader, and a second close on
            // a closed reader does nothing; each close is guarded so its failure cannot replace
            // the result.
            if(reader != null) {
                try {
                    reader.close();
                }
                catch(Throwable e) {
                }
            }

            if(fileReader != null) {
                try {
                    fileReader.close();
                }
                catch(Throwable e) {
                }
            }
        }

        return StringTable.get(19543);
    }

    /**
     * Scans a table-named file line by line for the first non-blank line whose part before the
     * table separator contains a table key, and returns the trimmed part after it; the table
     * default is returned when no line matches or reading fails.
     */
    private static String readKeyValue() {
        String path = StringTable.get(19544);
        String result = StringTable.get(19545);
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader(path);
            reader = new BufferedReader(fileReader, 8192);
            while(true) {
                String line = reader.readLine();
                if(line == null) {
                    break;
                }

                if(!StringUtils2.isBlank(line)) {
                    // split treats the separator as a regular expression; only parts[1] is kept,
                    // so with a separator of ':' for illustration, "a:b:c" yields "b".
                    String[] parts = line.split(StringTable.get(19546));
                    if(parts.length > 1 && parts[0].contains(StringTable.get(19547))) {
                        result = parts[1].trim();
                        break;
                    }
                }
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19548), e);
        }
        finally {
            if(fileReader != null) {
                try {
                    fileReader.close();
                }
                catch(Throwable e) {
                }
            }

            if(reader != null) {
                try {
                    reader.close();
                }
                catch(Throwable e) {
                }
            }
        }

        return result;
    }

    /**
     * Returns the instance created at class load, which is never null.
     */
    public static DeviceInfo2 getInstance() {
        return DeviceInfo2.instance;
    }

    /**
     * Reads no device state: returns a fixed table entry, turned into an empty string if the table
     * yields null.
     */
    @SuppressLint(value={"HardwareIds", "MissingPermission"}) public static String getImei() {
        return StringUtils2.nullToEmpty(StringTable.get(19557));
    }

    /**
     * Same pattern as getImei: a fixed table entry with null mapped to empty.
     */
    @SuppressLint(value={"MissingPermission", "HardwareIds"}) public static String getImsi() {
        return StringUtils2.nullToEmpty(StringTable.get(19558));
    }

    /**
     * Free bytes on the data partition as available blocks times block size, e.g. 250,000 blocks
     * of 4096 bytes give "1024000000"; a failure yields "0".
     */
    public static String getAvailableInternalStorage() {
        long available;
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = stat.getBlockSize();
            // blockSize is a long, so the int block count is widened before the multiplication and
            // the product is computed in long arithmetic.
            available = stat.getAvailableBlocks() * blockSize;
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19567), e);
            available = 0L;
        }

        return String.valueOf(available);
    }

    /**
     * Free bytes on shared external storage, counted only when the storage state equals a table
     * value; any other state, a null directory or a failure gives "0".
     */
    public static String getAvailableExternalStorage() {
        long available = 0L;
        try {
            String state = Environment.getExternalStorageState();
            if(StringTable.get(19570).equals(state)) {
                File directory = Environment.getExternalStorageDirectory();
                if(directory != null) {
                    StatFs stat = new StatFs(directory.getPath());
                    // The cast widens the block size to long before multiplying, so large volumes
                    // do not wrap around the int range.
                    available = ((long)stat.getBlockSize()) * stat.getAvailableBlocks();
                }
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19571), e);
        }

        return String.valueOf(available);
    }

    /**
     * Hashes the concatenated name, version and vendor of every sensor into one digest, cached in
     * TimedCache so repeated calls skip the sensor query.
     */
    public static String getSensorDigest(Context context) {
        String key = StringTable.get(19578);
        String digest = null;
        try {
            String cached = TimedCache.get(key);
            // A blank cache entry counts as a miss, so an empty value is never served from the
            // cache here.
            if(StringUtils2.isNotBlank(cached)) {
                return cached;
            }

            SensorManager sensorManager = ((SensorManager)context.getSystemService(StringTable.get(19579)));
            if(sensorManager != null) {
                List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
                if(sensors != null && sensors.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    // No separators are placed between fields, so both sensor order and the exact
                    // strings affect the digest.
                    for(Sensor sensor : sensors) {
                        builder.append(sensor.getName());
                        builder.append(sensor.getVersion());
                        builder.append(sensor.getVendor());
                    }

                    digest = DigestUtil.hashString(builder.toString());
                    TimedCache.put(key, digest);
                }
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19580), e);
        }

        // When no digest was produced (no sensor service, no sensors, or an error), a table
        // placeholder is cached while this call still returns an empty string; later calls return
        // that placeholder while it stays cached and is non-blank.
        if(StringUtils2.isBlank(digest)) {
            TimedCache.put(key, StringTable.get(19581));
        }

        return StringUtils2.nullToEmpty(digest);
    }

    /**
     * Lists every non-null sensor as a JSON object holding name, version and vendor under table
     * keys, and caches the array text.
     */
    public static String getSensorsJson(Context context) {
        JSONArray sensorArray = new JSONArray();
        String key = StringTable.get(19587);
        String cached = TimedCache.get(key);
        if(StringUtils2.isNotBlank(cached)) {
            return cached;
        }

        try {
            SensorManager sensorManager = ((SensorManager)context.getSystemService(StringTable.get(19588)));
            if(sensorManager != null) {
                List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
                if(sensors != null && sensors.size() > 0) {
                    for(Sensor sensor : sensors) {
                        if(sensor != null) {
                            JSONObject sensorJson = new JSONObject();
                            sensorJson.put(StringTable.get(19589), sensor.getName());
                            sensorJson.put(StringTable.get(19590), sensor.getVersion());
                            sensorJson.put(StringTable.get(19591), sensor.getVendor());
                            sensorArray.put(sensorJson);
                        }
                    }
                }
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19592), e);
        }

        // The result is cached even when the array is empty, and "[]" is non-blank, so it is
        // served on later calls until TimedCache drops the entry.
        TimedCache.put(key, sensorArray.toString());
        return sensorArray.toString();
    }

    /**
     * Formats the display size in pixels as width, a table separator, then height, e.g. 1080 and
     * 2340 give "1080", the separator, "2340".
     */
    public static String getScreenResolution(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return Integer.toString(metrics.widthPixels) + StringTable.get(19598) + Integer.toString(metrics.heightPixels);
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19599), e);
            return StringTable.get(19600);
        }
    }

    /**
     * Width in pixels as decimal text; concatenation with "" converts the int.
     */
    public static String getScreenWidth(Context context) {
        try {
            return "" + context.getResources().getDisplayMetrics().widthPixels;
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19604), e);
            return StringTable.get(19605);
        }
    }

    /**
     * Height counterpart of getScreenWidth, with its own table fallback on failure.
     */
    public static String getScreenHeight(Context context) {
        try {
            return "" + context.getResources().getDisplayMetrics().heightPixels;
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19606), e);
            return StringTable.get(19607);
        }
    }

    @SuppressLint(value={"HardwareIds"}) public static String getSerial(Context context) {
        PermissionChecker.isPermissionDenied(context, StringTable.get(19612));
        return StringTable.get(19613);
    }

    /**
     * Looks up a Settings.Secure string under a table key, combining TimedCache with
     * double-checked locking so concurrent first calls make a single Settings query.
     */
    @SuppressLint(value={"HardwareIds"}) public static String getAndroidId(Context context) {
        String cached = TimedCache.get(StringTable.get(19617));
        // Fast path without the lock: a non-blank cached value returns immediately.
        if(StringUtils2.isNotBlank(cached)) {
            return cached;
        }

        String androidId;
        synchronized(DeviceInfo2.lock) {
            // Rechecked under the lock because another thread may have filled the entry while this
            // one waited.
            androidId = TimedCache.get(StringTable.get(19618));
            if(StringUtils2.isNotBlank(androidId)) {
                return androidId;
            }

            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), StringTable.get(19619));
            }
            catch(Throwable e) {
                LogHelper2.exception(StringTable.get(19620), e);
            }

            // Stored even when the lookup failed and androidId is null; a null or blank entry
            // counts as a miss at the checks above, so the lookup repeats next time.
            TimedCache.put(StringTable.get(19621), androidId);
        }

        return StringUtils2.nullToEmpty(androidId);
    }

    /**
     * Total bytes on the data partition as block count times block size; "0" on failure.
     */
    public static String getTotalInternalStorage() {
        long total;
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long blockSize = stat.getBlockSize();
            total = stat.getBlockCount() * blockSize;
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19622), e);
            total = 0L;
        }

        return String.valueOf(total);
    }

    /**
     * Total bytes on external storage when its state equals the table value, otherwise "0"; any
     * exception inside, including one from a missing directory, is logged and also gives "0".
     */
    public static String getTotalExternalStorage() {
        long total = 0L;
        try {
            String state = Environment.getExternalStorageState();
            if(StringTable.get(19626).equals(state)) {
                File directory = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(directory.getPath());
                total = ((long)stat.getBlockSize()) * stat.getBlockCount();
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19627), e);
        }

        return String.valueOf(total);
    }

    /**
     * Only when a secure lock screen is set does it return a table prefix followed by the newest
     * modification time, in epoch milliseconds, among five table paths; without a secure lock it
     * returns one table label and on failure another.
     */
    @SuppressLint(value={"NewApi"}) public static String getKeyguardLastModified(Context context) {
        String tag = StringTable.get(19632);
        try {
            KeyguardManager keyguardManager = ((KeyguardManager)context.getSystemService(StringTable.get(19633)));
            if(keyguardManager != null && keyguardManager.isKeyguardSecure()) {
                long latest = 0;
                String[] paths = new String[]{StringTable.get(19634), StringTable.get(19635), StringTable.get(19636), StringTable.get(19637), StringTable.get(19638)};
                // The bound of 5 matches the array length.
                for(int i = 0; i < 5; ++i) {
                    String path = paths[i];
                    // File.lastModified gives 0 for a missing file, and -1 remains only if the
                    // call throws; since latest starts at 0 the result is never negative, and 0
                    // means no file had a readable time.
                    long modified = -1;
                    try {
                        modified = new File(path).lastModified();
                    }
                    catch(Throwable e) {
                        LogHelper2.exception(tag, e);
                    }

                    latest = Math.max(modified, latest);
                }

                return new StringBuilder(StringTable.get(19639)).append(latest).toString();
            }

            return StringTable.get(19640);
        }
        catch(Throwable e) {
            LogHelper2.exception(tag, e);
            return StringTable.get(19641);
        }
    }

    /**
     * Single property read through getSystemProperty with a table default; a null result becomes
     * an empty string.
     */
    public static String getHardwareProperty() {
        String value;
        try {
            value = DeviceInfo2.getSystemProperty(StringTable.get(19642), StringTable.get(19643));
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19644), e);
            value = StringTable.get(19645);
        }

        return StringUtils2.nullToEmpty(value);
    }

    /**
     * Fixed table entry with null mapped to empty.
     */
    public static String getPlatform() {
        return StringUtils2.nullToEmpty(StringTable.get(19654));
    }

    /**
     * Reads a whole table-named file into one string with line breaks removed, then returns the
     * text starting 8 characters after a table marker and ending before the next table terminator
     * in that remainder.
     */
    public static String getCpuHardware() {
        String tag = StringTable.get(19656);
        String result = StringTable.get(19657);
        StringBuilder content = new StringBuilder();
        InputStream stream;
        BufferedReader reader = null;
        try {
            // If the file cannot be opened, the table default is returned at once, before the
            // reader or the finally block below come into play.
            stream = new FileInputStream(StringTable.get(19658));
        }
        catch(Throwable e) {
            return result;
        }

        try {
            reader = new BufferedReader(new InputStreamReader(stream), 8192);
            while(true) {
                String line = reader.readLine();
                if(line == null) {
                    break;
                }

                // readLine strips line terminators, so lines are joined directly and the markers
                // are searched in the joined text.
                content.append(line);
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(tag, e);
        }
        finally {
            try {
                reader.close();
                stream.close();
            }
            catch(Throwable e) {
            }
        }

        try {
            if(StringUtils2.isNotBlank(content.toString())) {
                // E.g. with the marker starting at index 10 the tail begins at index 18; an index
                // outside the text throws and is caught below, leaving the default result.
                String tail = content.substring(content.indexOf(StringTable.get(19659)) + 8);
                result = tail.substring(0, tail.indexOf(StringTable.get(19660)));
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(tag, e);
        }

        return StringUtils2.nullToEmpty(result);
    }

    /**
     * Default locale text from Locale.toString, such as "en_US"; the table fallback is used on an
     * exception or a null value.
     */
    public static String getLocale() {
        String fallback = StringTable.get(19671);
        String locale;
        try {
            locale = Locale.getDefault().toString();
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19672), e);
            locale = fallback;
        }

        return locale != null ? locale : fallback;
    }

    /**
     * Display name of the default zone with daylight time excluded and style 0, which is
     * TimeZone.SHORT, rendered in the default locale.
     */
    public static String getTimeZone() {
        String displayName;
        try {
            displayName = TimeZone.getDefault().getDisplayName(false, 0);
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19673), e);
            displayName = StringTable.get(19674);
        }

        return StringUtils2.nullToEmpty(displayName);
    }

    /**
     * Milliseconds since boot, including time spent in deep sleep, as decimal text.
     */
    public static String getElapsedRealtime() {
        try {
            return "" + SystemClock.elapsedRealtime();
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19675), e);
            return StringTable.get(19676);
        }
    }

    /**
     * Returns a table prefix and separator followed by one table marker per path, one marker for
     * paths that exist and another for those that do not, in array order.
     */
    public static String getRootFileStatus() {
        try {
            String prefix = StringTable.get(19677);
            StringBuilder builder = new StringBuilder();
            String[] paths = new String[]{StringTable.get(19678), StringTable.get(19679), StringTable.get(19680), StringTable.get(19681), StringTable.get(19682), StringTable.get(19683), StringTable.get(19684)};
            builder.append(prefix);
            builder.append(StringTable.get(19685));
            // The bound of 7 matches the array length, so the output holds seven markers after the
            // prefix.
            for(int i = 0; i < 7; ++i) {
                String path = paths[i];
                if(new File(path).exists()) {
                    builder.append(StringTable.get(19686));
                }
                else {
                    builder.append(StringTable.get(19687));
                }
            }

            return builder.toString();
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19688), e);
            return StringTable.get(19689);
        }
    }

    /**
     * Probes whether a table-named class can be loaded, appending one table marker for success or
     * another for failure after a two-part table prefix.
     */
    public static String checkClassAvailability() {
        String[] classNames = new String[]{StringTable.get(19690)};
        StringBuilder builder = new StringBuilder();
        builder.append(StringTable.get(19691));
        builder.append(StringTable.get(19692));
        // Runs exactly once, for the single entry at index 0.
        for(int i = 0; i <= 0; ++i) {
            String className = classNames[i];
            try {
                // Class.forName also initializes the class when found; any Throwable, not only
                // ClassNotFoundException, counts as unavailable.
                Class.forName(className);
                builder.append(StringTable.get(19693));
            }
            catch(Throwable e) {
                builder.append(StringTable.get(19694));
            }
        }

        return builder.toString();
    }

    /**
     * For each table-named file, appends '1' if any line, lowercased, contains the paired keyword
     * and '0' otherwise, after a two-part table prefix.
     */
    public static String getProcessFlags() {
        StringBuilder builder = new StringBuilder();
        Map<String, String> checks = new LinkedHashMap<>();
        checks.put(StringTable.get(19695), StringTable.get(19696));
        // The second and third paths share one keyword.
        String secondPath = StringTable.get(19697);
        String keyword = StringTable.get(19698);
        checks.put(secondPath, keyword);
        checks.put(StringTable.get(19699), keyword);
        builder.append(StringTable.get(19700));
        builder.append(StringTable.get(19701));
        for(String path : checks.keySet()) {
            LineNumberReader reader = null;
            char flag = '0';
            try {
                reader = new LineNumberReader(new InputStreamReader(new FileInputStream(path)));
                while(true) {
                    String line = reader.readLine();
                    if(line == null) {
                        break;
                    }

                    // Only the line is lowercased; the keyword is compared exactly as stored.
                    if(line.toLowerCase().contains(checks.get(path))) {
                        flag = '1';
                        break;
                    }
                }
            }
            catch(Throwable e) {
                // A failure to open or read the file still contributes '0', so each path yields
                // one character.
                builder.append('0');
                if(reader != null) {
                    try {
                        reader.close();
                    }
                    catch(Throwable closeError) {
                    }
                }

                continue;
            }

            // Reached only after the read loop ended normally, so reader is non-null here.
            builder.append(flag);
            try {
                reader.close();
            }
            catch(Throwable e) {
            }
        }

        return builder.toString();
    }

    /**
     * Checks six Build fields by name through reflection, appending '1' when a field's lowercased
     * value contains its expected table string and '0' otherwise, after a two-part prefix.
     */
    public static String getBuildFlags() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringTable.get(19702));
        builder.append(StringTable.get(19703));
        Map<String, String> checks = new LinkedHashMap<>();
        String firstField = StringTable.get(19704);
        String firstValue = StringTable.get(19705);
        // The first value is also the expectation for the third field, and the fifth value serves
        // the sixth field too.
        checks.put(firstField, firstValue);
        checks.put(StringTable.get(19706), StringTable.get(19707));
        checks.put(StringTable.get(19708), firstValue);
        checks.put(StringTable.get(19709), StringTable.get(19710));
        String fifthField = StringTable.get(19711);
        String fifthValue = StringTable.get(19712);
        checks.put(fifthField, fifthValue);
        checks.put(StringTable.get(19713), fifthValue);
        for(String fieldName : checks.keySet()) {
            char flag = '0';
            try {
                // getField finds public fields only; a name absent on this Android version throws,
                // is logged, and yields '0'.
                Field field = Build.class.getField(fieldName);
                String lowered = null;
                // Static fields are read with a null receiver.
                String value = (String)field.get(null);
                String expected = checks.get(fieldName);
                if(value != null) {
                    lowered = value.toLowerCase();
                }

                if(lowered != null && lowered.contains(expected)) {
                    flag = '1';
                }
            }
            catch(Throwable e) {
                LogHelper2.exception(StringTable.get(19714), e);
            }

            builder.append(flag);
        }

        return builder.toString();
    }

    /**
     * Reads a Settings.System integer under a table key with default 0, returning one table label
     * for exactly 1 and another for any other value or a failure.
     */
    public static String getAdbStatus(Context context) {
        int value = 0;
        try {
            value = Settings.System.getInt(context.getContentResolver(), StringTable.get(19549), 0);
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19550), e);
        }

        if(value == 1) {
            return StringTable.get(19551);
        }

        return StringTable.get(19552);
    }

    /**
     * Returns a Settings.Global integer; the overload without a default throws
     * SettingNotFoundException when the key is absent, which is swallowed so 0 is returned.
     */
    public static int getZenMode(Context context) {
        int value = 0;
        try {
            value = Settings.Global.getInt(context.getContentResolver(), StringTable.get(19556));
        }
        catch(Exception e) {
        }

        return value;
    }

    /**
     * Returns a JSON object string holding a ringer-silent flag and five stream volumes, every
     * value as a string; "{}" if there is no audio service.
     */
    public static String getVolumeJson(Context context) {
        JSONObject volumes = new JSONObject();
        try {
            AudioManager audioManager = ((AudioManager)context.getSystemService(StringTable.get(19559)));
            if(audioManager != null) {
                // Vibrate mode counts as not silent.
                int silent = audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ? 1 : 0;
                // getStreamVolume returns the current index on each stream's own scale, not a
                // percentage, so maxima differ by stream and device.
                int voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                int systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
                int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                volumes.put(StringTable.get(19560), String.valueOf(silent));
                volumes.put(StringTable.get(19561), String.valueOf(voiceCallVolume));
                volumes.put(StringTable.get(19562), String.valueOf(systemVolume));
                volumes.put(StringTable.get(19563), String.valueOf(ringVolume));
                volumes.put(StringTable.get(19564), String.valueOf(musicVolume));
                volumes.put(StringTable.get(19565), String.valueOf(alarmVolume));
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19566), e);
        }

        // If a put fails midway, the entries already added remain in the output.
        return volumes.toString();
    }

    /**
     * Returns everything after the first match of a table regex in the first line of a table-named
     * file; split with limit 2 keeps later separators inside the returned part.
     */
    public static String getKernelInfo() {
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader(StringTable.get(19608));
            reader = new BufferedReader(fileReader);
            // An empty file makes readLine return null and this call throw, which ends in the
            // table fallback, as does a line without the separator.
            String[] parts = reader.readLine().split(StringTable.get(19609), 2);
            if(parts.length > 1) {
                return parts[1];
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19610), e);
        }
        finally {
            if(fileReader != null) {
                try {
                    fileReader.close();
                }
                catch(Throwable e) {
                }
            }

            if(reader != null) {
                try {
                    reader.close();
                }
                catch(Throwable e) {
                }
            }
        }

        return StringTable.get(19611);
    }

    /**
     * True only when a Settings.Secure integer under a table key is non-zero; a missing key reads
     * as 0 and any failure leaves false.
     */
    public static boolean isMockLocationEnabled(Context context) {
        boolean enabled = false;
        try {
            boolean settingOn;
            if(Settings.Secure.getInt(context.getContentResolver(), StringTable.get(19655), 0) != 0) {
                settingOn = true;
            }
            else {
                settingOn = false;
            }

            // Only an enabled setting is copied; otherwise the result stays false.
            if(settingOn) {
                enabled = settingOn;
            }
        }
        catch(Throwable e) {
        }

        return enabled;
    }

    // Reads a system property reflectively, returning the default on failure.
    private static String getSystemProperty(String key, String defaultValue) {
        try {
            // Looks up a class and a static two-String method by their table names and invokes it
            // with a null receiver; a missing class or method or an invocation failure returns the
            // default, while a thrown Error reaches the caller.
            return (String)Class.forName(StringTable.get(19553)).getMethod(StringTable.get(19554), String.class, String.class)
                    .invoke(null, key, defaultValue);
        }
        catch(Exception e) {
            LogHelper2.exception(StringTable.get(19555), e);
            return defaultValue;
        }
    }

    /**
     * Returns the trimmed text after the first separator on the first of at most 99 lines
     * containing a table marker, or the table default.
     */
    public static String getMemTotal() {
        String result = StringTable.get(19593);
        FileInputStream stream = null;
        InputStreamReader streamReader = null;
        LineNumberReader lineReader = null;
        try {
            stream = new FileInputStream(new File(StringTable.get(19594)));
            streamReader = new InputStreamReader(stream);
            lineReader = new LineNumberReader(streamReader);
            for(int i = 1; i < 100; ++i) {
                String line = lineReader.readLine();
                if(line == null) {
                    break;
                }

                if(line.contains(StringTable.get(19595))) {
                    // With the separator at index 8 the text from index 9 on is returned; when it
                    // is absent, indexOf gives -1 and the +1 yields 0, so the whole trimmed line
                    // is kept.
                    result = line.substring(line.indexOf(StringTable.get(19596)) + 1, line.length()).trim();
                    break;
                }
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19597), e);
        }
        finally {
            // Closing the outermost reader closes the whole chain; the inner closes add nothing
            // and each is guarded so close failures are ignored.
            if(lineReader != null) {
                try {
                    lineReader.close();
                }
                catch(Throwable e) {
                }
            }

            if(streamReader != null) {
                try {
                    streamReader.close();
                }
                catch(Throwable e) {
                }
            }

            if(stream != null) {
                try {
                    stream.close();
                }
                catch(Throwable e) {
                }
            }
        }

        return result;
    }

    /**
     * Counts entries of a table-named directory whose names wholly match a table regex, as
     * Pattern.matches requires the entire name to match.
     */
    public static String getCpuCoreCount() {
        try {
            // listFiles returns null for a missing or unreadable directory, and the .length access
            // then throws, giving the table fallback.
            return String.valueOf(new File(StringTable.get(19601)).listFiles(new FileFilter() {
                @Override
                public final boolean accept(File file) {
                    return Pattern.matches(StringTable.get(64561), file.getName());
                }
            }).length);
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19602), e);
            return StringTable.get(19603);
        }
    }

    /**
     * Tries readFirstLine first and reads the key/value file only when that result is blank.
     */
    public static String getFallbackValue() {
        String value = DeviceInfo2.readFirstLine();
        if(!StringUtils2.isBlank(value)) {
            return value;
        }

        return DeviceInfo2.readKeyValue();
    }

    /**
     * Registers a null receiver, which registers nothing and returns the last sticky intent
     * matching the filter; the result is a charging label, a separator and the level.
     */
    public static String getBatteryStatus(Context context) {
        String fallback = StringTable.get(19646);
        try {
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(StringTable.get(19647)));
            if(batteryIntent == null) {
                return fallback;
            }

            // -1 when the extra is absent, so the level then appears as "-1".
            int level = batteryIntent.getIntExtra(StringTable.get(19648), -1);
            int status = batteryIntent.getIntExtra(StringTable.get(19649), -1);
            // Status 2 is BatteryManager.BATTERY_STATUS_CHARGING and 5 is BATTERY_STATUS_FULL, so
            // a full battery also gets the charging label.
            boolean charging = status == 2 || status == 5;
            return new StringBuilder().append(charging ? StringTable.get(19650) : StringTable.get(19651)).append(StringTable.get(19652)).append(level)
                    .toString();
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19653), e);
            return fallback;
        }
    }

    /**
     * SIM operator name from TelephonyManager, empty when the service is missing, the name is null
     * or the call fails; this value is not cached.
     */
    public static String getSimOperatorName(Context context) {
        String operatorName = null;
        try {
            TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(StringTable.get(19568)));
            if(telephonyManager != null) {
                operatorName = telephonyManager.getSimOperatorName();
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19569), e);
        }

        return StringUtils2.nullToEmpty(operatorName);
    }

    /**
     * Numeric TelephonyManager network type as decimal text, cached under a table key.
     */
    public static String getNetworkType(Context context) {
        String key = StringTable.get(19623);
        String networkType = TimedCache.get(key);
        if(StringUtils2.isNotBlank(networkType)) {
            return networkType;
        }

        try {
            TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(StringTable.get(19624)));
            if(telephonyManager != null) {
                networkType = String.valueOf(telephonyManager.getNetworkType());
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19625), e);
        }

        // networkType is still null here if the service was missing or the call failed.
        TimedCache.put(key, networkType);
        return networkType;
    }

    public static String getNetworkOperatorName(Context context) {
        String key = StringTable.get(19572);
        String operatorName = TimedCache.get(key);
        if(StringUtils2.isNotBlank(operatorName)) {
            return operatorName;
        }

        try {
            TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(StringTable.get(19573)));
            if(telephonyManager != null) {
                operatorName = telephonyManager.getNetworkOperatorName();
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19574), e);
        }

        // A null name, or one equal to a table value, is replaced by a table fallback before
        // caching.
        if(operatorName == null || StringTable.get(19575).equals(operatorName)) {
            operatorName = StringTable.get(19576);
        }

        TimedCache.put(key, operatorName);
        return operatorName;
    }

    /**
     * Appends a table suffix to the connection label from getNetworkTypeName; the initial table
     * status is returned when that label is null or blank.
     */
    public static String getNetworkStatus(Context context) {
        String status = StringTable.get(19628);
        try {
            String typeName = DeviceInfo2.getNetworkTypeName(context);
            if(StringUtils2.isNotBlank(typeName) && StringUtils2.isNotBlank(status)) {
                status = typeName + StringTable.get(19629);
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19630), e);
        }

        return status;
    }

    /**
     * Parses an integer from the second field of a table-named file's first line, split on a table
     * regex; a missing field or non-numeric text is logged and "0" is returned.
     */
    public static String getFallbackId() {
        String path = StringTable.get(19614);
        long value = 0;
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader(path);
            reader = new BufferedReader(fileReader, 8192);
            String line = reader.readLine();
            if(line != null) {
                // parseInt accepts only an optional sign and digits, so a field like " 42" with
                // surrounding spaces throws and leaves 0.
                value = Integer.parseInt(line.split(StringTable.get(19615))[1]);
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19616), e);
        }
        finally {
            if(fileReader != null) {
                try {
                    fileReader.close();
                }
                catch(Throwable e) {
                }
            }

            if(reader != null) {
                try {
                    reader.close();
                }
                catch(Throwable e) {
                }
            }
        }

        return String.valueOf(value);
    }

    /**
     * Same scan as getMemTotal: at most 99 lines, the first line with the marker, and
     * the text after the first separator. When the separator is absent, the whole trimmed line is
     * returned.
     */
    public static String getCpuModel() {
        String result = StringTable.get(19582);
        FileInputStream stream = null;
        InputStreamReader streamReader = null;
        LineNumberReader lineReader = null;
        try {
            stream = new FileInputStream(new File(StringTable.get(19583)));
            streamReader = new InputStreamReader(stream);
            lineReader = new LineNumberReader(streamReader);
            for(int i = 1; i < 100; ++i) {
                String line = lineReader.readLine();
                if(line == null) {
                    break;
                }

                if(line.contains(StringTable.get(19584))) {
                    result = line.substring(line.indexOf(StringTable.get(19585)) + 1).trim();
                    break;
                }
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19586), e);
        }
        finally {
            if(lineReader != null) {
                try {
                    lineReader.close();
                }
                catch(Throwable e) {
                }
            }

            if(streamReader != null) {
                try {
                    streamReader.close();
                }
                catch(Throwable e) {
                }
            }

            if(stream != null) {
                try {
                    stream.close();
                }
                catch(Throwable e) {
                }
            }
        }

        // A null result becomes an empty string.
        return StringUtils2.nullToEmpty(result);
    }

    /**
     * Maps the active connection to a table label: the initial label when the permission check
     * reports denial, null without an active network, a Wi-Fi label, or one of four mobile labels
     * by subtype; other connection types keep the initial label.
     */
    private static String getNetworkTypeName(Context context) {
        boolean denied = PermissionChecker.isPermissionDenied(context, StringTable.get(19661));
        String typeName = StringTable.get(19662);
        if(denied) {
            return typeName;
        }

        try {
            ConnectivityManager connectivityManager = ((ConnectivityManager)context.getSystemService(StringTable.get(19663)));
            // A missing ConnectivityManager is handled like having no active network.
            NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            if(networkInfo == null) {
                typeName = null;
            }
            else if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                typeName = StringTable.get(19664);
            }
            else if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subtype = networkInfo.getSubtype();
                // These five subtypes share one label.
                if(subtype != TelephonyManager.NETWORK_TYPE_CDMA && subtype != TelephonyManager.NETWORK_TYPE_GPRS && subtype != TelephonyManager.NETWORK_TYPE_EDGE && subtype != TelephonyManager.NETWORK_TYPE_1xRTT && subtype != TelephonyManager.NETWORK_TYPE_IDEN) {
                    // These nine subtypes share another.
                    if(subtype != TelephonyManager.NETWORK_TYPE_UMTS && subtype != TelephonyManager.NETWORK_TYPE_EVDO_0 && subtype != TelephonyManager.NETWORK_TYPE_EVDO_A && subtype != TelephonyManager.NETWORK_TYPE_HSDPA && subtype != TelephonyManager.NETWORK_TYPE_HSUPA && subtype != TelephonyManager.NETWORK_TYPE_HSPA && subtype != TelephonyManager.NETWORK_TYPE_EVDO_B && subtype != TelephonyManager.NETWORK_TYPE_EHRPD && subtype != TelephonyManager.NETWORK_TYPE_HSPAP) {
                        // Every remaining subtype other than LTE, including 0 (unknown) and newer
                        // values such as 20 (NR), gets the last label.
                        typeName = subtype == TelephonyManager.NETWORK_TYPE_LTE ? StringTable.get(19665) : StringTable.get(19666);
                    }
                    else {
                        typeName = StringTable.get(19667);
                    }
                }
                else {
                    typeName = StringTable.get(19668);
                }
            }
        }
        catch(Throwable e) {
            LogHelper2.exception(StringTable.get(19669), e);
        }

        return typeName;
    }

    /**
     * Fixed table entry returned as is, with no mapping of null to empty.
     */
    @SuppressLint(value={"MissingPermission", "HardwareIds"}) public static String getDeviceId() {
        return StringTable.get(19577);
    }

    /**
     * Fixed table entry returned as is.
     */
    public static String getBuildSerial() {
        return StringTable.get(19631);
    }

    /**
     * Fixed table entry with null mapped to empty.
     */
    @SuppressLint(value={"HardwareIds"}) public static String getCpuSerial() {
        return StringUtils2.nullToEmpty(StringTable.get(19670));
    }

    /** The BSSID of the Wi-Fi access point in use; empty when unknown. */
    @SuppressLint(value={"MissingPermission"}) public static String getWifiBssid() {
        try {
            // Uses the application context from AppContextHolder rather than a passed Context; a
            // null service or connection info throws and yields an empty string.
            WifiManager wifi = (WifiManager) AppContextHolder.getInstance().context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return StringUtils2.nullToEmpty(wifi.getConnectionInfo().getBSSID());
        }
        catch(Throwable e) {
            LogHelper2.exception("SEC_SDK-tool", e);
            return "";
        }
    }

    /** The SIM serial is not read (it needs a privileged permission): empty. */
    public static String getIccid() {
        return "";
    }

    /** Airplane mode as the setting's number, "1" on. */
    public static String getAirplaneMode(Context context) {
        // The overload with a default of 0 does not throw for a missing setting; unlike most
        // methods here, other exceptions are not caught.
        return String.valueOf(Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0));
    }
}
