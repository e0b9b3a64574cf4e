/*
 * Gathers four performance figures into a string map and turns it into display rows for the panel.
 * loadItems first asks a registered PerformanceDataSource. Without one, it reads a static map by
 * reflection (collectRuntimeStats) and, if that yields nothing, a track map keyed by enum
 * constants (collectFallbackStats). Empty or incomplete data becomes placeholder rows from
 * buildDefaultItems. The static setters feed launch time, pause time, sample count and the
 * realtime flag into the reflective path, and applyActionState carries one value across calls
 * through actionCache, so the order of user actions matters.
 */
package test.tinyapp.alipay.com.testlibrary.service.performancepanel.biz;

import android.os.SystemClock;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.liteprocess.perf.PerformanceLogger;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.storage.TinyAppStorage;

import app.scanner.StringTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import test.tinyapp.alipay.com.testlibrary.core.DataProvider;
import test.tinyapp.alipay.com.testlibrary.service.performancepanel.bean.DisplayItemInfo;
import test.tinyapp.alipay.com.testlibrary.util.CollectionsUtil;
import test.tinyapp.alipay.com.testlibrary.util.ReflectUtil;

@MpaasClassInfo(BundleName = "android-phone-wallet-nebulaappproxy", Level = "product", Product = ":android-phone-wallet-nebulaappproxy", ExportJarName = "unknown")
public class PerformanceDataProvider implements DataProvider<List<DisplayItemInfo>> {


    /**
     * Enum constants by name, shared by all instances and refilled by fillEnumMap when its size
     * stops matching the source enum.
     */
    private static final Map<String, Enum> enumsByName = new HashMap<>();


    /**
     * Shared empty result; loadItems swaps in default rows before anything could write to an empty
     * map, so this instance stays empty.
     */
    private static final Map<String, String> emptyResult = new HashMap<>(0);
    /**
     * Per-instance memory of one value, written on ACTION_SWITCH_PAGE and read back on
     * ACTION_NORMAL and ACTION_SWITCH_TAB.
     */
    private Map<String, String> actionCache = new HashMap<>(4);


    /**
     * Atomic statics, set from any thread through the setters below, shared by all instances and
     * read afresh on each collection.
     */
    private static AtomicInteger sampleCount = new AtomicInteger(0);
    private static AtomicLong launchTime = new AtomicLong(0L);
    private static AtomicLong pauseTime = new AtomicLong(0L);
    private static AtomicBoolean useRealtime = new AtomicBoolean(false);


    public static void setSampleCount(int count) {
        sampleCount.set(count);
    }

    public static void setLaunchTime(long time) {
        launchTime.set(time);
    }

    public static void setPauseTime(long time) {
        pauseTime.set(time);
    }


    public static void setUseRealtime(boolean value) {
        useRealtime.set(value);
    }

    private static boolean isUseRealtime() {
        return useRealtime.get();
    }

    private static int getSampleCount() {
        return sampleCount.get();
    }


    private static long getLaunchTime() {
        return launchTime.get();
    }

    private static long getPauseTime() {
        return pauseTime.get();
    }


