/*
 * Describes one patch package. init reads the jar's META-INF/PATCH.MF main attributes into header
 * fields (name, creation time, source file, target client version) and into per-patch maps keyed
 * by the prefix of each attribute name, then drops every patch whose type fails the dexpatch
 * check. Config, ID, process, host-dex and merge queries read those maps, while module queries go
 * through a lazily built PatchContextInfo. A status bitmask, a concurrent per-module prepared map
 * and a latch with a delay coordinate preparation: initPrepareDelayEnv arms the latch,
 * waitForPrepareDelayTime blocks on it, and releasePatchPreparationWaiting frees waiters early.
 * Instances order by creation time.
 */
package com.alipay.dexpatch.patch;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.dexpatch.DexPatchContext;
import com.alipay.dexpatch.DexPatchManager;
import com.alipay.dexpatch.util.DPFileUtil;
import com.alipay.dexpatch.util.DPLogger;

import app.scanner.M;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Get some description of Patch package file.
 */
public class PatchInfo implements Comparable<PatchInfo> {

    /**
     * Each constant is a distinct bit, so the states combine independently in statusFlags;
     * preparing plus in use gives 0x1 | 0x2 = 0x3.
     */
    public static final int STATUS_NONE_MASK = 0x0;
    public static final int STATUS_PREPARING_MASK = 0x1;
    public static final int STATUS_IN_USE_MASK = 0x2;
    public static final int STATUS_ELIMINATED_MASK = 0x4;

