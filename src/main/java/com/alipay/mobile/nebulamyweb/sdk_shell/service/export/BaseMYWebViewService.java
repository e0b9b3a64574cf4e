/*
 * Runs a bound Android service whose real work is done by an inner object that it creates and
 * drives through reflection. onBind reads paths and a class name from a bundle extra of the
 * intent, and can remap each path into the native library directory. It takes a class loader from
 * a static map keyed by dex path, instantiates the class named by the subclass's
 * getInnerClassName, and calls its setup methods in a fixed order. It then returns the binder the
 * inner object produces. onDestroy later calls the destroy method captured during onBind, and
 * SimpleClassLoader routes class lookups by name prefix.
 */
package com.alipay.mobile.nebulamyweb.sdk_shell.service.export;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

import dalvik.system.DexFile;
import dalvik.system.InMemoryDexClassLoader;
import dalvik.system.PathClassLoader;

import app.scanner.M;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * MYWebViewService
 * <p>
 * MYWebView 服务
 */
@MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
abstract class BaseMYWebViewService extends Service {
    public static final int OBTAIN_LIB_FILE_FD = 0;
    public static final int OBTAIN_BUNDLE_DEX_FD = 0;
    public static final int OBTAIN_CORE_BUNDLE_DEX_FD = 0;

    private static final String TAG = null;

    public static final String EXTRA_SDK_BUNDLE = null;

    /**
     * Maps a dex path to the class loader used for it; being static, it is shared by every
     * instance of these services in the process, and it is written only while holding its own lock
     * in onBind.
     */
    private static final Map<String, ClassLoader> BUNDLE_CLASS_LOADER_MAP;

    static {
        M.a(BaseMYWebViewService.class, 1654);
        BUNDLE_CLASS_LOADER_MAP = new HashMap<>();
    }

    /**
     * Builds the suffix, then a fixed marker appended only when the suffix doesn't already end
     * with it, then the base name of dexPath without directory or extension, then a fixed ending;
     * returns null if either argument is null.
     */
    public static String generateOutputName(String dexPath, String suffix) {
        if (dexPath == null || suffix == null) {
            return null;
        }

        // The 120-character capacity only sizes the first buffer; longer names still grow it.
        StringBuilder outName = new StringBuilder(40 * 3);
        outName.append(suffix);
        String optSuffix = M.b(127365);
        if (!suffix.endsWith(optSuffix)) {
            outName.append(optSuffix);
        }

        int start = 0;
        // Example: for "/data/app/base.apk" the last '/' is at index 9, so start is 10, and the
        // last '.' is at 14, so the slice taken is "base".
        int index = dexPath.lastIndexOf('/');
        if (index >= 0) {
            start = index + 1;
        }

        int end = dexPath.length();
        int dot = dexPath.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, so it only ends the slice when it
        // lies in the file name: for "/a.b/c", start is 5 and the dot at 2 is ignored, so "c" is
        // kept whole.
        if (dot >= start) {
            end = dot;
        }
        outName.append(dexPath, start, end);

        outName.append(M.b(127366));
        return outName.toString();
    }

