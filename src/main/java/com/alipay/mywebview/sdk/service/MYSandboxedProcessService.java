/*
 * Hosts an engine's child-process service behind an abstract adapter for an Android Service,
 * loading the engine's code either from a library file or, in an isolated process, from file
 * descriptors supplied by the binding process. onCreate records whether the process is isolated
 * and builds the setup settings; only when not isolated does it load the engine classes through
 * MYWebViewSdkLoader and create the inner service. In an isolated process loading waits for the
 * first onBind, which runs loadMYDexAndLibrary: four binder transactions fetch dex descriptors,
 * library descriptors and library names, then report success or failure. The inner service and
 * trace host class are reached only by reflection.
 */
package com.alipay.mywebview.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.system.Os;
import android.system.OsConstants;

import com.alipay.mywebview.sdk.setup.ClassLoaderPatcher;
import com.alipay.mywebview.sdk.setup.MYWebUtils;
import com.alipay.mywebview.sdk.setup.MYWebViewLog;
import com.alipay.mywebview.sdk.setup.MYWebViewSdkLoader;
import com.alipay.mywebview.sdk.setup.MYWebViewSetupSettings;

import dalvik.system.InMemoryDexClassLoader;

import app.scanner.StringTable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Subclasses supply the real Service, the application context, the library file for non-isolated
 * loading and the setup settings; the lifecycle methods here are expected to be called from that
 * Service's own callbacks.
 */
public abstract class MYSandboxedProcessService {
    private static final String TAG = null;
    public static final String EXTRA_SDK_BUNDLE = null;

    private static final String EXTRA_BIND_TO_PRE_CONNECTION = null;
    private static final int PRE_CONNECTION_CODE_LOAD_LIB_STATUS = 0;
    private static final int PRE_CONNECTION_CODE_SO_FD = 0;
    private static final int PRE_CONNECTION_CODE_SO_PATH = 0;
    private static final int PRE_CONNECTION_CODE_DEX_FD = 0;
    private static final int LOAD_LIB_SUCCESS = 0;
    private static final int LOAD_LIB_FAILED = 0;

    /**
     * Built in onCreate and handed to the inner service factory, so onCreate has to run before
     * onBind.
     */
    private MYWebViewSetupSettings mSetupSettings;
    private boolean mIsIsolate;
    /**
     * Created by reflection; null until loading succeeds and again after onDestroy, and onBind
     * uses that null to decide whether an isolated process still has to load.
     */
    private Object mInnerService;
    private Class<?> mInnerServiceClz;
    /**
     * Used only for a static intent-handling method in onBind; if loading failed before it was
     * set, the lookup in onBind throws and is logged.
     */
    private Class<?> mTraceEventHostClz;

    public abstract Service getService();
    public abstract Context getApplicationContext();
    public abstract File getLibFile();
    public abstract MYWebViewSetupSettings createSetupSettings();

