package cn.com.dorrario;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs a set of environment probes. Each check returns a string of per-probe markers, and analyze
 * turns the marker counts into status, reason, detail and environment.
 */
public class EnvironmentDetector {
    public static EnvironmentDetector instance;
    public String status;
    public String reason;
    public String detail;
    public String environment;
    @SuppressLint("SdCardPath")
    public final String[] emulatorModelKeys = {
            StringTable.decoder.decode(47501),
            StringTable.decoder.decode(47502),
            StringTable.decoder.decode(47503),
            StringTable.decoder.decode(47504),
            StringTable.decoder.decode(47505)
    };
    @SuppressLint("SdCardPath")
    public final String[] storagePaths = {
            StringTable.decoder.decode(47506),
            StringTable.decoder.decode(47507),
            StringTable.decoder.decode(47508),
            StringTable.decoder.decode(47509),
            StringTable.decoder.decode(47510),
            StringTable.decoder.decode(47511)
    };

    public static final String stringConstS = null;
    public static final String stringConstT = null;
    public static final String stringConstU = null;
    public static final String stringConstV = null;

    public static final int unusedIntE = 0;
    public static final int unusedIntF = 0;

    @SuppressLint("SdCardPath")
    public final String[] sensorPaths =
            {
                    StringTable.decoder.decode(47512),
                    StringTable.decoder.decode(47513),
                    StringTable.decoder.decode(47514),
                    StringTable.decoder.decode(47515),
                    StringTable.decoder.decode(47516),
                    StringTable.decoder.decode(47517)
            };

    @SuppressLint("SdCardPath")
    public final String[] systemFilePaths = {
            StringTable.decoder.decode(47518),
            StringTable.decoder.decode(47519),
            StringTable.decoder.decode(47520),
            StringTable.decoder.decode(47521)
    };

    public static final String stringConstA = null;
    public static final String stringConstB = null;
    public static final String stringConstC = null;
    public static final String stringConstD = null;
    public static final String stringConstW = null;
    public static final String stringConstX = null;
    public static final String stringConstY = null;
    public static final String stringConstZ = null;

    @SuppressLint("SdCardPath")
    public final String[] rootPaths =
            {
                    StringTable.decoder.decode(47522),
                    StringTable.decoder.decode(47523),
                    StringTable.decoder.decode(47524),
                    StringTable.decoder.decode(47525),
                    StringTable.decoder.decode(47526),
                    StringTable.decoder.decode(47527)
            };

    @SuppressLint("SdCardPath")
    public final String[] modelPaths = {
            StringTable.decoder.decode(47528),
            StringTable.decoder.decode(47529),
            StringTable.decoder.decode(47530),
            StringTable.decoder.decode(47531)
    };
    @SuppressLint("SdCardPath")
    public final String[] qemuPaths = {
            StringTable.decoder.decode(47532),
            StringTable.decoder.decode(47533),
            StringTable.decoder.decode(47534)
    };
    @SuppressLint("SdCardPath")
    public final String[] vendorPaths = {
            StringTable.decoder.decode(47535),
            StringTable.decoder.decode(47536)
    };
    public final String[] procPaths =
            {
                    StringTable.decoder.decode(47537),
                    StringTable.decoder.decode(47538),
                    StringTable.decoder.decode(47539),
                    StringTable.decoder.decode(47540)
            };
    public final String[] gpuPaths =
            {
                    StringTable.decoder.decode(47541),
                    StringTable.decoder.decode(47542)
            };
    /**
     * Written by checkPropertyFlags on every call and read by checkMapFlags.
     */
    public HashMap propertyMap = new HashMap();
    public final String[] filePaths = {
            StringTable.decoder.decode(47543),
            StringTable.decoder.decode(47544),
            StringTable.decoder.decode(47545),
            StringTable.decoder.decode(47546)
    };

