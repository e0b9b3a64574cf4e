/*
 * A dex class loader that opens its source files through reflection into its own dex element list,
 * then serves classes from them ahead of, or in place of, the default lookup. The constructor
 * hands a looked-up dex path to BaseDexClassLoader with a null native library path, then
 * loadDexFiles builds one DexFile per source file and insists on exactly one. loadClass routes one
 * name prefix straight to the parent and tries the dex files first for a set of other prefixes.
 * findClass tries the dex files before the superclass, with failures turned into
 * ClassNotFoundException.
 */
package com.alipay.mywebview.sdk.setup;

import com.alipay.mywebview.sdk.extension.ConfigService;

import stringpool.ObfuscatedStrings;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.io.File;
import java.util.Objects;

public class MYClassLoader extends BaseDexClassLoader {
    private static final String TAG = null;

    /**
     * The same parent passed to the superclass, kept here so one prefix in loadClass can skip
     * every local lookup; assigned only after the dex file checks pass.
     */
    private ClassLoader mParent;
    /**
     * Set to true by loadDexFiles; while true, lookups consult only mMainDexFile.
     */
    private boolean mReleaseMode;
    private DexFile mMainDexFile;
    /**
     * One entry per source file, in input order.
     */
    private DexFile[] mDexFiles;

    /**
     * Shared by every instance and filled from ConfigService on the first loadClass call, then
     * reused.
     */
    private static Boolean sUseAndroidx;

    static {
        ObfuscatedStrings.init(MYClassLoader.class, 3023);
    }

	public MYClassLoader(File[] sourceFiles, File optimizedDirectory, ClassLoader parent) {
		super(ObfuscatedStrings.get(5173), optimizedDirectory, null, parent);

        // Construction fails with NullPointerException if the dex files can't be opened, or
        // IllegalStateException unless exactly one file was given.
        loadDexFiles(sourceFiles, optimizedDirectory, parent);
	}

    /**
     * Reads the path list object and its element array from this loader via Reflect, then invokes
     * a static method of a looked-up class once per file, passing the file, the output directory,
     * this loader and that array. An empty input gives an empty array; any Throwable, including a
     * null sourceFiles, is logged and yields null.
     */
    private DexFile[] createDexFiles(File[] sourceFiles, File optimizedDirectory) {
        DexFile[] dexFiles = null;

        final String tag = ObfuscatedStrings.get(5174);

        try {
        		Object dexPathList = Reflect.getField(this, ObfuscatedStrings.get(5175));
        	
            Object[] dexElements = (Object[]) Reflect.getField(dexPathList, ObfuscatedStrings.get(5176));
            Class clazz = Class.forName(ObfuscatedStrings.get(5177));
            // Sized to the input, so two files give two entries, which loadDexFiles then rejects.
            dexFiles = new DexFile[sourceFiles.length];
            
            for (int i = 0; i < sourceFiles.length; i++) {
            		File	file = sourceFiles[i];
                MYWebViewLog.i(tag, ObfuscatedStrings.get(5178) + file.getAbsolutePath());
                
                dexFiles[i] = (DexFile) Reflect.invokeMethod(clazz, ObfuscatedStrings.get(5179),
			 		file, optimizedDirectory,
			 		this,
			 		dexElements);
            }
        } catch (Throwable e) {
            MYWebViewLog.e(tag, ObfuscatedStrings.get(5180), e);
            // Drops entries already opened before the failure, so the caller gets all files or
            // nothing.
            dexFiles = null;
        }

        return dexFiles;
    }

    private void loadDexFiles(File[] sourceFiles, File optimizedDirectory, ClassLoader parent) {
        MYWebViewLog.i(ObfuscatedStrings.get(5182),
        	ObfuscatedStrings.get(5181) + optimizedDirectory);

        mDexFiles = createDexFiles(sourceFiles, optimizedDirectory);
        // Turns a failed createDexFiles into a NullPointerException here rather than a later null
        // access.
        Objects.requireNonNull(mDexFiles, ObfuscatedStrings.get(5183));

        mReleaseMode = true;
        // For example, zero or two source files throw with the count 0 or 2 in the message.
        if (mDexFiles.length != 1) {
            mMainDexFile = null;
            throw new IllegalStateException(ObfuscatedStrings.get(5184) + mDexFiles.length);
        }
        mMainDexFile = mDexFiles[0];
        
        mParent = parent;
    }

    /**
     * DexFile.loadClass defines the class with this loader and returns null on a plain miss, so a
     * null result differs from a linking failure, which is caught and kept. In the loop the last
     * error wins. The result is the class if found, else an exception wrapping that error when
     * throwIfFail is set, else null.
     */
    private Class<?> tryLoadWithExtraDexFiles(String name, boolean throwIfFail) throws ClassNotFoundException {
        Class clazz = null;
        NoClassDefFoundError coreError = null;

        if (mReleaseMode) {
            // load directly
            try {
                clazz = mMainDexFile.loadClass(name, this);
            } catch (NoClassDefFoundError e) {
                coreError = e;
            }
        } else {
            // try all dex files in debug mode
            for (DexFile dexFile : mDexFiles) {
                try {
                    clazz = dexFile.loadClass(name, this);
                } catch (NoClassDefFoundError e) {
                    coreError = e;
                }
                if (clazz != null) {
                    break;
                }
            }
        }

        if (clazz != null) {
            // we find the class, return now
            return clazz;
        }

        // A plain miss with no NoClassDefFoundError returns null even when throwIfFail is true,
        // which lets findClass fall through to the superclass.
        if (coreError != null && throwIfFail) {
            throw new ClassNotFoundException(ObfuscatedStrings.get(5185) + name + ObfuscatedStrings.get(5186), coreError);
        }

        return null;
    }

    /**
     * Reached through the parent-first lookup once the parent fails, so here the dex files are
     * tried strictly and a linking error surfaces as ClassNotFoundException.
     */
    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        Class<?> clazz = tryLoadWithExtraDexFiles(name, true);
        if (clazz != null) {
            return clazz;
        }
        return super.findClass(name);
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        if (name.startsWith(ObfuscatedStrings.get(5187))) {
            // classes under this prefix always come from the parent loader
            return mParent.loadClass(name);
        }

        // Read once; later calls and other instances reuse the cached value.
        if (sUseAndroidx == null) {
            sUseAndroidx = ConfigService.getInstance().getConfigBoolean(ObfuscatedStrings.get(5188), true);
        }

        // for these prefixes, try the extra dex files before the default lookup
        if (name.startsWith(ObfuscatedStrings.get(5189))
                || name.startsWith(ObfuscatedStrings.get(5190))
                || name.startsWith(ObfuscatedStrings.get(5191))
                || name.startsWith(ObfuscatedStrings.get(5192))
                || name.startsWith(ObfuscatedStrings.get(5193))
                || name.startsWith(ObfuscatedStrings.get(5194))
                || name.startsWith(ObfuscatedStrings.get(5195))
                || name.startsWith(ObfuscatedStrings.get(5196)) && sUseAndroidx) {
            // Reached for any of the first seven prefixes, and for the eighth only when
            // sUseAndroidx is true, because && binds tighter than ||. A miss returns null here
            // instead of throwing.
            Class<?> clazz = tryLoadWithExtraDexFiles(name, false);
            if (clazz != null) {
                return clazz;
            }
        }

        // Parent-first lookup, which ends in findClass and so retries the dex files in strict
        // mode.
        return super.loadClass(name);
    }
}