    /**
     * Reads a static map by reflection and returns the shared empty map when the field is missing,
     * is not a Map, is empty, or when the derived mount span is not positive.
     */
    private static Map<String, String> collectRuntimeStats() {

        final Object obj = ReflectUtil.getStaticField(StringTable.get(82503), StringTable.get(82504));
        if (obj == null || !(obj instanceof Map)) {
            return emptyResult;
        }


        //noinspection unchecked
        Map<Object, Object> rawMap = (Map<Object, Object>) obj;

        final Map<String, String> result = new HashMap<>(4);
        // The reads below work on this copy rather than on the reflected map itself.
        final Map<Object, Object> param = new HashMap<>(rawMap);

        if (param.size() <= 0) {
            return emptyResult;
        }

        long appMountTime;
        long overlayBitmap;

        {
            // readLong yields 0 for a missing or unparsable entry, so a missing mount entry leaves
            // the launch time itself as the span.
            appMountTime = readLong(param, StringTable.get(82505));
            overlayBitmap = readLong(param, StringTable.get(82506));
            long i = getLaunchTime();
            i -= appMountTime;
            // Span from the mounted value to the launch time; for example, launch 5000 minus 3200
            // gives 1800. A zero or negative span rejects the whole result further down.
            appMountTime = i;
        }

        long count;

        {
            int j = getSampleCount();
            count = j;
            // With realtime on and a pause recorded, the count becomes the time elapsed since the
            // pause; for example, elapsedRealtime 10000 minus 9400 gives 600.
            if (isUseRealtime() && getPauseTime() != 0L) {
                long realTime = SystemClock.elapsedRealtime();
                long pausesRealTime = getPauseTime();
                realTime -= pausesRealTime;
                count = realTime;
            }

            // A non-positive elapsed value, as when the clock reads at or below the pause time,
            // falls back to the plain sample count.
            if (count <= 0L) {
                count = j;
            }

        }

        int storage = TinyAppStorage.getInstance().getCurrentStorageSize();


        if (appMountTime <= 0L) {
            return emptyResult;
        }

        {

            result.put(StringTable.get(82507), String.valueOf(appMountTime));

            {

                result.put(StringTable.get(82508), String.valueOf(count));

                result.put(StringTable.get(82509), String.valueOf(overlayBitmap));

                result.put(StringTable.get(82510), String.valueOf(storage));


            }

            {
                return result;
            }

        }
    }


    /**
     * Second reflective source: locates the track map and the enum named by StringTable, and
     * returns the shared empty map if either is missing or empty.
     */
    private static Map<String, String> collectFallbackStats() {


        final String trackTypeStaticMemberName = StringTable.get(82511);
        Map<Object, Object> trackMap = findTrackMap(trackTypeStaticMemberName);

        final String sourceEnumName = StringTable.get(82512);
        final Enum[] sourceEnums = ReflectUtil.getEnumConstants(sourceEnumName);


        boolean mayInvalid = false;
        mayInvalid = mayInvalid || (trackMap == null || trackMap.size() <= 0);
        mayInvalid = mayInvalid || CollectionsUtil.isEmpty(sourceEnums);

        if (mayInvalid) {
            return emptyResult;
        }

        //make sure enumsByName is fully filled
        final Map<String, Enum> combinedEnumsName = PerformanceDataProvider.enumsByName;
        // Track entries are looked up by enum name, so the name map must be filled before any
        // readLong below.
        fillEnumMap(combinedEnumsName, sourceEnums);


        try {

            long setupTime;
            long frameworkDone;
            {
                // A name absent from the enum gives a null key; readLong then finds no value and
                // returns 0.
                setupTime = readLong(trackMap, combinedEnumsName.get(StringTable.get(82513)));
                long controlReadyTime;
                long loadedTime;
                long render;
                {
                    controlReadyTime = readLong(trackMap, combinedEnumsName.get(StringTable.get(82514)));
                    loadedTime = readLong(trackMap, combinedEnumsName.get(StringTable.get(82515)));
                    render = readLong(trackMap, combinedEnumsName.get(StringTable.get(82516)));
                    // Framework-done time is the latest of the three milestones minus setup; for
                    // example, max(120, 340, 300) minus 100 gives 240.
                    frameworkDone = Math.max(Math.max(controlReadyTime, loadedTime), render);
                    frameworkDone -= setupTime;
                }
            }

            long stableFrameTime = readLong(trackMap, combinedEnumsName.get(StringTable.get(82517)));

            // Unlike collectRuntimeStats, this path uses the plain sample count and ignores the
            // realtime flag and pause time.
            long count = getSampleCount();
            int storage = TinyAppStorage.getInstance().getCurrentStorageSize();

            final Map<String, String> result = new HashMap<>(4);


            result.put(StringTable.get(82518), String.valueOf(frameworkDone));
            result.put(StringTable.get(82519), String.valueOf(count));
            result.put(StringTable.get(82520), String.valueOf(stableFrameTime));
            result.put(StringTable.get(82521), String.valueOf(storage));


            return result;
        } catch (Exception ignored) {


            // Any failure while building the map yields the shared empty map, which loadItems
            // turns into default rows.
            return emptyResult;

        }


    }