    public final String[] emulatorFiles =
            {
                    StringTable.decoder.decode(47547),
                    StringTable.decoder.decode(47548),
                    StringTable.decoder.decode(47549),
                    StringTable.decoder.decode(47550),
                    StringTable.decoder.decode(47551),
                    StringTable.decoder.decode(47552),
                    StringTable.decoder.decode(47553),
                    StringTable.decoder.decode(47554),
                    StringTable.decoder.decode(47555),
                    StringTable.decoder.decode(47556),
                    StringTable.decoder.decode(47557),
                    StringTable.decoder.decode(47558),
                    StringTable.decoder.decode(47559),
                    StringTable.decoder.decode(47560),
                    StringTable.decoder.decode(47561),
                    StringTable.decoder.decode(47562),
                    StringTable.decoder.decode(47563),
                    StringTable.decoder.decode(47564),
                    StringTable.decoder.decode(47565),
                    StringTable.decoder.decode(47566),
                    StringTable.decoder.decode(47567),
                    StringTable.decoder.decode(47568),
                    StringTable.decoder.decode(47569),
                    StringTable.decoder.decode(47570),
                    StringTable.decoder.decode(47571),
                    StringTable.decoder.decode(47572),
                    StringTable.decoder.decode(47573),
                    StringTable.decoder.decode(47574),
                    StringTable.decoder.decode(47575),
                    StringTable.decoder.decode(47576),
                    StringTable.decoder.decode(47577),
                    StringTable.decoder.decode(47578),
                    StringTable.decoder.decode(47579),
                    StringTable.decoder.decode(47580),
                    StringTable.decoder.decode(47581),
                    StringTable.decoder.decode(47582),
                    StringTable.decoder.decode(47583),
                    StringTable.decoder.decode(47584),
                    StringTable.decoder.decode(47585),
                    StringTable.decoder.decode(47586),
                    StringTable.decoder.decode(47587),
                    StringTable.decoder.decode(47588),
                    StringTable.decoder.decode(47589),
                    StringTable.decoder.decode(47590),
                    StringTable.decoder.decode(47591),
                    StringTable.decoder.decode(47592),
                    StringTable.decoder.decode(47593),
                    StringTable.decoder.decode(47594),
                    StringTable.decoder.decode(47595),
                    StringTable.decoder.decode(47596),
                    StringTable.decoder.decode(47597),
                    StringTable.decoder.decode(47598),
                    StringTable.decoder.decode(47599),
                    StringTable.decoder.decode(47600),
                    StringTable.decoder.decode(47601),
                    StringTable.decoder.decode(47602),
                    StringTable.decoder.decode(47603),
                    StringTable.decoder.decode(47604),
                    StringTable.decoder.decode(47605),
                    StringTable.decoder.decode(47606),
                    StringTable.decoder.decode(47607),
                    StringTable.decoder.decode(47608),
                    StringTable.decoder.decode(47609),
                    StringTable.decoder.decode(47610),
                    StringTable.decoder.decode(47611),
                    StringTable.decoder.decode(47612),
                    StringTable.decoder.decode(47613),
                    StringTable.decoder.decode(47614),
                    StringTable.decoder.decode(47615),
                    StringTable.decoder.decode(47616),
                    StringTable.decoder.decode(47617),
                    StringTable.decoder.decode(47618),
                    StringTable.decoder.decode(47619),
                    StringTable.decoder.decode(47620),
                    StringTable.decoder.decode(47621),
                    StringTable.decoder.decode(47622),
                    StringTable.decoder.decode(47623),
                    StringTable.decoder.decode(47624),
                    StringTable.decoder.decode(47625),
                    StringTable.decoder.decode(47626),
                    StringTable.decoder.decode(47627),
                    StringTable.decoder.decode(47628),
                    StringTable.decoder.decode(47629),
                    StringTable.decoder.decode(47630),
                    StringTable.decoder.decode(47631),
                    StringTable.decoder.decode(47632),
                    StringTable.decoder.decode(47633),
                    StringTable.decoder.decode(47634),
                    StringTable.decoder.decode(47635),
                    StringTable.decoder.decode(47636),
                    StringTable.decoder.decode(47637),
                    StringTable.decoder.decode(47638),
                    StringTable.decoder.decode(47639),
                    StringTable.decoder.decode(47640),
                    StringTable.decoder.decode(47641),
                    StringTable.decoder.decode(47642),
                    StringTable.decoder.decode(47643),
                    StringTable.decoder.decode(47644),
                    StringTable.decoder.decode(47645),
                    StringTable.decoder.decode(47646),
                    StringTable.decoder.decode(47647),
                    StringTable.decoder.decode(47648),
                    StringTable.decoder.decode(47649),
                    StringTable.decoder.decode(47650),
                    StringTable.decoder.decode(47651),
                    StringTable.decoder.decode(47652),
                    StringTable.decoder.decode(47653),
                    StringTable.decoder.decode(47654),
                    StringTable.decoder.decode(47655),
                    StringTable.decoder.decode(47656),
                    StringTable.decoder.decode(47657),
                    StringTable.decoder.decode(47658),
                    StringTable.decoder.decode(47659),
                    StringTable.decoder.decode(47660),
                    StringTable.decoder.decode(47661),
                    StringTable.decoder.decode(47662),
                    StringTable.decoder.decode(47663),
                    StringTable.decoder.decode(47664),
                    StringTable.decoder.decode(47665),
                    StringTable.decoder.decode(47666),
                    StringTable.decoder.decode(47667),
                    StringTable.decoder.decode(47668),
                    StringTable.decoder.decode(47669),
                    StringTable.decoder.decode(47670),
                    StringTable.decoder.decode(47671),
                    StringTable.decoder.decode(47672),
                    StringTable.decoder.decode(47673),
                    StringTable.decoder.decode(47674),
                    StringTable.decoder.decode(47675),
                    StringTable.decoder.decode(47676),
                    StringTable.decoder.decode(47677),
                    StringTable.decoder.decode(47678),
                    StringTable.decoder.decode(47679),
                    StringTable.decoder.decode(47680),
                    StringTable.decoder.decode(47681),
                    StringTable.decoder.decode(47682),
                    StringTable.decoder.decode(47683),
                    StringTable.decoder.decode(47684),
                    StringTable.decoder.decode(47685),
                    StringTable.decoder.decode(47686),
                    StringTable.decoder.decode(47687),
                    StringTable.decoder.decode(47688),
                    StringTable.decoder.decode(47689),
                    StringTable.decoder.decode(47690),
                    StringTable.decoder.decode(47691),
                    StringTable.decoder.decode(47692),
                    StringTable.decoder.decode(47693),
                    StringTable.decoder.decode(47694),
                    StringTable.decoder.decode(47695),
                    StringTable.decoder.decode(47696)
            };