    /**
     * Decides whether a patch's comma-separated type list qualifies as a dex patch. Blank types
     * are dropped and duplicates collapse in the set. Blank arguments and any exception give
     * false.
     */
    private boolean isDexPatchSupported(String patchName, String typeStr) {
        if (!TextUtils.isEmpty(patchName) && !TextUtils.isEmpty(typeStr)) {
            try {
                Set<String> patchTypes = new HashSet<String>();
                String[] typeSplits = typeStr.split(",");
                for (String type : typeSplits) {
                    if (!TextUtils.isEmpty(type)) {
                        patchTypes.add(type);
                    }
                }
                // With two or more distinct types, "dexpatch" alone is not enough. The patch's
                // DexPatchApiLevel config, a '#'-separated list, must also name the running SDK
                // level. For example, types "dexpatch,res" with levels "21#23" pass only on SDK 23
                // or 21.
                if (patchTypes.size() > 1) {
                    if (patchTypes.contains("dexpatch")) {
                        Map<String, String> configMap = getConfigs(patchName);
                        if (configMap != null) {
                            String apiString = configMap.get("DexPatchApiLevel");
                            if (!TextUtils.isEmpty(apiString)) {
                                Set<String> apiLevels = new HashSet<String>();
                                String[] apiSplits = apiString.split("#");
                                for (String api : apiSplits) {
                                    if (!TextUtils.isEmpty(api)) {
                                        apiLevels.add(api);
                                    }
                                }
                                if (apiLevels.contains(String.valueOf(android.os.Build.VERSION.SDK_INT))) {
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
                // With exactly one distinct type, it must be "dexpatch"; no API level is checked.
                return patchTypes.contains("dexpatch");
            } catch (Throwable e) {
                DPLogger.printStackTrace("DexP.PatchInfo", e, null);
            }
        }
        return false;
    }

    /**
     * Assumes str ends with suffix; callers check endsWith first. For example, "core-PatchType"
     * with "-PatchType" yields "core".
     */
    private static String stripSuffix(String str, String suffix) {
        return str.substring(0, str.length() - suffix.length());
    }

    /**
     * Must be set through setPatchFile before init, which opens it as a jar.
     */
    private File patchFile;

    private String fromFile;

    private Future prepareFuture;

    private String name;

    private Date time;

    private String targetCVersion;
    
    private PatchContextInfo patchContextInfo;

    /**
     * Bitmask of the STATUS_*_MASK bits, changed only by the three setters below.
     */
    private int statusFlags = STATUS_NONE_MASK;
    
    /**
     * Null means waitForPrepareDelayTime does not block; replaced only while holding prepareLock.
     */
    private CountDownLatch prepareLatch = null;
    
    /**
     * Upper bound in milliseconds for waitForPrepareDelayTime; 0 when delay loading is off.
     */
    private long prepareDelayTime = 0;
    
    private final Object prepareLock = new Object();

    // patch name -> running processes
    private Map<String, List<String>> runningProcesses = new HashMap<String, List<String>>();

    // patch name -> config name -> vaule
    private Map<String, Map<String, String>> configs = new HashMap<String, Map<String, String>>();

    // patch name -> patch type
    private Map<String, String> patchTypes = new HashMap<String, String>();

    // patch name -> patch id
    private Map<String, String> patchIds = new HashMap<String, String>();
    
    // patch name -> is host dex
    private Map<String, Boolean> hostDex = new HashMap<String, Boolean>();

    // module name -> is patch prepared
    private Map<String, Boolean> modulePrepared = new ConcurrentHashMap<String, Boolean>();

    public PatchInfo() {
    }

    /**
     * Copies the manifest-derived header and per-patch maps from another instance. The patch file,
     * status flags, latch, prepared modules and context info are not copied. Map entries are
     * merged into this instance's maps, not replaced wholesale.
     */
    public void copyInfo(PatchInfo info) {
        name = info.name;
        time = info.time;
        fromFile = info.fromFile;
        targetCVersion = info.targetCVersion;

        // putAll copies references, so the process lists and config maps become shared between
        // both instances.
        runningProcesses.putAll(info.runningProcesses);
        configs.putAll(info.configs);
        patchTypes.putAll(info.patchTypes);
        patchIds.putAll(info.patchIds);
        hostDex.putAll(info.hostDex);
    }

    public Map<String, String> getConfigs(String patchName) {
        if (TextUtils.isEmpty(patchName)) {
            return null;
        }
        return configs.get(patchName);
    }
    
    public int getModuleCLType(String moduleName){
        return getPatchContextInfo().getModuleCLType(moduleName);
    }
    
    public Set<String> getModuleNames(){
        return getPatchContextInfo().getModuleNames();
    }
    
    public Set<String> getModulePatchNames(String moduleName){
        return getPatchContextInfo().getModulePatchNames(moduleName);
    }
    
    /**
     * The workspace version comes from the context info, and the base directory from the manager's
     * patch work dir.
     */
    public String getModuleWorkspacePath(String moduleName){
        String version = getPatchContextInfo().getModuleWorkspaceVersion(moduleName);
        return DPFileUtil.getModuleWorkspacePath(DexPatchManager.getInstance().getPatchWorkDir(), moduleName, version);
    }
    
    /**
     * Built on first use with this instance and the manager's current context, then cached.
     * Synchronization keeps concurrent callers from building two.
     */
    public synchronized PatchContextInfo getPatchContextInfo(){
        if(patchContextInfo == null){
            DexPatchContext dpContext = DexPatchManager.getInstance().getDPContext();
            patchContextInfo = new PatchContextInfo(this, dpContext);
        }
        return patchContextInfo;
    }

    /**
     * Get patch ID
     *
     * @param patchName dex patch base name
     * @return patch ID, options
     */
    public String getPatchID(String patchName) {
        if (TextUtils.isEmpty(patchName)) {
            return null;
        }
        return patchIds.get(patchName);
    }

    /**
     * Get running processes for a dex patch
     *
     * @param patchName dex patch base name
     * @return list of running processes, options
     */
    public List<String> getRunningProcesses(String patchName) {
        if (TextUtils.isEmpty(patchName)) {
            return null;
        }
        return runningProcesses.get(patchName);
    }

    /**
     * True when any patch name passes isDexPatchSupported; the loop stops at the first one. After
     * init has filtered patchTypes, any remaining entry qualifies.
     */
    public boolean hasDexPatch() {
        boolean result = false;
        try {
            for (Map.Entry<String, String> entry : patchTypes.entrySet()) {
                String patchName = entry.getKey();
                String patchType = entry.getValue();
                if (isDexPatchSupported(patchName, patchType)) {
                    result = true;
                    break;
                }
            }
        } catch (Throwable e) {
            DPLogger.printStackTrace(M.b(62175), e, null);
        }
        return result;
    }
    
    public boolean hasModulePatch(String moduleName){
        return getPatchContextInfo().hasModule(moduleName);
    }

    /**
     * Parses the manifest at META-INF/PATCH.MF inside patchFile. Any failure, checked or not, is
     * rethrown unchanged through sneakyThrow, leaving the fields partly filled.
     */
    public void init() {
        try {
            InputStream stream = null;
            JarFile jarFile = null;
            try {
                jarFile = new JarFile(patchFile);
                JarEntry entry = jarFile.getJarEntry("META-INF/PATCH.MF");
                stream = jarFile.getInputStream(entry);
                Manifest mf = new Manifest(stream);
                Attributes attrs = mf.getMainAttributes();

                name = attrs.getValue("Patch-Name");
                // Date(String) is the legacy parser; an unparsable value throws
                // IllegalArgumentException and aborts init.
                time = new Date(attrs.getValue("Created-Time"));
                fromFile = attrs.getValue("From-File");
                targetCVersion = attrs.getValue("Target-C-Version");

                // Per-patch attributes are named "<patch>-<suffix>". Each known suffix feeds one
                // map keyed by the stripped patch name; other attribute names are ignored.
                Set<Attributes.Name> keys = (Set<Attributes.Name>) (Set) attrs.keySet();
                for (Attributes.Name key : keys) {
                    String name = key.toString();
                    if(name.endsWith("-RProcesses")){
                        String processString = attrs.getValue(key);
                        // The comma-separated process list is kept as-is, blanks included;
                        // Arrays.asList gives a fixed-size list.
                        String[] processSplits = processString.split(",");
                        List<String> processList = Arrays.asList(processSplits);
                        runningProcesses.put(stripSuffix(name, "-RProcesses"), processList);
                    }else if(name.endsWith("-Configs")){
                        String patchName = stripSuffix(name, "-Configs");
                        // Creates the patch's config map on first sight, then fills it.
                        Map<String, String> configMap = configs.get(patchName);
                        if (configMap == null) {
                            configMap = new HashMap<String, String>();
                            configs.put(patchName, configMap);
                        }

                        String configString = attrs.getValue(key);
                        String[] configSplits = configString.split(",");
                        for (String config : configSplits) {
                            // Each comma-separated item must be exactly "key-value". So
                            // "DexPatchApiLevel-21#23,Foo" stores DexPatchApiLevel=21#23 and skips
                            // "Foo". An item whose value contains '-' splits into three parts and
                            // is dropped too.
                            String[] keyValue = config.split("-");
                            if (keyValue.length == 2) {
                                configMap.put(keyValue[0], keyValue[1]);
                            }
                        }
                    }else if(name.endsWith("-PatchType")){
                        patchTypes.put(stripSuffix(name, "-PatchType"), attrs.getValue(key));
                    }else if(name.endsWith("-PatchID")){
                        patchIds.put(stripSuffix(name, "-PatchID"), attrs.getValue(key));
                    }else if (name.endsWith("-HostDex")) {
                        String value = attrs.getValue(key);
                        // Only the exact string "true" marks host dex; any other or missing value
                        // stores false.
                        hostDex.put(stripSuffix(name, "-HostDex"), "true".equals(value));
                    }
                }
                
                {
                    // Removes every patch whose declared type fails the dexpatch check from all
                    // five maps. This relies on configs already being parsed, since the API-level
                    // rule reads them. Names that appear only under other suffixes, with no
                    // PatchType, are not visited and stay.
                    Set<String> patches = patchTypes.keySet();
                    Set<String> removeKeys = new HashSet<String>();
                    for(String patch : patches){
                        if(!isDexPatch(patch)){
                            removeKeys.add(patch);
                        }
                    }
                    // Keys are gathered first and removed afterwards, because removing from a
                    // HashMap while iterating its keySet would throw
                    // ConcurrentModificationException.
                    for(String key : removeKeys){
                        patchTypes.remove(key);
                        runningProcesses.remove(key);
                        configs.remove(key);
                        patchIds.remove(key);
                        hostDex.remove(key);
                    }
                }

            } finally {
                if (jarFile != null) {
                    jarFile.close();
                }
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }
    
    /**
     * Arms or disarms the preparation delay from two values read out of the bundle. A null bundle
     * or a read failure leaves delay loading off. Each call replaces the latch, so a latch
     * released earlier does not carry over.
     */
    public void initPrepareDelayEnv(Bundle bundle){
        synchronized (prepareLock) {
            DPLogger.i(M.b(62176), M.b(62177) + name);

            boolean isDelayLoading = false;
            long delayTime = 0;

            if (bundle != null) {
                try {
                    isDelayLoading = bundle.getBoolean(M.b(62178), false);
                    delayTime = bundle.getLong(M.b(62179), 0);
                } catch (Throwable e) {
                    DPLogger.printStackTrace(M.b(62180), e, M.b(62181));
                }
            }

            DPLogger.i(M.b(62182), M.b(62183) + isDelayLoading + M.b(62184) + delayTime);
            
            if(isDelayLoading){
                // A count of one means a single releasePatchPreparationWaiting call frees every
                // waiter.
                prepareLatch = new CountDownLatch(1);
                prepareDelayTime = delayTime;
            }else{
                prepareLatch = null;
                prepareDelayTime = 0;
            }
        }
    }

    /**
     * An unknown name has no type, so isDexPatchSupported receives null and returns false.
     */
    public boolean isDexPatch(String patchName) {
        if (TextUtils.isEmpty(patchName)) {
            return false;
        }
        String patchType = patchTypes.get(patchName);
        return isDexPatchSupported(patchName, patchType);
    }
    
    /**
     * Missing names and blank names both count as not host dex.
     */
    public boolean isHostDex(String patchName){
        if (TextUtils.isEmpty(patchName)) {
            return false;
        }
        Boolean value = hostDex.get(patchName);
        return value != null && value.booleanValue();
    }

    /**
     * Unset modules report false; the concurrent map lets setModulePrepared and this method run on
     * different threads without an outside lock.
     */
    public boolean isModulePrepared(String moduleName){
        if(TextUtils.isEmpty(moduleName))
            return false;
        Boolean value = modulePrepared.get(moduleName);
        return (value != null) && value.booleanValue();
    }
    
    /**
     * True as soon as any patch belonging to the module uses merge. A module with no patch names
     * reports false, even though a single patch defaults to true.
     */
    public boolean isModuleUseMerge(String moduleName){
        if(TextUtils.isEmpty(moduleName))
            return false;
        boolean useMerge = false;
        Set<String> patchNames = getModulePatchNames(moduleName);
        if(patchNames != null){
            for(String patchName : patchNames){
                if(isPatchUseMerge(patchName)){
                    useMerge = true;
                    break;
                }
            }
        }
        return useMerge;
    }
    
    /**
     * Merge is the default. It is turned off only when one specific config key holds one specific
     * value; a blank name or a patch without configs keeps true.
     */
    public boolean isPatchUseMerge(String patchName){
        if(TextUtils.isEmpty(patchName))
            return true;
        boolean useMerge = true;
        Map<String, String> configMap = getConfigs(patchName);
        if(configMap != null){
            String mergeMode = configMap.get(M.b(62185));
            if(M.b(62186).equals(mergeMode)){
                useMerge = false;
            }
        }
        return useMerge;
    }

    /**
     * Exact string match; a blank value on either side means no match.
     */
    public boolean isTargetClientVersion(String clientVersion) {
        if (!TextUtils.isEmpty(targetCVersion) && !TextUtils.isEmpty(clientVersion)) {
            return targetCVersion.equals(clientVersion);
        }
        return false;
    }
    
    /**
     * Counts down under prepareLock, so it cannot interleave with initPrepareDelayEnv swapping the
     * latch. With no latch armed, it only logs.
     */
    public void releasePatchPreparationWaiting(){
        synchronized (prepareLock) {
            DPLogger.i(M.b(62187), M.b(62188) + name);
            if(prepareLatch != null){
                prepareLatch.countDown();
            }
        }
    }

    /**
     * For example, flags 0x3 become 0x7 when set, and 0x3 when cleared, since the other bits are
     * untouched.
     */
    public void setEliminated(boolean eliminated) {
        if (eliminated) {
            statusFlags = statusFlags | STATUS_ELIMINATED_MASK;
        } else {
            statusFlags = statusFlags & ~STATUS_ELIMINATED_MASK;
        }
    }

    public void setInUse(boolean inUse) {
        if (inUse) {
            statusFlags = statusFlags | STATUS_IN_USE_MASK;
        } else {
            statusFlags = statusFlags & ~STATUS_IN_USE_MASK;
        }
    }
    
    /**
     * Blank module names are ignored rather than stored.
     */
    public void setModulePrepared(String moduleName, boolean prepared){
        if(TextUtils.isEmpty(moduleName))
            return;
        modulePrepared.put(moduleName, prepared);
    }

    public void setPrepareCalled(boolean called) {
        if (called) {
            statusFlags = statusFlags | STATUS_PREPARING_MASK;
        } else {
            statusFlags = statusFlags & ~STATUS_PREPARING_MASK;
        }
    }

    /**
     * The first argument is used as a module name to look up its patch names. A patch with no
     * process list counts when the context exists and is not a pure process. Otherwise, a patch
     * counts when processName ends with any non-blank listed entry. For example, "com.app:push"
     * matches ":push". One matching patch is enough.
     */
    public boolean shouldRunOnProcess(String patchName, String processName) {
        if (TextUtils.isEmpty(patchName) || TextUtils.isEmpty(processName)) {
            return false;
        }
        boolean yes = false;
        Set<String> patchNames = getPatchContextInfo().getModulePatchNames(patchName);
        if(patchNames != null && patchNames.size() > 0){
            for(String name : patchNames){
                List<String> processes = runningProcesses.get(name);
                if (processes == null) {
                    try {
                        DexPatchContext context = DexPatchManager.getInstance().getDPContext();
                        // A failure while getting the context is logged, and that patch adds no
                        // match.
                        if (context != null && !context.isPureProcess()) {
                            yes = true;
                        }
                    } catch (Throwable e) {
                        DPLogger.printStackTrace(M.b(62189), e, M.b(62190));
                    }
                } else {
                    for (String process : processes) {
                        if (!TextUtils.isEmpty(process) && processName.endsWith(process)) {
                            yes = true;
                        }
                    }
                }
            }
        }
        return yes;
    }
    
    /**
     * Blocks until releasePatchPreparationWaiting is called or prepareDelayTime elapses, whichever
     * comes first. It returns at once when no latch is armed. Timeout and interruption are both
     * only logged.
     */
    public void waitForPrepareDelayTime(){
        String tag = M.b(62195);
        try{
            DPLogger.i(tag, M.b(62196) + prepareDelayTime);
            // Reads the field once, so a concurrent initPrepareDelayEnv replacing the latch cannot
            // change which latch is awaited.
            CountDownLatch latch = prepareLatch;
            if(latch != null){
                // The timed await's result is ignored; with a delay of 0, it returns immediately
                // when the latch is still closed.
                latch.await(prepareDelayTime, TimeUnit.MILLISECONDS);
            }
            DPLogger.i(tag, M.b(62197) + prepareDelayTime);
        }catch(Throwable e){
            DPLogger.printStackTrace(tag, e, M.b(62198));
        }
    }

    /**
     * Orders by creation time from the manifest, so sorting puts older patches first.
     */
    @Override
    public int compareTo(PatchInfo patchInfo) {
        return this.time.compareTo(patchInfo.getTime());
    }

    public File getFile() {
        return patchFile;
    }

    public String getFromFile() {
        return fromFile;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the map's live key view, so it reflects init's filtering and any later changes.
     */
    public Set<String> getPatchNames() {
        return patchTypes.keySet();
    }

    public Future getPrepareFuture() {
        return prepareFuture;
    }

    public String getTargetCVersion() {
        return targetCVersion;
    }

    public Date getTime() {
        return time;
    }

    public boolean isEliminated() {
        return (statusFlags & STATUS_ELIMINATED_MASK) == STATUS_ELIMINATED_MASK;
    }

    public boolean isInUse() {
        return (statusFlags & STATUS_IN_USE_MASK) == STATUS_IN_USE_MASK;
    }

    public boolean isPreparing() {
        return (statusFlags & STATUS_PREPARING_MASK) == STATUS_PREPARING_MASK;
    }

    public void setPatchFile(File patchFile) {
        this.patchFile = patchFile;
    }

    public void setPrepareFuture(Future future) {
        prepareFuture = future;
    }

    @Override
    public String toString() {
        return M.b(62191)
               + time
               + M.b(62192) + name
               + '\''
               + M.b(62193) + patchFile
               + M.b(62194) + fromFile + '}';
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as-is and the
        // declared return is never reached.
        throw (T) thrown;
    }
}