    /**
     * Builds two sections: a header row with two key/value rows under it, then a second header
     * with a storage row. Each header's text is also the group title of its rows.
     */
    private static List<DisplayItemInfo> buildItems(Map<String, String> map) {

        List<DisplayItemInfo> items = new ArrayList<>();

        final String section = (StringTable.get(82491));
        items.add(DisplayItemInfo.fromText(section));

        {
            String renderFrameImprovement = (map.get(StringTable.get(82492)));
            // A value equal to the marker entry is replaced whole by another table string; any
            // other value gets a suffix appended.
            if (StringTable.get(82493).equals(renderFrameImprovement)) {
                renderFrameImprovement = StringTable.get(82494);
            } else {
                renderFrameImprovement += StringTable.get(82495);
            }
            items.add(DisplayItemInfo.fromInfo(section, StringTable.get(82496), renderFrameImprovement));

        }


        {
            String sampleRunCountDesc = (map.get(StringTable.get(82497)));
            if (StringTable.get(82493).equals(sampleRunCountDesc)) {
                sampleRunCountDesc = StringTable.get(82494);
            } else {
                sampleRunCountDesc += StringTable.get(82495);
            }
            items.add(DisplayItemInfo.fromInfo(section, StringTable.get(82498), sampleRunCountDesc));

        }


        {
            items.add(DisplayItemInfo.fromText(StringTable.get(82499)));
        }

        {
            String storageSize = (map.get(StringTable.get(82500)));
            // The storage value always gets its suffix, with no marker check.
            storageSize += StringTable.get(82501);
            items.add(DisplayItemInfo.fromInfo(StringTable.get(82499), StringTable.get(82502), storageSize));
            return items;
        }


    }

    /**
     * Fills four keys with one shared placeholder value and formats them through buildItems, so
     * the panel keeps the same row layout when no data is available.
     */
    private static List<DisplayItemInfo> buildDefaultItems() {
        Map<String, String> map = new HashMap<>(4);
        {
            String v = StringTable.get(82523);
            map.put(StringTable.get(82522), v);
            map.put(StringTable.get(82524), v);
            map.put(StringTable.get(82525), v);
            map.put(StringTable.get(82526), v);
        }
        return buildItems(map);

    }


    /**
     * Only the provider path is checked for the three required keys; reflective results pass as
     * soon as they are non-empty.
     */
    @Override
    public final List<DisplayItemInfo> loadItems(UserAction userAction) {
        //标志位:是否需要调用反射来取值
        boolean useFallbackMethod;


        Map<String, String> result;

        {
            // A registered PerformanceDataSource takes priority; the reflective readers run only
            // when none is registered.
            PerformanceDataSource s = (PerformanceDataSource) H5Utils.getH5ProviderManager().getProvider(PerformanceDataSource.class.getName());
            useFallbackMethod = (s == null);
            if (useFallbackMethod) {
                result = collectRuntimeStats();

                {
                    boolean noData = true;
                    // The fallback reader runs only when the runtime reader returns nothing.
                    noData = noData && (CollectionsUtil.isEmpty(result));

                    if (noData) {
                        result = collectFallbackStats();
                    }
                }
            } else {
                result = s.getPerformanceData();
            }
        }

        if (CollectionsUtil.isEmpty(result)) {
            return buildDefaultItems();
        }


        if (!useFallbackMethod && !hasRequiredKeys(result)) {
            return buildDefaultItems();
        }

        // Runs after the empty check, so the shared empty map is never handed to applyActionState.
        applyActionState(result, userAction);

        return buildItems(result);
    }