    // Registers this class with the encoded string table
    static {
        // Java runs this static block before any instance is built, so every decode call in the
        // field initializers comes after this registration.
        StringTable.decoder.register(EnvironmentDetector.class, 910);
    }

    /**
     * Adds one marker per path, in array order, depending on whether DeviceUtils.describeFile
     * returns the match value. An empty array gives an empty string.
     */
    public final String checkFlags(String[] paths) {
        StringBuilder sb = new StringBuilder();
        for (String path : paths) {
            if (DeviceUtils.describeFile(path).equals(StringTable.decoder.decode(47716))) {
                sb.append(StringTable.decoder.decode(47716));
            } else {
                sb.append(StringTable.decoder.decode(47717));
            }
        }
        return sb.toString();
    }

    /**
     * Gives the model-path markers followed by three more markers: model, user, and the sensor
     * list hash from DeviceInfoProvider.
     */
    public final String checkBuildFlags(Context ctx) {
        String result = checkFlags(modelPaths);
        if (Build.MODEL.equals(StringTable.decoder.decode(47740))) {
            result += StringTable.decoder.decode(47741);
        } else {
            result += StringTable.decoder.decode(47742);
        }
        if (Build.USER.equals(StringTable.decoder.decode(47743))) {
            result += StringTable.decoder.decode(47741);
        } else {
            result += StringTable.decoder.decode(47742);
        }
        if (DeviceInfoProvider.getInstance().getSensorListHash().contains(StringTable.decoder.decode(47740))) {
            result += StringTable.decoder.decode(47741);
        } else {
            result += StringTable.decoder.decode(47742);
        }
        AppLog.debug(StringTable.decoder.decode(47744) + result);
        return result;
    }

