/*
 * Reads the main attributes of the manifest-format entry inside a patch jar into maps keyed by
 * patch name, then answers per-patch questions from those maps. Each attribute key is a patch name
 * followed by a suffix, and the suffix picks which map the value goes into. setPatchFile must be
 * called before init, and init must finish before any lookup means anything, since every map
 * starts empty. After parsing, init builds at most one ResPatchInfo and removes patches that fail
 * the instant-run check from most maps. Class loaders for the jar are built lazily and cached per
 * parent loader.
 */
package com.alipay.instantrun;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.instantrun.log.Log;
import com.alipay.instantrun.runtime.PatchHelper;
import com.alipay.instantrun.runtime.resFix.ResPatchInfo;
import com.alipay.instantrun.runtime.sofix.SoHelper;

import dalvik.system.DexClassLoader;

import app.scanner.StringTable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

/**
 * Instances sort by creation time through compareTo, and clone gives a shallow copy that shares
 * every map with the original.
 */
public class Patch implements Cloneable, Comparable<Patch> {
    private static final String TAG = null;
    private static final String ENTRY_NAME = null;
    private static final String CREATED_TIME = null;
    private static final String PATCH_NAME = null;
    private static final String FROM_FILE = null;
    private static final String LOAD_ON_ADD = null;
    private static final String LOAD_ON_TRIGGER = null;
    private static final String SPLIT_COMMA = null;
    private static final String PRE_LOAD = null;
    private static final String HAVE_RES = null;
    private static final String BUNDLE_NEED_RES = null;
    private static final String RUNNING_PROCESSES = null;
    private static final String CONFIGS = null;
    private static final String PATCH_ID = null;
    private static final String PATCH_TYPE = null;
    private static final String PATCH_PACKAGE_NAME = null;
    private static final String SPLIT_NUMBER = null;
    private static final String KEY_INSTANT_RUN_API_LEVEL = null;
    private static final String PATCH_TYPE_INSTANT_RUN = null;
    private static final String NO_JAVA = null;
    private static final String SO_LOAD_ON_ADD = null;
    private static final String SO_LIST = null;
    private static final String ADD_RES = null;
    private static final String MOD_RES = null;
    private static final String LARGE_MOD_RES = null;
    private static final String ARSC_INFO = null;
    private static final String RES_LOAD_ON_ADD = null;

    static {
        StringTable.load(Patch.class, 606);
    }

    /**
     * The patch jar itself; init and getPatchClassLoader both read it, so it must be set first
     * through setPatchFile.
     */
    private File mFile;
    private String mFromFile;
    private String mName;
    private Date mTime;

    /**
     * Every per-patch map below is keyed by the attribute key with its suffix stripped by
     * getPatchName.
     */
    private Map<String, Boolean> mLoadOnAddMap;
    private Map<String, List<String>> mLoadOnTriggerMap;
    private Map<String, Boolean> mPreLoadMap;
    private Map<String, List<String>> mRunningProcessesMap;
    private Map<String, Map<String, String>> mConfigMap;
    private Map<String, String> mPatchIDMap;
    private Map<String, String> mPatchTypeMap;
    private Map<String, String> mPatchPackageNameMap;
    /**
     * Set inside neededSoList and never cleared, so once one so-list attribute has matched an ABI,
     * later so-list attributes that match nothing still pass the null check there and are filtered
     * against this earlier ABI.
     */
    private String mRuntimeAbi;
    /**
     * Stays null unless init finds a patch whose have-res flag is true.
     */
    private ResPatchInfo mResPatchInfo = null;
    private Map<String, Boolean> mHaveResMap;
    private Map<String, Boolean> mBundleNeedResMap;
    /**
     * Holds only the first entry parsed from a patch's arsc-info attribute, in the same (field0,
     * (field1, field2)) shape that getLargeModList produces.
     */
    private Map<String, Pair<String, Pair<String, String>>> mResourcesArscMD5Map;

    /**
     * One DexClassLoader per parent loader; getPatchClassLoader reads and writes it only while
     * holding this instance's lock.
     */
    private Map<ClassLoader, DexClassLoader> mPatchClassLoaderMap;
    private Map<String, Boolean> mNoJavaMap;
    private Map<String, List<String>> mSoListMap;

    private Map<String, List<Pair<String, String>>> mAddResMap;
    private Map<String, List<Pair<String, String>>> mModResMap;
    private Map<String, List<Pair<String, Pair<String, String>>>> mLargeModResMap;