    /**
     * ACTION_SWITCH_PAGE records the current value of one key, and ACTION_NORMAL and
     * ACTION_SWITCH_TAB overwrite that key with the recorded value, which is null until a page
     * switch has been seen. Any other action leaves the map as it is.
     */
    private void applyActionState(Map<String, String> result, UserAction action) {

        switch (action) {


            case ACTION_SWITCH_PAGE: {
                final String key = StringTable.get(82487);
                actionCache.put(key, result.get(key));
                break;
            }
            case ACTION_NORMAL: {
                final String key = StringTable.get(82487);
                result.put(key, this.actionCache.get(key));
                break;
            }
            case ACTION_SWITCH_TAB: {
                final String key = StringTable.get(82487);
                result.put(key, actionCache.get(key));
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * A provider map missing any of the three keys is shown as default rows.
     */
    private static boolean hasRequiredKeys(Map<String, String> params) {
        return params.containsKey(StringTable.get(82488)) && params.containsKey(StringTable.get(82489)) && params.containsKey(StringTable.get(82490));
    }


    /**
     * Finds a static map field of the given class whose keys are {@link PerformanceLogger.TrackType} values.
     */
    private static Map<Object, Object> findTrackMap(String declareClassName) {


        // Scans the declared fields and returns the first static Map whose first key's class is
        // TrackType or a supertype of it. Any exception, including one from a map with no keys,
        // ends the scan with a printed trace and null.
        try {
            Class trackTypeClass = Class.forName(declareClassName);

            Field[] fs = trackTypeClass.getDeclaredFields();


            for (Field f : fs) {
                // Lets f.get(null) read private static fields.
                f.setAccessible(true);

                if (Modifier.isStatic(f.getModifiers())) {

                    Class<?> rawType = f.getType();
                    boolean isMap = Map.class.isAssignableFrom(rawType);
                    if (isMap) {

                        PerformanceLogger.TrackType type = PerformanceLogger.TrackType.STARTUP_OPEN;
                        Map<Object, Object> trackTypeToMillisRecordMap = (Map<Object, Object>) f.get(null);
                        boolean containsTrack = trackTypeToMillisRecordMap.keySet().toArray()[0].getClass().isAssignableFrom(PerformanceLogger.TrackType.class);

                        if (containsTrack) {
                            return trackTypeToMillisRecordMap;
                        }

                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Rebuilds only when the map is empty or its size differs from the source count; a map of
     * equal size is reused without checking its names.
     */
    private static void fillEnumMap(Map<String, Enum> target, Enum[] sources) {
        boolean shouldInitAgain = false;
        shouldInitAgain = shouldInitAgain || target.isEmpty();
        shouldInitAgain = shouldInitAgain || (target.size() != sources.length);


        if (shouldInitAgain) {
            target.clear();
            for (Enum e : sources) {
                target.put(e.name(), e);
            }

        }


    }

    /**
     * Accepts Long values and decimal strings, and other types give 0; any exception, such as a
     * missing entry or a bad number, is logged and also gives 0.
     */
    private static long readLong(Map<?, ?> map, Object key) {
        long result = 0;
        try {
            Object obj = map.get(key);
            if ((obj.getClass() == long.class) || obj instanceof Long) {
                result = (Long) obj;
            } else if (obj instanceof String) {
                result = Long.parseLong((String) obj);
            }
            return result;
        } catch (Exception e) {
               String msg = e.getMessage();
               Log.w(StringTable.get(82486), msg);
            return 0;
        }
    }

    @MpaasClassInfo(BundleName = "android-phone-wallet-nebulaappproxy", Level = "product", Product = ":android-phone-wallet-nebulaappproxy", ExportJarName = "unknown")
    private static class ParseException extends Exception {


    }

}