    /**
     * Starts with the default marker. It changes only when a SensorManager is returned and has no
     * default light sensor. A null SensorManager keeps the default.
     */
    public final String checkLightSensor(Context ctx) {
        String result = StringTable.decoder.decode(47748);
        SensorManager sensorMgr = (SensorManager) ctx.getSystemService(StringTable.decoder.decode(47747));
        if (sensorMgr != null) {
            Sensor lightSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (lightSensor == null) {
                result = StringTable.decoder.decode(47749);
            }
        }
        return result;
    }

    /**
     * Gives the emulatorModelKeys markers plus one marker for the exact model match.
     */
    public final String checkModel(Context ctx) {
        String result = checkFlags(emulatorModelKeys);
        if (Build.MODEL.equals(StringTable.decoder.decode(47755))) {
            result += StringTable.decoder.decode(47756);
        } else {
            result += StringTable.decoder.decode(47757);
        }
        AppLog.debug(StringTable.decoder.decode(47758) + result);
        return result;
    }

    /**
     * The parts are joined in a fixed order. checkFileExistence, checkMarker and checkSystemFiles
     * have no separator between them. checkSystemFiles may add zero, one or two markers, so that
     * span has no fixed length.
     */
    public final String buildFingerprint(Context ctx) {
        return checkShellProps() + StringTable.decoder.decode(47781) + checkCpuFlags() + StringTable.decoder.decode(47781) + checkLightSensor(ctx) + StringTable.decoder.decode(47781) + checkFileExistence() + checkMarker() + checkSystemFiles() + StringTable.decoder.decode(47781) + checkEmulatorFiles() + StringTable.decoder.decode(47781) + checkBuildTags();
    }

    /**
     * On a match it returns the compared value itself rather than a separate marker.
     */
    public final String checkMarker() {
        if (DeviceUtils.invokeReflectiveString(StringTable.decoder.decode(47782)).equals(StringTable.decoder.decode(47783)))
            return StringTable.decoder.decode(47783);
        return StringTable.decoder.decode(47784);
    }

    /**
     * Gives the gpuPaths markers plus two markers, from the sensor list and the hardware name.
     * analyze matches on two of these markers.
     */
    public final String checkHardwareFlags() {
        String result = checkFlags(gpuPaths);
        boolean hasEmulatorSensor = DeviceInfoProvider.getInstance().getSensorListHash().contains(StringTable.decoder.decode(47785));
        if (hasEmulatorSensor) {
            result += StringTable.decoder.decode(47786);
        } else {
            result += StringTable.decoder.decode(47787);
        }
        if (Build.HARDWARE.equals(StringTable.decoder.decode(47788))) {
            result += StringTable.decoder.decode(47786);
        } else {
            result += StringTable.decoder.decode(47787);
        }
        return result;
    }

    @SuppressLint("SdCardPath")
    public final String checkPropertyFlags() {
        String result;
        List keysList = new ArrayList();
        keysList.add(StringTable.decoder.decode(47789));
        keysList.add(StringTable.decoder.decode(47790));
        propertyMap.put(StringTable.decoder.decode(47791), keysList);
        List usbKey = new ArrayList();
        usbKey.add(StringTable.decoder.decode(47792));
        propertyMap.put(StringTable.decoder.decode(47793), usbKey);
        List audioKey = new ArrayList();
        audioKey.add(StringTable.decoder.decode(47790));
        propertyMap.put(StringTable.decoder.decode(47794), audioKey);
        List audioKeyValues = new ArrayList();
        audioKeyValues.add(StringTable.decoder.decode(47795));
        audioKeyValues.add(StringTable.decoder.decode(47796));
        audioKeyValues.add(StringTable.decoder.decode(47797));
        propertyMap.put(StringTable.decoder.decode(47798), audioKeyValues);
        result = checkMapFlags(propertyMap);
        String usbListing = DeviceUtils.listDirectoryNames(StringTable.decoder.decode(47799));
        // A null listing gets the same marker as a listing without the name.
        if (usbListing == null || !usbListing.contains(StringTable.decoder.decode(47802))) {
            result += StringTable.decoder.decode(47801);
        } else {
            result += StringTable.decoder.decode(47800);
        }
        String mediaListing = DeviceUtils.listDirectoryNames(StringTable.decoder.decode(47803));
        if (mediaListing == null || !mediaListing.contains(StringTable.decoder.decode(47804))) {
            result += StringTable.decoder.decode(47801);
        } else {
            result += StringTable.decoder.decode(47800);
        }
        AppLog.debug(StringTable.decoder.decode(47805) + result);
        return result;
    }