    private void loadMYDexAndLibrary(Intent intent) {
        String totalPrefix = StringTable.lookup(93987);
        String tag = StringTable.lookup(93988);
        Bundle bundle = intent.getExtras();
        // Without extras nothing is loaded and mInnerService stays null, so onBind later returns
        // null.
        if (null != bundle) {
            // A missing binder makes the first transact throw inside the try, which takes the
            // failure path; the status report there then fails too and is only logged.
            IBinder binder = bundle.getBinder(StringTable.lookup(93989));
            // The same two parcels serve every transaction in this method and are recycled in the
            // finally block on both success and failure.
            Parcel toEngine = Parcel.obtain();
            Parcel fromEngine = Parcel.obtain();

            long startTime = System.currentTimeMillis();
            try {
                // the binding process hands over dex file descriptors, library descriptors and library names
                binder.transact(0, toEngine, fromEngine, 0);
                // Each element is cast to ParcelFileDescriptor, so any other Parcelable type ends
                // in ClassCastException and the failure path.
                Parcelable[] parcelables = fromEngine.readParcelableArray(getClass().getClassLoader());
                ParcelFileDescriptor[] dexPfds = new ParcelFileDescriptor[parcelables.length];
                for (int i = 0; i < parcelables.length; i++) {
                    dexPfds[i] = (ParcelFileDescriptor) parcelables[i];
                }
                // Each descriptor is rewound to offset 0 before reading, because a descriptor
                // shared between processes carries its current file offset with it.
                for (ParcelFileDescriptor pfd : dexPfds) {
                    Os.lseek(pfd.getFileDescriptor(), 0L, OsConstants.SEEK_SET);
                }
                FileInputStream[] dexFiles = new FileInputStream[dexPfds.length];
                for (int i = 0; i < dexFiles.length; i++) {
                    // AutoCloseInputStream takes ownership of the descriptor, so closing the
                    // stream also closes the descriptor.
                    dexFiles[i] = new ParcelFileDescriptor.AutoCloseInputStream(dexPfds[i]);
                }

                ByteBuffer[] dexFileBuffers;
                try {
                    dexFileBuffers = readBufferFromDexFiles(dexFiles);
                } finally {
                    for (FileInputStream is : dexFiles) {
                        MYWebUtils.closeQuietly(is);
                    }
                }

                MYWebViewLog.d(tag, StringTable.lookup(93990) + Build.VERSION.SDK_INT);
                // create dex classLoader
                ClassLoader parentClassLoader = MYSandboxedProcessService.class.getClassLoader();
                String libDir = getApplicationContext().getApplicationInfo().nativeLibraryDir;

                ClassLoader mSdkClassLoader = null;
                // On API 29 and up the constructor accepts the native library directory; older
                // releases use the two-argument constructor and have the search path added
                // afterwards by ClassLoaderPatcher.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    mSdkClassLoader = new InMemoryDexClassLoader(dexFileBuffers, libDir, parentClassLoader);
                } else {
                    mSdkClassLoader = new InMemoryDexClassLoader(dexFileBuffers, parentClassLoader);
                    ClassLoaderPatcher.addNativeLibrarySearchPath(mSdkClassLoader, new File(libDir));
                }

                MYWebViewLog.i(tag, StringTable.lookup(93991) + mSdkClassLoader + StringTable.lookup(93992) + (System.currentTimeMillis() - startTime));

                long libStartTime = System.currentTimeMillis();
                // Second exchange returns the library descriptors, rewound the same way as the dex
                // ones.
                binder.transact(1, toEngine, fromEngine, 0);
                Parcelable[] parcelablesNew = fromEngine.readParcelableArray(getClass().getClassLoader());
                ParcelFileDescriptor[] soFDs = new ParcelFileDescriptor[parcelablesNew.length];
                for (int i = 0; i < parcelablesNew.length; i++) {
                    soFDs[i] = (ParcelFileDescriptor) parcelablesNew[i];
                }
                for (ParcelFileDescriptor pfd : soFDs) {
                    Os.lseek(pfd.getFileDescriptor(), 0L, OsConstants.SEEK_SET);
                }
                // Third exchange returns the library names; names and descriptors are paired by
                // index, so fewer descriptors than names makes the loop below throw
                // ArrayIndexOutOfBoundsException.
                binder.transact(2,  toEngine, fromEngine, 0);
                String[] soNames = fromEngine.createStringArray();

                mInnerServiceClz = mSdkClassLoader.loadClass(StringTable.lookup(93993));
                Class<?> entryClz = mSdkClassLoader.loadClass(StringTable.lookup(93994));
                mTraceEventHostClz = mSdkClassLoader.loadClass(StringTable.lookup(93995));

                Method loadLibraryMethod = entryClz.getDeclaredMethod(StringTable.lookup(93996), new Class[]{String.class, int.class});
                for (int i = 0 ; i < soNames.length; i++) {
                    long libLoadTime = System.currentTimeMillis();
                    // detachFd passes ownership of the raw descriptor to the static loader method;
                    // the ParcelFileDescriptor no longer closes it.
                    loadLibraryMethod.invoke(null, soNames[i], soFDs[i].detachFd());
                    MYWebViewLog.i(tag, StringTable.lookup(93997) + soNames[i] + StringTable.lookup(93998) + (System.currentTimeMillis() - libLoadTime));
                }

                MYWebViewLog.i(tag, StringTable.lookup(93999) + (System.currentTimeMillis() - libStartTime));

                // The static factory receives the Service, the application context and the
                // settings built in onCreate.
                Method createInnerServiceMethod = entryClz.getMethod(StringTable.lookup(94000), new Class[]{Service.class, Context.class, MYWebViewSetupSettings.class});
                mInnerService = createInnerServiceMethod.invoke(null, new Object[]{getService(), this.getApplicationContext(), mSetupSettings});

                // getDeclaredMethod finds only methods declared on the inner service class itself,
                // not inherited ones.
                Method onCreateMethod = mInnerServiceClz.getDeclaredMethod(StringTable.lookup(94001));
                onCreateMethod.invoke(mInnerService);

                MYWebViewLog.d(tag, StringTable.lookup(94002) + mInnerService);

                MYWebViewLog.i(tag, totalPrefix + (System.currentTimeMillis() - startTime));

                // report the load status back to the binding process
                toEngine.writeInt(1);
                binder.transact(3, toEngine, fromEngine, 0);
            } catch (Throwable throwable) {
                MYWebViewLog.e(tag, StringTable.lookup(94003), throwable);
                try {
                    // Any failure above writes 0 and sends it with the same transaction code 3, so
                    // the binding process learns of the failure; a failure of this report is only
                    // logged.
                    toEngine.writeInt(0);
                    binder.transact(3, toEngine, fromEngine, 0);
                } catch (Throwable t) {
                    MYWebViewLog.e(tag, StringTable.lookup(94004), t);
                }
            } finally {
                toEngine.recycle();
                fromEngine.recycle();
            }
            // Total time is logged here whether loading succeeded or failed.
            MYWebViewLog.i(tag, totalPrefix + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Reads each stream fully into its own ByteBuffer in 1024-byte chunks, keeping input order so
     * the class loader gets the dex files in the order they were received. For example, a
     * 2500-byte file takes reads of 1024, 1024 and 452 bytes before read returns -1. An
     * IOException from any stream propagates to the caller, which then takes its failure path.
     */
    private static ByteBuffer[] readBufferFromDexFiles(FileInputStream[] dexFiles) throws IOException {
        ArrayList<ByteBuffer> dexFileBuffers = new ArrayList<>();

        for(FileInputStream is : dexFiles) {
            MYWebViewLog.i(StringTable.lookup(94006), StringTable.lookup(94005) + is.getFD());

            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] tmp = new byte[1024];
            while((len = is.read(tmp)) != -1) {
                bos.write(tmp, 0, len);
            }

            // wrap shares the copied array, giving a buffer at position 0 whose limit is the file
            // length.
            ByteBuffer byteBuffer = ByteBuffer.wrap(bos.toByteArray());
            dexFileBuffers.add(byteBuffer);
        }
        ByteBuffer[] buffers = new ByteBuffer[dexFileBuffers.size()];
        dexFileBuffers.toArray(buffers);
        return buffers;
    }


    /**
     * Returns the inner service's binder for the intent, or null when no inner service exists or
     * any reflective step throws.
     */
    public IBinder onBind(Intent intent) {
        String onBindLog = StringTable.lookup(94007) + this.getClass().getName();
        String tag = StringTable.lookup(94008);
        MYWebViewLog.d(tag, onBindLog);
        if (this.mIsIsolate) {
            // Loading happens at most once per live inner service: later binds see mInnerService
            // set and skip it.
            if (mInnerService == null) {
                // load the SDK dex and libraries inside the isolated process
                loadMYDexAndLibrary(intent);
            }
        }

        try {
            // The intent goes to a static method of the trace host class before the inner service
            // check; if loading never set mTraceEventHostClz this throws, is logged, and null is
            // returned.
            Method mIntentMethod = mTraceEventHostClz.getMethod(StringTable.lookup(94009), new Class[]{Intent.class});
            mIntentMethod.invoke(null, intent);

            if(mInnerService != null) {
                Method onBindMethod = mInnerServiceClz.getDeclaredMethod(StringTable.lookup(94010), new Class[]{Intent.class});
                Object binder = onBindMethod.invoke(mInnerService, intent);

                MYWebViewLog.d(tag, StringTable.lookup(94011) + binder);
                return (IBinder) binder;
            } else {
                MYWebViewLog.w(tag, StringTable.lookup(94012));
            }
        } catch (Throwable e) {
            MYWebViewLog.e(tag, StringTable.lookup(94013), e);
        }
        return null;
    }

    /**
     * Sets mIsIsolate and mSetupSettings, which onBind and the isolated loading path read, so it
     * must run first.
     */
    public void onCreate() {
        this. mIsIsolate = IsolateUtils.isIsolate();
        this.mSetupSettings = this.createSetupSettings();
        // The log proxy is installed before any of this class's logging calls.
        MYWebViewLog.setProxy(this.mSetupSettings.LOG_PROXY);

        String onCeateLog = StringTable.lookup(94014) + this.getClass().getName()
                + StringTable.lookup(94015) + this.mIsIsolate;
        String tag = StringTable.lookup(94016);

        MYWebViewLog.d(tag, onCeateLog);
        // A non-isolated process loads the engine here from getLibFile; an isolated one waits for
        // onBind, where the binding intent supplies the code.
        if (!this.mIsIsolate) {
            MYWebViewSdkLoader loaderService = new MYWebViewSdkLoader(getApplicationContext());
            File libFile = getLibFile();
            try {
                ClassLoader loader = loaderService.loadInChildProcess(libFile, this.mSetupSettings);
                mInnerServiceClz = loader.loadClass(StringTable.lookup(94017));

                Class<?> entryClz = loader.loadClass(StringTable.lookup(94018));
                mTraceEventHostClz = loader.loadClass(StringTable.lookup(94019));
                Method createInnerServiceMethod = entryClz.getMethod(StringTable.lookup(94020), new Class[]{Service.class, Context.class, MYWebViewSetupSettings.class});
                mInnerService = createInnerServiceMethod.invoke(null, new Object[]{this.getService(), this.getApplicationContext(), this.mSetupSettings});

                Method onCreateMethod = this.mInnerServiceClz.getDeclaredMethod(StringTable.lookup(94021));
                onCreateMethod.invoke(this.mInnerService);

                MYWebViewLog.d(tag, StringTable.lookup(94022) + this.mInnerService);
            } catch (Throwable e) {
                // Failure is only logged; mInnerService stays null and onBind then returns null.
                MYWebViewLog.e(tag, StringTable.lookup(94023), e);
            }
        }
    }

    public void onDestroy() {
        String onDestroyLog = StringTable.lookup(94024) + this.getClass().getName();
        String tag = StringTable.lookup(94025);
        MYWebViewLog.d(tag, onDestroyLog);
        try {
            if (mInnerService != null) {
                Method onDestroyMethod = mInnerServiceClz.getDeclaredMethod(StringTable.lookup(94026));
                onDestroyMethod.invoke(mInnerService);
                // Cleared after the inner destroy, so a later onBind in the same process finds no
                // inner service; in an isolated process that makes onBind load again.
                mInnerService = null;
            }
            MYWebViewLog.d(tag, StringTable.lookup(94024) + this.getClass().getName() + StringTable.lookup(94027));
        } catch (Throwable e) {
            MYWebViewLog.e(tag, StringTable.lookup(94028), e);
        }
    }

    static {
        StringTable.register(MYSandboxedProcessService.class, 1390);
    }

}
