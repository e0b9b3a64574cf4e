package com.alipay.dexpatch;

import java.io.File;
import java.util.List;

/**
 * The host's side of DexPatch: process facts, class-loader choice and the callbacks around
 * loading a module's patch. {@link com.alipay.dexpatch.compat.ContextImpl} is its implementation.
 */
public interface DexPatchContext {
    void beforeModulePatchLoad(String classloaderTag);

    boolean customPatch(ClassLoader loader, List<File> patchedDexFiles, String packageName);

    int getClassLoaderType(String classloaderTag);

    String getModuleName(String classloaderTag);

    String getOriginDexFilePath(String classloaderTag);

    String[] classesLoadByOriginClassLoader();

    boolean loadByOriginClassLoader(int loader, String className);

    boolean isPureProcess();

    boolean isUseInterpretModeOnSupported32BitSystem();

    void onPatchPrepared(String patchName);

    void triggerKillProcess();

    void triggerKillPureProcesses(List<String> processes);
}