    public final String checkProcPaths() {
        String result = checkFlags(procPaths);
        AppLog.debug(StringTable.decoder.decode(47806) + result);
        return result;
    }

    public final String checkSuPaths() {
        String result = checkFlags(systemFilePaths);
        AppLog.debug(StringTable.decoder.decode(47807) + result);
        return result;
    }

    /**
     * Same shape as checkHardwareFlags, but uses the sensorPaths array and its own sensor and
     * hardware strings.
     */
    public final String checkGpuFlags() {
        String result = checkFlags(sensorPaths);
        boolean hasEmulatorSensor = DeviceInfoProvider.getInstance().getSensorListHash().contains(StringTable.decoder.decode(47808));
        if (hasEmulatorSensor) {
            result += StringTable.decoder.decode(47809);
        } else {
            result += StringTable.decoder.decode(47810);
        }
        if (Build.HARDWARE.equals(StringTable.decoder.decode(47811))) {
            result += StringTable.decoder.decode(47809);
        } else {
            result += StringTable.decoder.decode(47810);
        }
        return result;
    }

    /**
     * Produces a leading value plus one marker per probe in a fixed order: 21 probes in all. Only
     * the fingerprint substring check lowercases first, and every other comparison is
     * case-sensitive.
     */
    public final String checkCpuFlags() {
        String result = StringTable.decoder.decode(47762);
        if (Build.CPU_ABI.contains(StringTable.decoder.decode(47759)) || Build.CPU_ABI2.contains(StringTable.decoder.decode(47759))) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        String fp = Build.FINGERPRINT;
        String firstPrefix = StringTable.decoder.decode(47763);
        if (fp.startsWith(firstPrefix)) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        String secondPrefix = StringTable.decoder.decode(47764);
        if (fp.startsWith(secondPrefix)) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        if (fp.toLowerCase().contains(StringTable.decoder.decode(47765)) || fp.toLowerCase().contains(StringTable.decoder.decode(47766))) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        String model = Build.MODEL;
        if (model.contains(StringTable.decoder.decode(47767))) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        if (model.contains(StringTable.decoder.decode(47768))) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        if (model.contains(StringTable.decoder.decode(47769))) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        if (model.contains(StringTable.decoder.decode(47770))) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.contains(StringTable.decoder.decode(47771))) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        if (manufacturer.contains(StringTable.decoder.decode(47772))) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        if (manufacturer.contains(StringTable.decoder.decode(47773))) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        String brand = Build.BRAND;
        // Reuses the two fingerprint prefixes for brand. Device also uses them below, with a third
        // prefix added.
        if (brand.startsWith(firstPrefix) || brand.startsWith(secondPrefix)) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        if (Build.HARDWARE.equals(StringTable.decoder.decode(47774))) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        String device = Build.DEVICE;
        if (device.equals(StringTable.decoder.decode(47775))) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        if (device.startsWith(firstPrefix) || device.startsWith(secondPrefix) || device.startsWith(StringTable.decoder.decode(47776))) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        String product = Build.PRODUCT;
        if (StringTable.decoder.decode(47768).equals(product)) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        if (StringTable.decoder.decode(47777).equals(product)) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        if (StringTable.decoder.decode(47778).equals(product)) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        if (StringTable.decoder.decode(47779).equals(product)) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        if (StringTable.decoder.decode(47775).equals(product)) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        if (StringTable.decoder.decode(47780).equals(product)) {
            result += StringTable.decoder.decode(47761);
        } else {
            result += StringTable.decoder.decode(47760);
        }
        return result;
    }

    /**
     * Probes with File.exists directly rather than DeviceUtils.describeFile. One marker per entry
     * in filePaths.
     */
    public final String checkFileExistence() {
        StringBuilder result = new StringBuilder();
        for (String f : filePaths) {
            if (new File(f).exists()) {
                result.append(StringTable.decoder.decode(47745));
            } else {
                result.append(StringTable.decoder.decode(47746));
            }
        }
        return result.toString();
    }

    public final String checkStorage(Context ctx) {
        String result;
        result = checkFlags(storagePaths);
        return result;
    }

    /**
     * Runs the decoded command prefix plus each key through DeviceUtils.execWithStdin and adds one
     * marker per expected substring. Keys must be Strings or the cast throws. A key with a null
     * list or null command output adds nothing, so the result can be shorter than the total number
     * of values. Keys come in HashMap iteration order, not insertion order.
     */
    public final String checkMapFlags(HashMap keyValues) {
        StringBuilder sb = new StringBuilder();
        for (Object key : keyValues.keySet()) {
            String result = DeviceUtils.execWithStdin(StringTable.decoder.decode(47713) + (String) key);
            List<String> l = (List<String>) keyValues.get(key);
            if (l != null && result != null) {
                for (String value : l) {
                    if (result.contains(value)) {
                        sb.append(StringTable.decoder.decode(47714));
                    } else {
                        sb.append(StringTable.decoder.decode(47715));
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Adds a marker only for paths that exist and can be read. Two paths give zero to two markers.
     */
    public final String checkSystemFiles() {
        StringBuilder result = new StringBuilder();
        String[] paths = {StringTable.decoder.decode(47750), StringTable.decoder.decode(47751)};
        File f = null;
        for (String p : paths) {
            f = new File(p);
            if (f.exists() && f.canRead()) {
                // Only the first read of at most 1024 bytes is searched. Text past that buffer, or
                // past a short read, is never seen. Bytes that were not filled stay zero.
                byte[] buffer = new byte[1024];
                try (InputStream is = new FileInputStream(f)) {
                    is.read(buffer);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Decodes with the platform default charset.
                String head = new String(buffer);
                if (head.contains(StringTable.decoder.decode(47752))) {
                    result.append(StringTable.decoder.decode(47753));
                } else {
                    result.append(StringTable.decoder.decode(47754));
                }
            }
        }
        return result.toString();
    }

    /**
     * If the process cannot start or be read, props keeps its initial value. The checks below then
     * run against that value instead of command output.
     */
    public final String checkShellProps() {
        String result = StringTable.decoder.decode(47732);
        String props = StringTable.decoder.decode(47732);
        try {
            String cmd = StringTable.decoder.decode(47733);
            String param = StringTable.decoder.decode(47734);
            Process proc = new ProcessBuilder(new String[]{cmd, param}).start();
            StringBuilder os = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(proc.getInputStream(), StringTable.decoder.decode(47735)));
            String line;
            // Lines are joined with no separator and lowercased as a whole. Matches can therefore
            // span a line break and ignore case.
            while ((line = bufferedReader.readLine()) != null) {
                os.append(line);
            }
            bufferedReader.close();
            props = os.toString().toLowerCase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (props.contains(StringTable.decoder.decode(47736))) {
            result += StringTable.decoder.decode(47737);
        } else {
            result += StringTable.decoder.decode(47738);
        }
        if (result.contains(StringTable.decoder.decode(47739))) {
            result += StringTable.decoder.decode(47737);
        } else {
            result += StringTable.decoder.decode(47738);
        }
        return result;
    }

    /**
     * Runs at most once per instance: once status holds a non-empty value, later calls return at
     * once. The checks run in a fixed priority order, and the first one over its threshold sets
     * status, reason and detail and stops. A check that matches is run a second time to fill
     * detail, so its probes, commands and log lines repeat. If no check matches, status gets the
     * final value at the end.
     */
    public void analyze(Context ctx) {
        if (!TextUtils.isEmpty(status)) {
            return;
        }
        // Built before any early return, so environment is filled even when an earlier check
        // decides the result.
        environment = buildFingerprint(ctx);
        // Most checks need a count above 2 from DeviceUtils.countControlChars on their marker
        // string.
        if (DeviceUtils.countControlChars(this.checkStorage(ctx)) > 2) {
            status = StringTable.decoder.decode(47718);
            reason = StringTable.decoder.decode(47719);
            detail = this.checkStorage(ctx);
            return;
        }
        if (DeviceUtils.countControlChars(this.checkRootFlags()) > 2) {
            status = StringTable.decoder.decode(47718);
            reason = StringTable.decoder.decode(47720);
            detail = this.checkRootFlags();
            return;
        }
        if (DeviceUtils.countControlChars(this.checkPropertyFlags()) > 2) {
            // The vendor check is consulted only after the property check has passed its
            // threshold. Any non-zero count here picks the vendor reason instead of the property
            // reason.
            if (DeviceUtils.countControlChars(this.checkVendorFlags()) > 0) {
                status = StringTable.decoder.decode(47718);
                reason = StringTable.decoder.decode(47721);
                detail = this.checkVendorFlags();
            } else {
                status = StringTable.decoder.decode(47718);
                reason = StringTable.decoder.decode(47722);
                detail = this.checkPropertyFlags();
            }
            return;
        }
        if (DeviceUtils.countControlChars(this.checkModel(ctx)) > 2) {
            status = StringTable.decoder.decode(47718);
            reason = StringTable.decoder.decode(47723);
            detail = this.checkModel(ctx);
            return;
        }
        if (DeviceUtils.countControlChars(this.checkBuildFlags(ctx)) > 2) {
            // As with the vendor check, qemu flags only choose between two reasons once the build
            // flags have already matched.
            if (DeviceUtils.countControlChars(this.checkQemuFlags()) > 2) {
                status = StringTable.decoder.decode(47718);
                reason = StringTable.decoder.decode(47724);
                detail = this.checkQemuFlags();
            } else {
                status = StringTable.decoder.decode(47718);
                reason = StringTable.decoder.decode(47725);
                detail = this.checkBuildFlags(ctx);
            }
            return;
        }
        if (DeviceUtils.countControlChars(this.checkGpuFlags()) > 2) {
            status = StringTable.decoder.decode(47718);
            reason = StringTable.decoder.decode(47726);
            detail = this.checkGpuFlags();
            return;
        }
        if (DeviceUtils.countControlChars(this.checkProcPaths()) > 2) {
            status = StringTable.decoder.decode(47718);
            reason = StringTable.decoder.decode(47727);
            detail = this.checkProcPaths();
            return;
        }
        if (DeviceUtils.countControlChars(this.checkSuPaths()) > 2) {
            status = StringTable.decoder.decode(47718);
            reason = StringTable.decoder.decode(47728);
            detail = this.checkSuPaths();
            return;
        }
        // This is the only check that uses ">= 2", so two of its markers are enough to match.
        if (DeviceUtils.countControlChars(this.checkHardwareFlags()) >= 2) {
            status = StringTable.decoder.decode(47718);
            reason = StringTable.decoder.decode(47729);
            detail = this.checkHardwareFlags();
            return;
        }
        // This is the only threshold above 2, because environment joins the output of many checks.
        // It also fires when checkBuildTags output contains the same string used as the status
        // value. This branch sets no detail.
        if (DeviceUtils.countControlChars(this.environment) > 5 || this.checkBuildTags().contains(StringTable.decoder.decode(47718))) {
            status = StringTable.decoder.decode(47718);
            reason = StringTable.decoder.decode(47731);
            return;
        }
        status = StringTable.decoder.decode(47730);
    }

    /**
     * Gives exactly 12 markers, one per Build property, in this order. Every comparison except the
     * combined ABI check is null-guarded, and a null field counts as no match.
     */
    public final String checkBuildTags() {
        StringBuilder result = new StringBuilder();
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.equals(StringTable.decoder.decode(47699))) {
            result.append(StringTable.decoder.decode(47697));
        } else {
            result.append(StringTable.decoder.decode(47698));
        }
        String buildUser = Build.USER;
        if (buildUser != null && buildUser.equals(StringTable.decoder.decode(47700))) {
            result.append(StringTable.decoder.decode(47697));
        } else {
            result.append(StringTable.decoder.decode(47698));
        }
        String buildUserId = Build.ID;
        if (buildUserId != null && buildUserId.equals(StringTable.decoder.decode(47700))) {
            result.append(StringTable.decoder.decode(47697));
        } else {
            result.append(StringTable.decoder.decode(47698));
        }
        String host = Build.HOST;
        if (host != null && host.equals(StringTable.decoder.decode(47701))) {
            result.append(StringTable.decoder.decode(47697));
        } else {
            result.append(StringTable.decoder.decode(47698));
        }
        String fingerprint = Build.FINGERPRINT;
        if (fingerprint != null && fingerprint.equals(StringTable.decoder.decode(47702))) {
            result.append(StringTable.decoder.decode(47697));
        } else {
            result.append(StringTable.decoder.decode(47698));
        }
        String hardware = Build.HARDWARE;
        if (hardware != null && (hardware.equals(StringTable.decoder.decode(47704)) || hardware.equals(StringTable.decoder.decode(47703)))) {
            result.append(StringTable.decoder.decode(47697));
        } else {
            result.append(StringTable.decoder.decode(47698));
        }
        // Java string concatenation turns a null ABI field into the text "null", so this line
        // never throws.
        String cpuAbi = Build.CPU_ABI + Build.CPU_ABI2;
        if (cpuAbi.contains(StringTable.decoder.decode(47703)) || cpuAbi.contains(StringTable.decoder.decode(47705))) {
            result.append(StringTable.decoder.decode(47697));
        } else {
            result.append(StringTable.decoder.decode(47698));
        }
        String product = Build.PRODUCT;
        if (product != null && (product.equals(StringTable.decoder.decode(47708)) || product.equals(StringTable.decoder.decode(47707))
                || product.equals(StringTable.decoder.decode(47706)) || product.equals(StringTable.decoder.decode(47703)))) {
            result.append(StringTable.decoder.decode(47697));
        } else {
            result.append(StringTable.decoder.decode(47698));
        }
        String board = Build.BOARD;
        if (board != null && board.equals(StringTable.decoder.decode(47708))) {
            result.append(StringTable.decoder.decode(47697));
        } else {
            result.append(StringTable.decoder.decode(47698));
        }
        String device = Build.DEVICE;
        if (device != null && (device.equals(StringTable.decoder.decode(47708)) || device.equals(StringTable.decoder.decode(47702)))) {
            result.append(StringTable.decoder.decode(47697));
        } else {
            result.append(StringTable.decoder.decode(47698));
        }
        String brand = Build.BRAND;
        if (brand != null && (brand.equals(StringTable.decoder.decode(47709)) ||
                brand.equals(StringTable.decoder.decode(47702)) || brand.equals(StringTable.decoder.decode(47710)))) {
            result.append(StringTable.decoder.decode(47697));
        } else {
            result.append(StringTable.decoder.decode(47698));
        }
        String model = Build.MODEL;
        if (model != null && (model.equals(StringTable.decoder.decode(47707)) || model.equals(StringTable.decoder.decode(47706)) ||
                model.equals(StringTable.decoder.decode(47711)) || model.equals(StringTable.decoder.decode(47712)))) {
            result.append(StringTable.decoder.decode(47697));
        } else {
            result.append(StringTable.decoder.decode(47698));
        }
        return result.toString();
    }

    public String getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getDetail() {
        return detail;
    }

    public String getEnvironment() {
        return environment;
    }

    /**
     * Creates the shared instance on the first call that finds the field null.
     */
    public static EnvironmentDetector getInstance() {
        if (EnvironmentDetector.instance == null) {
            EnvironmentDetector.instance = new EnvironmentDetector();
        }
        return EnvironmentDetector.instance;
    }

    public final String checkVendorFlags() {
        String result;
        result = checkFlags(vendorPaths);
        return result;
    }

    public final String checkQemuFlags() {
        String result;
        result = checkFlags(qemuPaths);
        return result;
    }

    public final String checkRootFlags() {
        String result;
        result = checkFlags(rootPaths);
        return result;
    }

    public final String checkEmulatorFiles() {
        return checkFlags(emulatorFiles);
    }
}