    {
        mLoadOnAddMap = new HashMap<>();
        mLoadOnTriggerMap = new HashMap<>();
        mPreLoadMap = new HashMap<>();
        mRunningProcessesMap = new HashMap<>();
        mConfigMap = new HashMap<>();
        mPatchIDMap = new HashMap<>();
        mPatchTypeMap = new HashMap<>();
        mPatchPackageNameMap = new HashMap<>();
        mPatchClassLoaderMap = new HashMap<>();

        mNoJavaMap = new HashMap<>();
        mSoListMap = new HashMap<>();

        mAddResMap = new HashMap<>();
        mModResMap = new HashMap<>();
        mLargeModResMap = new HashMap<>();
        mHaveResMap = new HashMap<>();
        mBundleNeedResMap = new HashMap<>();
        mResourcesArscMD5Map = new HashMap<>();
    }

    /**
     * Any failure, checked IOExceptions included, leaves init through rethrow, and the maps filled
     * before the failure stay filled.
     */
    public void init() {
        try {
            String arscInfoSuffix = StringTable.get(55949);
            String addResSuffix = StringTable.get(55950);
            String modResSuffix = StringTable.get(55951);
            String largeModResSuffix = StringTable.get(55952);
            String bundleNeedResSuffix = StringTable.get(55953);
            String haveResSuffix = StringTable.get(55954);
            String noJavaSuffix = StringTable.get(55955);
            String soListSuffix = StringTable.get(55956);
            String preLoadSuffix = StringTable.get(55957);
            String patchPackageNameSuffix = StringTable.get(55958);
            String patchTypeSuffix = StringTable.get(55959);
            String patchIdSuffix = StringTable.get(55960);
            String configsSuffix = StringTable.get(55961);
            String runningProcessesSuffix = StringTable.get(55962);
            String loadOnTriggerSuffix = StringTable.get(55963);
            String loadOnAddSuffix = StringTable.get(55964);
            JarFile jarFile = null;
            InputStream inputStream = null;

            try {
                // A null mFile makes the JarFile constructor throw, so setPatchFile has to come
                // first.
                jarFile = new JarFile(mFile);
                ZipEntry infoEntry = jarFile.getJarEntry(StringTable.get(55965));
                inputStream = jarFile.getInputStream(infoEntry);

                Manifest man = new Manifest(inputStream);
                Attributes attributes = man.getMainAttributes();

                mName = attributes.getValue(StringTable.get(55966));
                // A missing or unparsable time makes the Date constructor throw, which aborts
                // init.
                mTime = new Date(attributes.getValue(StringTable.get(55967)));
                mFromFile = attributes.getValue(StringTable.get(55968));
                String splitComma = StringTable.get(55969);
                String loadOnAddFlag; // 是否运行时直接加载
                String loadOnTriggerFlag;
                String runningProcessesFlag;
                String configFlag;
                String patchIDFlag;
                String patchTypeFlag;
                String patchPackageNameFlag;
                String preloadFlag;
                String soListFlag;
                String noJavaFlag;
                String haveResFlag;
                String bundleNeedResFlag;
                String largeResModFlag;
                String modResFlag;
                String addResFlag;
                // 用来表示整个arsc md5 信息
                String resource_arsc_info_flag;
                String[] configs;
                String itemKey;
                String itemValue;

                // put all the loadOnAdd info in the file into loadOnAddMap/loadOnTriggerMap/...
                for (Object nameKey : attributes.keySet()) {
                    Attributes.Name attributesKey = (Attributes.Name) nameKey;
                    String key = attributesKey.toString();
                    if (key.endsWith(loadOnAddSuffix)) {
                        loadOnAddFlag = attributes.getValue(attributesKey);
                        // parseBoolean gives true only for "true" in any letter case; every other
                        // value, null included, becomes false.
                        mLoadOnAddMap.put(getPatchName(key, loadOnAddSuffix), Boolean.parseBoolean(loadOnAddFlag));
                    } else if (key.endsWith(loadOnTriggerSuffix)) {
                        loadOnTriggerFlag = attributes.getValue(attributesKey);
                        // Arrays.asList gives a fixed-size list backed by the split array, and
                        // split drops trailing empty strings.
                        List<String> triggerKeys = Arrays.asList(loadOnTriggerFlag.split(splitComma));
                        mLoadOnTriggerMap.put(getPatchName(key, loadOnTriggerSuffix), triggerKeys);
                    } else if (key.endsWith(runningProcessesSuffix)) {
                        runningProcessesFlag = attributes.getValue(attributesKey);
                        List<String> runningProcesses = Arrays.asList(runningProcessesFlag.split(splitComma));
                        mRunningProcessesMap.put(getPatchName(key, runningProcessesSuffix), runningProcesses);
                    } else if (key.endsWith(configsSuffix)) {
                        configFlag = attributes.getValue(attributesKey);
                        String patchName = getPatchName(key, configsSuffix);
                        // The config map is created on first use and filled in place, so later
                        // lookups through getConfigs see these same entries.
                        Map<String, String> patchConfigs = mConfigMap.get(patchName);
                        if (patchConfigs == null) {
                            patchConfigs = new HashMap<>();
                            mConfigMap.put(patchName, patchConfigs);
                        }
                        configs = configFlag.split(splitComma);
                        for (String config : configs) {
                            // Only items that split into exactly two parts are kept; an item with
                            // no separator, or with two, is dropped without notice.
                            String[] itemKeyValue = config.split(StringTable.get(55970));
                            if (itemKeyValue.length == 2) {
                                itemKey = itemKeyValue[0];
                                itemValue = itemKeyValue[1];
                                patchConfigs.put(itemKey, itemValue);
                            }
                        }
                    } else if (key.endsWith(patchIdSuffix)) {
                        patchIDFlag = attributes.getValue(attributesKey);
                        mPatchIDMap.put(getPatchName(key, patchIdSuffix), patchIDFlag);
                    } else if (key.endsWith(patchTypeSuffix)) {
                        patchTypeFlag = attributes.getValue(attributesKey);
                        mPatchTypeMap.put(getPatchName(key, patchTypeSuffix), patchTypeFlag);
                    } else if (key.endsWith(patchPackageNameSuffix)) {
                        patchPackageNameFlag = attributes.getValue(attributesKey);
                        mPatchPackageNameMap.put(getPatchName(key, patchPackageNameSuffix), patchPackageNameFlag);
                    } else if (key.endsWith(preLoadSuffix)) {
                        preloadFlag = attributes.getValue(attributesKey);
                        mPreLoadMap.put(getPatchName(key, preLoadSuffix), Boolean.parseBoolean(preloadFlag));
                    } else if (key.endsWith(soListSuffix)) {
                        // neededSoList reads this device list in order and uses its first ABI that
                        // the so list contains.
                        String[] supportedAbis = InstantRunManager.getInstance().getIRContext().getSupportCpuList();
                        soListFlag = attributes.getValue(attributesKey);
                        List<String> filteredSoList = neededSoList(soListFlag, supportedAbis);
                        // A patch whose so list has no entry for a supported ABI gets no
                        // mSoListMap entry, so hasSoPatch reports false for it.
                        if (filteredSoList == null || filteredSoList.size() <= 0) continue;
                        String patchName = getPatchName(key, soListSuffix);
                        mSoListMap.put(patchName, filteredSoList);
                    } else if (key.endsWith(noJavaSuffix)) {
                        noJavaFlag = attributes.getValue(attributesKey);
                        mNoJavaMap.put(getPatchName(key, noJavaSuffix), Boolean.parseBoolean(noJavaFlag));
                    } else if (key.endsWith(haveResSuffix)) {
                        haveResFlag = attributes.getValue(attributesKey);
                        mHaveResMap.put(getPatchName(key, haveResSuffix), Boolean.parseBoolean(haveResFlag));
                    } else if (key.endsWith(bundleNeedResSuffix)) {
                        bundleNeedResFlag = attributes.getValue(attributesKey);
                        mBundleNeedResMap.put(getPatchName(key, bundleNeedResSuffix), Boolean.parseBoolean(bundleNeedResFlag));
                    } else if (key.endsWith(largeModResSuffix)) {
                        largeResModFlag = attributes.getValue(attributesKey);
                        // Empty or blank values produce an empty list and are not stored, so
                        // lookups for that patch return null.
                        List<Pair<String, Pair<String, String>>> largeModList = getLargeModList(largeResModFlag);
                        if (largeModList != null && !largeModList.isEmpty()){
                            mLargeModResMap.put(getPatchName(key, largeModResSuffix), largeModList);
                        }
                    } else if (key.endsWith(modResSuffix)) {
                        modResFlag = attributes.getValue(attributesKey);
                        List<Pair<String, String>> modResList = getResList(modResFlag);
                        if (modResList != null && !modResList.isEmpty()) {
                            mModResMap.put(getPatchName(key, modResSuffix), modResList);
                        }
                    } else if (key.endsWith(addResSuffix)) {
                        addResFlag = attributes.getValue(attributesKey);
                        List<Pair<String, String>> addResList = getResList(addResFlag);
                        if (addResList != null && !addResList.isEmpty()) {
                            mAddResMap.put(getPatchName(key, addResSuffix), addResList);
                        }
                    } else if (key.endsWith(arscInfoSuffix)) {
                        resource_arsc_info_flag = attributes.getValue(attributesKey);
                        // The arsc info uses the three-field item format, but only the first item
                        // is kept.
                        List<Pair<String, Pair<String, String>>> largeModList = getLargeModList(resource_arsc_info_flag);
                        if (largeModList != null && !largeModList.isEmpty()){
                           Pair<String, Pair<String, String>> arscInfo = largeModList.get(0);
                            if (arscInfo != null){
                                mResourcesArscMD5Map.put(getPatchName(key, arscInfoSuffix), arscInfo);
                            }
                        }
                    }
                }
                // Makes a second pass once every attribute has been read, because ResPatchInfo
                // needs the add, mod, large-mod, arsc and ID maps already filled for the same
                // patch name.
                if (mHaveResMap != null && !mHaveResMap.isEmpty()) {
                    int resPatchCount = 0;
                    for (String patchName : mHaveResMap.keySet()) {
                        Boolean haveRes = mHaveResMap.get(patchName);
                        // Unboxing here is safe, since every value in this map came from
                        // parseBoolean.
                        if (haveRes) {
                            resPatchCount++;
                            // If a second patch has its flag set, init fails. The first patch's
                            // ResPatchInfo has already been assigned by then, and HashMap order
                            // decides which patch counts as first.
                            if (resPatchCount > 1) {
                                throw new IOException(StringTable.get(55972));
                            }
                            File resDir = InstantRunManager.getInstance().getResDir();
                            if (resDir == null) {
                                throw new IOException(StringTable.get(55971));
                            }
                            // getLoadOnAdd returns true when the manifest gives no load-on-add
                            // value for this patch.
                            boolean apply = getLoadOnAdd(patchName);
                            mResPatchInfo = new ResPatchInfo(patchName, mResourcesArscMD5Map.get(patchName), mAddResMap.get(patchName), mModResMap.get(patchName), mLargeModResMap.get(patchName), apply, mPatchIDMap.get(patchName), resDir);
                            if (!apply) {
                                // also mark bundles apply on add false
                                for (String bundleName : mBundleNeedResMap.keySet()) {
                                    Boolean bundleNeedRes = mBundleNeedResMap.get(bundleName);
                                    if (bundleNeedRes) {
                                        mLoadOnAddMap.put(bundleName, false);
                                    }
                                }
                            }
                        }
                    }
                }
                // Only patches with a type attribute are checked here; a patch with no type keeps
                // its entries in every map.
                Set<String> patchTypes = mPatchTypeMap.keySet();
                // Names are collected first and removed afterwards, because removing from
                // mPatchTypeMap while iterating its keySet would throw
                // ConcurrentModificationException.
                Set<String> noneInstantRunSet  = new HashSet<>();
                for (String patchName : patchTypes){
                    if (!isInstantRun(patchName)){
                        noneInstantRunSet.add(patchName);
                    }
                }
                //去掉非instant run patch信息再做后续的操作(比如Instant run lib的加载 表示为普通的patch，后续不做处理)
                for (String patchName : noneInstantRunSet) {
                    // The resource maps, mHaveResMap, mBundleNeedResMap and mResPatchInfo are left
                    // as they are for removed patches.
                    mRunningProcessesMap.remove(patchName);
                    mLoadOnAddMap.remove(patchName);
                    mLoadOnTriggerMap.remove(patchName);
                    mPreLoadMap.remove(patchName);
                    mConfigMap.remove(patchName);
                    mPatchIDMap.remove(patchName);
                    mPatchTypeMap.remove(patchName);
                    mPatchPackageNameMap.remove(patchName);
                    mNoJavaMap.remove(patchName);
                    mSoListMap.remove(patchName);
                }

            } finally {
                // Both resources are closed even when parsing throws, and any exception raised
                // while closing replaces the one being thrown.
                if (jarFile != null) {
                    jarFile.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (Throwable t) {
            // The generic trick lets a checked Throwable pass through even though init declares no
            // throws clause.
            throw rethrow(t);
        }
    }

    private Pair<String,Pair<String,String>> getRealArscInfo(List<Pair<String, Pair<String, String>>> largeModList) {
        Pair<String,Pair<String,String>> result = null;
        if (largeModList != null && !largeModList.isEmpty()){
            int index = 0;
            long last = 0l;
            for (int i = 0;i < largeModList.size(); i++){
                Pair<String, Pair<String, String>> pair = largeModList.get(i);
                String name = pair.first;
                String createdTime = name.substring(9, 22);
                long createTime = Long.parseLong(createdTime);
                if (createTime > last){
                    last = createTime;
                    index = i;
                }
            }
            result = largeModList.get(index);
        }
        return result;
    }

    /**
     * Keeps only the so entries for one ABI. For example, entries for ABIs A and B with
     * supportedAbis [B, A] give mRuntimeAbi B and only the B entries. Returns null instead of an
     * empty list for every no-result case.
     */
    private List<String> neededSoList(String flag, String[] supportedAbis) {
        String tag = StringTable.get(55926);
        try {
            List<String> result = new ArrayList<>();
            if (flag == null || supportedAbis == null || flag.isEmpty() || supportedAbis.length == 0) {
                Log.i(tag, StringTable.get(55929));
                return null;
            }
            Set<String> candidateAbis = new HashSet<>();
            // Collects the distinct ABIs that SoHelper reports for the entries, so the device list
            // can be matched against them in its own order.
            String[] originalSoList = flag.split(StringTable.get(55927));
            int soCount = originalSoList.length;
            for (int i = 0; i < soCount; ++i) {
                String originalSoName = originalSoList[i];
                SoHelper soInfo = new SoHelper(originalSoName);
                candidateAbis.add(soInfo.getAbi());
            }
            for (String localAbi : supportedAbis) {
                if (candidateAbis.contains(localAbi)) {
                    mRuntimeAbi = localAbi;
                    break;
                }
            }
            if (mRuntimeAbi == null) {
                Log.i(tag, StringTable.get(55928));
                return null;
            }
            String[] soNames = originalSoList;
            int nameCount = originalSoList.length;
            for (int i = 0; i < nameCount; ++i) {
                String originalSoName = soNames[i];
                SoHelper soInfo = new SoHelper(originalSoName);
                // Two entries with the same ABI are both kept; the result is not deduplicated.
                if (soInfo.getAbi().equals(mRuntimeAbi)) {
                    result.add(originalSoName);
                }
            }
            if (result.isEmpty()) {
                return null;
            }
            return result;
        } catch (Throwable e) {
            Log.w(tag, e);
            return null;
        }
    }

    /**
     * Only valid when key ends with postfix, which every caller checks first; for example "abcSUF"
     * with "SUF" gives "abc", and a key equal to the suffix gives an empty name.
     */
    private String getPatchName(String key, String postfix) {
        return key.substring(0, key.length() - postfix.length());
    }

    /**
     * Must come before init and getPatchClassLoader, because both read this file.
     */
    public void setPatchFile(File patchFile) {
        mFile = patchFile;
    }

    // 为该patch包下所有的bundle设置ClassLoader
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public synchronized DexClassLoader getPatchClassLoader(ClassLoader parent) {
        if (parent == null) {
            return null;
        }
        DexClassLoader loader = mPatchClassLoaderMap.get(parent);
        if (loader != null) {
            return loader;
        }
        try {
            // The optimized-dex directory comes from PatchHelper for this file under the manager's
            // opt dir, and the native library path is null.
            loader =
                new DexClassLoader(mFile.getAbsolutePath(), PatchHelper.getOptimizedDirFor(mFile,
                    InstantRunManager.getInstance().getOptDir()), null, parent);
        } catch (Throwable e) {
            Log.w(StringTable.get(55941), e);
            return null;
        }

        mPatchClassLoaderMap.put(parent, loader);
        return loader;
    }

    /**
     * Returns null for a patch that has no configs attribute, or whose configs init removed
     * because the patch is not instant-run.
     */
    public Map<String, String> getConfigs(String patchName) {
        return mConfigMap.get(patchName);
    }

    public File getFile() {
        return mFile;
    }

    public String getFromFile() {
        return mFromFile;
    }

    /**
     * Defaults to true when no value is stored, so patches load on add unless the manifest or the
     * res-patch rule in init says otherwise.
     */
    public boolean getLoadOnAdd(String patchName) {
        Boolean loadOnAdd = mLoadOnAddMap.get(patchName);
        return loadOnAdd != null ? loadOnAdd.booleanValue() : true;
    }

    public boolean containLoadOnTriggerInfo(String patchName, String triggerProcessName) {
        if (patchName == null || triggerProcessName == null) {
            return false;
        }
        List<String> triggerKeys = mLoadOnTriggerMap.get(patchName);
        if (triggerKeys == null || triggerKeys.isEmpty()) {
            return false;
        }
        // Matching is exact and whole-string, unlike shouldRunOnProcess, which matches by suffix.
        if (triggerKeys.contains(triggerProcessName)) {
            return true;
        }
        return false;
    }

    /**
     * True in every case except one: configs exist and the looked-up config value equals the table
     * constant. A missing config map or any exception also gives true.
     */
    public boolean forceInstantRun(String patchName) {
        try {
            Map<String, String> configs = mConfigMap.get(patchName);
            if (configs != null) {
                return !StringTable.get(55936).equals(configs.get(StringTable.get(55937)));
            }
        } catch (Throwable t) {
            Log.w(StringTable.get(55938), t);
        }
        return true;
    }

    /**
     * Logs every decision. init calls this once for each typed patch.
     */
    public boolean isInstantRun(String patchName) {
        boolean ir = isInstantRun(patchName,mPatchTypeMap.get(patchName));
        String debugStr = new StringBuilder(StringTable.get(55973)).append(ir).append(StringTable.get(55974)).append(patchName).toString();
        Log.i(StringTable.get(55975), debugStr);
        return ir;
    }

    /**
     * Splits the type into distinct non-empty items. With zero or one item, the answer is whether
     * that item is the instant-run type. With more items, the instant-run type must be present and
     * the configs' API-level list must name the current SDK_INT. For example, two items including
     * the instant-run type with levels "21" and "23" give true on SDK 23 and false on SDK 22.
     */
    private boolean isInstantRun(String patchName, String patchType){
        if (TextUtils.isEmpty(patchName) || TextUtils.isEmpty(patchType)) return false;

        try {
            Set<String> typeSet = new HashSet<String>();
            String[] typeItems = patchType.split(StringTable.get(55921));
            for (String item : typeItems) {
                if (!TextUtils.isEmpty(item)) {
                    typeSet.add(item);
                }
            }
            // Counting after deduplication means the instant-run type repeated twice follows the
            // single-item rule.
            int itemCount = typeSet.size();
            String instantRunType = StringTable.get(55922);
            if (itemCount <= 1) {
                return typeSet.contains(instantRunType);
            }
            if (typeSet.contains(instantRunType)) {
                Map<String, String> configs = getConfigs(patchName);
                if (configs != null) {
                    String patchInstantRunApiLevel = configs.get(StringTable.get(55923));
                    if (!TextUtils.isEmpty(patchInstantRunApiLevel)) {
                        Set<String> apiLevelSet = new HashSet<String>();
                        String[] apiLevelItems = patchInstantRunApiLevel.split(StringTable.get(55924));
                        for (String item : apiLevelItems) {
                            if (!TextUtils.isEmpty(item)) {
                                apiLevelSet.add(item);
                            }
                        }
                        int apiLevel = Build.VERSION.SDK_INT;
                        if (apiLevelSet.contains(String.valueOf(apiLevel))) {
                            // 在特定的Api Level 运行
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            Log.w(StringTable.get(55925), e);
        }

        return false;
    }

    /**
     * Permissive by default: an empty patch or process name, or no process list, allows running.
     * Otherwise suffix matching applies, so process "com.app:push" matches the entry ":push".
     */
    public boolean shouldRunOnProcess(String patchName, String processName) {
        if (TextUtils.isEmpty(patchName) || TextUtils.isEmpty(processName)) {
            return true;
        }

        List<String> runningProcesses = mRunningProcessesMap.get(patchName);
        if (runningProcesses == null) {
            return true;
        }

        for (String pName : runningProcesses) {
            if (!TextUtils.isEmpty(pName) && processName.endsWith(pName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Defaults to false, unlike getLoadOnAdd.
     */
    public boolean getPreLoad(String patchName) {
        Boolean preLoad = mPreLoadMap.get(patchName);
        return preLoad != null ? preLoad.booleanValue() : false;
    }

    public Date getTime() {
        return mTime;
    }

    @Override
    public String toString() {
        return new StringBuilder(StringTable.get(55982)).append(mTime).append(StringTable.get(55983)).append(mName).append('\'').append(StringTable.get(55984)).append(mFile).append(StringTable.get(55985)).append(mFromFile).append('}').toString();
    }

    @Override
    public Patch clone() {
        Patch patch = null;
        try {
            patch = (Patch) super.clone();
        } catch (Throwable e) {
            Log.w(StringTable.get(55934), e);
        }
        return patch;
    }

    @Override
    public int compareTo(Patch patch) {
        if (patch == null) {
            return 1;
        }
        try {
            if (mTime.after(patch.getTime())) {
                return 1;
            }
            if (mTime.before(patch.getTime())) {
                return -1;
            }
            return 0;
        } catch (Throwable e) {
            Log.w(StringTable.get(55935), e);
        }
        return 1;
    }

    /**
     * init stores only non-empty so lists, so this is true exactly when the patch has a so entry
     * for a matched ABI.
     */
    public boolean hasSoPatch(String patchName) {
        List<String> soList = getSoList(patchName);
        return soList != null && soList.size() > 0;
    }

    /**
     * Defaults to false when no no-java attribute was given.
     */
    public boolean getNoJava(String patchName) {
    	Boolean noJava = mNoJavaMap.get(patchName);
    	return noJava != null ? noJava.booleanValue() : false;
    }
    
    public List<String> getSoList(String patchName) {
        return mSoListMap.get(patchName);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public List<Pair<String,String>> getResList(String resListFlag){
        List<Pair<String,String>> resList = new ArrayList<Pair<String,String>>();
        if (TextUtils.isEmpty(resListFlag)){
            return resList ;
        }
        String[] itemArray = resListFlag.split(StringTable.get(55944));
        for (String item : itemArray){
            String[] itemNameValuePair = item.split(StringTable.get(55945));
            Pair<String,String> itemInfo = new Pair<>(itemNameValuePair[0],itemNameValuePair[1]);
            resList.add(itemInfo);
        }
        return resList;
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public List<Pair<String,Pair<String,String>>> getLargeModList(String resListFlag){
        List<Pair<String,Pair<String,String>>> resList = new ArrayList<Pair<String,Pair<String,String>>>();
        if (TextUtils.isEmpty(resListFlag)){
            return resList ;
        }
        String[] itemArray = resListFlag.split(StringTable.get(55939));
        for (String item : itemArray){
            String[] itemNameValuePair = item.split(StringTable.get(55940));
            Pair<String, String> md5Name = new Pair<>(itemNameValuePair[1], itemNameValuePair[2]);
            Pair<String,Pair<String,String>> itemInfo = new Pair<>(itemNameValuePair[0], md5Name);
            resList.add(itemInfo);
        }
        return resList;
    }

    /**
     * Reduces the stored entries to the distinct names SoHelper extracts, and returns null instead
     * of an empty set.
     */
    public Set<String> getSoNameSet(String patchName) {
        List<String> soList = getSoList(patchName);
        if (soList == null || soList.isEmpty()){
            return null;
        }
        Set<String> set = new HashSet<>();
        for (String so : soList){
            SoHelper soHelper = new SoHelper(so);
            String soName = soHelper.getSoName();
            set.add(soName);
        }
        if (set.isEmpty()){
            return  null;
        }
        return set;
    }

    /**
     * Uses the private check, which does not log. After init, mPatchTypeMap holds only patches
     * that passed this same check, so the result is true whenever any typed patch remains; before
     * init it is false.
     */
    public boolean hasInstantRunPatch() {
        String tag = StringTable.get(55946);
        try {
            for (Map.Entry<String, String> entry : mPatchTypeMap.entrySet()) {
                String patchName = entry.getKey();
                String patchType = entry.getValue();
                if (isInstantRun(patchName,patchType)) {
                    Log.i(tag, StringTable.get(55947));
                    return true;
                }
            }
        } catch (Throwable e) {
            Log.w(tag, e);
        }
        Log.i(tag, StringTable.get(55948));
        return false;
    }

    /**
     * Splits the trimmed value, drops empty items and trims each name; a missing value gives an
     * empty set, never null.
     */
    public Set<String> getPatchPackageNames(String patchName) {
        String patchPackageNames = mPatchPackageNameMap.get(patchName);
        if (TextUtils.isEmpty(patchPackageNames)){
            return new HashSet<>();
        }
        String[] patchPackageNameArray = patchPackageNames.trim().split(StringTable.get(55943));
        Set<String> result = new HashSet<>();
        for (String patchPckName : patchPackageNameArray){
            if (!TextUtils.isEmpty(patchPckName)){
                result.add(patchPckName.trim());
            }
        }
        return result;
    }

    /**
     * Falls back to the creation time in milliseconds as a string when no ID is stored. If mTime
     * is null, the exception is logged and the stored value, null or empty, is returned.
     */
    public String getPatchID(String ApkPatchName) {
        if (TextUtils.isEmpty(ApkPatchName)){
            return null;
        }
        String patchID = mPatchIDMap.get(ApkPatchName);
        if (TextUtils.isEmpty(patchID)) {
            try {
                patchID = String.valueOf(mTime.getTime());
            } catch (Throwable ignored) {
                Log.w(StringTable.get(55942), ignored);
            }
        }
        return patchID;
    }

    /**
     * Returns HashMap's live key view, not a copy, so removing a name through it removes that
     * patch's type entry.
     */
    public Set<String> getPatchNames() {
        return mPatchTypeMap.keySet();
    }

    public boolean hasLoadOnTrigger(String ApkPatchName) {
        if (ApkPatchName == null) {
            return false;
        }
        List<String> triggerProcessList = mLoadOnTriggerMap.get(ApkPatchName);
        return triggerProcessList != null && !triggerProcessList.isEmpty();
    }

    /**
     * Delegates to the manager for the given file and does not read any state of this patch.
     */
    public boolean isResReplace(File file) {
        return  InstantRunManager.getInstance().getResReplace(file);
    }

    /**
     * Gives the same result as getHaveRes; unboxing is safe because stored values come from
     * parseBoolean.
     */
    public boolean hasResPatch(String patchname){
        return  this.mHaveResMap.containsKey(patchname)&&this.mHaveResMap.get(patchname);
    }
    public boolean getHaveRes(String patchname){
        Boolean haveRes = mHaveResMap.get(patchname);
        return haveRes != null ? haveRes.booleanValue() : false;
    }
    public boolean getBundleNeedRes(String patchname){
        Boolean bundleNeedRes = mBundleNeedResMap.get(patchname);
        return bundleNeedRes != null ? bundleNeedRes.booleanValue() : false;
    }
    public boolean isBundleNeedRes(String patchname){
        return  this.mBundleNeedResMap.containsKey(patchname)&&this.mBundleNeedResMap.get(patchname);
    }

    /**
     * True only when configs exist and the host-flag config equals the table constant; an empty
     * name or missing configs give false.
     */
    public boolean isPatchWithHostFlag(String patchName) {
        if (TextUtils.isEmpty(patchName)){
            return false;
        }
        Map<String, String> configs = getConfigs(patchName);
        if (configs != null){
            String hostFlagStr = configs.get(StringTable.get(55976));
            return StringTable.get(55977).equals(hostFlagStr);
        }
        return false;
    }

    /**
     * On releases whose string does not start with the table prefix, the answer is always true. On
     * matching releases, the patch's config must hold the table value. Any exception while reading
     * the release gives false.
     */
    public boolean canLoadOnAddOn5_0(String patchName){
        try {
            if (!Build.VERSION.RELEASE.startsWith(StringTable.get(55930))){
                return true;
            }
        } catch (Throwable ignore){
            return false;
        }
        try {
            Map<String, String> configs = getConfigs(patchName);
            if (configs != null){
                return StringTable.get(55931).equals(configs.get(StringTable.get(55932)));
            }
        } catch (Throwable t){
            Log.w(StringTable.get(55933), t);
        }
        return false;
    }

    /**
     * Same pattern as isPatchWithHostFlag, using a different config key and expected value.
     */
    public boolean isSoLoadPauseAll(String patchName){
        if (TextUtils.isEmpty(patchName)){
            return false;
        }
        Map<String, String> configs = getConfigs(patchName);
        if (configs != null){
            String soLoadPauseAllStr = configs.get(StringTable.get(55980));
            return StringTable.get(55981).equals(soLoadPauseAllStr);
        }
        return false;
    }

    /**
     * Same pattern again: false unless configs exist and the stored value equals the table
     * constant.
     */
    public boolean isSoCheckLoaded(String patchName) {
        if (TextUtils.isEmpty(patchName)){
            return false;
        }
        Map<String, String> configs = getConfigs(patchName);
        if (configs != null){
            String is_app_check_so_loaded = configs.get(StringTable.get(55978));
            return StringTable.get(55979).equals(is_app_check_so_loaded);
        }
        return false;
    }

    /**
     * Null unless init found exactly one patch with have-res set; init throws if it finds more
     * than one.
     */
    public ResPatchInfo getResPatchInfo() {
        return mResPatchInfo;
    }

    public List<String> getRunningProcesses(String ApkPatchName) {
        return mRunningProcessesMap.get(ApkPatchName);
    }

    /**
     * Null until some so-list attribute matched a supported ABI in neededSoList.
     */
    public String getRuntimeAbi(){
        return mRuntimeAbi;
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