    /**
     * On API 28 and later this uses the public Process.isIsolated; earlier, it calls a Process
     * method reflectively, and if that throws or returns something other than a Boolean, it falls
     * back to the uid test below.
     */
    public static boolean isCurrentProcessIsolated() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Process.isIsolated();
        }

        try {
            Method isIsolatedMethod = Process.class.getDeclaredMethod(M.b(127367));
            isIsolatedMethod.setAccessible(true);
            Object ret = isIsolatedMethod.invoke(null);
            if (ret instanceof Boolean) {
                return (Boolean) ret;
            }
        } catch (Exception ignored) {
            // 反射失败时按 uid 范围判断
        }

        // Taking the uid modulo 100000 removes the user part, and the remainder is tested against
        // 99000..99999 inclusive; uid 1099005 gives 99005, which counts as isolated.
        int uid = Process.myUid() % 100000;
        return uid >= 99000 && uid <= 99999;
    }

    /**
     * The named class must have a no-arg constructor and the methods that onBind looks up on it by
     * reflection.
     */
    abstract String getInnerClassName();

    /**
     * Both fields are set in onBind and read in onDestroy; if binding fails after construction but
     * before the destroy lookup, mInnerObject is set while mOnDestroyMethod stays null, and
     * onDestroy then does nothing.
     */
    private Object mInnerObject = null;
    private Method mOnDestroyMethod = null;

    @Override
    public IBinder onBind(final Intent intent) {
        // Without this extra onBind returns null and loads nothing.
        Bundle bundle = intent.getBundleExtra(M.b(127368));
        if (bundle != null) {

            // Lets the bundle unparcel its values with this class's loader when they are first
            // read.
            bundle.setClassLoader(BaseMYWebViewService.class.getClassLoader());

            // 当做特殊 SO 做处理
            boolean isClassTreatedAsSo = bundle.getBoolean(M.b(127369), false);
            String className = bundle.getString(M.b(127370));
            // A missing class name falls back to a fixed default.
            if (className == null) {
                className = M.b(127371);
            }
            String dexPath = bundle.getString(M.b(127372));
            // When the flag is set, each of the three paths may be replaced by a same-named file
            // in the native library directory before it is checked for emptiness.
            if (isClassTreatedAsSo) {
                dexPath = updateLocationForNativeLibrary(dexPath);
            }
            // An empty dex path, output directory or native directory each aborts binding with a
            // RuntimeException.
            if (TextUtils.isEmpty(dexPath)) {
                throw new RuntimeException(M.b(127405));
            }
            // 缓存加速
            ClassLoader cachedClassLoader = BUNDLE_CLASS_LOADER_MAP.get(dexPath);

            String dexOutputDir = bundle.getString(M.b(127373));
            if (isClassTreatedAsSo) {
                dexOutputDir = updateLocationForNativeLibrary(dexOutputDir);
            }
            if (TextUtils.isEmpty(dexOutputDir)) {
                throw new RuntimeException(M.b(127404));
            }

            String soDir = bundle.getString(M.b(127374));
            if (isClassTreatedAsSo) {
                soDir = updateLocationForNativeLibrary(soDir);
            }
            if (TextUtils.isEmpty(soDir)) {
                throw new RuntimeException(M.b(127403));
            }

            IBinder fetcherBinder = null;
            // Presence is checked and the value read with separate keys; a failed cast is only
            // logged, leaving fetcherBinder null so forwarding is skipped.
            if (bundle.containsKey(M.b(127375))) {
                try {
                    fetcherBinder = (IBinder) bundle.get(M.b(127376));
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(M.b(127377), M.b(127378) + e);
                }
            }
            // 数据转发
            if (fetcherBinder != null) {
                // Two transactions, with codes 1 and 2, each read a ParcelFileDescriptor from the
                // reply, which is only logged. The first pair of parcels is recycled before new
                // ones are obtained, so the finally block recycles whichever pair is current and
                // never recycles a pair twice.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    fetcherBinder.transact(1, data, reply, 0);
                    ParcelFileDescriptor pfd = reply.readParcelable(null);
                    LoggerFactory.getTraceLogger().info(M.b(127379), M.b(127380) + pfd);
                    data.recycle();
                    reply.recycle();

                    data = Parcel.obtain();
                    reply = Parcel.obtain();
                    fetcherBinder.transact(2, data, reply, 0);
                    ParcelFileDescriptor locatePfd = reply.readParcelable(null);
                    LoggerFactory.getTraceLogger().info(M.b(127381), M.b(127382) + locatePfd);
                } catch (RemoteException e) {
                    LoggerFactory.getTraceLogger().error(M.b(127383), M.b(127384) + e);
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }

            // Under the lock the map is checked again, and only a miss stores this service
            // context's class loader for the dex path.
            if (cachedClassLoader == null) {
                synchronized (BUNDLE_CLASS_LOADER_MAP) {
                    cachedClassLoader = BUNDLE_CLASS_LOADER_MAP.get(dexPath);
                    if (cachedClassLoader == null) {
                        cachedClassLoader = getClassLoader();
                        BUNDLE_CLASS_LOADER_MAP.put(dexPath, cachedClassLoader);
                    }
                }
            }

            LoggerFactory.getTraceLogger().debug(M.b(127385),
                    M.b(127386) + bundle + M.b(127387) + cachedClassLoader + M.b(127388) + className);
            try {
                String innerClassName = getInnerClassName();

                // Loading this fixed class first makes the bind fail early if that class can't be
                // reached through the chosen loader.
                cachedClassLoader.loadClass(M.b(127389));

                // The reflective steps run in this order: construct, pass the class name and
                // loader, pass the native directory, pass this service and its application
                // context, start, then get the binder for the original intent. Any failure,
                // including a result that isn't an IBinder, is rethrown as a RuntimeException.
                Class<?> aClass = cachedClassLoader.loadClass(innerClassName);
                mInnerObject = aClass.newInstance();
                // getDeclaredMethod only finds methods declared on the inner class itself, while
                // the later getMethod calls need public methods but also search its superclasses.
                Method method = aClass.getDeclaredMethod(M.b(127390), String.class, ClassLoader.class);

                method.invoke(mInnerObject, className, cachedClassLoader);

                Method soDirMethod = aClass.getDeclaredMethod(M.b(127391), String.class);
                soDirMethod.invoke(mInnerObject, soDir);

                LoggerFactory.getTraceLogger().debug(M.b(127392),
                        M.b(127393) + mInnerObject + M.b(127394) + soDir);

                // 将 this 传递给 innerClass
                Method serviceMethod = aClass.getDeclaredMethod(M.b(127395), Service.class, Context.class);
                serviceMethod.invoke(mInnerObject, this,  this.getApplicationContext());

                LoggerFactory.getTraceLogger().info(M.b(127396), M.b(127397) + this);

                Method innerStartMethod = aClass.getMethod(M.b(127398));
                innerStartMethod.setAccessible(true);
                innerStartMethod.invoke(mInnerObject);

                Method binderMethod = aClass.getMethod(M.b(127399), Intent.class);
                binderMethod.setAccessible(true);
                Object result = binderMethod.invoke(mInnerObject, intent);

                // The destroy method is looked up only after the binder call has returned.
                mOnDestroyMethod = aClass.getMethod(M.b(127400));
                mOnDestroyMethod.setAccessible(true);
                LoggerFactory.getTraceLogger().debug(M.b(127401), M.b(127402) + result);

                return (IBinder) result;
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // 触发内部的销毁动作
        if (mInnerObject != null && mOnDestroyMethod != null) {
            try {
                mOnDestroyMethod.invoke(mInnerObject);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger()
                        .error(M.b(127407), M.b(127406) + mInnerObject);
            }
        }
        super.onDestroy();
    }

    /**
     * Returns the path unchanged when it is empty or the file exists. For a missing file, a path
     * under the parent of the app's private dir is kept as is; otherwise a same-named file in
     * nativeLibraryDir replaces it if that file exists, so a missing "/x/y/libfoo.so" becomes
     * nativeLibraryDir + "/libfoo.so".
     */
    public String updateLocationForNativeLibrary(final String originPath) {
        String locateDexPath = originPath;
        File file = null;
        if (!TextUtils.isEmpty(locateDexPath)) {
            file = new File(locateDexPath);
        }
        if (file != null && !file.exists()) {
            // getDir creates the named directory if it is absent; only its parent path is used
            // here, as a plain string prefix.
            File locateDexDir = this.getDir(M.b(127408), 0);
            String dexDirPath = locateDexDir.getParentFile().getAbsolutePath();
            final String libPath = this.getApplicationInfo().nativeLibraryDir;
            if (locateDexPath.startsWith(dexDirPath)) {
                return locateDexPath;
            }
            // 改用 nativeLibraryDir 下的同名文件
            File libDir = new File(libPath, file.getName());
            // If the same-named file is absent too, the original missing path is returned.
            if (libDir.exists()) {
                locateDexPath = libDir.getAbsolutePath();
            }
        }
        return locateDexPath;
    }

    @MpaasClassInfo(BundleName = "com-mpaas-nebula-nebulamyweb", ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-nebula-nebulamyweb")
    private static final class SimpleClassLoader extends PathClassLoader {

        private InMemoryDexClassLoader mInMemoryDexClassLoader;
        private InMemoryDexClassLoader mInMemoryCoreDexClassLoader;
        private DexFile mDexFile = null;
        private DexFile mCoreDexFile = null;

        private SimpleClassLoader(String dexPath, String outputPath,
                                  String coreDexPath, String coreDexOutputPath, ClassLoader parent) {
            // Both DexFiles are opened here; a failure only logs a warning. If the first opens and
            // the second fails, only mDexFile is set, and null fields make findClass fall through
            // to path lookup.
            super(M.b(106512), parent);
            try {
                mDexFile = DexFile.loadDex(dexPath, outputPath, 0);
                mCoreDexFile = DexFile.loadDex(coreDexPath, coreDexOutputPath, 0);
                LoggerFactory.getTraceLogger().debug(M.b(106511), M.b(106513) +
                        dexPath + M.b(106514) + outputPath + M.b(106515) +
                        coreDexPath + M.b(106516) + coreDexOutputPath);
            } catch (Throwable e) {
                // 依然使用 PathClassLoader 逻辑加载，给出告警即可
                Log.w(M.b(106511), M.b(106517), e);
            }

        }

        /**
         * Reads the descriptor to its end, 1024 bytes at a time, into one heap array and wraps it;
         * a read error is logged and null is returned.
         */
        static private ByteBuffer getByteBufferFromPfd(final ParcelFileDescriptor pfd) {
            ByteBuffer byteBuffer = null;
            FileInputStream fis = null;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                fis = new FileInputStream(pfd.getFileDescriptor());
                byte[] buf = new byte[1024];
                int n;
                while ((n = fis.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                byte[] bytes = bos.toByteArray();
                byteBuffer = ByteBuffer.wrap(bytes);
            } catch (IOException e) {
                LoggerFactory.getTraceLogger().error(M.b(106519), M.b(106520), e);
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    bos.close();
                } catch (IOException e) {
                    LoggerFactory.getTraceLogger().error(M.b(106519), M.b(106518), e);
                }
            }
            return byteBuffer;
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {

            // Names with these three prefixes try the in-memory bundle loader first, then the
            // bundle DexFile. A ClassNotFoundException from the first is logged and falls through,
            // and a null from the second falls through as well.
            if (name.startsWith(M.b(106521)) ||
                    name.startsWith(M.b(106523)) ||
                    name.startsWith(M.b(106524))) {
                if (mInMemoryDexClassLoader != null) {
                    try {
                        Class<?> clazz = mInMemoryDexClassLoader.loadClass(name);
                        LoggerFactory.getTraceLogger().info(M.b(106522), M.b(106525) + clazz);
                        return clazz;
                    } catch (ClassNotFoundException e) {
                        LoggerFactory.getTraceLogger().warn(M.b(106522), M.b(106526) + name);
                    }
                }

                if (mDexFile != null) {
                    // Passing this as the defining loader makes classes from this dex resolve
                    // their references through this loader.
                    Class<?> clazz = mDexFile.loadClass(name, this);
                    if (clazz != null) {
                        LoggerFactory.getTraceLogger().warn(M.b(106522), M.b(106527) + name);
                        return clazz;
                    }
                }
            }

            // The two core prefixes follow the same order using the core sources; when no source
            // yields a class, PathClassLoader's own lookup decides.
            if (name.startsWith(M.b(106528)) ||
                    name.startsWith(M.b(106529))) {
                if (mInMemoryCoreDexClassLoader != null) {
                    try {
                        Class<?> clazz = mInMemoryCoreDexClassLoader.loadClass(name);
                        LoggerFactory.getTraceLogger().info(M.b(106522), M.b(106530) + clazz);
                        return clazz;
                    } catch (ClassNotFoundException e) {
                        LoggerFactory.getTraceLogger().warn(M.b(106522), M.b(106531) + name);
                    }
                }

                if (mCoreDexFile != null) {
                    Class<?> clazz = mCoreDexFile.loadClass(name, this);
                    if (clazz != null) {
                        LoggerFactory.getTraceLogger().warn(M.b(106522), M.b(106532) + name);
                        return clazz;
                    }
                }
            }

            LoggerFactory.getTraceLogger().debug(M.b(106522), M.b(106533) + name);
            return super.findClass(name);
        }

        /**
         * Both in-memory loaders use this service's own class loader as their parent, and
         * InMemoryDexClassLoader needs API 26 or later. A null descriptor, or contents that can't
         * be read, leaves the matching field unchanged.
         */
        public void setInMemoryDexClassLoader(ParcelFileDescriptor bundleDexPfd, ParcelFileDescriptor coreBundleDexPfd) {
            ClassLoader classLoader = BaseMYWebViewService.class.getClassLoader();
            if (bundleDexPfd != null) {
                ByteBuffer byteBuffer = SimpleClassLoader.getByteBufferFromPfd(bundleDexPfd);
                if (byteBuffer != null) {
                    LoggerFactory.getTraceLogger().info(M.b(106534), M.b(106535) + byteBuffer);
                    mInMemoryDexClassLoader = new InMemoryDexClassLoader(
                            byteBuffer, classLoader);
                }
            }

            if (coreBundleDexPfd != null) {
                ByteBuffer byteBuffer = SimpleClassLoader.getByteBufferFromPfd(coreBundleDexPfd);
                if (byteBuffer != null) {
                    LoggerFactory.getTraceLogger().info(M.b(106534), M.b(106536) + byteBuffer);
                    mInMemoryCoreDexClassLoader = new InMemoryDexClassLoader(
                            byteBuffer, classLoader);
                }
            }

        }
    }
}
